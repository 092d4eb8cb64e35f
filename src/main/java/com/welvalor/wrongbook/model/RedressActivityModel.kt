/*
 * Finds the paper's corners on each photographed page before it is straightened. getPoint (and
 * getPoint2, used for books, notes and materials) uploads each page, whose url becomes
 * serverCachePath for the straightening service, and looks for the paper's outline on the page.
 * Both the server's and the user's (local) corner lists start as those corners; a page without a
 * clear outline keeps its full frame. listener gets each page when it is ready.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Point
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.base.CoreModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class RedressActivityModel(application: Application) : CoreModel(application) {

    private val api: CoreApi by lazy(ApiFactory)

    val papers = arrayListOf<Paper5>()

    fun getPoint(listener: (Paper5) -> Unit) = detect(listener)

    /**
     * Books, notes and materials are found the same way; they differ only in how the screen
     * cleans them afterwards.
     */
    fun getPoint2(listener: (Paper5) -> Unit) = detect(listener)

    private fun detect(listener: (Paper5) -> Unit) {
        papers.forEachIndexed { index, paper ->
            viewModelScope.launch {
                withContext(Dispatchers.IO) { detect(index, paper) }
                listener(paper)
            }
        }
    }

    private suspend fun detect(index: Int, paper: Paper5) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(paper.sourcePath, bounds)
        val width = bounds.outWidth.coerceAtLeast(1)
        val height = bounds.outHeight.coerceAtLeast(1)
        paper.index = index
        paper.sourceBitmapWidth = width
        paper.sourceBitmapHeight = height
        try {
            val part = MultipartBody.Part.createFormData(
                "file", "${System.currentTimeMillis()}.jpg",
                File(paper.sourcePath).asRequestBody("multipart/form-data".toMediaType())
            )
            paper.serverCachePath = api.uploadPictureProblem(part).requireData().data?.url ?: ""
        } catch (e: Exception) {
            // Without the upload the straightening falls back to the page as photographed.
        }
        // The outline is looked for on a copy at most 1024 pixels wide, then scaled back.
        val sample = Integer.highestOneBit((width / 1024).coerceAtLeast(1))
        val small = BitmapFactory.decodeFile(paper.sourcePath, BitmapFactory.Options().apply { inSampleSize = sample })
        val found = small?.let { findPaperBorder(it) } ?: FloatArray(0)
        val corners = if (found.size == 8 && small != null) {
            val sx = width.toFloat() / small.width
            val sy = height.toFloat() / small.height
            (0 until 4).map { Point((found[it * 2] * sx).toInt(), (found[it * 2 + 1] * sy).toInt()) }
        } else {
            listOf(Point(0, 0), Point(width, 0), Point(width, height), Point(0, height))
        }
        paper.serverCachePoints = ArrayList(corners)
        paper.localCachePoints = ArrayList(corners.map { Point(it.x, it.y) })
    }
}
