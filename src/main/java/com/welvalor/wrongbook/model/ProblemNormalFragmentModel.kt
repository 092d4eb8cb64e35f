/*
 * Holds the state of a problem-editing screen and rotates its images one degree at a time. Each
 * rotate call adds plus or minus one degree to a per-slot angle stored on a Problem3. On the IO
 * dispatcher it then rebuilds both the current and the old picture from their source paths using
 * that total angle, writes them as new JPEG files and stores the new paths back on the problem.
 * The left and right starters repeat one step every 300 ms inside a stored Job until that Job is
 * cancelled and cleared. Question images report completion through the rotate LiveData, while
 * answer and remark images call the given listener on the main thread.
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
import com.actor.myandroidframework.utils.MMKVUtils
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Paper5
import com.welvalor.base.bean.Problem3
import com.welvalor.base.extension.addColorBackground
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.network.RetrofitClient
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ProblemNormalFragmentModel(application: Application) :
    CoreModel(application) {

    /**
     * Created on first use from the shared Retrofit client.
     */
    private val coreApi: CoreApi by lazy { RetrofitClient.getInstance().create(CoreApi::class.java) }

    var mode = 0
    var gradeId = ""
    var subjectId = ""
    var parentPath = ""
    /**
     * Emits the slot index whose question pictures were just rewritten; it is set on the main
     * thread after both files are saved.
     */
    val rotate = MutableLiveData<Int>()
    /**
     * There is one Job per direction and image kind; a non-null value means that loop is running
     * and blocks a second start.
     */
    var rotateLeftLaunch: Job? = null
    var rotateRightLaunch: Job? = null
    var rotateAnswerLeftLaunch: Job? = null
    var rotateAnswerRightLaunch: Job? = null
    var rotateRemarkLeftLaunch: Job? = null
    var rotateRemarkRightLaunch: Job? = null
    var selectedIndex = 0
    /**
     * The backticks are needed because import is a Kotlin keyword.
     */
    var `import` = false
    /**
     * rotate always edits problems[0], so the list must be non-empty before it is called.
     */
    val problems = ArrayList<Problem3>()
    var multipleIndex = 0
    var multipleCount = 0
    var multiple = false
    /**
     * Read once from MMKV under "problem_multiple_border" on first access; later changes to the
     * stored value are not seen here.
     */
    val border by lazy { MMKVUtils.getParcelable("problem_multiple_border", Paper5.Border::class.java) }
    var screenOrientation = false //是否调整为横屏
    var auto = false
    var rotateCan = false
    private val rotateMutex = Mutex()

    //向左旋转
    fun rotateLeft(index: Int) {
        // Returns while a loop is stored, so a repeated press does not start a second timer; a new
        // loop starts only after the field is set back to null.
        if (rotateLeftLaunch != null) return
        rotateLeftLaunch = viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                // Each step is sent to Main because rotate drives the loading view and the
                // LiveData; the IO loop only keeps time.
                launch(Dispatchers.Main) {
                    rotate(index, -1f)
                }
                // At 300 ms per step and 1 degree per step, holding for 3 seconds turns the
                // picture about 10 degrees.
                delay(300) //两次触发时间间隔
            }
        }
    }

    //向右旋转
    fun rotateRight(index: Int) {
        // Same guard as the left loop, with its own field so each direction is tracked separately.
        if (rotateRightLaunch != null) return
        rotateRightLaunch = viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                launch(Dispatchers.Main) {
                    rotate(index, 1f)
                }
                delay(300) //两次触发时间间隔
            }
        }
    }

    //旋转
    fun rotate(index: Int, value: Float) {
        // Shown on the calling thread and hidden only in the main-thread block at the end of the
        // IO work.
        showLoading() //显示悬浮框
        problems[0].let { problem ->
            problem.degree[index] = problem.degree[index] + value
            // The Kotlin remainder keeps the sign, so the total stays in (-360, 360); for example
            // 0 + -1 gives -1, and 359 + 1 gives 0.
            problem.degree[index] = problem.degree[index] % 360// 取余计算
            // From Android Q on, files go to the app's own Downloads folder; earlier versions use
            // the root of external storage.
            val dirName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getApplication<MyApplication>().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path
            } else {
                Environment.getExternalStorageDirectory().path
            }
            viewModelScope.launch(Dispatchers.IO) { rotateMutex.withLock {
                val matrix = Matrix()
                // The full total is applied to the untouched source file each time, so the output
                // is always one rotation from the source rather than a rotated copy of a copy.
                matrix.setRotate(problem.degree[index]) //旋转图片
                val options = BitmapFactory.Options()
                // ARGB_8888 keeps an alpha channel in the decoded bitmap; a rotation that is not a
                // multiple of 90 leaves transparent corners in the enlarged result.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                // A fresh name comes from System.nanoTime() on every save, so each step writes a
                // new file and only the stored path on the problem is replaced.
                val problemPicturePath = "${dirName}${File.separator}${System.nanoTime()}.jpg"
                val originalBitmap = BitmapFactory.decodeFile(problem.problemPath[index], options)
                originalBitmap.setHasAlpha(true)
                // With filter set to true the result is smoothed; the bitmap grows to fit the
                // rotated bounds, so a 100x100 image turned 45 degrees becomes about 142x142.
                val problemPictureBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true)
                ImageUtils.save(problemPictureBitmap.addColorBackground(), problemPicturePath, Bitmap.CompressFormat.JPEG, true)
                problem.problemPicture[index] = problemPicturePath //题目图片
                // A second nanoTime call, taken after the first save, gives the old picture a
                // different name from the new one.
                val oldProblemPicturePath = "${dirName}${File.separator}${System.nanoTime()}.jpg"
                // The old picture goes through the same matrix, so the current and old versions of
                // a slot always share one angle.
                val oldProblemBitmap = BitmapFactory.decodeFile(problem.oldProblemPath[index], options)
                oldProblemBitmap.setHasAlpha(true)
                val oldProblemPictureBitmap = Bitmap.createBitmap(oldProblemBitmap, 0, 0, oldProblemBitmap.width, oldProblemBitmap.height, matrix, true)
                ImageUtils.save(oldProblemPictureBitmap.addColorBackground(), oldProblemPicturePath, Bitmap.CompressFormat.JPEG, true)
                problem.oldProblemPicture[index] = oldProblemPicturePath //题目图片
                // Results are published on Main: rotateCan records that a rotation has been made,
                // and rotate.value lets observers reload slot index.
                launch(Dispatchers.Main) {
                    rotateCan = true
                    rotate.value = index
                    hideLoading() //隐藏悬浮框
                }
            } }
        }
    }

    //向左旋转
    fun rotateAnswerLeft(index: Int, problem: Problem3, listener: () -> Unit) {
        // Same one-loop-at-a-time guard as rotateLeft, applied to the answer images of the given
        // problem.
        if (rotateAnswerLeftLaunch != null) return
        rotateAnswerLeftLaunch = viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                launch(Dispatchers.Main) {
                    // The step is an integer here because degreeAnswer holds whole degrees.
                    rotateAnswer(index, -1, problem, listener)
                }
                delay(300) //两次触发时间间隔
            }
        }
    }

    //向右旋转
    fun rotateAnswerRight(index: Int, problem: Problem3, listener: () -> Unit) {
        if (rotateAnswerRightLaunch != null) return
        rotateAnswerRightLaunch = viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                launch(Dispatchers.Main) {
                    rotateAnswer(index, 1, problem, listener)
                }
                delay(300) //两次触发时间间隔
            }
        }
    }

    //旋转
    fun rotateAnswer(index: Int, value: Int, problem: Problem3, listener: () -> Unit) {
        // Nothing happens, not even the loading view, when the problem has no answer pictures.
        if (problem.answerPicture.isEmpty()) return
        showLoading() //显示悬浮框
        // Same running total and remainder as rotate; for example degreeAnswer -359 plus -1 gives
        // -360, and -360 % 360 gives 0.
        problem.degreeAnswer[index] = problem.degreeAnswer[index] + value
        problem.degreeAnswer[index] = problem.degreeAnswer[index] % 360// 取余计算
        val dirName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getApplication<MyApplication>().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path
        } else {
            Environment.getExternalStorageDirectory().path
        }
        viewModelScope.launch(Dispatchers.IO) { rotateMutex.withLock {
            val matrix = Matrix()
            // Converted to Float because Matrix.setRotate takes its degrees as a float.
            matrix.setRotate(problem.degreeAnswer[index].toFloat()) //旋转图片
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            val problemPicturePath = "${dirName}${File.separator}${System.nanoTime()}.jpg"
            val originalBitmap = BitmapFactory.decodeFile(problem.answerPath[index], options)
            originalBitmap.setHasAlpha(true)
            val problemPictureBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true)
            ImageUtils.save(problemPictureBitmap.addColorBackground(), problemPicturePath, Bitmap.CompressFormat.JPEG, true)
            // answerPath and oldAnswerPath are the sources; answerPicture and oldAnswerPicture
            // receive the rotated copies.
            problem.answerPicture[index] = problemPicturePath //答案图片
            val oldProblemPicturePath = "${dirName}${File.separator}${System.nanoTime()}.jpg"
            val oldProblemBitmap = BitmapFactory.decodeFile(problem.oldAnswerPath[index], options)
            oldProblemBitmap.setHasAlpha(true)
            val oldProblemPictureBitmap = Bitmap.createBitmap(oldProblemBitmap, 0, 0, oldProblemBitmap.width, oldProblemBitmap.height, matrix, true)
            ImageUtils.save(oldProblemPictureBitmap.addColorBackground(), oldProblemPicturePath, Bitmap.CompressFormat.JPEG, true)
            problem.oldAnswerPicture[index] = oldProblemPicturePath //答案图片
            launch(Dispatchers.Main) {
                // The listener runs on the main thread, after both answer files are saved and
                // before the loading view is hidden.
                listener()
                hideLoading() //隐藏悬浮框
            }
        } }
    }

    //向左旋转
    fun rotateRemarkLeft(index: Int, problem: Problem3, listener: () -> Unit) {
        // Remark loops use the same guard and 300 ms timing as the answer loops.
        if (rotateRemarkLeftLaunch != null) return
        rotateRemarkLeftLaunch = viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                launch(Dispatchers.Main) {
                    rotateRemark(index, -1, problem, listener)
                }
                delay(300) //两次触发时间间隔
            }
        }
    }

    //向右旋转
    fun rotateRemarkRight(index: Int, problem: Problem3, listener: () -> Unit) {
        if (rotateRemarkRightLaunch != null) return
        rotateRemarkRightLaunch = viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                launch(Dispatchers.Main) {
                    rotateRemark(index, 1, problem, listener)
                }
                delay(300) //两次触发时间间隔
            }
        }
    }

    //旋转
    fun rotateRemark(index: Int, value: Int, problem: Problem3, listener: () -> Unit) {
        // Skips everything, including the loading view, when there are no remark pictures.
        if (problem.remarkPicture.isEmpty()) return
        showLoading() //显示悬浮框
        problem.degreeRemark[index] = problem.degreeRemark[index] + value
        problem.degreeRemark[index] = problem.degreeRemark[index] % 360// 取余计算
        val dirName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getApplication<MyApplication>().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path
        } else {
            Environment.getExternalStorageDirectory().path
        }
        viewModelScope.launch(Dispatchers.IO) { rotateMutex.withLock {
            val matrix = Matrix()
            matrix.setRotate(problem.degreeRemark[index].toFloat()) //旋转图片
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            val problemPicturePath = "${dirName}${File.separator}${System.nanoTime()}.jpg"
            // Remark sources come from remarkPath and oldRemarkPath and are rotated by the
            // degreeRemark total.
            val originalBitmap = BitmapFactory.decodeFile(problem.remarkPath[index], options)
            originalBitmap.setHasAlpha(true)
            val problemPictureBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true)
            ImageUtils.save(problemPictureBitmap.addColorBackground(), problemPicturePath, Bitmap.CompressFormat.JPEG, true)
            problem.remarkPicture[index] = problemPicturePath //备注图片
            val oldProblemPicturePath = "${dirName}${File.separator}${System.nanoTime()}.jpg"
            val oldProblemBitmap = BitmapFactory.decodeFile(problem.oldRemarkPath[index], options)
            oldProblemBitmap.setHasAlpha(true)
            val oldProblemPictureBitmap = Bitmap.createBitmap(oldProblemBitmap, 0, 0, oldProblemBitmap.width, oldProblemBitmap.height, matrix, true)
            ImageUtils.save(oldProblemPictureBitmap.addColorBackground(), oldProblemPicturePath, Bitmap.CompressFormat.JPEG, true)
            problem.oldRemarkPicture[index] = oldProblemPicturePath //备注图片
            launch(Dispatchers.Main) {
                // Completion reaches the caller only through this listener; the rotate LiveData is
                // not set for remarks.
                listener()
                hideLoading() //隐藏悬浮框
            }
        } }
    }

}
