/*
 * Picture work done off the main thread for the camera, album and paper services:
 * - compressPicture scales a picture down to at most 2048 px on its long side and saves it as a
 *   JPEG under the picture folder, returning the new path (the input path when it cannot be read).
 * - generatePicture writes a base64 picture (as the recognition server returns it, with or without
 *   a data: prefix) to a new file and returns its path.
 * - redress straightens a page: the four corners (fractions of the picture's width and height, in
 *   the order top-left, top-right, bottom-right, bottom-left, written "[x0,y0,…,x3,y3]") are
 *   mapped onto an upright rectangle; without corners the whole picture is taken. It saves the
 *   straightened colour page and a black-and-white copy of it and returns "colourPath,binaryPath".
 * - binarize makes such a black-and-white copy, darker or lighter by level.
 */
package com.welvalor.wrongbook.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.Base64
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.core.extension.getPicturesPath
import java.io.File
import java.io.FileOutputStream
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

object PictureHelper {

    private const val MAX_SIDE = 2048

    fun compressPicture(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return path
        var sample = 1
        while (max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return path
        val longSide = max(bitmap.width, bitmap.height)
        val scaled = if (longSide > MAX_SIDE) {
            val scale = MAX_SIDE.toFloat() / longSide
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).roundToInt(), (bitmap.height * scale).roundToInt(), true)
        } else bitmap
        val out = save(scaled, 85)
        if (scaled !== bitmap) scaled.recycle()
        bitmap.recycle()
        return out
    }

    fun generatePicture(base64: String): String {
        val data = base64.substringAfter("base64,", base64)
        val bytes = Base64.decode(data, Base64.DEFAULT)
        val file = MyApplication.app.getPicturesPath()
        FileOutputStream(file).use { it.write(bytes) }
        return file
    }

    fun redress(path: String): String = redress(path, "")

    fun redress(path: String, points: String): String {
        val source = BitmapFactory.decodeFile(path) ?: throw IllegalArgumentException("unreadable picture: $path")
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        val values = points.trim().removePrefix("[").removeSuffix("]").split(",")
            .mapNotNull { it.trim().toFloatOrNull() }
        val src = if (values.size >= 8) {
            FloatArray(8) { i -> values[i] * if (i % 2 == 0) w else h }
        } else {
            floatArrayOf(0f, 0f, w, 0f, w, h, 0f, h)
        }
        // The target size is the longer of each pair of opposite edges.
        val width = max(hypot(src[2] - src[0], src[3] - src[1]), hypot(src[4] - src[6], src[5] - src[7]))
            .roundToInt().coerceAtLeast(1)
        val height = max(hypot(src[6] - src[0], src[7] - src[1]), hypot(src[4] - src[2], src[5] - src[3]))
            .roundToInt().coerceAtLeast(1)
        val dst = floatArrayOf(0f, 0f, width.toFloat(), 0f, width.toFloat(), height.toFloat(), 0f, height.toFloat())
        val matrix = Matrix()
        matrix.setPolyToPoly(src, 0, dst, 0, 4)
        val colour = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(colour).apply {
            drawColor(Color.WHITE)
            drawBitmap(source, matrix, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
        }
        source.recycle()
        val colourPath = save(colour, 90)
        val binary = binarize(colour)
        val binaryPath = save(binary, 90)
        binary.recycle()
        colour.recycle()
        return "$colourPath,$binaryPath"
    }

    /**
     * Black on white: a pixel darker than level times the picture's mean grey turns black. Coloured
     * pixels, such as blue or red pen marks with the paler edges a JPEG gives them, count as white
     * paper, as the image service's handwriting removal leaves them out. The default, seven eighths,
     * keeps print while shadows on the paper fade out; a higher level keeps fainter strokes.
     */
    fun binarize(bitmap: Bitmap, level: Float = 7f / 8): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        var sum = 0L
        for (i in pixels.indices) {
            val p = pixels[i]
            val r = Color.red(p); val g = Color.green(p); val b = Color.blue(p)
            val grey = if (maxOf(r, g, b) - minOf(r, g, b) > 40) 255 else (r * 299 + g * 587 + b * 114) / 1000
            pixels[i] = grey
            sum += grey
        }
        val threshold = (sum / pixels.size.coerceAtLeast(1)) * level
        for (i in pixels.indices) {
            pixels[i] = if (pixels[i] < threshold) Color.BLACK else Color.WHITE
        }
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, width, 0, 0, width, height)
        return out
    }

    private fun save(bitmap: Bitmap, quality: Int): String {
        val path = MyApplication.app.getPicturesPath()
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return path
    }
}
