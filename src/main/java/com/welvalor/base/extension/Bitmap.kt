/*
 * Pictures read from files and made ready to save as JPEG.
 */
package com.welvalor.base.extension

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix

/**
 * The picture drawn over white, since JPEG has no transparency.
 */
fun Bitmap.addColorBackground(): Bitmap {
    val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    Canvas(result).apply {
        drawColor(Color.WHITE)
        drawBitmap(this@addColorBackground, 0f, 0f, null)
    }
    return result
}

/**
 * The picture at this file path, turned by degrees; null when the file is not a picture.
 */
fun String.bitmap(degrees: Float = 0f): Bitmap? {
    val bitmap = BitmapFactory.decodeFile(this) ?: return null
    if (degrees % 360f == 0f) return bitmap
    val matrix = Matrix().apply { setRotate(degrees) }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
