/*
 * Holds the state of a problem-capture screen and rotates a problem's question, answer and remark
 * images one degree per step, saving each result as a new JPEG. A repeating loop on the IO
 * dispatcher posts one step to the main thread every 300 ms. Each step updates the stored angle,
 * shows loading, then on IO decodes both the current and the old source image, rotates each by the
 * total angle, writes it to a fresh file and stores the new paths back into the Problem3. Question
 * rotations always use problems[0] and are announced through the rotate LiveData, while answer and
 * remark rotations use the caller's problem and callback.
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
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProblemAIFragmentModel(application: Application) : CoreModel(application) {

    /**
     * Built lazily, so the Retrofit service is only created on first access.
     */
    private val api by lazy {
        RetrofitClient.instance.create(CoreApi::class.java)
    }

    var screenOrientation = false
    var `import` = false
    var gradeId = ""
    var subjectId = ""

    var parentPath = ""
    var selectedIndex = 0
    var auto = false
    var multiple = false
    val problems: ArrayList<Problem3> = arrayListOf()
    var mode: Int = 0
    /**
     * A non-null value makes rotateLeft do nothing, so a new left loop can start only after this
     * is set back to null.
     */
    var rotateLeftLaunch: Job? = null
    var rotateRightLaunch: Job? = null
    /**
     * Emits the index of the question image whose rotated file has just been saved; it is set on
     * the main thread.
     */
    val rotate = MutableLiveData<Int>()

    // Keeps rotating left by one degree every 300 ms until the job is cancelled
    fun rotateLeft(index: Int) {
        if (rotateLeftLaunch == null) {
            rotateLeftLaunch = viewModelScope.launch(Dispatchers.IO) {
                while (true) {
                    // Each tick starts a separate main-thread child and does not wait for the save
                    // it triggers, so a save slower than 300 ms queues behind the previous one.
                    launch(Dispatchers.Main) {
                        rotate(index, -1f)
                    }
                    delay(300)
                }
            }
        }
    }

    // Keeps rotating right by one degree every 300 ms until the job is cancelled
    fun rotateRight(index: Int) {
        if (rotateRightLaunch == null) {
            rotateRightLaunch = viewModelScope.launch(Dispatchers.IO) {
                while (true) {
                    launch(Dispatchers.Main) {
                        rotate(index, 1f)
                    }
                    delay(300)
                }
            }
        }
    }

    var rotateCan = false

    private var rotateSaveJob: Job? = null

    /**
     * index picks the image inside the problem, not the problem; value is the step in degrees,
     * signed.
     */
    fun rotate(index: Int, value: Float) {
        showLoading()
        // Always the first problem, whatever index is passed; an empty list throws here.
        val problem = problems[0]
        problem.degree[index] += value
        // Kotlin's % keeps the sign of the left operand, so angles stay in (-360, 360): 359 + 1
        // becomes 0, and 0 - 1 stays -1 rather than 359.
        problem.degree[index] = problem.degree[index] % 360f
        // On API 29 and above files go to the app's external Downloads folder, and requireNonNull
        // throws if that storage is unavailable; below that they go to the external storage root.
        val dirName = if (Build.VERSION.SDK_INT >= 29) {
            Objects.requireNonNull(
                getApplication<MyApplication>().getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS
                )
            )
                .path
        } else {
            Environment.getExternalStorageDirectory().path
        }
        val degree = problem.degree[index]
        val previousSave = rotateSaveJob
        rotateSaveJob = viewModelScope.launch(Dispatchers.IO) {
            previousSave?.join()
            val matrix = Matrix()
            // The matrix uses the total angle and is applied to the untouched source path, not to
            // the last output, so repeated steps do not stack resampling loss: after three right
            // steps the source is rotated once by 3 degrees.
            matrix.setRotate(degree)
            var options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            // nanoTime gives each step a new file name, so anything holding the previous path sees
            // the path change.
            var path = dirName + File.separator + System.nanoTime() + ".jpg"
            val decodeBitmap =
                BitmapFactory.decodeFile(problem.problemPath[index], options)
            // Marks the bitmap as having alpha so that the corners exposed by a rotation that is
            // not a right angle can stay transparent until addColorBackground is applied, since
            // JPEG has no alpha channel.
            decodeBitmap.setHasAlpha(true)
            // With a matrix, createBitmap sizes the output to fit the rotated rectangle: a 100x50
            // image rotated 90 degrees becomes 50x100, and at 45 degrees it grows to about
            // 106x106. The final true turns on filtering.
            var copy =
                Bitmap.createBitmap(
                    decodeBitmap,
                    0,
                    0,
                    decodeBitmap.width,
                    decodeBitmap.height,
                    matrix,
                    true
                )
            // The last argument makes ImageUtils recycle the bitmap it was given once it has been
            // written.
            ImageUtils.save(
                copy.addColorBackground(),
                path,
                Bitmap.CompressFormat.JPEG,
                true
            )
            problem.problemPicture[index] = path

            // The old image is rotated by the same matrix, so the current and old versions always
            // share one angle.
            path = dirName + File.separator + System.nanoTime() + ".jpg"
            val decodeBitmapOld =
                BitmapFactory.decodeFile(problem.oldProblemPath[index], options)
            decodeBitmapOld.setHasAlpha(true)
            copy =
                Bitmap.createBitmap(
                    decodeBitmapOld,
                    0,
                    0,
                    decodeBitmapOld.width,
                    decodeBitmapOld.height,
                    matrix,
                    true
                )
            ImageUtils.save(
                copy.addColorBackground(),
                path,
                Bitmap.CompressFormat.JPEG,
                true
            )
            problem.oldProblemPicture[index] = path
            // setValue on LiveData needs the main thread. rotateCan is set first, so observers
            // already see it as true when rotate fires.
            launch(Dispatchers.Main) {
                rotateCan = true
                rotate.value = index
                hideLoading()
            }
        }
    }

    /**
     * These answer-loop jobs follow the same rule as the question jobs: while a job is held, a new
     * one for that direction does not start.
     */
    var rotateAnswerLeftLaunch: Job? = null
    var rotateAnswerRightLaunch: Job? = null

    fun rotateAnswerLeft(index: Int, problem: Problem3, listener: () -> Unit) {
        if (rotateAnswerLeftLaunch == null) {
            rotateAnswerLeftLaunch = viewModelScope.launch(Dispatchers.IO) {
                while (true) {
                    launch(Dispatchers.Main) {
                        rotateAnswer(index, -1, problem, listener)
                    }
                    delay(300)
                }
            }
        }
    }

    fun rotateAnswerRight(index: Int, problem: Problem3, listener: () -> Unit) {
        if (rotateAnswerRightLaunch == null) {
            rotateAnswerRightLaunch = viewModelScope.launch(Dispatchers.IO) {
                while (true) {
                    launch(Dispatchers.Main) {
                        rotateAnswer(index, 1, problem, listener)
                    }
                    delay(300)
                }
            }
        }
    }

    /**
     * Same steps as rotate, but for answer images of the given problem, with whole-degree angles
     * turned into a float for the matrix.
     */
    fun rotateAnswer(index: Int, value: Int, problem: Problem3, listener: () -> Unit) {
        // With no answer pictures the call does nothing at all: the angle is not changed, loading
        // is not shown and the listener is not called.
        if (problem.answerPicture.isEmpty()) {
        } else {
            showLoading()
            problem.degreeAnswer[index] += value
            // Same sign-keeping modulo: -1 stays -1, and 360 wraps to 0.
            problem.degreeAnswer[index] = problem.degreeAnswer[index] % 360
            val dirName = if (Build.VERSION.SDK_INT >= 29) {
                Objects.requireNonNull(
                    getApplication<MyApplication>().getExternalFilesDir(
                        Environment.DIRECTORY_DOWNLOADS
                    )
                )
                    .path
            } else {
                Environment.getExternalStorageDirectory().path
            }
            viewModelScope.launch(Dispatchers.IO) {
                val matrix = Matrix()
                matrix.setRotate(problem.degreeAnswer[index].toFloat())
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                var path = dirName + File.separator + System.nanoTime() + ".jpg"
                val decodeBitmap =
                    BitmapFactory.decodeFile(problem.answerPath[index], options)
                decodeBitmap.setHasAlpha(true)
                var copy =
                    Bitmap.createBitmap(
                        decodeBitmap,
                        0,
                        0,
                        decodeBitmap.width,
                        decodeBitmap.height,
                        matrix,
                        true
                    )
                ImageUtils.save(
                    copy.addColorBackground(),
                    path,
                    Bitmap.CompressFormat.JPEG,
                    true
                )
                problem.answerPicture[index] = path

                // A second nanoTime read gives the old answer image a different file from the
                // current one.
                path = dirName + File.separator + System.nanoTime() + ".jpg"
                val decodeBitmapOld =
                    BitmapFactory.decodeFile(problem.oldAnswerPath[index], options)
                decodeBitmapOld.setHasAlpha(true)
                copy =
                    Bitmap.createBitmap(
                        decodeBitmapOld,
                        0,
                        0,
                        decodeBitmapOld.width,
                        decodeBitmapOld.height,
                        matrix,
                        true
                    )
                ImageUtils.save(
                    copy.addColorBackground(),
                    path,
                    Bitmap.CompressFormat.JPEG,
                    true
                )
                problem.oldAnswerPicture[index] = path
                // The listener runs before loading is hidden, on the main thread, after both
                // answer files have been written.
                launch(Dispatchers.Main) {
                    listener.invoke()
                    hideLoading()
                }
            }
        }
    }

    var rotateRemarkLeftLaunch: Job? = null
    var rotateRemarkRightLaunch: Job? = null

    fun rotateRemarkLeft(index: Int, problem: Problem3, listener: () -> Unit) {
        if (rotateRemarkLeftLaunch == null) {
            rotateRemarkLeftLaunch = viewModelScope.launch(Dispatchers.IO) {
                while (true) {
                    launch(Dispatchers.Main) {
                        rotateRemark(index, -1, problem, listener)
                    }
                    delay(300)
                }
            }
        }
    }

    fun rotateRemarkRight(index: Int, problem: Problem3, listener: () -> Unit) {
        if (rotateRemarkRightLaunch == null) {
            rotateRemarkRightLaunch = viewModelScope.launch(Dispatchers.IO) {
                while (true) {
                    launch(Dispatchers.Main) {
                        rotateRemark(index, 1, problem, listener)
                    }
                    delay(300)
                }
            }
        }
    }

    /**
     * Same as rotateAnswer, but works on the remark lists (degreeRemark, remarkPath,
     * oldRemarkPath) and writes to remarkPicture and oldRemarkPicture.
     */
    fun rotateRemark(index: Int, value: Int, problem: Problem3, listener: () -> Unit) {
        // An empty remarkPicture list makes the call do nothing, with no loading and no callback.
        if (problem.remarkPicture.isEmpty()) {
        } else {
            showLoading()
            problem.degreeRemark[index] += value
            problem.degreeRemark[index] = problem.degreeRemark[index] % 360
            val dirName = if (Build.VERSION.SDK_INT >= 29) {
                Objects.requireNonNull(
                    getApplication<MyApplication>().getExternalFilesDir(
                        Environment.DIRECTORY_DOWNLOADS
                    )
                )
                    .path
            } else {
                Environment.getExternalStorageDirectory().path
            }
            viewModelScope.launch(Dispatchers.IO) {
                val matrix = Matrix()
                matrix.setRotate(problem.degreeRemark[index].toFloat())
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                var path = dirName + File.separator + System.nanoTime() + ".jpg"
                val decodeBitmap =
                    BitmapFactory.decodeFile(problem.remarkPath[index], options)
                decodeBitmap.setHasAlpha(true)
                var copy =
                    Bitmap.createBitmap(
                        decodeBitmap,
                        0,
                        0,
                        decodeBitmap.width,
                        decodeBitmap.height,
                        matrix,
                        true
                    )
                ImageUtils.save(
                    copy.addColorBackground(),
                    path,
                    Bitmap.CompressFormat.JPEG,
                    true
                )
                problem.remarkPicture[index] = path

                path = dirName + File.separator + System.nanoTime() + ".jpg"
                val decodeBitmapOld =
                    BitmapFactory.decodeFile(problem.oldRemarkPath[index], options)
                decodeBitmapOld.setHasAlpha(true)
                copy =
                    Bitmap.createBitmap(
                        decodeBitmapOld,
                        0,
                        0,
                        decodeBitmapOld.width,
                        decodeBitmapOld.height,
                        matrix,
                        true
                    )
                ImageUtils.save(
                    copy.addColorBackground(),
                    path,
                    Bitmap.CompressFormat.JPEG,
                    true
                )
                problem.oldRemarkPicture[index] = path
                launch(Dispatchers.Main) {
                    listener.invoke()
                    hideLoading()
                }
            }
        }
    }

    /**
     * Read from MMKV under "problem_multiple_border" on first access only. Later writes to that
     * key are not picked up by this instance.
     */
    val border by lazy {
        MMKVUtils.getParcelable(
            "problem_multiple_border",
            Paper5.Border::class.java
        )
    }
    var multipleCount = 0
    var multipleIndex = 0
}
