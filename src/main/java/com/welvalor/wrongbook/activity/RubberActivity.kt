/*
 * Cleans the black-and-white copy of a paper page. The copy (binaryPath) is the board's picture;
 * strokes drawn with a finger paint white over it. 橡皮 opens the brush row (a square brush and
 * three round sizes), 调整 opens a light/dark slider that remakes the copy from the colour page
 * (colorPath), undo and redo step through the strokes. Confirm bakes the strokes into the picture,
 * saves it and returns its path as binaryPath; back returns nothing.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.RubberActivityContainer
import com.welvalor.wrongbook.core.extension.getPicturesPath
import com.welvalor.wrongbook.model.RubberActivityModel
import com.welvalor.wrongbook.utils.PictureHelper
import com.xulin.display.extension.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RubberActivity : BaseActivity() {

    private val rubberContainer by lazy { RubberActivityContainer(this) }

    private val model by viewModels<RubberActivityModel>()

    override fun getContainer(): View = rubberContainer

    override fun getStatusBarView(): View = rubberContainer.statusBar

    override fun getStatusBarColor() = 0xff000000.toInt()

    override fun getStatusBarDarkFont() = false

    override fun getNavigationBarColor() = 0xff000000.toInt()

    /**
     * The page as it now stands, before the strokes are baked in.
     */
    private var picture: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model.colorPath = intent.getStringExtra("colorPath") ?: ""
        model.binaryPath = intent.getStringExtra("binaryPath") ?: ""
        picture = BitmapFactory.decodeFile(model.binaryPath)
        if (picture == null) {
            ToasterUtilsI.warning("图片读取失败")
            finish()
            return
        }
        val board = rubberContainer.doodle
        board.background_2.setImageBitmap(picture)
        board.isVisible = true
        rubberContainer.help.visibility = View.GONE

        rubberContainer.back.setOnClickListener { onBackPressed() }
        rubberContainer.undo.setOnClickListener { board.foreground_2.undo() }
        rubberContainer.redo.setOnClickListener { board.foreground_2.redo() }
        rubberContainer.rubber.setOnClickListener {
            rubberContainer.adjustContent.isInvisible = true
            rubberContainer.rubberContent.isInvisible = !rubberContainer.rubberContent.isInvisible
        }
        rubberContainer.adjust.setOnClickListener {
            rubberContainer.rubberContent.isInvisible = true
            rubberContainer.adjustContent.isInvisible = !rubberContainer.adjustContent.isInvisible
        }
        rubberContainer.rubberContent.apply {
            // The blue tint (the middle circle's at first) moves to the chosen size.
            val brushes = listOf(rectangular to 60f.dp, circleBig to 40f.dp, circleMiddle to 24f.dp, circleSmall to 12f.dp)
            brushes.forEach { (view, width) ->
                view.setOnClickListener {
                    brushes.forEach { if (it.first === view) it.first.setColorFilter(0xFF296CD6.toInt()) else it.first.clearColorFilter() }
                    board.foreground_2.strokeWidth = width
                }
            }
        }
        rubberContainer.adjustContent.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // 0 keeps only the darkest marks, 100 nearly everything darker than the paper.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val level = 0.6f + 0.4f * seekBar.progress / 100f
                showLoading()
                GlobalScope.launch(Dispatchers.IO) {
                    val colour = BitmapFactory.decodeFile(model.colorPath)
                    val remade = colour?.let { PictureHelper.binarize(it, level) }
                    colour?.recycle()
                    launch(Dispatchers.Main) {
                        hideLoading()
                        if (remade != null) {
                            picture = remade
                            board.background_2.setImageBitmap(remade)
                        }
                    }
                }
            }
        })
        rubberContainer.sure.setOnClickListener {
            val source = picture ?: return@setOnClickListener
            val out = source.copy(Bitmap.Config.ARGB_8888, true)
            val shown = board.background_2.width
            board.foreground_2.drawOn(Canvas(out), if (shown > 0) out.width.toFloat() / shown else 1f)
            showLoading()
            GlobalScope.launch(Dispatchers.IO) {
                val path = getPicturesPath()
                val saved = ImageUtils.save(out, path, Bitmap.CompressFormat.JPEG, true)
                launch(Dispatchers.Main) {
                    hideLoading()
                    if (saved) {
                        setResult(RESULT_OK, Intent().putExtra("binaryPath", path))
                        finish()
                    } else {
                        ToasterUtilsI.warning("保存失败")
                    }
                }
            }
        }
    }
}
