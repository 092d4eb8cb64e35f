/*
 * Loads the picture at path and limits its width to 1024 pixels. It gives the model its colour,
 * binary and standby output paths, hands a mutable copy of the picture to
 * createBinaryStandbyPicture, saves the colour version as JPEG and then starts
 * model.imageProcessing.
 */
package com.welvalor.wrongbook.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import com.actor.myandroidframework.utils.LogUtils
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.core.extension.getPicturesPath

class BinaryPictureProcessor(
    private val path: String,
    private val model: PaperActivityModel
) {

    operator fun invoke() {
        val originalBitmap = BitmapFactory.decodeFile(path)
        model.colorPath = MyApplication.app.getPicturesPath()
        model.binaryPath = MyApplication.app.getPicturesPath()
        model.binaryStandbyPath = MyApplication.app.getPicturesPath()

        LogUtils.error(
            "onCreate: sure \ncolorPath ${model.colorPath} \nbinaryPath ${model.binaryPath} \nbinaryStandbyPath ${model.binaryStandbyPath}"
        )

        var width = originalBitmap.width
        var height = originalBitmap.height
        LogUtils.error("picture 1 : width $width  height $height")

        //宽度超过1024时等比缩放到1024
        val scaledBitmap = if (width > 1024) {
            // Height keeps the aspect ratio: a 2048×1536 picture gives scaleWidth 0.5 and height
            // 1024 / (2048 / 1536) = 768.
            val scaleWidth = 1024f / width
            height = (1024f / (width * 1f / height)).toInt()
            val matrix = Matrix().apply {
                postScale(scaleWidth, scaleWidth, 0f, 0f)
            }
            Bitmap.createBitmap(1024, height, Bitmap.Config.RGB_565).apply {
                Canvas(this).drawBitmap(originalBitmap, matrix, Paint())
            }
        } else {
            originalBitmap
        }
        // Height is recomputed only when scaling happens; otherwise both values stay those of the
        // original picture.
        width = scaledBitmap.width
        LogUtils.error("picture 2 : width $width  height $height")

        // The copy must be made before the save below, because ImageUtils.save is called with
        // recycle set to true. That frees scaledBitmap, which is the original bitmap itself when
        // no scaling occurred.
        val standbyBitmap = scaledBitmap.copy(scaledBitmap.config, true)
        model.createBinaryStandbyPicture(standbyBitmap)
        ImageUtils.save(scaledBitmap, model.colorPath, Bitmap.CompressFormat.JPEG, true)
        model.imageProcessing()
    }
}
