/*
 * Crops one paper page. The colour picture (colorPath) is shown in the crop frame; on confirm the
 * same rectangle, in picture pixels, is cut from the colour picture and from its black-and-white
 * copy (binaryPath), both are saved as new files, and their paths go back as colorPath and
 * binaryPath. Cancel or back returns nothing, so the page stays as it was.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.exifinterface.media.ExifInterface
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.CropActivityContainer
import com.welvalor.wrongbook.core.extension.getPicturesPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CropActivity : BaseActivity() {

    private val cropContainer by lazy { CropActivityContainer(this) }

    private val colorPath by lazy { intent.getStringExtra("colorPath") ?: "" }
    private val binaryPath by lazy { intent.getStringExtra("binaryPath") ?: "" }

    override fun getContainer(): View = cropContainer

    override fun getStatusBarView(): View = cropContainer.statusBar

    override fun getStatusBarColor() = 0xff000000.toInt()

    override fun getStatusBarDarkFont() = false

    override fun getNavigationBarColor() = 0xff000000.toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bitmap = BitmapFactory.decodeFile(colorPath)
        if (bitmap == null) {
            ToasterUtilsI.warning("图片读取失败")
            finish()
            return
        }
        cropContainer.content.setImageBitmap(bitmap, ExifInterface(colorPath))
        cropContainer.cancel.setOnClickListener { onBackPressed() }
        cropContainer.sure.setOnClickListener {
            val rect = Rect(cropContainer.content.cropRect)
            val whole = cropContainer.content.wholeImageRect
            if (rect.width() <= 0 || rect.height() <= 0) {
                ToasterUtilsI.warning("请选择裁剪区域")
                return@setOnClickListener
            }
            showLoading()
            GlobalScope.launch(Dispatchers.IO) {
                val color = crop(colorPath, rect, whole)
                val binary = crop(binaryPath, rect, whole)
                launch(Dispatchers.Main) {
                    hideLoading()
                    if (color == null) {
                        ToasterUtilsI.warning("裁剪失败")
                    } else {
                        setResult(RESULT_OK, Intent().putExtra("colorPath", color).putExtra("binaryPath", binary ?: binaryPath))
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Cuts rect out of the picture at path. rect is measured on the shown picture (whole), so it is
     * scaled when the file has another size, as the black-and-white copy may.
     */
    private fun crop(path: String, rect: Rect, whole: Rect): String? {
        val source = BitmapFactory.decodeFile(path) ?: return null
        val sx = if (whole.width() > 0) source.width.toFloat() / whole.width() else 1f
        val sy = if (whole.height() > 0) source.height.toFloat() / whole.height() else 1f
        val left = (rect.left * sx).toInt().coerceIn(0, source.width - 1)
        val top = (rect.top * sy).toInt().coerceIn(0, source.height - 1)
        val width = (rect.width() * sx).toInt().coerceIn(1, source.width - left)
        val height = (rect.height() * sy).toInt().coerceIn(1, source.height - top)
        val cropped = Bitmap.createBitmap(source, left, top, width, height)
        val out = getPicturesPath()
        val saved = ImageUtils.save(cropped, out, Bitmap.CompressFormat.JPEG, true)
        if (cropped !== source) source.recycle()
        return if (saved) out else null
    }
}
