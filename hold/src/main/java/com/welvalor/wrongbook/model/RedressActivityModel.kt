/*
 * Finds the paper's corners on each photographed page before it is straightened. getPoint (and
 * getPoint2, for the book, note and material modes) sends each page to the image service, which
 * keeps the picture under serverCachePath for the later straightening and answers the corners as
 * fractions of the picture. Both the server's and the user's (local) corner lists start as those
 * corners; a page the service cannot read keeps its full frame. listener gets each page when it is
 * ready.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Point
import android.util.Base64
import androidx.lifecycle.viewModelScope
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.Request
import org.json.JSONObject
import java.io.File

class RedressActivityModel(application: Application) : CoreModel(application) {

    val papers = arrayListOf<Paper5>()

    fun getPoint(listener: (Paper5) -> Unit) = detect("http://api.example:8012/point", listener)

    fun getPoint2(listener: (Paper5) -> Unit) = detect("http://api.example:8012/point3", listener)

    private fun detect(url: String, listener: (Paper5) -> Unit) {
        papers.forEachIndexed { index, paper ->
            viewModelScope.launch {
                withContext(Dispatchers.IO) { detect(url, index, paper) }
                listener(paper)
            }
        }
    }

    private fun detect(url: String, index: Int, paper: Paper5) {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(paper.sourcePath, options)
        val width = options.outWidth.coerceAtLeast(1)
        val height = options.outHeight.coerceAtLeast(1)
        paper.index = index
        paper.sourceBitmapWidth = width
        paper.sourceBitmapHeight = height
        var fractions = doubleArrayOf(0.0, 0.0, 1.0, 0.0, 1.0, 1.0, 0.0, 1.0)
        try {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("b64", Base64.encodeToString(File(paper.sourcePath).readBytes(), Base64.DEFAULT))
                .addFormDataPart("filename", "${System.currentTimeMillis()}.jpg")
                .build()
            val request = Request.Builder().url(url).post(body).build()
            val json = JSONObject(RetrofitClient.okhttpClient3Min.newCall(request).execute().body?.string().orEmpty())
            paper.serverCachePath = json.getString("img_name")
            val point = json.getJSONArray("point")
            if (point.length() == 8) fractions = DoubleArray(8) { point.getDouble(it) }
        } catch (e: Exception) {
            // Without the service the page keeps its full frame and is straightened locally.
        }
        val corners = (0 until 4).map { Point((fractions[it * 2] * width).toInt(), (fractions[it * 2 + 1] * height).toInt()) }
        paper.serverCachePoints = ArrayList(corners)
        paper.localCachePoints = ArrayList(corners.map { Point(it.x, it.y) })
    }
}
