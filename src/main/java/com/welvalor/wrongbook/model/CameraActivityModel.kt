/*
 * Finds the paper in the camera preview and straightens it. While canCheckPaperBorderCoordinate
 * is set, checkPaperBorderCoordinate(bitmap) looks for the largest four-cornered outline in the
 * frame and posts its corners as eight floats (x, y per corner); the screen answers each result
 * with the next frame, and startCheck starts that cycle. redress straightens cachePictureBitmap
 * along the given corners into colorPath and posts checkPaperBorderCoordinateAndRedress with goto
 * set, so the screen moves on with the straightened picture.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Point
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.core.extension.getPicturesPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class CameraActivityModel(application: Application) : CoreModel(application) {

    var canCheckPaperBorderCoordinate = false
    val checkPaperBorderCoordinate = MutableLiveData<FloatArray>()
    val checkPaperBorderCoordinateAndRedress = MutableLiveData<Boolean>()

    var cachePictureBitmap: Bitmap? = null
    var cachePictureBitmapWidth = 0
    var cachePictureBitmapHeight = 0
    var cacheFWQPath = ""
    var colorPath = ""
    var points: Array<Point> = arrayOf()
    var goto = false

    fun startCheck() {
        checkPaperBorderCoordinate.value = FloatArray(0)
    }

    fun checkPaperBorderCoordinate(bitmap: Bitmap) {
        if (!canCheckPaperBorderCoordinate) return
        val frame = bitmap.copy(Bitmap.Config.ARGB_8888, false) ?: return
        viewModelScope.launch {
            delay(300)
            val corners = withContext(Dispatchers.Default) { findPaperBorder(frame) }
            if (canCheckPaperBorderCoordinate) checkPaperBorderCoordinate.value = corners
        }
    }

    /**
     * Runs off the main thread; cropPoints are in cachePictureBitmap's pixels.
     */
    suspend fun redress(cropPoints: Array<Point>) {
        val bitmap = cachePictureBitmap
        if (bitmap == null || cropPoints.size < 4) {
            withContext(Dispatchers.Main) { hideLoading() }
            return
        }
        points = cropPoints
        val path = MyApplication.app.getPicturesPath()
        val saved = try {
            val src = Mat()
            Utils.bitmapToMat(bitmap, src)
            val corners = orderCorners(cropPoints.map { org.opencv.core.Point(it.x.toDouble(), it.y.toDouble()) }.toTypedArray())
            val width = maxOf(corners[0].distance(corners[1]), corners[3].distance(corners[2]))
            val height = maxOf(corners[0].distance(corners[3]), corners[1].distance(corners[2]))
            val target = MatOfPoint2f(
                org.opencv.core.Point(0.0, 0.0), org.opencv.core.Point(width, 0.0),
                org.opencv.core.Point(width, height), org.opencv.core.Point(0.0, height)
            )
            val transform = Imgproc.getPerspectiveTransform(MatOfPoint2f(*corners.toTypedArray()), target)
            val dst = Mat()
            Imgproc.warpPerspective(src, dst, transform, Size(width, height))
            val out = Bitmap.createBitmap(width.toInt().coerceAtLeast(1), height.toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(dst, out)
            ImageUtils.save(out, path, Bitmap.CompressFormat.JPEG, true)
        } catch (e: Throwable) {
            ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG, false)
        }
        withContext(Dispatchers.Main) {
            if (saved) {
                colorPath = path
                if (cacheFWQPath.isEmpty()) cacheFWQPath = path
                goto = true
                checkPaperBorderCoordinateAndRedress.value = true
            }
            hideLoading()
        }
    }

    private fun org.opencv.core.Point.distance(other: org.opencv.core.Point) =
        Math.hypot(x - other.x, y - other.y)
}

/**
 * Corners of the largest convex four-cornered outline covering at least a fifth of the picture,
 * clockwise from top-left as x, y pairs, or an empty array when there is none.
 */
internal fun findPaperBorder(bitmap: Bitmap): FloatArray {
    return try {
        val src = Mat()
        Utils.bitmapToMat(bitmap, src)
        val gray = Mat()
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_RGBA2GRAY)
        Imgproc.GaussianBlur(gray, gray, Size(5.0, 5.0), 0.0)
        val edges = Mat()
        Imgproc.Canny(gray, edges, 50.0, 150.0)
        val contours = arrayListOf<MatOfPoint>()
        Imgproc.findContours(edges, contours, Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE)
        var best: Array<org.opencv.core.Point>? = null
        var bestArea = bitmap.width * bitmap.height / 5.0
        for (contour in contours) {
            val curve = MatOfPoint2f(*contour.toArray())
            val approx = MatOfPoint2f()
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true)
            val area = Imgproc.contourArea(approx)
            if (approx.total() == 4L && area > bestArea && Imgproc.isContourConvex(MatOfPoint(*approx.toArray()))) {
                bestArea = area
                best = approx.toArray()
            }
        }
        best?.let { orderCorners(it) }?.flatMap { listOf(it.x.toFloat(), it.y.toFloat()) }?.toFloatArray() ?: FloatArray(0)
    } catch (e: Throwable) {
        FloatArray(0)
    }
}

/**
 * Top-left, top-right, bottom-right, bottom-left.
 */
internal fun orderCorners(p: Array<org.opencv.core.Point>): List<org.opencv.core.Point> {
    val bySum = p.sortedBy { it.x + it.y }
    val byDiff = p.sortedBy { it.y - it.x }
    return listOf(bySum.first(), byDiff.first(), bySum.last(), byDiff.last())
}
