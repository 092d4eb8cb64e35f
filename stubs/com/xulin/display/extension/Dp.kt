/*
 * Replacement for xulin's display.extension unit helpers, written from their callers. A "dp" here
 * is a pixel of the 720-wide design, scaled to the real screen width by DisplayMetrics.density
 * (not Android's density-independent pixel). dp, Dp and getDp are the same conversion under the
 * names the code uses.
 */
package com.xulin.display.extension

import com.xulin.display.core.DisplayMetrics
import kotlin.math.roundToInt

fun getDp(value: Int): Int = (value * DisplayMetrics.density).roundToInt()

fun getDp(value: Float): Float = value * DisplayMetrics.density

// The JVM names keep these apart from getDp(value), which compiles to the same signature.
@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)

@JvmName("floatGetDp")
fun Float.getDp(): Float = getDp(this)

/** The same as a property, as GifLoadingDialog reads 288.getDp. */
val Int.getDp: Int get() = getDp(this)

val Int.dp: Int @JvmName("intDp") get() = getDp(this)

val Float.dp: Float @JvmName("floatDp") get() = getDp(this)

val Int.Dp: Int @JvmName("intDpUpper") get() = getDp(this)

val Float.Dp: Float @JvmName("floatDpUpper") get() = getDp(this)
