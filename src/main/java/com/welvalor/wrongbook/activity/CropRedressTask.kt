/*
 * Builds a redressed page from the user's four crop corners. The corners are scaled against the
 * cached picture's size, the picture is saved, and PictureHelper.redress returns two
 * comma-separated paths that become a Paper5 appended to activity.papers. The method ends on the
 * main thread by hiding the loading indicator and crop view and calling proceedCapture. The cached bitmap,
 * its size and cacheFWQPath must already be set before it runs.
 */
package com.welvalor.wrongbook.activity

import android.graphics.Bitmap
import android.view.View
import com.actor.myandroidframework.utils.LogUtils
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.core.extension.getPicturesPath
import com.welvalor.wrongbook.utils.PictureHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CropRedressTask(private val activity: CameraActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val content = activity.container.crop.content
        val cropPoints = content.cropPoints
        val sb = StringBuilder()
        sb.append("[")
        // Each corner becomes a fraction of the bitmap's size, so x 540 on a 1080-wide bitmap
        // gives 0.5. The result lists eight values, x then y for each corner, and needs at least
        // four points.
        sb.append(cropPoints[0].x.toFloat() / activity.model.cachePictureBitmapWidth).append(",")
            .append(cropPoints[0].y.toFloat() / activity.model.cachePictureBitmapHeight).append(",")
            .append(cropPoints[1].x.toFloat() / activity.model.cachePictureBitmapWidth).append(",")
            .append(cropPoints[1].y.toFloat() / activity.model.cachePictureBitmapHeight).append(",")
            .append(cropPoints[2].x.toFloat() / activity.model.cachePictureBitmapWidth).append(",")
            .append(cropPoints[2].y.toFloat() / activity.model.cachePictureBitmapHeight).append(",")
            .append(cropPoints[3].x.toFloat() / activity.model.cachePictureBitmapWidth).append(",")
            .append(cropPoints[3].y.toFloat() / activity.model.cachePictureBitmapHeight).append("]")
        val checkPaperBorderCoordinateAndRedress = sb.toString()
        LogUtils.error("onCreate: crop 3 checkPaperBorderCoordinateAndRedress $checkPaperBorderCoordinateAndRedress")

        // With no cached bitmap, nothing is saved or added, but the screen still moves on.
        activity.model.cachePictureBitmap?.let {
            try {
                ImageUtils.save(it, MyApplication.app.getPicturesPath(), Bitmap.CompressFormat.JPEG, true)
                val redress = PictureHelper.redress(
                    activity.model.cacheFWQPath,
                    checkPaperBorderCoordinateAndRedress
                )
                // The first part becomes localUri and the second mdzUri; a result with fewer than
                // two parts throws and lands in the catch below.
                val split = redress.split(",")
                activity.papers.add(
                    Paper5(
                        0,
                        activity.papers.size,
                        null,
                        0,
                        0,
                        localUri = split[0],
                        mdzUri = split[1],
                    )
                )
            } catch (e: Exception) {
                // a failed save or redress is logged and leaves this page out
                LogUtils.error("onCreate: crop redress failed ${e.javaClass.name}: ${e.message}")
            }

        }

        scope.launch(Dispatchers.Main) {
            activity.hideLoading3()
            activity.container.crop.visibility = View.INVISIBLE
            activity.proceedCapture()
        }
    }
}
