/*
 * Holds one saved wrong problem on its detail screen. problem() loads it by stemId, downloads its
 * pictures (resetProblem, loadProblemDetail) and then posts problem. The xPaths lists keep the
 * downloaded originals and the xPictures lists what is shown: rotate, rotateAnswer and
 * rotateRemark draw the original turned by the accumulated degrees into a new file. uploadContent
 * uploads the shown pictures in order (content, old content, answer, old answer, remark, old
 * remark) and finally posts uploadContent. deletePaper deletes the problem; upPic2Recognize sends
 * a picture to the OCR service.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ImageUtils
import com.hjq.http.EasyHttp
import com.welvalor.base.api.CoreApi
import com.welvalor.base.response.Problem2
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import com.xulin.display.extension.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The picture lists run in parallel: entry i of a paths list, of its pictures list and of its
 * degree list all describe the same picture.
 */
class TitleDetailActivity3Model(application: Application) : CoreModel(application) {

    val api: CoreApi by lazy(TitleDetailActivity3ModelApi2)

    var stemId = ""
    var gradeId = ""
    var subjectId = ""
    var subjectName = ""
    var screenOrientation = false
    var maxWidth = 640.dp
    var isShow = 1

    var title: Spanned? = null
    var answer: Spanned? = null
    var remark: Spanned? = null
    var showOldProblemPicture = false
    var showOldAnswerPicture = false
    var showOldRemarkPicture = false

    val titlePaths = arrayListOf<String>()
    val titlePictures = arrayListOf<String>()
    val titlePictureHeight = arrayListOf<Int>()
    val oldTitlePaths = arrayListOf<String>()
    val oldTitlePictures = arrayListOf<String>()
    val answerPaths = arrayListOf<String>()
    val answerPictures = arrayListOf<String>()
    val oldAnswerPaths = arrayListOf<String>()
    val oldAnswerPictures = arrayListOf<String>()
    val remarkPaths = arrayListOf<String>()
    val remarkPictures = arrayListOf<String>()
    val oldRemarkPaths = arrayListOf<String>()
    val oldRemarkPictures = arrayListOf<String>()
    /**
     * Total turn of each content picture; rotate checks index only against titlePaths, so this
     * list needs an entry for each path.
     */
    val degree = arrayListOf<Float>()
    /**
     * Answer and remark turns are whole degrees and become Float only when drawing.
     */
    val degreeAnswer = arrayListOf<Int>()
    val degreeRemark = arrayListOf<Int>()

    /**
     * Each upload stage empties its own three fields when called with an index at or past its
     * list's size, then hands on to the next stage.
     */
    var contentPicture = ""
    var contentWidth = ""
    var contentHeight = ""
    var oldContentPicture = ""
    var oldContentWidth = ""
    var oldContentHeight = ""
    var answerPicture = ""
    var answerWidth = ""
    var answerHeight = ""
    var oldAnswerPicture = ""
    var oldAnswerWidth = ""
    var oldAnswerHeight = ""
    var remarkPicture = ""
    var remarkWidth = ""
    var remarkHeight = ""
    var oldRemarkPicture = ""
    var oldRemarkWidth = ""
    var oldRemarkHeight = ""

    val problem = MutableLiveData<Problem2>()
    val rotate = MutableLiveData<Int>()
    val deletePaper = MutableLiveData<Boolean>()
    val uploadContent = MutableLiveData<Boolean>()

    /**
     * The fetched problem goes to resetProblem with this model; only the failure path ends the
     * loading here.
     */
    fun problem() {
        showLoading()
        viewModelScope.launch {
            get({ fetchProblem() }, { viewModelScope.resetProblem(this@TitleDetailActivity3Model, it) }, {
                hideLoading()
                ToasterUtilsI.warning(it.message)
            })
        }
    }

    fun deletePaper() {
        showLoading()
        viewModelScope.launch {
            // The loading is ended through hideLoadingAfterDelete rather than hideLoading.
            update({ deletePaperRequest() }, { onDeletePaperDone() }, { ToasterUtilsI.warning(it.message) },
                complete = { hideLoadingAfterDelete() })
        }
    }

    /**
     * Draws source turned by degrees into a new file in the cache and returns its path, or null
     * when source cannot be read.
     */
    private fun rotated(source: String, degrees: Float): String? {
        // A missing or unreadable file decodes to null, and then no file is written.
        val bitmap = BitmapFactory.decodeFile(source) ?: return null
        val matrix = Matrix().apply { postRotate(degrees) }
        // With the matrix applied the new bitmap is sized to the turned bounds, so a 400×300
        // picture turned by 90 degrees becomes 300×400.
        val turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // A nanoTime file name gives each turn a fresh file, so a path already on screen is not
        // overwritten.
        val path = File(getApplication<Application>().cacheDir, "${System.nanoTime()}.jpg").absolutePath
        // ImageUtils.save recycles turned after writing; null is returned when saving fails.
        return if (ImageUtils.save(turned, path, Bitmap.CompressFormat.JPEG, true)) path else null
    }

    /**
     * Turns are always drawn from the original in titlePaths by the summed angle, e.g. steps of 90
     * then 90 draw the original at 180, so repeated turns never re-encode an already turned
     * picture.
     */
    fun rotate(index: Int, step: Float) {
        // An index outside titlePaths returns before any loading is shown.
        if (index !in titlePaths.indices) return
        showLoading()
        degree[index] = degree[index] + step
        viewModelScope.launch {
            // Decoding and saving run on the IO dispatcher; when no file comes back titlePictures
            // keeps its previous path.
            withContext(Dispatchers.IO) { rotated(titlePaths[index], degree[index]) }?.let { titlePictures[index] = it }
            // finishRotate runs whether or not a new file was made.
            finishRotate(this@TitleDetailActivity3Model, index)
        }
    }

