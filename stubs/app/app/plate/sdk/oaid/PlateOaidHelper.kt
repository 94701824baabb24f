// Stand-in for the OAID lookup (the phone's device-id service, not here): it answers no OAID, at once.
package app.plate.sdk.oaid

import com.androidx.plate.callback.OaidCallBack

object PlateOaidHelper {
    @JvmStatic
    fun fetchOaid(callBack: OaidCallBack) = callBack.onResult("")
}
