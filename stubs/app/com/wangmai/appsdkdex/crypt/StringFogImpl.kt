// Stand-in for the wangmai ad SDK's StringFogImpl (not served here): it decodes nothing, the
// text comes back as given.
package com.wangmai.appsdkdex.crypt

class StringFogImpl {
    fun encrypt(data: String, key: String): String = data

    fun decrypt(data: String, key: String): String = data

    fun overflow(data: String, key: String): Boolean = false
}
