// Stand-in for SoulPermission's Permission (see SoulPermission.kt).
package com.qw.soul.permission.bean

class Permission(val permissionName: String, val granted: Boolean)
