/*
 * Processes scanned pages in two server stages and stores the results locally. onStartCommand
 * takes each Paper5 from the "papers" extra, builds an optional corner-point string, and calls
 * getPicturePath with type "jz". That call posts a multipart form from a GlobalScope IO coroutine;
 * on success it stores colorPath and starts the "shouxie" stage for the same paper. The "shouxie"
 * stage straightens colorPath by the returned angle when needed and fills binaryPath. Every stage,
 * whether it succeeds or fails, ends in savePaper, which writes the paper to MMKV under its
 * sourcePath.
 */
package com.welvalor.wrongbook.service

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.IBinder
import com.actor.myandroidframework.utils.LogUtils
import com.actor.myandroidframework.utils.MMKVUtils
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.bean.Paper5
import com.welvalor.base.extension.bitmap
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.core.extension.getPicturesPath
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.utils.PictureHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

class PaperService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // A missing extra gives null and an empty list is skipped, so no request is made in
            // either case.
            val papers: List<Paper5>? = intent.getParcelableArrayListExtra("papers")
            if (papers != null) {
                if (papers.isNotEmpty()) {
                    for (paper in papers) {
                        var point = ""
                        // With no server corners to compare, point stays empty and repoint is sent
                        // as an empty string.
                        if (paper.serverCachePoints.isNotEmpty()) {
                            // Indices 0..3 require both point lists to hold at least four corners.
                            for (i in 0..3) {
                                val serverCachePoint = paper.serverCachePoints[i]
                                val localCachePoint = paper.localCachePoints[i]
                                if (serverCachePoint.x != localCachePoint.x || serverCachePoint.y != localCachePoint.y) {
                                    // Every coordinate of all four local corners is divided by the
                                    // source bitmap size; e.g. corner (200, 300) on a 1000x1500
                                    // bitmap becomes 0.2,0.2 in a bracketed list of eight
                                    // fractions.
                                    point =
                                        "[${paper.localCachePoints[0].x.toFloat() / paper.sourceBitmapWidth.toFloat()},${paper.localCachePoints[0].y.toFloat() / paper.sourceBitmapHeight.toFloat()}," +
                                                "${paper.localCachePoints[1].x.toFloat() / paper.sourceBitmapWidth.toFloat()},${paper.localCachePoints[1].y.toFloat() / paper.sourceBitmapHeight.toFloat()}," +
                                                "${paper.localCachePoints[2].x.toFloat() / paper.sourceBitmapWidth.toFloat()},${paper.localCachePoints[2].y.toFloat() / paper.sourceBitmapHeight.toFloat()}," +
                                                "${paper.localCachePoints[3].x.toFloat() / paper.sourceBitmapWidth.toFloat()},${paper.localCachePoints[3].y.toFloat() / paper.sourceBitmapHeight.toFloat()}]"
                                    // One differing corner is enough, so the remaining corners are
                                    // not checked.
                                    break
                                }
                            }
                        }
                        getPicturePath(paper, "jz", point)   // 网络请求，获取图片路径
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returns at once; the stage runs in a coroutine that is not tied to the service's lifetime.
     */
    fun getPicturePath(paper: Paper5, type: String = "jz", point: String = "") {
        GlobalScope.launch(context = Dispatchers.IO) {
            try {
                LogUtils.error("PaperService.getPicturePath: name=${paper.serverCachePath}, type=${type}, start --------------")
                var body: ResponseBody?
                if (type == "jz") {
                    // Both results are cleared before the first stage, so a save made before a
                    // stage writes them holds empty paths.
                    paper.colorPath = ""
                    paper.binaryPath = ""
                } else if (type == "shouxie") {
                    // The second stage keeps the colorPath from the first stage and clears only
                    // binaryPath.
                    paper.binaryPath = ""
                }
                // run returns the builder from the last addFormDataPart, so build() is called on
                // that builder.
                val requestBody: RequestBody = MultipartBody.Builder().run {
                    setType(MultipartBody.FORM)
                    addFormDataPart("img_name", paper.serverCachePath)
                    addFormDataPart("img_type", type)
                    addFormDataPart("repoint", point)
                }.build()
                val request: Request =
                    Request.Builder().url("http://api.example:8012/qutu").post(requestBody).build()
                // execute() blocks this IO thread until the call finishes; a null body becomes an
                // empty string, which JSONObject rejects, so control goes to the catch fallback.
                body = RetrofitClient.okhttpClient3Min.newCall(request).execute().body
                val json = JSONObject(body?.string().orEmpty())
                if (type == "jz") {
                    // The response field named after the request type holds the data passed to
                    // PictureHelper.generatePicture, and its result becomes colorPath.
                    val json1 = json.getString(type)
                    paper.colorPath = PictureHelper.generatePicture(json1)
                    // This launches the second stage in a new coroutine and returns at once, so
                    // savePaper below runs while that request is still pending and both coroutines
                    // share this paper object.
                    getPicturePath(paper, "shouxie", point)
                } else if (type == "shouxie") {
                    // A missing angle field throws, and the catch then leaves colorPath as the
                    // first stage set it.
                    val angle = json.getInt("angle")
                    // 角度不为0，保存的为旋转图
                    if (angle != 360 && angle != 0) {
                        val picturesPath = MyApplication.app.getPicturesPath()
                        // The color image is loaded with the negated angle (90 becomes -90f),
                        // saved as JPEG with the bitmap recycled afterwards, and colorPath is then
                        // set to picturesPath.
                        ImageUtils.save(
                            paper.colorPath.bitmap(-angle.toFloat()),
                            picturesPath,
                            Bitmap.CompressFormat.JPEG,
                            true
                        )
                        paper.colorPath = picturesPath
                    }
                    val json1 = json.getString(type)
                    paper.binaryPath = PictureHelper.generatePicture(json1)
                    LogUtils.error("PaperService getPicturePath: name ${paper.serverCachePath} index ${paper.index} angle ${angle} type ${type} \nsourcePath ${paper.sourcePath} \ncolorPath ${paper.colorPath} \nbinaryPath ${paper.binaryPath} \nend --------------")
                }
            } catch (e: Exception) {
                if (type == "jz") {
                    paper.colorPath = paper.sourcePath
                    // No second request follows, so the page also keeps its original as the binary image.
                    paper.binaryPath = paper.sourcePath
                } else if (type == "shouxie") {
                    // colorPath keeps whatever the first stage or the rotation left; only the
                    // binary image falls back to the original.
                    paper.binaryPath = paper.sourcePath
                }
                LogUtils.error("PaperService getPicturePath: name ${paper.serverCachePath} index ${paper.index} type ${type} sourcePath ${paper.sourcePath} error --------------")
            }
            // A page whose first stage succeeds is written twice under the same key, and the later
            // write replaces the earlier one.
            savePaper(paper)
        }
    }

    fun savePaper(paper: Paper5) {
        // sourcePath is the MMKV key, so pages that share a sourcePath overwrite each other.
        MMKVUtils.putParcelable(paper.sourcePath, paper)
    }

    /**
     * Binding returns null, so the service is used only by starting it with an intent.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
