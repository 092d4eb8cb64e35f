/*
 * Cleans a photographed problem before it is recognised. The black-and-white copy (binaryPath) is
 * shown on a board; with 橡皮 on, finger strokes paint white over it, with a square brush or one of
 * three round sizes, and undo/redo step through them. 确定 bakes the strokes into the copy, then
 * has EditActivityModel turn both pictures by the capture angle, read the text and look the
 * problem up (unless sign says it is already known), and opens the problem editor with the
 * result; a capture with a sign (a supplement's or a saved problem's photo) is stored in
 * supplementPath for the screen that asked for it instead, a supplement's with its read text. Back returns to the photo check.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.mmkv.supplementContent
import com.welvalor.base.mmkv.supplementPath
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityEditBinding
import com.welvalor.wrongbook.model.EditActivityModel
import com.welvalor.wrongbook.view.DoodleView2
import com.xulin.display.extension.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EditActivity : BaseActivity2<ActivityEditBinding>() {

    private val model by viewModels<EditActivityModel>()

    override fun getBaseModel(): CoreModel = model

    override fun getStatusBarView(): View = viewBinding.statusBar

    private val board by lazy { DoodleView2(this) }

    private var picture: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model.colorPath = intent.getStringExtra("colorPath") ?: ""
        model.binaryPath = intent.getStringExtra("binaryPath") ?: ""
        model.sign = intent.getStringExtra("sign") ?: ""
        model.screen = intent.getBooleanExtra("screen", false)
        model.rotatePictureDegrees = intent.getFloatExtra("angle", 0f)
        picture = BitmapFactory.decodeFile(model.binaryPath)
        if (picture == null) {
            ToasterUtilsI.warning("图片读取失败")
            finish()
            return
        }
        viewBinding.content.addView(board, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        board.background_2.setImageBitmap(picture)
        // The board takes strokes only while 橡皮 is on.
        board.foreground_2.isEnabled = false
        viewBinding.ivBack.setOnClickListener { onBackPressed() }
        viewBinding.undo.setOnClickListener { board.foreground_2.undo() }
        viewBinding.redo.setOnClickListener { board.foreground_2.redo() }
        viewBinding.rubber.setOnClickListener {
            it.isSelected = !it.isSelected
            board.foreground_2.isEnabled = it.isSelected
            viewBinding.tvTips.text = if (it.isSelected) "用手指涂抹需要擦除的内容" else "点击橡皮擦除多余内容"
        }
        val brushes = listOf(
            viewBinding.rectangular to 60f.dp, viewBinding.circleBig to 40f.dp,
            viewBinding.circleMiddle to 24f.dp, viewBinding.circleSmall to 12f.dp
        )
        brushes.forEach { (view, width) ->
            view.setOnClickListener {
                brushes.forEach { it.first.isSelected = it.first === view }
                board.foreground_2.strokeWidth = width
            }
        }
        model.recognize.observe(this) {
            hideLoading()
            // A capture with a sign goes back as "colourPath,path"; a supplement's also with the read text.
            if (model.sign.isNotEmpty()) {
                supplementPath = "${model.colorPath},${model.binaryPath}"
                if (model.sign == "supplement") supplementContent = model.title
            }
            else startActivity(
                Intent(this, TitleDetailActivity::class.java).putExtra("problem", model.problem).putExtra("mode", 0)
            )
            finish()
        }
        viewBinding.sure.setOnClickListener {
            val source = picture ?: return@setOnClickListener
            val out = source.copy(Bitmap.Config.ARGB_8888, true)
            val shown = board.background_2.width
            board.foreground_2.drawOn(Canvas(out), if (shown > 0) out.width.toFloat() / shown else 1f)
            showLoading()
            GlobalScope.launch(Dispatchers.IO) {
                ImageUtils.save(out, model.binaryPath, Bitmap.CompressFormat.JPEG, true)
                val colour = BitmapFactory.decodeFile(model.colorPath)
                launch(Dispatchers.Main) {
                    if (colour == null) {
                        hideLoading()
                        ToasterUtilsI.warning("图片读取失败")
                    } else {
                        model.recognize(colour)
                    }
                }
            }
        }
    }
}
