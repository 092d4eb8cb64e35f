/*
 * Finishes a CameraX capture. On success, an IO coroutine stored in activity.currentJob crops the
 * saved photo to the preview frame's aspect, saves and compresses it. Back on the main thread it
 * either opens LookActivity in mode 0, or appends a Paper5 to activity.papers and calls proceedCapture(). On
 * failure it hides the loading indicator and shows an error toast.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.actor.myandroidframework.utils.LogUtils
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.bean.Paper5
import com.welvalor.base.extension.bitmap
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.core.extension.getPicturesPath
import com.welvalor.wrongbook.utils.PictureHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CaptureImageSavedCallback(private val file: File, private val activity: CameraActivity) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        var compressPath = file.path
        LogUtils.error("onImageSaved compressPath old: $compressPath")
        activity.currentJob = GlobalScope.launch(Dispatchers.IO) {
            val bitmap = compressPath.bitmap()
            // If decoding fails, the uncropped captured file goes straight to compression.
            if (bitmap != null) {
                //按照截库区域裁剪，和预览尺寸保持一致
                val h = bitmap.width * 1f / activity.container.line.measuredWidth * activity.container.line.measuredHeight
                // The crop is centred vertically. With a bitmap 4000 high and h = 1800, the top
                // edge is (4000 - 1800) / 2 = 1100.
                val b = Bitmap.createBitmap(bitmap, 0, ((bitmap.height - h) / 2f).toInt(), bitmap.width, h.toInt())
                //保存裁剪后文件
                val savePath = activity.getPicturesPath()
                ImageUtils.save(b, savePath, Bitmap.CompressFormat.JPEG, true)
                compressPath = savePath
                LogUtils.error("onImageSaved: compressPath $compressPath")
            }
            compressPath = PictureHelper.compressPicture(compressPath)
            LogUtils.error("onImageSaved compressPath new: $compressPath")
            launch(Dispatchers.Main) {
                activity.hideLoading3()
                if (activity.mode == 0) {
                    activity.startActivity(
                        Intent(activity.mActivity, LookActivity::class.java)
                            .putExtra("path", compressPath)
                            .putExtra("sign", activity.sign)
                            .putExtra("angle", 0f)
                            .putExtra("screen", activity.vertical)
                    )
                } else {
                    launch(Dispatchers.Main) {
                        // The sort value comes from the current list size, so captured pages keep
                        // their capture order.
                        activity.papers.add(Paper5(sort = activity.papers.size, localPath = compressPath))
                        activity.proceedCapture()
                    }
                }
                // The preview overlays are hidden in both branches, after navigation has been
                // requested.
                activity.container.picture.visibility = View.INVISIBLE
                activity.container.pictureAnimation.visibility = View.INVISIBLE
            }
        }
    }

    override fun onError(exception: ImageCaptureException) {
        activity.hideLoading3()
        ToasterUtilsI.error("图片保存失败")
    }
}
