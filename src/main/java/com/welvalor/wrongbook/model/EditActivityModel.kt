/*
 * Takes a photographed question through on-device OCR, rotates its saved images and builds the
 * Problem2 that the edit screen works on. Either recognize entry point runs Chinese text
 * recognition on the bitmap it is given and rewrites the color and binary image files at colorPath
 * and binaryPath, turned by rotatePictureDegrees. When sign is empty, the OCR text goes to
 * CameraApi through getProblem, which fills three parallel lists and then builds the Problem2
 * entries. The recognize LiveData is set to true as the one completion signal, even after errors,
 * so an observer cannot read true as success.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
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
import com.welvalor.base.mmkv.labelCameraKnowledge
import com.welvalor.base.mmkv.labelCameraMastery
import com.welvalor.base.mmkv.labelCameraCustom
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditActivityModel(application: Application) : CoreModel(application) {

    private val api by lazy { RetrofitClient.instance.create(CameraApi::class.java) }

    /**
     * When non-empty, recognition skips the server lookup and only reports completion; title is
     * still filled from OCR.
     */
    var sign = ""
    var screen = false

    var crop = ""
    var path = ""
    var cachePath = ""
    var parentPath = ""
    var colorPath = ""
    var binaryPath = ""
    /**
     * Rotation applied to both saved image files; 0f leaves the files untouched, while 90f
     * rewrites each file turned a quarter turn with its width and height swapped.
     */
    var rotatePictureDegrees = 0f

    //原题
    var title = ""

    //解析
    var answer = ""

    //原题内容
    val problems = arrayListOf<String>()

    //解析内容
    val answers = arrayListOf<String>()

    /**
     * Filled in step with problems and answers, so index i in all three lists describes the same
     * returned item; getProblem relies on this when it reads secIds[index] and answers[index].
     */
    val secIds = arrayListOf<String>()

    val recognize = MutableLiveData<Boolean>()

    /**
     * The file rotations run before OCR, but OCR reads the bitmap passed in, not the rotated
     * files, so the caller must supply an image already in the orientation to be recognized.
     */
    fun recognize(bitmap: Bitmap) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val st = System.currentTimeMillis()
                LogUtils.error("imageProcessing: ST $st")
                val angle = rotatePictureDegrees
                LogUtils.error("recognize angle: $angle")
                rotateColorPicture()
                rotateBinaryPicture()
                LogUtils.error("imageProcessing title: ${this@EditActivityModel.title}")
                // This local shadows the property; block texts are joined in SparseArray order
                // with no separator, so blocks "1+1=" and "?" give "1+1=?".
                var title = ""
                var analyzer: MLTextAnalyzer? = null
                try {
                    analyzer = MLTextAnalyzer.Factory(MyApplication.app).setLocalOCRMode(1).setLanguage("zh").create()
                    val mlFrame = MLFrame.fromBitmap(bitmap)
                    val sparseArray = analyzer!!.analyseFrame(mlFrame)
                    for (i in 0 until sparseArray.size()) {
                        val key = sparseArray.keyAt(i)
                        val value = sparseArray.valueAt(i)
                        title += value.stringValue
                    }
                } catch (e: Exception) {
                    //识别失败时原题为空
                    title = ""
                } finally {
                    // Runs whether or not OCR failed; an OCR exception leaves title empty, and
                    // processing still goes on to getProblem with "".
                    analyzer?.stop()
                }
                this@EditActivityModel.title = title
                if (sign.isEmpty()) {
                    getProblem(title)
                } else viewModelScope.launch(Dispatchers.Main) { recognize.value = true }
                val et = System.currentTimeMillis()
                LogUtils.error("imageProcessing: ET $et")
                LogUtils.error("imageProcessing: SUM ${(et - st) / 1000.0F}")
            } catch (e: Exception) {
                // Reached by failures outside OCR, such as decoding or saving the images;
                // completion is still reported so the screen is not left waiting.
                launch(Dispatchers.Main) {
                    // Here title is the property, because the local of the same name exists only
                    // inside the try block.
                    title = ""
                    recognize.value = true
                }
            }
        }
    }

    /**
     * Unlike recognize, OCR runs before the file rotations, any OCR error goes straight to the
     * outer catch, and errors from stopping the analyzer are swallowed.
     */
    fun recognize2(bitmap: Bitmap) {
        viewModelScope.launch(Dispatchers.IO) {
            val st = System.currentTimeMillis()
            LogUtils.error("recognize: ST $st")
            var analyzer: MLTextAnalyzer? = null
            try {
                analyzer = MLTextAnalyzer.Factory(getApplication<Application>()).setLocalOCRMode(1).setLanguage("zh").create()
                val mlFrame = MLFrame.fromBitmap(bitmap)
                var angle = 0f
                val sparseArray = analyzer!!.analyseFrame(mlFrame)
                // Cleared first so a repeated call does not append to text from an earlier image.
                title = ""
                for (i in 0 until sparseArray.size()) {
                    val key = sparseArray.keyAt(i)
                    val value = sparseArray.valueAt(i)
                    title += value.stringValue
                    // A block whose contents is empty makes contents[0] throw, which ends in the
                    // outer catch with an empty title and recognize set to true.
                    angle = (value.contents[0] as MLText.TextLine).rotatingDegree
                }
                val et = System.currentTimeMillis()
                LogUtils.error("recognize: OCR ET $et")
                LogUtils.error("recognize: OCR SUM ${(et - st) / 1000.0F}")

                rotateColorPicture()
                rotateBinaryPicture()

                if (sign.isEmpty()) {
                    getProblem(title)
                } else viewModelScope.launch(Dispatchers.Main) { recognize.value = true }
                val et2 = System.currentTimeMillis()
                LogUtils.error("recognize: ET $et2")
                LogUtils.error("recognize: SUM ${(et2 - st) / 1000.0F}")
            } catch (e: Exception) {
                launch(Dispatchers.Main) {
                    title = ""
                    recognize.value = true
                }
            } finally {
                try {
                    analyzer?.stop()
                } catch (e: Exception) {
                    //关闭识别器失败时忽略
                }
            }
        }
    }

    /**
     * In reviewMode the response items are ignored, so the Problem2 receives only the "原图" entry
     * built from the OCR text.
     */
    private fun getProblem(content: String) {
        LogUtils.error("getProblem: ST ${System.currentTimeMillis()}")
        viewModelScope.launch(Dispatchers.IO) {
            problems.clear()
            answers.clear()
            secIds.clear()
            get(api = {
                api.getProblem(Problem(content))
            }, {
                if (!reviewMode) {
                    it.forEach { content ->
                        val secId = content.content ?: ""
                        problems.add(secId)
                        val problem = content.answer ?: ""
                        answers.add(problem)
                        val analyse = content.secId ?: ""
                        secIds.add(analyse)
                    }
                }
            }, after = {
                this@EditActivityModel.problem.problem.clear()
                this@EditActivityModel.problem.answer.clear()
                val secId = if (secIds.isNotEmpty()) secIds[0] else ""
                val problem = Problem2.Content(0, "原图", secId, false, true, title, selected = false)
                problem.addPath(colorPath, binaryPath)
                this@EditActivityModel.problem.problem.add(problem)
                this@EditActivityModel.problem.answer.add(Problem2.Content())
                problems.forEachIndexed { index, s ->
                    val problem2 = Problem2.Content(index + 1, "${index + 1}", secIds[index], true, false, s, selected = false)
                    // Entries are numbered from 1 after the original at position 0, so two
                    // returned items become "1" and "2", all sharing the same two image paths.
                    problem2.addPath(colorPath, binaryPath)
                    this@EditActivityModel.problem.problem.add(problem2)
                    val answer = answers[index]
                    // One answer is added per problem entry, with an empty Content for the
                    // original, so problem.answer stays index-aligned with problem.problem.
                    this@EditActivityModel.problem.answer.add(Problem2.Content(content = answer))
                }
                recognize.value = true
            })
        }
    }

    private fun rotateColorPicture() {
        if (rotatePictureDegrees == 0f) return
        val matrix = Matrix()
        matrix.setRotate(rotatePictureDegrees)
        // The file is rotated with filtering, passed through addColorBackground and saved as JPEG
        // over the same path, so the file on disk is replaced.
        val decodeFileColor = BitmapFactory.decodeFile(colorPath)
        val createColor = Bitmap.createBitmap(
            decodeFileColor, 0, 0,
            decodeFileColor.width, decodeFileColor.height, matrix, true
        )
        ImageUtils.save(createColor.addColorBackground(), colorPath, Bitmap.CompressFormat.JPEG, true)
    }

    private fun rotateBinaryPicture() {
        if (rotatePictureDegrees == 0f) return
        val matrix = Matrix()
        matrix.setRotate(rotatePictureDegrees)
        // Same steps as rotateColorPicture, applied to the file at binaryPath.
        val decodeFileBinary = BitmapFactory.decodeFile(binaryPath)
        val createBinary = Bitmap.createBitmap(
            decodeFileBinary, 0, 0,
            decodeFileBinary.width, decodeFileBinary.height, matrix, true
        )
        ImageUtils.save(createBinary.addColorBackground(), binaryPath, Bitmap.CompressFormat.JPEG, true)
    }

    /**
     * Built once, on first access, from the stored grade and label selections; an unset selection
     * gives an empty id, and this instance does not see later changes to them.
     */
    val problem by lazy {
        Problem2(
            gradeId = userGradeSelected?.id ?: "",
            subjectId = labelCameraSubject?.id ?: "",
            subject = labelCameraSubject?.des ?: "",
            sourceId = labelCameraSource?.id ?: "",
            difficultyId = labelCameraMastery?.id ?: "",
            knoId = labelCameraKnowledge?.id ?: "",
            reasonId = labelCameraReason?.id ?: "",
            typeId = labelCameraTopicType?.id ?: "",
            customId = labelCameraCustom?.id ?: "",
        )
    }
}
