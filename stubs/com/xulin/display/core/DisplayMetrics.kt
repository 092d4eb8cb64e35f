/*
 * Replacement for xulin's display.core.DisplayMetrics, written from its callers: SplashActivity
 * calls getDisplayMetrics(activity, 720f) once, after which one design pixel is
 * screenWidth / designWidth real pixels; ProblemDialog2Container reads the screen height.
 * Until then the values come from the system screen, with the same 720 design width.
 */
package com.xulin.display.core

import android.content.Context
import android.content.res.Resources

object DisplayMetrics {
    private const val DEFAULT_DESIGN_WIDTH = 720f

    /** Screen width in pixels. */
    var width: Int = Resources.getSystem().displayMetrics.widthPixels
        private set

    /** Screen height in pixels. */
    var height: Int = Resources.getSystem().displayMetrics.heightPixels
        private set

    /** Real pixels per design pixel. */
    var density: Float = width / DEFAULT_DESIGN_WIDTH
        private set

    fun getDisplayMetrics(context: Context, designWidth: Float) {
        val metrics = context.resources.displayMetrics
        width = metrics.widthPixels
        height = metrics.heightPixels
        density = width / designWidth
    }
}
