// Stand-in for SoulPermission's Permissions (see SoulPermission.kt).
package com.qw.soul.permission.bean

class Permissions private constructor(val names: Array<out String>) {
    companion object {
        @JvmStatic
        fun build(vararg names: String) = Permissions(names)
    }
}
