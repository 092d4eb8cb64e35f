/*
 * Holds the pages of a saved handwriting-removal paper while it is edited. getPaperDetail loads
 * the paper (applyPaperDetail): for editing, its pages are downloaded; from the camera, only its
 * uploaded pictures are kept so new pages are added to them. Saving uploads every binary picture,
 * then every colour picture, and writes the paper; when that is for an export, users without
 * membership need a free use first, otherwise export asks them to pay.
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
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Paper5
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.request.AddPaperRequest
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.base.CoreModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.Request
import java.io.File

class PaperActivity2Model(application: Application) : CoreModel(application) {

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
    var showColor = false
    var oldShowColor = false
    var openExport = false
    var type = 0
    var allowStop = true

    val papers = arrayListOf<Paper5>()
    val papersIndex = arrayListOf<Int>()
    val index = MutableLiveData<Int>()
    val refresh = MutableLiveData<Boolean>()
    val retryImageProcessing = MutableLiveData<Paper5>()
    val uploadContent = MutableLiveData<Boolean>()
    val export = MutableLiveData<Boolean>()
    val yhltsl = MutableLiveData<Int>()

    var contentPicture = ""
    var contentWidth = ""
    var contentHeight = ""
    var oldContentPicture = ""
    var oldContentWidth = ""
    var oldContentHeight = ""

    private var changed = false

    private val currentIndex get() = (index.value ?: 0).coerceIn(0, (papers.size - 1).coerceAtLeast(0))

    val currentPicture: String get() = papers.getOrNull(currentIndex)?.colorPath ?: ""

    fun canBack() = !changed && !paperId.isNullOrEmpty()

    fun initOpenCV(listener: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { runOpenCvInit(listener) }
    }

    fun getPaperDetail() {
        val id = paperId ?: return
        showLoading()
        viewModelScope.launch {
            get({ cameraApi.getPaperDetail(id) }, { viewModelScope.applyPaperDetail(this@PaperActivity2Model, it) }, {
                hideLoading()
                ToasterUtilsI.warning(it.message)
            }, complete = { if (camera) hideLoading() })
        }
    }

    fun getUserLTSL() {
        viewModelScope.launch {
            get({ fetchVip(this@PaperActivity2Model) }, { updateLtsl(this@PaperActivity2Model, it) })
        }
    }

    fun refreshIndex() {
        papersIndex.clear()
        papers.forEach { papersIndex.add(it.index) }
        index.value = currentIndex
    }

    /**
     * Removes the handwriting of one page again through the image service; when that fails the
     * page is handed back through retryImageProcessing.
     */
    fun imageProcessing(paper: Paper5) {
        viewModelScope.launch {
            val path = withContext(Dispatchers.IO) {
                try {
                    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("b64", Base64.encodeToString(File(paper.colorPath).readBytes(), Base64.DEFAULT))
                        .addFormDataPart("filename", "${System.currentTimeMillis()}.jpg")
                        .build()
                    val request = Request.Builder().url("http://image-service.example:8012/photo").post(body).build()
                    val bytes = Base64.decode(RetrofitClient.okhttpClient16Seconds.newCall(request).execute().body?.string() ?: "", Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    val out = File(getApplication<Application>().cacheDir, "${System.nanoTime()}.jpg").absolutePath
                    if (bitmap != null && ImageUtils.save(bitmap, out, Bitmap.CompressFormat.JPEG, true)) out else null
                } catch (e: Exception) {
                    null
                }
            }
            if (path == null) {
                hideLoading()
                retryImageProcessing.value = paper
            } else {
                paper.binaryPath = path
                changed = true
                finishImageProcessing(this@PaperActivity2Model)
            }
        }
    }

    fun replaceCurrentPicture(colorPath: String, binaryPath: String) {
        papers.getOrNull(currentIndex)?.let {
            if (colorPath.isNotEmpty()) it.colorPath = colorPath
            if (binaryPath.isNotEmpty()) it.binaryPath = binaryPath
            changed = true
        }
        finishReplacePicture(this)
    }

    fun rotateCurrentPicture() {
        val paper = papers.getOrNull(currentIndex) ?: return
        showLoading()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                listOf(paper.colorPath, paper.binaryPath).forEach { path ->
                    BitmapFactory.decodeFile(path)?.let {
                        val turned = Bitmap.createBitmap(it, 0, 0, it.width, it.height, Matrix().apply { postRotate(90f) }, true)
                        ImageUtils.save(turned, path, Bitmap.CompressFormat.JPEG, true)
                    }
                }
            }
            changed = true
            rotatePictureRefresh()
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

    private fun uploadFailed(message: String) {
        hideLoading()
        ToasterUtilsI.warning(message)
    }

    fun uploadContent(index: Int = 0) {
        if (index == 0) return if (openExport) export { startUpload() } else startUpload()
        if (index >= papers.size) return uploadOldContent()
        viewModelScope.launch {
            get({ uploadContentRequest(index) }, resultBlock = { uploadContentResult(index, it) }, error = { uploadFailed(it.message) })
        }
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

    /**
     * A paper edited in full is uploaded anew; pages added from the camera are appended to the
     * pictures the paper already has.
     */
    private fun startUpload() {
        showLoading()
        if (!camera) {
            contentPicture = ""; contentWidth = ""; contentHeight = ""
            oldContentPicture = ""; oldContentWidth = ""; oldContentHeight = ""
        }
        if (papers.isEmpty()) return addPaper()
        viewModelScope.launch {
            get({ uploadContentRequest(0) }, resultBlock = { uploadContentResult(0, it) }, error = { uploadFailed(it.message) })
        }
    }

    fun uploadOldContent(index: Int = 0) {
        if (index >= papers.size) return addPaper()
        viewModelScope.launch {
            get({ uploadOldContentRequest(index) }, resultBlock = { uploadOldContentResult(index, it) }, error = { uploadFailed(it.message) })
        }
    }

    fun addPaper() {
        viewModelScope.launch {
            get({
                api.addPaper(
                    AddPaperRequest(
                        gradeId = gradeId, id = paperId, oldContentHeight = oldContentHeight,
                        oldContentMode = if (showColor) 1 else 2, oldContentPicture = oldContentPicture,
                        oldContentWidth = oldContentWidth, picHeight = contentHeight, themeName = paperName,
                        themePic = contentPicture, picWidth = contentWidth, subjectId = subjectId, type = type,
                    )
                )
            }, {
                paperId = it.id ?: paperId
                changed = false
                hideLoading()
                uploadContent.value = true
            }, { uploadFailed(it.message) })
        }
    }
}
