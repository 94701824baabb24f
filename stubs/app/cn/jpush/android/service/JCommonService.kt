// Stand-in for JPush's JCommonService (the registry holds only JPush's server SDK): a plain
// service that binds nothing.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
