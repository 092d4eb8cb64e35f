/*
 * Lets the user mark a rectangular region on a page photo, either the color image or the binary
 * image, then crops both images to that region and saves the crops. The region is stored in a
 * `Paper5.Border` in coordinates scaled to a 720dp-wide reference image, and it is returned to the
 * caller as the "border" result extra. The intent extras seed `model` first. Save does the
 * cropping on an IO coroutine and hands a copy of the color crop to `recognizeModel`. The observer
 * on `recognizeModel.recognize` merges the recognized problem into the border and closes the
 * screen. The source/write switch toggles `model.showColor` and redraws the image with the saved
 * border restored as the crop rectangle.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.exifinterface.media.ExifInterface
import com.actor.myandroidframework.utils.LogUtils
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.container.AddActivityContainer
import com.welvalor.wrongbook.core.extension.getPicturesPath
import com.welvalor.wrongbook.dialog.HintDialog
import com.welvalor.wrongbook.dialog.LabelDialog
import com.welvalor.wrongbook.model.AddActivityModel
import com.welvalor.wrongbook.model.EditActivityModel
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AddActivity : BaseActivity() {
    private val addContainer by lazy { AddActivityContainer(this) }
    private val model by viewModels<AddActivityModel>()
    private val recognizeModel by viewModels<EditActivityModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All later steps read these model fields, so they must be set before
        // `selectedSource`/`selectedWrite` and `refreshPicture` run; missing paths become empty
        // strings.
        model.showColor = intent.getBooleanExtra("showColor", false)
        model.colorPicture = intent.getStringExtra("colorPath").orEmpty()
        model.binaryPicture = intent.getStringExtra("binaryPath").orEmpty()
        model.border = intent.getParcelableExtra("border")
        model.border?.problem?.also {
            // The incoming problem is adopted only when it already has a grade; otherwise
            // `model.problem` keeps its own default for `LabelDialog` to fill.
            if (it.gradeId.isNotEmpty()) {
                model.problem = model.border!!.problem
            }
        }
        if (model.showColor) {
            selectedSource()
        } else {
            selectedWrite()
        }
        // Delete is offered only when a border was passed in, meaning an existing region is being
        // edited.
        if (model.border != null) addContainer.function.delete.visibility = View.VISIBLE

        addContainer.back.setOnClickListener {
            onBackPressed()
        }
        recognizeModel.recognize.observe(this) {
            // Inserts the title as problem 0 with an empty answer, and repeats the first section
            // id (empty if there is none) at index 0, so the three lists stay aligned by index.
            recognizeModel.secIds.getOrNull(0).orEmpty().also { sec ->
                recognizeModel.problems.add(0, recognizeModel.title)
                recognizeModel.answers.add(0, "")
                recognizeModel.secIds.add(0, sec)
                LogUtils.error("BorderActivity onCreate problems: ${recognizeModel.problems}")
                LogUtils.error("BorderActivity onCreate answers: ${recognizeModel.answers}")
                LogUtils.error("BorderActivity onCreate secId: ${recognizeModel.secIds}")
            }
            model.border?.also {
                // Recognized labels fill the border only when it has no grade yet, so labels
                // already chosen in `LabelDialog` are kept; the problem text is always overwritten
                // and the recognized answers are appended.
                if (it.problem.gradeId.isEmpty()) {
                    it.problem.gradeId = recognizeModel.problem.gradeId
                    it.problem.subjectId = recognizeModel.problem.subjectId
                    it.problem.subjectName = recognizeModel.problem.subjectName
                    it.problem.sourceId = recognizeModel.problem.sourceId
                    it.problem.masteryId = recognizeModel.problem.masteryId
                    it.problem.knowledgeId = recognizeModel.problem.knowledgeId
                    it.problem.reasonId = recognizeModel.problem.reasonId
                    it.problem.typeId = recognizeModel.problem.typeId
                    it.problem.customId = recognizeModel.problem.customId
                }
                it.problem.problem = recognizeModel.problem.problem
                it.problem.answer.addAll(recognizeModel.problem.answer)
            }
            // Result code 0 carries the updated border back to the launching screen.
            setResult(0, Intent().putExtra("border", model.border))
            onBackPressed()
        }

        addContainer.function.also { functionView ->
            functionView.add.setOnClickListener {
                // Once labels are confirmed, a border is created if needed, it takes the labelled
                // problem, and save is triggered, so labelling and saving happen in one step.
                LabelDialog(problem = model.problem) {
                    if (model.border == null) model.border = Paper5.Border()
                    model.border?.problem = model.problem
                    functionView.save.callOnClick()
                }.show(supportFragmentManager)
            }
            functionView.delete.setOnClickListener {
                // Confirming sets the border's index to -1 and returns it; that is the signal to
                // the caller that this region was removed.
                HintDialog(
                    text = "确认删除吗？",
                    sure = {
                        model.border?.index = -1
                        setResult(0, Intent().putExtra("border", model.border))
                        onBackPressed()
                    },
                ).show(supportFragmentManager)
            }
            functionView.save.setOnClickListener {
                showLoading()
                // Decoding, cropping and saving happen off the main thread; the result arrives
                // later through the `recognize` observer.
                GlobalScope.launch(Dispatchers.IO) {
                    val wholeImageRect = addContainer.content.wholeImageRect
                    val cropRect = addContainer.content.cropRect
                    val colorBmp = BitmapFactory.decodeFile(model.colorPicture)?.let {
                        // `wholeImageRect.right` and `bottom` are used as the displayed width and
                        // height, so the rect is taken to start at 0,0. For example, a 2000px-wide
                        // bitmap shown 1000 wide gives ratioW 2, and a cropRect.left of 100 maps
                        // to pixel 200.
                        val ratioW = it.width.toFloat() / wholeImageRect.right
                        val ratioH = it.height.toFloat() / wholeImageRect.bottom
                        Bitmap.createBitmap(
                            it,
                            (cropRect.left * ratioW).toInt(),
                            (cropRect.top * ratioH).toInt(),
                            ((cropRect.right - cropRect.left) * ratioW).toInt(),
                            ((cropRect.bottom - cropRect.top) * ratioH).toInt(),
                        )
                    }
                    // Same view-to-pixel mapping as the color crop, so both crops cover the same
                    // region.
                    val binaryBmp = BitmapFactory.decodeFile(model.binaryPicture)?.let {
                        val ratioW = it.width.toFloat() / wholeImageRect.right
                        val ratioH = it.height.toFloat() / wholeImageRect.bottom
                        Bitmap.createBitmap(
                            it,
                            (cropRect.left * ratioW).toInt(),
                            (cropRect.top * ratioH).toInt(),
                            ((cropRect.right - cropRect.left) * ratioW).toInt(),
                            ((cropRect.bottom - cropRect.top) * ratioH).toInt(),
                        )
                    }
                    // Border coordinates are kept relative to an image 720dp wide
                    val ratio = getDp(720F) / wholeImageRect.right
                    // For example, if getDp(720F) is 1440 and the image is shown 1000 wide, the
                    // ratio is 1.44 and cropRect.left 100 is stored as 144.
                    val borderLeft = (cropRect.left * ratio).toInt()
                    val borderTop = (cropRect.top * ratio).toInt()
                    val borderWidth = ((cropRect.right - cropRect.left) * ratio).toInt()
                    val borderHeight = ((cropRect.bottom - cropRect.top) * ratio).toInt()
                    // The copy is taken before saving because `ImageUtils.save` is called with
                    // recycle set to true, which frees `colorBmp`; recognition needs a live
                    // bitmap.
                    val copyColorBmp = colorBmp?.copy(colorBmp.config, true)
                    val colorPath = MyApplication.app.getPicturesPath()
                    ImageUtils.save(colorBmp, colorPath, Bitmap.CompressFormat.JPEG, true)
                    val binaryPath = MyApplication.app.getPicturesPath()
                    ImageUtils.save(binaryBmp, binaryPath, Bitmap.CompressFormat.JPEG, true)
                    // A new border is created when adding; when editing, the existing border's
                    // paths and rectangle are overwritten.
                    if (model.border == null) model.border = Paper5.Border()
                    model.border?.apply {
                        this.colorPath = colorPath
                        this.binaryPath = binaryPath
                        this.left = borderLeft
                        this.top = borderTop
                        this.width = borderWidth
                        this.height = borderHeight
                    }
                    // Recognition runs only if the color image decoded; without it no result is
                    // produced.
                    if (copyColorBmp != null) {
                        recognizeModel.colorPath = colorPath
                        recognizeModel.binaryPath = binaryPath
                        recognizeModel.recognize(copyColorBmp)
                    }
                }
            }
        }
        addContainer.switch.also { switch ->
            switch.source.setOnClickListener {
                selectedSource()
                refreshPicture()
            }
            switch.write.setOnClickListener {
                selectedWrite()
                refreshPicture()
            }
        }
        refreshPicture()
    }

    /**
     * Shows whichever image the switch selects, passing its EXIF data to the view, and converts
     * the stored border back into view coordinates.
     */
    private fun refreshPicture() {
        val picture = if (model.showColor) model.colorPicture else model.binaryPicture
        BitmapFactory.decodeFile(picture)?.also {
            addContainer.content.setImageBitmap(it, ExifInterface(picture))
            model.border?.also { border ->
                val wholeImageRect = addContainer.content.wholeImageRect
                // Reverses the scaling used in save. For example, with a ratio of 1.44, a border
                // at left 144 and width 288 gives a crop from 100 to 300. This is read after
                // `setImageBitmap`, so `wholeImageRect` reflects the new image.
                val ratio = getDp(720F) / wholeImageRect.right
                val cropRect = Rect(
                    (border.left / ratio).toInt(),
                    (border.top / ratio).toInt(),
                    (border.width / ratio + border.left / ratio).toInt(),
                    (border.height / ratio + border.top / ratio).toInt(),
                )
                addContainer.content.cropRect = cropRect
            }
        }
    }

    /**
     * Marks the color image as the active one and highlights the source button; the two buttons
     * use complementary corner arrays so they meet along their shared edge.
     */
    private fun selectedSource() {
        model.showColor = true
        addContainer.switch.also {
            it.source.isSelected = true
            it.source.setTextColor(0xFFFFFFFF.toInt())
            it.source.background = RoundRectDrawable(
                0xFF296CD6.toInt(),
                floatArrayOf(getDp(29F), getDp(29F), 0F, 0F, 0F, 0F, getDp(29F), getDp(29F)),
            )
            it.write.setTextColor(0xFF666666.toInt())
            it.write.background = RoundRectDrawable(
                0xFFCCCCCC.toInt(),
                floatArrayOf(0F, 0F, getDp(29F), getDp(29F), getDp(29F), getDp(29F), 0F, 0F),
            )
        }
    }

    /**
     * Mirror of `selectedSource`, with the highlight and color moved to the write button and
     * binary mode selected.
     */
    private fun selectedWrite() {
        model.showColor = false
        addContainer.switch.also {
            it.source.isSelected = false
            it.source.setTextColor(0xFF666666.toInt())
            it.source.background = RoundRectDrawable(
                0xFFCCCCCC.toInt(),
                floatArrayOf(getDp(29F), getDp(29F), 0F, 0F, 0F, 0F, getDp(29F), getDp(29F)),
            )
            it.write.setTextColor(0xFFFFFFFF.toInt())
            it.write.background = RoundRectDrawable(
                0xFF296CD6.toInt(),
                floatArrayOf(0F, 0F, getDp(29F), getDp(29F), getDp(29F), getDp(29F), 0F, 0F),
            )
        }
    }

    /**
     * These overrides hand the container's views and the model to `BaseActivity`.
     */
    override fun getStatusBarView(): View = addContainer.statusBar
    override fun getContainer(): View = addContainer
    override fun getBaseModel(): CoreModel? = model
}
