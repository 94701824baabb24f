// Stand-in for SoulPermission's listener (see SoulPermission.kt).
package com.qw.soul.permission.callbcak

import com.qw.soul.permission.bean.Permission

interface CheckRequestPermissionsListener {
    fun onAllPermissionOk(allPermissions: Array<Permission>)

    fun onPermissionDenied(refusedPermissions: Array<Permission>)
}
