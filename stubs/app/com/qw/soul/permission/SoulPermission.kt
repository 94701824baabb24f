// Stand-in for SoulPermission (com.qw:soulpermission, not served here): answers from the app's current grant
// state, without asking the user.
package com.qw.soul.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.androidx.utils.PlateContextUtils
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener

class SoulPermission private constructor() {
    fun checkAndRequestPermissions(permissions: Permissions, listener: CheckRequestPermissionsListener) {
        val context = PlateContextUtils.getContext()
        val all = permissions.names.map {
            Permission(it, ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED)
        }
        val refused = all.filter { !it.granted }
        // Refused permissions go straight to onPermissionDenied; SoulPermission itself first asks
        // the user for them.
        if (refused.isEmpty()) listener.onAllPermissionOk(all.toTypedArray())
        else listener.onPermissionDenied(refused.toTypedArray())
    }

    companion object {
        private val INSTANCE = SoulPermission()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
