/*
 * Provides a live wallpaper whose engine fills the surface with the app's primary colour whenever
 * the system asks for a redraw. It does no animation and keeps no state.
 */
package com.androidx.wall

import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import com.rh.clear.dusting.R

/** The app's live wallpaper: one solid colour. The lock row counts as on while it is the phone's wallpaper. */
class PlateWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = object : Engine() {
        override fun onSurfaceRedrawNeeded(holder: SurfaceHolder) {
            // lockCanvas gives null when the surface is not ready, and then this redraw is
            // skipped.
            val canvas = holder.lockCanvas() ?: return
            canvas.drawColor(ContextCompat.getColor(this@PlateWallpaperService, R.color.colorPrimary))
            // Nothing shows until the canvas is posted.
            holder.unlockCanvasAndPost(canvas)
        }
    }
}
