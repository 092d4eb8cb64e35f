/*
 * Holds the pages of a paper photographed for handwriting removal until it is saved. Pages come
 * from the camera with their colour and handwriting-free (binary) pictures; binaryPicture makes
 * the binary picture of one page again (BinaryPictureProcessor): the image service removes the
 * handwriting and a locally thresholded copy stands in when it fails. Saving uploads every binary
 * picture, then every colour picture, sets the chosen grade when the user has none, adds the
 * paper and posts uploadContent. refresh asks the screen to redraw and, while allowStop is off,
 * to go on with the save or export that started it.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Paper5
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.core.extension.getPicturesPath
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.Request
import org.json.JSONObject
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import java.io.File

class PaperActivityModel(application: Application) : SubjectModel(application) {

    val api: CoreApi by lazy(ApiFactory)
    private val cameraApi by lazy { CameraApiProvider() }

    var camera = false
    var preview = false
    var paperId: String? = null
    var paperName = ""
    var gradeId = ""
    var gradeName = ""
    var subjectId = ""
    var subjectName = ""
    var selectedGrade: Content? = null
    var type = 0
    var showColor = false
    var oldShowColor = false
    var canExport = false
    var openExport = false
    var saveType = 0
    var allowStop = true
    var stop = false

    var papers = arrayListOf<Paper5>()
    val papersIndex = arrayListOf<Int>()
    val index = MutableLiveData<Int>()
    val refresh = MutableLiveData<Boolean>()
    val retryImageProcessing = MutableLiveData<Paper5>()
    val uploadContent = MutableLiveData<Boolean>()
    val save = MutableLiveData<Boolean>()
    val export = MutableLiveData<Boolean>()

    var contentPicture = ""
    var contentWidth = ""
    var contentHeight = ""
    var oldContentPicture = ""
    var oldContentWidth = ""
    var oldContentHeight = ""

    /**
     * Paths of the page being made again by binaryPicture: sourceColorPath is the page's colour
     * picture before, colorPath, binaryPath and binaryStandbyPath the new files.
     */
    private var sourceColorPath = ""
    var colorPath = ""
    var binaryPath = ""
    var binaryStandbyPath = ""
    @Volatile
    private var standby = false

    /**
     * Set by every change to the pages and cleared once the paper is saved.
     */
    private var changed = false

    private val currentIndex get() = (index.value ?: 0).coerceIn(0, (papers.size - 1).coerceAtLeast(0))

    val currentPicture: String get() = papers.getOrNull(currentIndex)?.colorPath ?: ""

    /**
     * Colour picture of the first page that still has no binary picture, or "" when all have one.
     */
    val needBinaryPath: String get() = papers.firstOrNull { it.binaryPath.isEmpty() }?.colorPath ?: ""

    fun canBack() = !changed && !paperId.isNullOrEmpty()

    fun initOpenCV(listener: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { runOpenCvInit(listener) }
    }

    /**
     * Takes grade, subject and name of an existing paper and, unless the camera brought the pages,
     * its pages as PreviewActivityModel reads them: each original picture, with the ids of its
     * problems after "?id=", and the handwriting-free picture at the same place.
     */
    fun getPaper() {
        val id = paperId
        if (id.isNullOrEmpty()) {
            refreshIndex()
            refresh.value = true
            return
        }
        viewModelScope.launch {
            get({ cameraApi.getPaperDetail(id) }, { detail ->
                gradeId = detail.gradeId ?: gradeId
                subjectId = detail.subjectId ?: subjectId
                if (paperName.isEmpty()) paperName = detail.paperName ?: ""
                userSubject?.contents?.firstOrNull { it.id == subjectId }?.let { subjectName = it.des }
                if (camera) { refreshIndex(); refresh.value = true } else launch(Dispatchers.IO) {
                    val download = { url: String -> try { Glide.with(getApplication<Application>()).downloadOnly().load(url).submit().get().path } catch (e: Exception) { "" } }
                    val binary = detail.paperPath?.split(",").orEmpty().map(download)
                    val pages = detail.oldPaperPath?.split(",").orEmpty().mapIndexed { i, url ->
                        Paper5(pageIndex = i, paperPath = download(url), binaryPath = binary.getOrElse(i) { "" },
                            paperId = url.substringAfter("?id=", ""), isShow = detail.oldPaperIsShow == 1)
                    }
                    withContext(Dispatchers.Main) {
                        papers.clear()
                        papers.addAll(pages)
                        refreshIndex()
                        refresh.value = true
                    }
                }
            })
        }
    }

    fun refreshIndex() {
        papersIndex.clear()
        papers.forEach { papersIndex.add(it.index) }
        index.value = currentIndex
    }

    fun binaryPicture(path: String) {
        sourceColorPath = path
        standby = false
        viewModelScope.launch(Dispatchers.IO) {
            try {
                BinaryPictureProcessor(path, this@PaperActivityModel)()
            } catch (e: Exception) {
                papers.firstOrNull { it.colorPath == path }?.let { retryImageProcessing.postValue(it) }
            }
        }
    }

    fun createBinaryStandbyPicture(bitmap: Bitmap) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val mat = Mat()
                Utils.bitmapToMat(bitmap, mat)
                val gray = Mat()
                Imgproc.cvtColor(mat, gray, Imgproc.COLOR_RGB2GRAY)
                val dst = Mat()
                Imgproc.adaptiveThreshold(gray, dst, 255.0, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 25, 15.0)
                Utils.matToBitmap(dst, bitmap)
                mat.release(); gray.release(); dst.release()
            } catch (e: Throwable) {
                // Without OpenCV the colour copy stands in for the binary picture.
            }
            ImageUtils.save(bitmap, binaryStandbyPath, Bitmap.CompressFormat.JPEG, true)
            standby = true
        }
    }

    /**
     * Without a paper, sends colorPath to the image service and stores the handwriting-free result
     * in binaryPath, falling back to the local copy; the page then takes the new pictures and the
     * next page waiting for one is started. With a paper, that page is made again.
     */
    fun imageProcessing(paper: Paper5? = null) {
        if (paper != null) {
            binaryPicture(paper.colorPath)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            var failed = false
            try {
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("b64", Base64.encodeToString(File(colorPath).readBytes(), Base64.DEFAULT))
                    .addFormDataPart("filename", "${System.currentTimeMillis()}.jpg")
                    .build()
                val request = Request.Builder().url("http://image-service.example:8012/photo").post(body).build()
                val bytes = Base64.decode(RetrofitClient.okhttpClient16Seconds.newCall(request).execute().body?.string() ?: "", Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IllegalStateException("no picture")
                ImageUtils.save(bitmap, binaryPath, Bitmap.CompressFormat.JPEG, true)
            } catch (e: Exception) {
                failed = true
                while (!standby) delay(50)
                binaryPath = binaryStandbyPath
            }
            withContext(Dispatchers.Main) {
                val page = papers.firstOrNull { it.colorPath == sourceColorPath }
                page?.let {
                    it.colorPath = colorPath
                    it.binaryPath = binaryPath
                    changed = true
                }
                hideLoading()
                when {
                    failed && page != null -> { retryImageProcessing.value = page }
                    !stop && !allowStop && needBinaryPath.isNotEmpty() -> binaryPicture(needBinaryPath)
                    else -> { refresh.value = true; allowStop = true }
                }
            }
        }
    }

    /**
     * Saves one picture to the album; users without membership may do so only while the server
     * still grants free uses, otherwise save asks them to become members.
     */
    fun save(path: String) {
        if (userVip) {
            saveToAlbum(path)
            return
        }
        showLoading()
        viewModelScope.launch {
            get({ cameraApi.nonMember(11) }, { if (it) saveToAlbum(path) else { save.value = true } }, complete = { hideLoading() })
        }
    }

    private fun saveToAlbum(path: String) {
        val bitmap = BitmapFactory.decodeFile(path)
        if (bitmap != null && ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG) != null) ToasterUtilsI.success("已保存到相册")
        else ToasterUtilsI.warning("保存失败")
    }

    /**
     * Goes on with the save (saveType 0) or the export (saveType 1) once every page has its
     * pictures; exporting needs membership or a free use.
     */
    fun savePaper() {
        if (saveType == 1) export { proceed() } else proceed()
    }

    /**
     * Runs listener when the user may export: members always, others while the server still
     * grants free exports; otherwise export asks them to become members.
     */
    fun export(listener: () -> Unit) {
        if (userVip) return listener()
        showLoading()
        viewModelScope.launch {
            get({ cameraApi.nonMember(10) }, { if (it) listener() else { export.value = true } }, complete = { hideLoading() })
        }
    }

    private fun proceed() {
        allowStop = false
        refresh.value = true
        if (needBinaryPath.isEmpty()) allowStop = true
    }

    fun rotateCurrentPicture() {
        val paper = papers.getOrNull(currentIndex) ?: return
        showLoading()
        viewModelScope.launch {
            // Turned pictures go to new files: the pager's picture loader caches by path.
            val turnedPaths = withContext(Dispatchers.IO) {
                listOf(paper.colorPath, paper.binaryPath).map { path ->
                    BitmapFactory.decodeFile(path)?.let {
                        val turned = Bitmap.createBitmap(it, 0, 0, it.width, it.height, Matrix().apply { postRotate(90f) }, true)
                        getApplication<Application>().getPicturesPath().takeIf { out -> ImageUtils.save(turned, out, Bitmap.CompressFormat.JPEG, true) }
                    } ?: path
                }
            }
            paper.colorPath = turnedPaths[0]
            paper.binaryPath = turnedPaths[1]
            changed = true
            hideLoading()
            refresh.value = true
        }
    }

    fun replaceCurrentPicture(colorPath: String, binaryPath: String) {
        papers.getOrNull(currentIndex)?.let {
            if (colorPath.isNotEmpty()) it.colorPath = colorPath
            if (binaryPath.isNotEmpty()) it.binaryPath = binaryPath
            changed = true
            refresh.value = true
        }
    }

    fun removeCurrentPicture() {
        if (currentIndex !in papers.indices) return
        papers.removeAt(currentIndex)
        changed = true
        refreshIndex()
        refresh.value = true
    }

    fun deleteCurrentPicture() {
        if (papers.size <= 1) {
            ToasterUtilsI.warning("最少保留一张图片")
            return
        }
        removeCurrentPicture()
    }

    /**
     * Turns the current page into text through the OCR service and keeps it as an html file in
     * wordPath.
     */
    fun convertWord(listener: () -> Unit = ConvertWordEmptyListener) {
        val paper = papers.getOrNull(currentIndex) ?: return
        showLoading()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("b64", Base64.encodeToString(File(paper.colorPath).readBytes(), Base64.DEFAULT))
                        .addFormDataPart("filename", "${System.currentTimeMillis()}.jpg")
                        .build()
                    val request = Request.Builder().url("http://ocr.example:8013/ocr").post(body).build()
                    val html = JSONObject(RetrofitClient.okhttpClient16Seconds.newCall(request).execute().body?.string() ?: "").optString("html")
                    val file = File(getApplication<Application>().cacheDir, "${System.nanoTime()}.html")
                    file.writeText(html)
                    paper.wordPath = file.absolutePath
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) { ToasterUtilsI.warning("识别失败") }
                }
            }
            ConvertWordFinish(this@PaperActivityModel, listener)()
        }
    }

    private fun uploadFailed(message: String) {
        hideLoading()
        ToasterUtilsI.warning(message)
    }

    fun uploadContent(index: Int = 0) {
        if (index == 0) {
            showLoading()
            contentPicture = ""; contentWidth = ""; contentHeight = ""
            oldContentPicture = ""; oldContentWidth = ""; oldContentHeight = ""
        }
        if (index >= papers.size) return uploadOldContent()
        viewModelScope.launch {
            get({ UploadContentRequest(this@PaperActivityModel, index)(this@launch) },
                resultBlock = UploadContentResult(this@PaperActivityModel, index), error = { uploadFailed(it.message) })
        }
    }

    fun uploadOldContent(index: Int = 0) {
        if (index >= papers.size) return addPaper()
        viewModelScope.launch {
            get({ UploadOldContentRequest(this@PaperActivityModel, index)(this@launch) },
                resultBlock = UploadOldContentResult(this@PaperActivityModel, index), error = { uploadFailed(it.message) })
        }
    }

    fun changeGrade(id: String) {
        viewModelScope.launch {
            update({ ChangeGradeCall(this@PaperActivityModel, id)() }, { ChangeGradeSuccess(this@PaperActivityModel)(it) },
                { if (it.code != 200) hideLoading(); ChangeGradeErrorHandler(this@PaperActivityModel)(it) })
        }
    }

    fun addPaper() {
        viewModelScope.launch {
            get({ AddPaperCall(this@PaperActivityModel)() }, {
                changed = false
                AddPaperResult(this@PaperActivityModel)(it)
            }, { uploadFailed(it.message) })
        }
    }
}