    /**
     * Same as rotate for answer pictures; listener is handed to finishRotateAnswer once drawing
     * ends.
     */
    fun rotateAnswer(index: Int, step: Int, listener: () -> Unit) {
        if (index !in answerPaths.indices) return
        showLoading()
        degreeAnswer[index] = degreeAnswer[index] + step
        viewModelScope.launch {
            withContext(Dispatchers.IO) { rotated(answerPaths[index], degreeAnswer[index].toFloat()) }
                ?.let { answerPictures[index] = it }
            finishRotateAnswer(this@TitleDetailActivity3Model, listener)
        }
    }

    /**
     * Same as rotate for remark pictures, reading remarkPaths and writing remarkPictures.
     */
    fun rotateRemark(index: Int, step: Int, listener: () -> Unit) {
        if (index !in remarkPaths.indices) return
        showLoading()
        degreeRemark[index] = degreeRemark[index] + step
        viewModelScope.launch {
            withContext(Dispatchers.IO) { rotated(remarkPaths[index], degreeRemark[index].toFloat()) }
                ?.let { remarkPictures[index] = it }
            finishRotateRemark(listener)
        }
    }

    /**
     * Ends the loading and shows the message; since no next stage is called, the chain stops at
     * the failing picture and uploadContent is not posted.
     */
    private fun uploadFailed(message: String) {
        hideLoading()
        ToasterUtilsI.warning(message)
    }

    /**
     * Called with no argument to start the whole chain; with no content pictures it goes straight
     * to uploadOldContent.
     */
    fun uploadContent(index: Int = 0) {
        if (index >= titlePictures.size) {
            contentPicture = ""; contentWidth = ""; contentHeight = ""
            return uploadOldContent()
        }
        viewModelScope.launch {
            get({ uploadContentPicture(index) }, { applyContentUpload(this@TitleDetailActivity3Model, index, it) },
                { uploadFailed(it.message) })
        }
    }

    /**
     * Second stage, reached from uploadContent once its index passes the last content picture.
     */
    fun uploadOldContent(index: Int = 0) {
        if (index >= oldTitlePictures.size) {
            oldContentPicture = ""; oldContentWidth = ""; oldContentHeight = ""
            return uploadAnswer()
        }
        viewModelScope.launch {
            get({ requestOldContentUpload(this@TitleDetailActivity3Model, index) },
                { applyOldContentUpload(this@TitleDetailActivity3Model, index, it) }, { uploadFailed(it.message) })
        }
    }

    /**
     * Third stage; the answer pictures go up after both content lists.
     */
    fun uploadAnswer(index: Int = 0) {
        if (index >= answerPictures.size) {
            answerPicture = ""; answerWidth = ""; answerHeight = ""
            return uploadOldAnswer()
        }
        viewModelScope.launch {
            get({ uploadAnswerPicture(index) }, { applyAnswerUpload(index, it) }, { uploadFailed(it.message) })
        }
    }

    fun uploadOldAnswer(index: Int = 0) {
        if (index >= oldAnswerPictures.size) {
            oldAnswerPicture = ""; oldAnswerWidth = ""; oldAnswerHeight = ""
            return uploadRemark()
        }
        viewModelScope.launch {
            get({ requestOldAnswerUpload(this@TitleDetailActivity3Model, index) },
                { applyOldAnswerUpload(this@TitleDetailActivity3Model, index, it) }, { uploadFailed(it.message) })
        }
    }

    /**
     * Fifth stage; its result is handled by an UploadRemarkStep built for this index.
     */
    fun uploadRemark(index: Int = 0) {
        if (index >= remarkPictures.size) {
            remarkPicture = ""; remarkWidth = ""; remarkHeight = ""
            return uploadOldRemark()
        }
        viewModelScope.launch {
            get({ requestRemarkUpload(this@TitleDetailActivity3Model, index) },
                resultBlock = { UploadRemarkStep(index, this@TitleDetailActivity3Model)(this, it) }, error = { uploadFailed(it.message) })
        }
    }

    fun uploadOldRemark(index: Int = 0) {
        if (index >= oldRemarkPictures.size) {
            oldRemarkPicture = ""; oldRemarkWidth = ""; oldRemarkHeight = ""
            // End of the chain: postValue hands true to observers on the main thread whatever
            // thread this runs on.
            uploadContent.postValue(true)
            return
        }
        viewModelScope.launch {
            get({ requestOldRemarkUpload(this@TitleDetailActivity3Model, index) },
                { applyOldRemarkUpload(this@TitleDetailActivity3Model, index, it) }, { uploadFailed(it.message) })
        }
    }

    /**
     * Sends the picture to the OCR service; listener gets the first recognised text.
     */
    fun upPic2Recognize(file: File, owner: LifecycleOwner, listener: (String) -> Unit, onFailure: (Throwable) -> Unit) {
        // Runs through EasyHttp with owner as its lifecycle, apart from viewModelScope; results
        // reach listener or onFailure through OcrRecognizeListener.
        EasyHttp.post(owner).api(OcrRecognizeRequest(file)).request(OcrRecognizeListener(onFailure, listener))
    }
}

/**
 * Takes the problem's grade and subject, then posts the problem; a problem that could not be read
 * only ends the loading.
 */
internal fun applyProblemSubject(model: TitleDetailActivity3Model, problem: Problem2?) {
    // A null problem only ends the loading; grade, subject and the shown problem stay as they
    // were.
    if (problem == null) {
        model.hideLoading()
        return
    }
    // Missing grade or subject ids become empty strings before the problem is shown.
    model.gradeId = problem.gradeId ?: ""
    model.subjectId = problem.subjectId ?: ""
    model.showProblem(problem)
}
