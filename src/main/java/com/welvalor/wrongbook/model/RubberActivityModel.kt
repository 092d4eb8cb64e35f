/*
 * Runs the capture-to-question pipeline for a photographed problem: it rotates the saved colour
 * and binarised images on disk, extracts text from the photo, optionally looks up matching
 * questions, and assembles them into the problem record. recognize uploads the binarised image to
 * a remote OCR service for the stem and also runs on-device text analysis, while recognize2 uses
 * on-device analysis only. Both end either by calling getProblem with the extracted text when sign
 * is empty or by posting true to recognize directly. Callers set colorPath, binaryPath and
 * rotatePictureDegrees before starting, and observe recognize, which receives true on success and
 * on failure alike.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64
import android.util.SparseArray

import androidx.core.util.forEach
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.actor.myandroidframework.utils.LogUtils
import com.blankj.utilcode.util.ImageUtils
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.text.MLText
import com.huawei.hms.mlsdk.text.MLTextAnalyzer
import com.welvalor.base.api.CameraApi
import com.welvalor.base.bean.Problem2
import com.welvalor.base.extension.addColorBackground
import com.welvalor.base.mmkv.labelCameraCustom
import com.welvalor.base.mmkv.labelCameraKnowledge
import com.welvalor.base.mmkv.labelCameraMastery
import com.welvalor.base.mmkv.labelCameraReason
import com.welvalor.base.mmkv.labelCameraSource
import com.welvalor.base.mmkv.labelCameraSubject
import com.welvalor.base.mmkv.labelCameraTopicType
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.request.Problem
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import okhttp3.Request

import org.json.JSONObject

class RubberActivityModel(application: Application) : CoreModel(application) {

    /**
     * Created on first use from the shared Retrofit instance; getProblem is its only user here.
     */
    private val api by lazy { RetrofitClient.instance.create(CameraApi::class.java) }
    var sign = ""//为空时按识别出的文字请求题目
    var crop = ""
    var path = ""
    var cachePath = ""
    var parentPath = ""
    var colorPath = ""//原图的路径
    var binaryPath = ""//二值化的路径
    var title = ""//题干
    var answer = ""//答案
    /**
     * problems, answers and secIds are filled together, one entry each per returned question, so
     * one index refers to the same question in all three; getProblem relies on this when it reads
     * secIds[index2] and answers[index2].
     */
    val problems = arrayListOf<String>()//http请求问题的题干
    val answers = arrayListOf<String>()//http请求的问题的答案
    val secIds = arrayListOf<String>()//题干或答案的标识符
    var screen = false
    /**
     * Degrees applied to both image files before text extraction; 0 leaves the files untouched.
     */
    var rotatePictureDegrees = 0F
    /**
     * Set to true whenever the pipeline ends, whether it succeeded or failed, so an observer reads
     * title and problem rather than the value itself.
     */
    val recognize = MutableLiveData<Boolean>()
    /**
     * Built on first access from the label selections saved for the camera screen; an unset label
     * becomes an empty id, and later label changes are not picked up because the instance is
     * cached.
     */
    val problem by lazy {
        Problem2(
            grade = userGradeSelected?.id ?: "",
            subject = labelCameraSubject?.id ?: "",
            subjectDes = labelCameraSubject?.des ?: "",
            source = labelCameraSource?.id ?: "",
            mastery = labelCameraMastery?.id ?: "",
            knowledge = labelCameraKnowledge?.id ?: "",
            reason = labelCameraReason?.id ?: "",
            topicType = labelCameraTopicType?.id ?: "",
            custom = labelCameraCustom?.id ?: ""
        )
    }

    /**
     * Runs on the IO dispatcher because it does file, network and OCR work; the bitmap argument
     * feeds only the on-device analyzer, while the remote service receives the binarised file.
     */
    fun recognize(bitmap: Bitmap) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val ct = System.currentTimeMillis()
                LogUtils.error("imageProcessing: ST $ct")
                LogUtils.error("recognize angle: ${rotatePictureDegrees}")

                //修正原图及二值化图
                rotateColorPicture()
                rotateBinaryPicture()

                val builder: MultipartBody.Builder = MultipartBody.Builder()
                builder.setType(MultipartBody.FORM)
                val bytes = File(binaryPath).readBytes()
                // The file is sent as Base64 text in a form field rather than as a binary part.
                var encodeToString = Base64.encodeToString(bytes, Base64.DEFAULT)
                builder.addFormDataPart("b64", encodeToString)
                builder.addFormDataPart("filename", (System.currentTimeMillis().toString() + ".jpg"))
                val body = builder.build()
                try {
                    val request = Request.Builder()
                        .url("http://ocr.example:8013/ocr").post(body)
                        .build()
                    // Blocking call, which this coroutine can make because it runs on the IO
                    // dispatcher.
                    val response = RetrofitClient.okhttpClient16Seconds.newCall(request).execute()
                    title = response.body?.string() ?: ""
                    // An empty body leaves title empty; otherwise the stem is the response's html
                    // field, and a non-JSON body or missing field throws into the empty catch, so
                    // title then keeps whatever it held before.
                    if (title.isNotEmpty()) {
                        title = JSONObject(title).getString("html")
                    }
                } catch (e: Exception) {
                }

                LogUtils.error("imageProcessing title: ${title}")

                //本地ocr
                var stringValue: String = ""
                var textRecognizer: MLTextAnalyzer? = null
                try {
                    val setting = MLTextAnalyzer.Factory(MyApplication.app)
                        .setLocalOCRMode(1)
                        .setLanguage("zh")
                    textRecognizer = setting.create()
                    val frame = MLFrame.fromBitmap(bitmap)
                    val sparseArray: SparseArray<MLText.Block> =
                        textRecognizer.analyseFrame(frame)
                    // Block texts are joined with no separator, so two blocks "1+1" and "=?" give
                    // "1+1=?".
                    val blockCount = sparseArray.size()
                    for (index in 0 until blockCount) {
                        val block = sparseArray.valueAt(index)
                        stringValue += block.stringValue
                    }
                } catch (e: Exception) {
                    // Any analyzer failure yields empty query text instead of aborting the
                    // pipeline.
                    stringValue = ""
                } finally {
                    textRecognizer?.stop()
                }
                // With sign empty, the joined on-device text, not the remote title, is the lookup
                // query.
                if (sign.isEmpty()) {
                    getProblem(stringValue)
                } else {
                    // LiveData.value may only be set on the main thread, hence the switch.
                    viewModelScope.launch(Dispatchers.Main) {
                        recognize.value = true
                    }
                }
                val ct2 = System.currentTimeMillis()
                val log = "imageProcessing: ET $ct2"
                LogUtils.error(log)
                // Elapsed seconds; for example 2500 ms between the stamps logs 2.5.
                LogUtils.error("imageProcessing: SUM ${(ct2 - ct) / 1000F}")
            } catch (e: Exception) {
                // Runs as a child of the current coroutine on the main thread, clearing the stem
                // and still signalling completion.
                launch(Dispatchers.Main) {
                    title = ""
                    recognize.value = true
                }
            }
        }
    }

    /**
     * On-device-only variant: the analyzer output becomes title, and the image files are rotated
     * after extraction and are not uploaded.
     */
    fun recognize2(bitmap: Bitmap) {
        viewModelScope.launch(Dispatchers.IO) {
            val ct = System.currentTimeMillis()
            LogUtils.error("recognize: ST $ct")
            var textRecognizer: MLTextAnalyzer? = null
            try {
                val setting = MLTextAnalyzer.Factory(getApplication<Application>())
                    .setLocalOCRMode(1).setLanguage("zh")
                textRecognizer = setting.create()
                val frame = MLFrame.fromBitmap(bitmap)
                val sparseArray = textRecognizer.analyseFrame(frame)
                title = ""
                //识别出的文字角度，仅记录在本地变量中
                var rotatingDegree = 0F
                // title is rebuilt from empty by appending every block in SparseArray order, and
                // rotatingDegree ends up holding the last block's angle.
                sparseArray.forEach { _, textCompositeResult ->
                    title += textCompositeResult.stringValue
                    rotatingDegree = (textCompositeResult.contents[0] as MLText.TextLine).rotatingDegree
                }
                var ct1 = System.currentTimeMillis()
                LogUtils.error("recognize: OCR ET $ct1")
                LogUtils.error("recognize: OCR SUM ${(ct1 - ct) / 1000F}")

                //修正原图和二值化图
                rotateColorPicture()
                rotateBinaryPicture()

                if (sign.isEmpty()) {
                    getProblem(title)
                } else {
                    viewModelScope.launch(Dispatchers.Main) {
                        recognize.value = true
                    }
                }
                ct1 = System.currentTimeMillis()
                LogUtils.error("recognize: ET $ct1")
                LogUtils.error("recognize: SUM ${(ct1 - ct) / 1000F}")
            } catch (e: Exception) {
                launch(Dispatchers.Main) {
                    title = ""
                    recognize.value = true
                }
            } finally {
                // Stopping is guarded separately so an error while releasing the analyzer cannot
                // escape the coroutine.
                try {
                    textRecognizer?.stop()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Queries the question service with the extracted text; the block passed as finally then
     * builds the problem entries from whatever the lists hold.
     */
    private fun getProblem(content: String) {
        LogUtils.error("getProblem: ST ${System.currentTimeMillis()}")
        viewModelScope.launch(Dispatchers.IO) {
            get({
                api.getProblem(Problem(content))
            }, { list ->
                if (reviewMode.not()) {
                    list.forEach {
                        problems.add(it.content ?: "")
                        answers.add(it.answer ?: "")
                        secIds.add(it.secId ?: "")
                    }
                }
            }, finally = {
                val s = if (secIds.isNotEmpty()) secIds[0] else ""
                problem.problem.add(
                    Problem2.Content(
                        index = 0,
                        index2 = "原图",
                        secId = s,
                        selectable = false,
                        solution = true,
                        content = title
                    ).apply {
                        // The original-image entry takes the first returned question's secId, or
                        // an empty one when none came back, and uses title as its content.
                        addPath(this@RubberActivityModel.colorPath, this@RubberActivityModel.binaryPath)
                    }
                )
                problem.answer.add(Problem2.Content())
                problems.forEachIndexed { index2, s ->
                    problem.problem.add(
                        Problem2.Content(
                            index = index2 + 1,
                            index2 = (index2 + 1).toString(),
                            secId = secIds[index2],
                            selectable = true,
                            solution = false,
                            content = s
                        ).apply {
                            addPath(this@RubberActivityModel.colorPath, this@RubberActivityModel.binaryPath)
                        }
                    )
                    // An empty answer was added for the original entry, so problem.answer stays
                    // index-aligned with problem.problem: with two returned questions, problem
                    // gets entries indexed 0 (original), 1 and 2, and answer gets an empty content
                    // plus the two answers.
                    problem.answer.add(Problem2.Content(content = answers[index2]))
                }
                recognize.value = true
            })
        }
    }

    /**
     * Rotates the colour image file in place; with filtering on, a 90° turn of an 800x600 image
     * yields 600x800, which is re-encoded as JPEG over the same path after addColorBackground.
     */
    private fun rotateColorPicture() {
        if (rotatePictureDegrees == 0F) return
        val matrix = Matrix()
        matrix.setRotate(rotatePictureDegrees)
        val decodeFile = BitmapFactory.decodeFile(colorPath)
        val bitmap = Bitmap.createBitmap(
            decodeFile,
            0,
            0,
            decodeFile.width,
            decodeFile.height,
            matrix,
            true
        )
        ImageUtils.save(bitmap.addColorBackground(), colorPath, Bitmap.CompressFormat.JPEG, true)
    }

    /**
     * Applies the same in-place rotation to the binarised file, keeping it aligned with the colour
     * image.
     */
    private fun rotateBinaryPicture() {
        if (rotatePictureDegrees == 0F) return
        val matrix = Matrix()
        matrix.setRotate(rotatePictureDegrees)
        val decodeFile = BitmapFactory.decodeFile(binaryPath)
        val bitmap = Bitmap.createBitmap(
            decodeFile,
            0,
            0,
            decodeFile.width,
            decodeFile.height,
            matrix,
            true
        )
        ImageUtils.save(bitmap.addColorBackground(), binaryPath, Bitmap.CompressFormat.JPEG, true)
    }
}
