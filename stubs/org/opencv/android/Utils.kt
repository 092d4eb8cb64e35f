/*
 * Replacement for org.opencv.android.Utils (OpenCV for Android, whose converters are native),
 * written from its callers with Bitmap pixels: bitmapToMat gives an 8-bit RGBA Mat; matToBitmap
 * takes an 8-bit gray, RGB or RGBA Mat of the bitmap's size and writes it into the (mutable) bitmap.
 */
package org.opencv.android

import android.graphics.Bitmap
import android.graphics.Color
import org.opencv.core.CvType
import org.opencv.core.Mat

object Utils {
    @JvmStatic
    fun bitmapToMat(bmp: Bitmap, mat: Mat) {
        val w = bmp.width
        val h = bmp.height
        val pixels = IntArray(w * h)
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)
        val bytes = ByteArray(w * h * 4)
        for (i in pixels.indices) {
            val c = pixels[i]
            bytes[4 * i] = Color.red(c).toByte()
            bytes[4 * i + 1] = Color.green(c).toByte()
            bytes[4 * i + 2] = Color.blue(c).toByte()
            bytes[4 * i + 3] = Color.alpha(c).toByte()
        }
        mat.create(h, w, CvType.CV_8UC4)
        mat.put(0, 0, bytes)
    }

    @JvmStatic
    fun matToBitmap(mat: Mat, bmp: Bitmap) {
        val w = bmp.width
        val h = bmp.height
        require(mat.rows() == h && mat.cols() == w) { "Mat ${mat.cols()}x${mat.rows()} does not match bitmap ${w}x$h" }
        require(mat.depth() == CvType.CV_8U) { "Mat must be 8-bit" }
        val channels = mat.channels()
        require(channels == 1 || channels == 3 || channels == 4) { "Mat must have 1, 3 or 4 channels" }
        val bytes = ByteArray(w * h * channels)
        mat.get(0, 0, bytes)
        val pixels = IntArray(w * h) { i ->
            fun at(k: Int) = bytes[channels * i + k].toInt() and 0xff
            when (channels) {
                1 -> at(0).let { Color.rgb(it, it, it) }
                3 -> Color.rgb(at(0), at(1), at(2))
                else -> Color.argb(at(3), at(0), at(1), at(2))
            }
        }
        bmp.setPixels(pixels, 0, w, 0, 0, w, h)
    }
}
