/*
 * Prepares a cropped photo as a colour JPEG and a black-and-white JPEG. saveCropPicture shrinks
 * the image, starts a local OpenCV thresholding job on a copy, saves the colour file and then
 * posts it to a remote service, which returns a binarized image and a rotation angle. The two
 * background jobs share the standby flag: if the remote step fails, imageProcessing waits until
 * the local job has written its file and then switches binaryPath to that file. complete is posted
 * on the main thread once the paths are final, so observers should read the paths and the angle
 * only after it fires.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.Base64

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.actor.myandroidframework.utils.LogUtils
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.core.extension.getPicturesPath
import com.welvalor.wrongbook.network.RetrofitClient

import java.io.File

import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import okhttp3.Request

import org.opencv.android.StaticHelper
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

class LookActivityModel(application: Application) : CoreModel(application) {
    internal var colorPath: String = ""
    internal var binaryPath: String = ""
    private var binaryStandbyPath: String = ""
    /**
     * Holds the negated angle reported by the remote service; it stays 0 until imageProcessing
     * reads a response.
     */
    internal var angle = 0f
    fun getAngle(): Float = angle
    fun setAngle(angle: Float) {
        this.angle = angle
    }
    /**
     * Set to true on the main thread when imageProcessing ends, whether the remote image or the
     * local fallback was chosen.
     */
    val complete = MutableLiveData<Boolean>()

    /**
     * Shows the loading state, loads OpenCV on the IO dispatcher and passes the success flag to
     * listener on the main thread.
     */
    fun initOpenCV(listener: (opencvInit: Boolean) -> Unit) {
        showLoading()
        viewModelScope.launch(IO) {
            val success = StaticHelper.initOpenCV(false)
            launch(Main) {
                listener(success)
            }
        }
    }

    fun getColorPath(): String {
        return colorPath
    }

    fun setColorPath(colorPath: String) {
        this.colorPath = colorPath
    }

    fun getBinaryPath(): String {
        return binaryPath
    }

    fun setBinaryPath(binaryPath: String) {
        this.binaryPath = binaryPath
    }

    fun getBinaryStandbyPath(): String {
        return binaryStandbyPath
    }

    fun setBinaryStandbyPath(binaryStandbyPath: String) {
        this.binaryStandbyPath = binaryStandbyPath
    }

    fun saveCropPicture(bitmap: Bitmap) {
        viewModelScope.launch(IO) {
            // The paths are assigned inside the coroutine, so a caller reading them before this
            // job runs still sees the previous values.
            colorPath = MyApplication.app.getPicturesPath()
            binaryPath = MyApplication.app.getPicturesPath()
            binaryStandbyPath = MyApplication.app.getPicturesPath()
            LogUtils.error(
                "onCreate: sure \n" +
                        "colorPath $colorPath \n" +
                        "binaryPath $binaryPath \n" +
                        "binaryStandbyPath $binaryStandbyPath"
            )

            var bmp = bitmap
            val bmpWidth = bmp.width
            val bmpHeight = bmp.height
            LogUtils.error("picture 1 : width $bmpWidth  height $bmpHeight")

            // Images wider than 1024 px are redrawn at 1024 px wide with the aspect ratio kept.
            // scaleHeight is the resulting height in pixels, not a factor: for example, 2048×1536
            // gives scaleWidth 0.5 and scaleHeight 768, so the result is a 1024×768 RGB_565
            // bitmap.
            if (bmpWidth > 1024) {
                val scaleWidth: Float = 1024f / bmpWidth.toFloat()
                val scaleHeight: Float = 1024f / (bmpWidth * 1.0f / bmpHeight)
                val matrix = Matrix()
                matrix.postScale(scaleWidth, scaleWidth, 0F, 0F)
                val newBmp = Bitmap.createBitmap(1024, scaleHeight.toInt(), Bitmap.Config.RGB_565)
                val canvas = Canvas(newBmp)
                canvas.drawBitmap(bmp, matrix, Paint())
                bmp = newBmp
            }
            LogUtils.error("picture 2 : width ${bmp.width}  height ${bmp.height}")
            // The local binarization writes its result back into the bitmap it receives. It
            // therefore gets a mutable copy, and bmp stays in colour for saving and upload.
            val backup = bmp.copy(bmp.config, true)

            // 二值化现图
            standby = false
            // standby is reset just before this launch so that the fallback loop waits for this
            // run's file.
            createBinaryStandbyPicture(backup)

            // 保存彩图
            ImageUtils.save(bmp, colorPath, Bitmap.CompressFormat.JPEG, true)

            // 开始处理
            imageProcessing()
        }
    }

    /**
     * Uploads the saved colour JPEG as base64 in a multipart form and saves the decoded base64
     * body to binaryPath. Any exception, including a non-success status or a body that does not
     * decode to a bitmap, leads to the fallback.
     */
    private fun imageProcessing() {
        viewModelScope.launch(IO) {
            try {
                val st = System.currentTimeMillis()
                LogUtils.error("imageProcessing: ST $st")
                val multipartBody = MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    val base64Image =
                        File(colorPath).readBytes().let { Base64.encodeToString(it, Base64.DEFAULT) }
                    addFormDataPart("b64", base64Image)
                    addFormDataPart("filename", "${System.currentTimeMillis()}.jpg")
                }.build()
                val request = Request.Builder()
                    .url("http://image-service.example:8012/photo")
                    .post(multipartBody)
                    .build()

                val client = RetrofitClient.okhttpClient16Seconds
                val response = client.newCall(request).execute()
                // The angle header is parsed and negated; if the header is missing, the value is
                // 0.
                angle = -(response.headers["angle"] ?: "0f").toFloat()
                LogUtils.error("imageProcessing angle: $angle")

                // An empty or missing body decodes to an empty array. That array yields no bitmap,
                // so the else branch below throws.
                val base64result = response.body?.string() ?: ""
                val binaryArray = Base64.decode(base64result, Base64.DEFAULT)
                if (binaryArray != null) {
                    val binaryPic =
                        BitmapFactory.decodeByteArray(binaryArray, 0, binaryArray.size)
                    if (response.isSuccessful && binaryPic != null) {
                        ImageUtils.save(binaryPic, binaryPath, Bitmap.CompressFormat.JPEG, true)
                    } else {
                        throw IllegalStateException("binary picture unavailable")
                    }
                }

                val et = System.currentTimeMillis()
                LogUtils.error("imageProcessing: ET $et")
                LogUtils.error("imageProcessing: SUM ${(et - st) / 1000f}")
            } catch (e: Exception) {
                // Fall back to the locally binarized picture once it is ready
                while (!standby) {
                    delay(50)
                }

                // binaryPath now points at the locally thresholded file, so the remote result is
                // not used for this run.
                binaryPath = binaryStandbyPath
            } finally {
                // Because this runs in finally, complete is posted after both the success path and
                // the fallback path.
                launch(Main) {
                    complete.value = true
                }
            }
        }
    }

    /**
     * Becomes true only after the local binarized file has been written; the fallback loop in
     * imageProcessing polls it.
     */
    private var standby = false
    /**
     * Converts the bitmap to grayscale and applies Gaussian adaptive thresholding with a 25-pixel
     * block and an offset of 15. The result is written back into the same bitmap, which is then
     * saved to binaryStandbyPath.
     */
    private fun createBinaryStandbyPicture(bitmap: Bitmap) {
        viewModelScope.launch(IO) {
            val st = System.currentTimeMillis()
            LogUtils.error("createBinaryStandbyPicture: ST $st")
            val mat = Mat()
            val newImage = Mat()
            val dst = Mat()
            try {
                Utils.bitmapToMat(bitmap, mat)
                // 转灰度图
                Imgproc.cvtColor(mat, newImage, Imgproc.COLOR_RGB2GRAY)
                Imgproc.adaptiveThreshold(
                    newImage, // 灰度图像
                    dst, // 目标mat,保存最终图像
                    255.0, // 满足条件的赋为255
                    Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, // 自适应阈值算法选择
                    Imgproc.THRESH_BINARY, // 设定为二值分割方式
                    25, // 分割计算的区域大小
                    15.0 // 手动微调参数，这样计算出来的阈值进行微调
                )
                Utils.matToBitmap(dst, bitmap)
            } catch (e: Exception) {
                // 二值化失败时以原图代替
            } finally {
                // Mats hold native memory, so they are released here whether or not the
                // thresholding succeeded.
                mat.release()
                newImage.release()
                dst.release()
            }
            // The file is saved and the flag is set even when thresholding threw, so the fallback
            // loop is not left waiting on a thresholding error.
            ImageUtils.save(bitmap, binaryStandbyPath, Bitmap.CompressFormat.JPEG, true)
            standby = true
            val et = System.currentTimeMillis()
            LogUtils.error("createBinaryStandbyPicture: ET $et")
            LogUtils.error("createBinaryStandbyPicture: SUM ${(et - st) / 1000f}")
        }
    }
}
