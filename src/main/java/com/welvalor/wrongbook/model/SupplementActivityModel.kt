/*
 * Keeps per-image file paths and rotation angles in parallel lists, and writes rotated copies of
 * each image to new JPEG files. rotateLeft and rotateRight start a repeating loop that sends a
 * one-degree step to rotate on the main thread every 300 ms. rotate updates the angle on the main
 * thread. It then decodes both source images on the IO dispatcher, rotates them by the total
 * angle, saves them, and stores the new paths in picture and oldPicture. When the files are
 * written, the rotate LiveData emits the index. Every list must already hold an entry for that
 * index.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.extension.addColorBackground
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.common.MyApplication
import java.io.File
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SupplementActivityModel(application: Application) : CoreModel(application) {
    /**
     * While this job is non-null, later rotateLeft calls return early, so only one left-rotation
     * loop can run.
     */
    var rotateLeftLaunch: Job? = null
    var rotateRightLaunch: Job? = null
    var isShowColor = true
    var oldPath = ArrayList<String>()
    var path = ArrayList<String>()
    var oldPicture = ArrayList<String>()
    var picture = ArrayList<String>()
    /**
     * Total angle per image in degrees, at the same positions as in path, oldPath, picture and
     * oldPicture.
     */
    var degree = ArrayList<Int>()
    /**
     * Set on the main thread to the index whose rotated files have just been saved.
     */
    val rotate = MutableLiveData<Int>()

    fun rotateLeft(index: Int) {
        if (rotateLeftLaunch != null) return
        // Each pass sends a -1 degree step to the main thread, so the angle only ever changes
        // there; with the 300 ms delay this is about three degrees per second.
        rotateLeftLaunch = viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                launch(Dispatchers.Main) {
                    rotate(index, -1)
                }
                delay(300)
            }
        }
    }

    fun rotateRight(index: Int) {
        if (rotateRightLaunch != null) return
        rotateRightLaunch = viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                launch(Dispatchers.Main) {
                    rotate(index, 1)
                }
                delay(300)
            }
        }
    }

    /**
     * i is the step in degrees; the loading indicator stays up until the save coroutine below
     * finishes.
     */
    fun rotate(index: Int, i: Int) {
        showLoading()
        degree[index] += i
        // Kotlin's % keeps the sign of the left operand, so the angle stays within -359..359: 359
        // + 1 becomes 0, while 0 - 1 stays -1.
        degree[index] = degree[index] % 360
        // On Android Q and later, files go to the app's own Downloads directory; on earlier
        // versions, to the root of shared external storage.
        val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Objects.requireNonNull((getApplication() as MyApplication).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)).path
        } else {
            Environment.getExternalStorageDirectory().path
        }
        val angle = degree[index]
        viewModelScope.launch(Dispatchers.IO) {
            val matrix = Matrix()
            // The source files in path and oldPath are always decoded and rotated by the total
            // angle, so saved copies are never re-rotated.
            matrix.setRotate(angle.toFloat())
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            // System.nanoTime gives each saved copy its own file name, so the view gets a new path
            // each time.
            var picPath = file + File.separator + System.nanoTime() + ".jpg"
            val bitmap1 = BitmapFactory.decodeFile(path[index], options)
            bitmap1.setHasAlpha(true)
            ImageUtils.save(
                Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.width, bitmap1.height, matrix, true)
                    .addColorBackground(),
                picPath,
                Bitmap.CompressFormat.JPEG,
                true
            )
            val newPicture = picPath
            picPath = file + File.separator + System.nanoTime() + ".jpg"
            val bitmap2 = BitmapFactory.decodeFile(oldPath[index], options)
            bitmap2.setHasAlpha(true)
            ImageUtils.save(
                Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.width, bitmap2.height, matrix, true)
                    .addColorBackground(),
                picPath,
                Bitmap.CompressFormat.JPEG,
                true
            )
            val newOldPicture = picPath
            // LiveData.value may only be set on the main thread, so the result is posted there.
            launch(Dispatchers.Main) {
                if (degree[index] == angle) {
                    picture[index] = newPicture
                    oldPicture[index] = newOldPicture
                }
                rotate.value = index
                hideLoading()
            }
        }
    }
}
