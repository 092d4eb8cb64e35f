/*
 * Holds the pages on which problems are framed. binaryCurrentPaper and binaryAllPaper make the
 * missing handwriting-free (binary) pictures by thresholding the colour picture, then call back
 * on the main thread.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.core.extension.getPicturesPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

class BorderActivityModel(application: Application) : CoreModel(application) {

    var mode = 0
    var showColor = false
    var paperName = ""
    var papers = arrayListOf<Paper5>()
    var paperIndex = 0

    /**
     * Throws when paperIndex is outside papers, for example on an empty list; binaryCurrentPaper
     * uses getOrNull instead and then does nothing.
     */
    fun currentPaper(): Paper5 = papers[paperIndex]

    fun binaryCurrentPaper(listener: () -> Unit) {
        papers.getOrNull(paperIndex)?.let { binary(listOf(it), listener) }
    }

    fun binaryAllPaper(listener: () -> Unit) {
        // toList hands the work its own list, so adding or removing pages in papers meanwhile does
        // not change which pages are handled.
        binary(papers.toList(), listener)
    }

    private fun binary(pages: List<Paper5>, listener: () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Only pages with a colour picture and no binary one are handled, so a second call
                // skips pages already done; a page whose file cannot be decoded is skipped and
                // keeps an empty binaryPath.
                pages.filter { it.binaryPath.isEmpty() && it.colorPath.isNotEmpty() }.forEach { page ->
                    val bitmap = BitmapFactory.decodeFile(page.colorPath)?.copy(Bitmap.Config.ARGB_8888, true) ?: return@forEach
                    try {
                        val mat = Mat()
                        Utils.bitmapToMat(bitmap, mat)
                        val gray = Mat()
                        Imgproc.cvtColor(mat, gray, Imgproc.COLOR_RGB2GRAY)
                        val dst = Mat()
                        // Gaussian-weighted adaptive threshold over 25 by 25 neighbourhoods: a
                        // pixel becomes 255 when it is brighter than its local mean minus 15, else
                        // 0, so shading across the page does not turn whole areas black.
                        Imgproc.adaptiveThreshold(gray, dst, 255.0, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 25, 15.0)
                        // The result is written back into the same bitmap, which is why it was
                        // decoded as a mutable ARGB_8888 copy; if any step above throws, the
                        // bitmap still holds the colour picture.
                        Utils.matToBitmap(dst, bitmap)
                        mat.release()
                        gray.release()
                        dst.release()
                    } catch (e: Throwable) {
                        // Without OpenCV the colour picture stands in for the binary one.
                    }
                    // binaryPath is set only when the JPEG save succeeds, so a page whose save
                    // fails is tried again on the next call.
                    val path = MyApplication.app.getPicturesPath()
                    if (ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG, true)) page.binaryPath = path
                }
            }
            // Runs back on the main thread after all pages are processed, whether or not any page
            // was converted.
            listener()
        }
    }
}
