/*
 * Carries the wallpaper-step message on EventBus.
 */
package com.androidx.wall

/** The EventBus message posted when the wallpaper step comes back (type PlateTools.WALL_REQUEST). */
class PlateWallMsg(private val msgType: Int) {
    /**
     * Compare this with PlateTools.WALL_REQUEST.
     */
    fun getMsgType() = msgType
}
