/*
 * Drives a CameraX capture screen whose behaviour depends on an integer mode. The mode first comes
 * from the launching intent and is later changed by a horizontal mode switcher. onCreate wires up
 * the preview, the sensors, the LiveData observers, the click handlers and three activity-result
 * launchers, while startCamera binds the preview and ImageCapture to the activity lifecycle. Every
 * shot or gallery pick ends in gotoLookPage, which in mode 0 hands the image to LookActivity and
 * in other modes increments the on-screen page counter. Pages collected in papers go through
 * RedressActivity before the album button forwards them to a paper activity, while accelerometer
 * and magnetic readings rotate the controls and swap the orientation hint.
 */
package com.welvalor.wrongbook.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.actor.myandroidframework.utils.LogUtils
import com.actor.myandroidframework.utils.MMKVUtils
import com.blankj.utilcode.util.AppUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.welvalor.base.bean.Paper5
import com.welvalor.base.common.Global
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.adapter.SwitchAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.common.GlideEngine
import com.welvalor.wrongbook.container.CameraActivityContainer
import com.welvalor.wrongbook.core.extension.blockQuickClicks
import com.welvalor.wrongbook.core.extension.getPicturesPath
import com.welvalor.wrongbook.core.extension.select
import com.welvalor.wrongbook.dialog.HelpDialog
import com.welvalor.wrongbook.dialog.HintDialog_tc_2btn
import com.welvalor.wrongbook.dialog.PZGQDialog
import com.welvalor.wrongbook.dialog.PayDialog
import com.welvalor.wrongbook.model.CameraActivityModel
import com.welvalor.wrongbook.utils.Goto
import com.xulin.display.extension.dp
import com.xulin.extension.getDate
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CameraActivity: BaseActivity() {

    /**
     * Created lazily on first use, and every later container reference returns this same instance,
     * so all handlers below act on one view tree.
     */
    internal val container by lazy { CameraActivityContainer(this) }

    override fun getContainer(): View = container

    internal val model by viewModels<CameraActivityModel>()

    override fun getBaseModel(): CoreModel = model

    /**
     * sign is the only extra given a non-null fallback; gotoLookPage forwards it to LookActivity.
     */
    internal val sign by lazy { intent.getStringExtra("sign") ?: "" }
    private val materialId by lazy { intent.getStringExtra("materialId") }
    private val paperName by lazy { intent.getStringExtra("paperName") }
    private val paperId by lazy { intent.getStringExtra("paperId") }
    private val gradeId by lazy { intent.getStringExtra("gradeId") }
    private val subjectId by lazy { intent.getStringExtra("subjectId") }
    /**
     * Defaults to true when the extra is absent; false hides the mode switcher and, outside mode
     * 6, shows the album entry and page counter instead.
     */
    private val showSwitch by lazy { intent.getBooleanExtra("switch", true) }
    /**
     * Copies the caller's pages into a fresh list, which is empty when the extra is missing; when
     * the album button forwards a finished batch, these pages are placed ahead of the newly
     * captured ones.
     */
    private val cachePapers by lazy {
        val papers = ArrayList<Paper5>()
        intent.getParcelableArrayListExtra<Paper5>("papers")?.forEach {
            papers.add(it)
        }
        papers
    }

    override fun getStatusBarView() = container.statusBar

    override fun getStatusBarDarkFont() = false

    /**
     * Pages the caller already holds; shown on the counter in onCreate and subtracted from 30 to
     * cap how many images the gallery may return.
     */
    private var count = 0

    /**
     * Both sensors stay null on devices without them, and the null checks in onResume then skip
     * registration, so the orientation tracking never runs.
     */
    private var sensorManager: SensorManager? = null
    private var accelerometerSensor: Sensor? = null
    private var magneticFieldSensor: Sensor? = null

    /**
     * Filled by the provider callback in startCamera; until then, and if binding throws, capture2
     * has nothing to call takePicture on.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Main-thread executor, set synchronously at the start of startCamera, so capture and focus
     * callbacks run on the UI thread.
     */
    private var executor: Executor? = null

    /**
     * Registered in onCreate and launched only from the album button once pages exist.
     */
    internal lateinit var redressResult: ActivityResultLauncher<Intent>

    /**
     * The initial value comes from the "mode" extra, and switchCapture overwrites it when another
     * switcher entry is chosen; gotoLookPage, capture2, album and the help button all branch on
     * it.
     */
    internal var mode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A positive count is shown immediately; zero leaves the counter hidden.
        count = intent.getIntExtra("count", 0)
        if(count > 0) {
            container.paperCount.visibility = View.VISIBLE
            container.paperCount.text = "$count"
        }

        mode = intent.getIntExtra("mode", 0)

        // getSystemService returns a nullable untyped value, so the type check guards the cast
        // before the two default sensors are looked up.
        val sensorManagerNullable = getSystemService(Context.SENSOR_SERVICE)
        if(sensorManagerNullable != null && sensorManagerNullable is SensorManager) {
            sensorManager = sensorManagerNullable
            accelerometerSensor = sensorManagerNullable.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            magneticFieldSensor = sensorManagerNullable.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        }

        // VIP users start with quality capture selected and never see the quality hint.
        if(userVip) {
            container.quality.select()
            container.qualityHint.visibility = View.GONE
        }

        // Fires after a redress run, and does nothing unless the model holds a cached path. With
        // model.goto set, the crop overlay is hidden and the corrected colour image goes straight
        // to gotoLookPage with the current rotation; otherwise the detected corners are loaded
        // into the crop view for manual adjustment.
        model.checkPaperBorderCoordinateAndRedress.observe(this) {
            if(model.cacheFWQPath.isNotEmpty()) {
                if(model.goto) {
                    container.crop.visibility = View.INVISIBLE
                    gotoLookPage(model.colorPath, rotationAngle)
                } else {
                    container.crop.content.setCropPoints(model.points)
                    // The log indexes four corners, and the try swallows the out-of-range error
                    // when the model holds fewer points.
                    try {
                        LogUtils.error("onCreate: crop 1 checkPaperBorderCoordinateAndRedress ${model.points[0]} ${model.points[1]} ${model.points[2]} ${model.points[3]}")
                    } catch(_: Exception) {}
                }
            }
        }
        // Only an array of exactly eight floats, four x,y corner pairs, is drawn as a closed
        // quadrilateral over the preview. Afterwards the current preview bitmap is sent back to
        // the model, so each result requests the next check and detection keeps cycling for as
        // long as the preview has a bitmap.
        model.checkPaperBorderCoordinate.observe(this) {
            if(it.size == 8) {
                container.paperBorder.path.reset()
                container.paperBorder.path.moveTo(it[0], it[1])
                container.paperBorder.path.lineTo(it[2], it[3])
                container.paperBorder.path.lineTo(it[4], it[5])
                container.paperBorder.path.lineTo(it[6], it[7])
                container.paperBorder.path.close()
                container.paperBorder.invalidate()
            }
            container.content.bitmap?.let { bitmap ->
                model.checkPaperBorderCoordinate(bitmap)
            }
        }

        // Here the mode only picks the capture icon, with two exceptions. Mode 5 also turns border
        // detection on and starts it. Mode 6 swaps the normal guide line and hint for bookLine and
        // hides import and album.
        when(mode) {
            0 -> container.capture.setImageResource(R.drawable.ic_camera_capture_single_problem)
            1 -> container.capture.setImageResource(R.drawable.ic_camera_capture_paper)
            2 -> container.capture.setImageResource(R.drawable.ic_camera_capture_multiple_problem)
            3 -> container.capture.setImageResource(R.drawable.ic_camera_capture_note)
            4 -> container.capture.setImageResource(R.drawable.ic_camera_capture_material)
            5 -> {
                container.capture.setImageResource(R.drawable.ic_camera_capture_paper)
                model.canCheckPaperBorderCoordinate = true
                container.paperBorder.visibility = View.VISIBLE
                model.startCheck()
            }
            6 -> {
                container.capture.setImageResource(R.drawable.ic_camera_capture_book)
                container.import.visibility = View.INVISIBLE
                container.album.visibility = View.INVISIBLE
                container.line.visibility = View.INVISIBLE
                container.hint.visibility = View.INVISIBLE
                container.bookLine.visibility = View.VISIBLE
            }
            7 -> container.capture.setImageResource(R.drawable.ic_camera_capture_homework)
            else -> container.capture.setImageResource(R.drawable.ic_camera_capture_single_problem)
        }

        // The caller can force the import entry visible, even in modes that hid it above.
        if(intent.getBooleanExtra("import", false)) {
            container.import.visibility = View.VISIBLE
        }

        // Without the switcher, the counter shows papers.size, which is 0 here because papers is
        // created empty.
        if(!showSwitch) {
            container.switch.visibility = View.INVISIBLE
            if(mode != 6) {
                container.paperCount.text = papers.size.toString()
                container.album.visibility = View.VISIBLE
                container.paperCount.visibility = View.VISIBLE
            }
        }

        // The vertical hint is the default until refreshOrientationHint accepts a sideways angle.
        container.hint.text = verticalHint

        container.switch.layoutManager = switchLayoutManager
        container.switch.adapter = switchAdapter

        // The snap helper centres one entry after every fling, and the scroll listener below reads
        // that centred entry to pick the mode.
        switchSnapHelper.attachToRecyclerView(container.switch)

        // Initial selection: mode 2 selects index 0, mode 5 selects index 2 and any other mode
        // selects index 1 of the three switchAdapter labels; selectedIndex and the scroll position
        // are kept in step.
        when (mode) {
            2 -> {
                switchAdapter.selectedIndex = 0
                switchLayoutManager.scrollToPosition(0)
            }
            5 -> {
                switchAdapter.selectedIndex = 2
                switchLayoutManager.scrollToPosition(2)
            }
            else -> {
                switchAdapter.selectedIndex = 1
                switchLayoutManager.scrollToPosition(1)
            }
        }

        container.switch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs only once scrolling stops. The snapped child's adapter position becomes the
                // selected index, the whole list is redrawn to move the highlight, and the label
                // at that position goes through switchCapture, which discards the pages collected
                // so far.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapView = switchSnapHelper.findSnapView(switchLayoutManager)
                    if(snapView != null) {
                        val position = switchLayoutManager.getPosition(snapView)
                        switchAdapter.selectedIndex = position
                        switchAdapter.notifyDataSetChanged()

                        switchAdapter.contents[switchAdapter.selectedIndex].switchCapture()
                    }
                }
            }
        })

        container.close.setOnClickListener { onBackPressed() }
        // Each mode opens HelpDialog with its own argument, and modes outside 0 to 7 open nothing;
        // blockQuickClicks drops repeated taps.
        container.help.setOnClickListener {
            if(blockQuickClicks()) return@setOnClickListener
            when(mode) {
                0 -> HelpDialog(5).show(supportFragmentManager)
                1 -> HelpDialog(7).show(supportFragmentManager)
                2 -> HelpDialog(6).show(supportFragmentManager)
                3 -> HelpDialog(4).show(supportFragmentManager)
                4 -> HelpDialog(8).show(supportFragmentManager)
                5 -> HelpDialog(7).show(supportFragmentManager)
                6 -> HelpDialog(14).show(supportFragmentManager)
                7 -> HelpDialog(15).show(supportFragmentManager)
            }
        }
        // The effect overlay turns fully opaque for about 100 ms as shutter feedback. The delay
        // runs on IO, and the reset hops back to Main because view properties must change on the
        // UI thread.
        container.capture.setOnClickListener {
            container.effect.alpha = 1f
            GlobalScope.launch(Dispatchers.IO) {
                delay(100L)
                withContext(Dispatchers.Main) { container.effect.alpha = 0f }
            }
            vibrator()
            capture2()
        }
        // When the button is already selected or the user is VIP, a tap toggles it, and the hint
        // is hidden whenever select() returns true. A non-VIP user with the button off gets
        // PayDialog instead, whose action opens PayVipActivity.
        container.quality.setOnClickListener {
            if(container.quality.isSelected || userVip) {
                if(container.quality.select()) {
                    container.qualityHint.visibility = View.GONE
                } else {
                    container.qualityHint.visibility = View.VISIBLE
                }
            } else {
                PayDialog {
                    startActivity(Intent(mActivity, PayVipActivity::class.java))
                }.show(supportFragmentManager)
            }
        }
        container.qualityHint.close.setOnClickListener { container.qualityHint.visibility = View.GONE }
        // There are three paths. With no cached pictures and no papers, it checks the storage
        // permission and opens the gallery. With pages but no successful redress yet, the batch
        // goes to RedressActivity first. After a successful redress, the merged batch opens the
        // paper activity for mode 2 or 5, and the camera finishes in every mode.
        container.album.setOnClickListener {
            LogUtils.error("onCreate CameraActivity: cachePicture $cachePicture")
            LogUtils.error("onCreate CameraActivity: paperId $paperId")
            if(cachePicture.isEmpty() && papers.isEmpty()) {
                checkStoragePermission()
            } else {
                if(!redressSuccess) {
                    redressResult.launch(RedressActivity.activityForResultIntent(mActivity, papers, mode))
                } else {
                    // cachePapers is extended first, then papers is cleared and refilled from it,
                    // so the caller's pages come first. Example: 2 passed in plus 3 captured
                    // leaves 5 in papers, with the original 2 at the front.
                    cachePapers.addAll(papers)
                    papers.clear()
                    papers.addAll(cachePapers)
                    when(mode) {
                        2 -> startActivity(Intent(this, PaperActivity2::class.java).putExtra("papers", papers as Serializable).putExtra("paperId", paperId).putExtra("camera", true))
                        5 -> startActivity(Intent(this, PaperActivity::class.java).putExtra("papers", papers as Serializable).putExtra("paperId", paperId).putExtra("camera", true))
                    }
                    finish()
                }
            }
        }
        container.import.setOnClickListener {
            openFileBrowser()
        }
        // The button's selected state flips on every tap. The torch itself is switched against the
        // camera's reported torch state, where 1 is the CameraX TorchState.ON value. Before the
        // camera binds, cameraInfo and cameraControl are null and no torch call is made.
        container.flash.setOnClickListener {
            try {
                container.flash.isSelected = !(container.flash.isSelected)
                val hasFlash = cameraInfo?.torchState?.value == 1
                if (hasFlash) {
                    cameraControl?.enableTorch(false)
                } else {
                    cameraControl?.enableTorch(true)
                }
            } catch (_: Exception) {

            }
        }
        // An empty listener keeps the preview clickable, so its touches are consumed there.
        container.content.setOnClickListener { }
        val crop = container.crop
        crop.cancel.setOnClickListener { container.crop.visibility = View.INVISIBLE }
        // The loading indicator stays up while the model corrects the image on IO, using the crop
        // view's current corner points.
        crop.sure.setOnClickListener {
            showLoading3()
            GlobalScope.launch(Dispatchers.IO) { model.redress(container.crop.content.cropPoints) }
        }
        startCamera()
        // Launchers must be registered before the activity reaches STARTED, and later registration
        // throws; registering them here in onCreate is still in time because they are launched
        // only from later clicks. A picked URI goes to Goto.byUriGotoPaper.
        fileResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.data?.let {
                Goto.byUriGotoPaper(this, it, true)
            }
        }
        importResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            LogUtils.error("onCreate importResult: finish ${it.data?.getBooleanExtra("finish", false) ?: false}")
        }
        // RedressActivity returns the possibly edited pages, which replace papers entirely. With
        // finish true, the batch is marked done and proceedCapture(true) re-enters the album
        // click, which now takes the forwarding branch; otherwise proceedCapture refreshes the
        // counter for more shooting. A result without a data intent changes nothing.
        redressResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.data?.let {
                val success = it.getBooleanExtra("finish", false)
                papers.clear()
                it.getParcelableArrayListExtra<Paper5>("papers")?.forEach {
                    papers.add(it)
                }
                if(success) {
                    redressSuccess = true
                    proceedCapture(true)
                } else {
                    proceedCapture()
                }
            }
        }

        // 自动弹出了帮助时不再弹出拍照高清提示
        var canShowPZGQ = true
        // Help opens on entry while the mode's flag is still at its default of true. The flag is
        // cleared only in gotoLookPage and proceedCapture, so help keeps opening until the first
        // capture in that mode. Modes 6 and 7 leave canShowPZGQ set.
        when(mode) {
            2 -> {
                if(MMKVUtils.getBoolean("camera_pdt_need_help", true)) {
                    container.help.callOnClick()
                    canShowPZGQ = false
                }
            }
            3 -> {
                if(MMKVUtils.getBoolean("camera_pbj_need_help", true)) {
                    container.help.callOnClick()
                    canShowPZGQ = false
                }
            }
            4 -> {
                if(MMKVUtils.getBoolean("camera_psc_need_help", true)) {
                    container.help.callOnClick()
                    canShowPZGQ = false
                }
            }
            5 -> {
                if(MMKVUtils.getBoolean("camera_psj_need_help", true)) {
                    container.help.callOnClick()
                    canShowPZGQ = false
                }
            }
            6 -> {
                if(MMKVUtils.getBoolean("camera_shuji_need_help", true)) {
                    container.help.callOnClick()
                }
            }
            7 -> {
                if(MMKVUtils.getBoolean("camera_zymh_need_help", true)) {
                    container.help.callOnClick()
                }
            }
        }

        // The stored date is compared with getDate() and overwritten before the dialog shows, so
        // the prompt appears at most once per getDate() value. It is also skipped while quality is
        // on, which covers VIP users. Accepting it taps the quality button, so a non-VIP user
        // lands on PayDialog.
        if(canShowPZGQ && MMKVUtils.getBoolean("camera_show_pzgq", true)
            && MMKVUtils.getString("camera_show_pzgq_date", "") != getDate()
            && !container.quality.isSelected) {
            MMKVUtils.putString("camera_show_pzgq_date", getDate())
            PZGQDialog {
                container.quality.callOnClick()
            }.show(supportFragmentManager)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.error("onResume: ++++++++++++++++++++++++++++++++")
        // Both sensors report to the one listener, which needs the latest reading from each to
        // build a rotation matrix.
        accelerometerSensor?.let {
            sensorManager?.registerListener(sensorListener, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
        magneticFieldSensor?.let {
            sensorManager?.registerListener(sensorListener, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * Cancelling the animator triggers onAnimationCancel, which clears rotateAnimator so a fresh
     * rotation can start after resuming. unregisterListener with only the listener detaches it
     * from both sensors.
     */
    override fun onPause() {
        LogUtils.error("onPause: ++++++++++++++++++++++++++++++++ ")
        rotateAnimator?.cancel()
        sensorManager?.unregisterListener(sensorListener)
        super.onPause()
    }

    override fun onDestroy() {
        dhJob?.cancel()
        super.onDestroy()
    }

    /**
     * Non-null only while a rotation runs. refreshOrientationHint ignores new angles in that
     * window, so readings during the 600 ms are dropped rather than queued.
     */
    var rotateAnimator: ValueAnimator? = null
    var rotateAnimatorListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(p0: Animator) {}
        override fun onAnimationEnd(p0: Animator) {
            rotateAnimator = null
        }
        override fun onAnimationCancel(p0: Animator) {
            rotateAnimator = null
        }
        override fun onAnimationRepeat(p0: Animator) {}
    }
    private var rotationAngle = 0f
    /**
     * Animates the six controls from the last accepted angle to the new one over 600 ms.
     * rotationAngle changes before the animation ends, so capture2 and the redress observer use
     * the target angle at once. vertical is true when angle / 90 is odd: 90 gives 1, true, and
     * horizontalHint; 180 gives 2, false, and verticalHint. Going from 0 to 270 sweeps numerically
     * through 90 and 180.
     */
    private fun refreshOrientationHint(angle: Float) {
        if (angle != rotationAngle && rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofFloat(rotationAngle, angle)
            rotateAnimator?.let {
                it.duration = 600L
                it.addListener(rotateAnimatorListener)
                it.addUpdateListener {
                    (it.animatedValue as Float).let { a ->
                        container.capture.rotation = a
                        container.album.rotation = a
                        container.flash.rotation = a
                        container.hint.rotation = a
                        container.close.rotation = a
                        container.import.rotation = a
                    }
                }
                rotationAngle = angle
                vertical = (angle.toInt() / 90) % 2 == 1
                if (vertical) {
                    container.hint.text = horizontalHint
                } else {
                    container.hint.text = verticalHint
                }
                it.start()
            }
        }
    }

    /**
     * Applies a switcher label, and every switch empties papers and hides the counter. Border
     * detection turns on only for the label equal to Global.MODE_NAMES[5] and only when the
     * preview already has a bitmap; without one, the previous detection state stays. The 拍书籍
     * literal chooses between the book guide and the normal line and hint. A label matching none
     * of the listed MODE_NAMES entries keeps the previous mode.
     */
    internal fun String.switchCapture() {
        papers.clear()
        container.paperCount.text = "0"
        container.paperCount.visibility = View.INVISIBLE
        if(this == Global.MODE_NAMES[5]) {
            container.content.bitmap?.let { bitmap ->
                model.canCheckPaperBorderCoordinate = true
                container.paperBorder.visibility = View.VISIBLE
                model.checkPaperBorderCoordinate(bitmap)
            }
        } else {
            model.canCheckPaperBorderCoordinate = false
            container.paperBorder.visibility = View.INVISIBLE
        }
        if(this == "拍书籍") {
            container.line.visibility = View.INVISIBLE
            container.hint.visibility = View.INVISIBLE
            container.bookLine.visibility = View.VISIBLE
        } else {
            container.bookLine.visibility = View.INVISIBLE
            container.line.visibility = View.VISIBLE
            container.hint.visibility = View.VISIBLE
        }
        when(this) {
            Global.MODE_NAMES[0] -> {
                mode = 0
                container.import.visibility = View.INVISIBLE
                container.album.visibility = View.VISIBLE
                container.capture.setImageResource(R.drawable.ic_camera_capture_single_problem)
            }
            Global.MODE_NAMES[2] -> {
                mode = 2
                container.import.visibility = View.INVISIBLE
                container.album.visibility = View.VISIBLE
                container.capture.setImageResource(R.drawable.ic_camera_capture_multiple_problem)
            }
            Global.MODE_NAMES[3] -> {
                mode = 3
                container.import.visibility = View.INVISIBLE
                container.album.visibility = View.VISIBLE
                container.capture.setImageResource(R.drawable.ic_camera_capture_note)
            }
            Global.MODE_NAMES[4] -> {
                mode = 4
                container.import.visibility = View.INVISIBLE
                container.album.visibility = View.VISIBLE
                container.capture.setImageResource(R.drawable.ic_camera_capture_material)
            }
            Global.MODE_NAMES[5] -> {
                mode = 5
                container.import.visibility = View.VISIBLE
                container.album.visibility = View.VISIBLE
                container.capture.setImageResource(R.drawable.ic_camera_capture_paper)
            }
            Global.MODE_NAMES[6] -> {
                mode = 6
                container.import.visibility = View.INVISIBLE
                container.album.visibility = View.INVISIBLE
                container.capture.setImageResource(R.drawable.ic_camera_capture_paper)
            }
            Global.MODE_NAMES[7] -> {
                mode = 7
                container.import.visibility = View.INVISIBLE
                container.album.visibility = View.VISIBLE
                container.capture.setImageResource(R.drawable.ic_camera_capture_paper)
            }
        }
        // Opens help for the newly chosen mode while its flag is still true, using the same flags
        // that onCreate checks.
        when(mode) {
            2 -> {
                if(MMKVUtils.getBoolean("camera_pdt_need_help", true)) {
                    container.help.callOnClick()
                }
            }
            3 -> {
                if(MMKVUtils.getBoolean("camera_pbj_need_help", true)) {
                    container.help.callOnClick()
                }
            }
            4 -> {
                if(MMKVUtils.getBoolean("camera_psc_need_help", true)) {
                    container.help.callOnClick()
                }
            }
            5 -> {
                if(MMKVUtils.getBoolean("camera_psj_need_help", true)) {
                    container.help.callOnClick()
                }
            }
            6 -> {
                if(MMKVUtils.getBoolean("camera_shuji_need_help", true)) {
                    container.help.callOnClick()
                }
            }
            7 -> {
                if(MMKVUtils.getBoolean("camera_zymh_need_help", true)) {
                    container.help.callOnClick()
                }
            }
        }
    }

    /**
     * Recomputed on every accepted angle and sent to LookActivity as the "screen" extra.
     */
    internal var vertical = false
    private var verticalHint = "当前为“竖拍”模式\n文字对齐参考线 点击画面可对焦"
    private var horizontalHint = "当前为“横拍”模式\n文字对齐参考线 点击画面可对焦"
    /**
     * lockCurrentAngle is the reference azimuth that flat readings are measured against, kept in
     * 0..359 and -1 before the first lock. canLockCurrentAngle lets the next reading with azimuth
     * above 0 store a new lock.
     */
    private var lockCurrentAngle = -1
    private var canLockCurrentAngle = true
    /**
     * Keeps the last array from each sensor and recalculates orientation on every event from
     * either one. offset records the last tilt axis (0 for values[1]; -90 or 90 for values[2]) and
     * is folded into the next lock.
     */
    private var sensorListener = object : SensorEventListener {

        private var accelerometerValues = FloatArray(3)
        private var magneticFieldValues = FloatArray(3)
        private var offset = 0

        override fun onSensorChanged(event: SensorEvent?) {
            if (event != null) {
                when (event.sensor.type) {
                    Sensor.TYPE_ACCELEROMETER -> accelerometerValues = event.values
                    Sensor.TYPE_MAGNETIC_FIELD -> magneticFieldValues = event.values
                }
                calculateOrientation()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

        // 倾斜足够时按倾斜方向取角度，平放时按方位角相对锁定角度的偏移取角度
        private fun calculateOrientation() {
            // getOrientation fills the azimuth and then two tilt angles, all in radians. Only the
            // azimuth is converted to degrees, and the tilts are compared with 0.35 radians as
            // they are.
            val values = FloatArray(3)
            val R = FloatArray(9)
            SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues)
            SensorManager.getOrientation(R, values)
            val orientation = Math.toDegrees(values[0].toDouble()).toFloat()
            val roll = values[1]
            val pitch = values[2]

            var result = -1f

            // The axis with the larger absolute tilt decides. For values[1], positive gives 180
            // and negative gives 0; for values[2], positive gives 270 and negative gives 90. When
            // both tilts stay within ±0.35, result remains -1, the flat case.
            if (abs(roll) > abs(pitch)) {
                if (roll > 0.35f) {
                    result = 180f
                    offset = 0
                } else if (roll < -0.35f) {
                    result = 0f
                    offset = 0
                }
            } else {
                if (pitch > 0.35f) {
                    result = 270f
                    offset = -90
                } else if (pitch < -0.35f) {
                    result = 90f
                    offset = 90
                }
            }

            // Truncates the azimuth to whole degrees and wraps it into 0..359, for example -30.7
            // to -30 to 330.
            var angle = orientation.toInt()
            while (angle >= 360) {
                angle -= 360
            }
            while (angle < 0) {
                angle += 360
            }

            // While locking is allowed, a reading with azimuth above 0 stores azimuth plus offset,
            // wrapped into 0..359, and blocks further locks; for example, 350 plus 90 gives 440,
            // which wraps to 80. Tilted readings re-enable locking, so the first flat reading
            // locks again using the last tilt's offset.
            if (canLockCurrentAngle) {
                if(angle > 0) {
                    canLockCurrentAngle = false
                    lockCurrentAngle = angle + offset
                    while (lockCurrentAngle >= 360) {
                        lockCurrentAngle -= 360
                    }
                    while (lockCurrentAngle < 0) {
                        lockCurrentAngle += 360
                    }
                }
            }

            // Flat case: the azimuth change since the lock picks the angle. Below 30 or above 330
            // stays 0; 60..120 gives 270, 150..210 gives 180 and 240..300 gives 90. Other values
            // return early and keep the last angle. Example: lock 10 and azimuth 100 give 90,
            // which maps to 270. Just after a lock with offset -90, newAngle is 90, so 270
            // persists when the device is laid flat.
            if (result == -1f) {
                var newAngle = angle - lockCurrentAngle
                if (newAngle < 0) {
                    newAngle += 360
                }
                result = 0f
                if (newAngle in 30..330) {
                    if (newAngle in 60..120) {
                        result = 270f
                    } else if (newAngle in 150..210) {
                        result = 180f
                    } else if (newAngle in 240..300) {
                        result = 90f
                    } else {
                        return
                    }
                }
                refreshOrientationHint(result)
            } else {
                canLockCurrentAngle = true
                refreshOrientationHint(result)
            }
        }
    }

    /**
     * Comma-joined paths of every image passed to gotoLookPage, growing from "" to "a.jpg" to
     * "a.jpg,b.jpg". The album button treats a non-empty value as pages waiting to be processed.
     */
    internal var cachePicture = ""
    /**
     * Shared end point for shots, gallery picks and redress results. The limit is read back from
     * the counter text, so at 30 a warning shows and the path is not recorded. Mode 0 opens
     * LookActivity with the path, sign, angle and vertical flag, then finishes. Other modes raise
     * the counter, for example from 4 to 5, and mark the album as holding pages. The mode's help
     * flag is cleared either way.
     */
    private fun gotoLookPage(path: String, angle: Float) {
        LogUtils.error("goto: vertical $vertical angle $angle")
        val count = container.paperCount.text.toString().toInt()
        if(count >= 30) {
            ToasterUtilsI.warning("试卷最多导入30张图片")
            return
        }
        cachePicture = if(cachePicture.isEmpty()) path else "$cachePicture,$path"
        LogUtils.error("goto: cachePicture $cachePicture")
        if(mode == 0) {
            startActivity(Intent(mActivity, LookActivity::class.java).putExtra("path", path).putExtra("sign", sign).putExtra("angle", angle).putExtra("screen", vertical))
            finish()
        } else {
            container.paperCount.visibility = View.VISIBLE
            container.album.isSelected = true
            container.album.text = "已拍试卷"
            container.import.visibility = View.INVISIBLE
            container.paperCount.text = (count + 1).toString()
            papers.add(Paper5(localPath = path))
        }
        when(mode) {
            2 -> MMKVUtils.putBoolean("camera_pdt_need_help", false)
            3 -> MMKVUtils.putBoolean("camera_pbj_need_help", false)
            4 -> MMKVUtils.putBoolean("camera_psc_need_help", false)
            5 -> MMKVUtils.putBoolean("camera_psj_need_help", false)
            6 -> MMKVUtils.putBoolean("camera_shuji_need_help", false)
            7 -> MMKVUtils.putBoolean("camera_zymh_need_help", false)
        }
    }

    /**
     * Called when RedressActivity returns. canShowLoading is cleared first, so a save animation
     * ending later shows no loading. With gotoAlbum, the album click runs again to forward the
     * batch. Otherwise the frozen frame is hidden and, below the 30-page cap, the counter shows
     * papers.size and the album animation starts.
     */
    internal fun proceedCapture(gotoAlbum: Boolean = false) {
        canShowLoading = false

        when(mode) {
            2 -> MMKVUtils.putBoolean("camera_pdt_need_help", false)
            3 -> MMKVUtils.putBoolean("camera_pbj_need_help", false)
            4 -> MMKVUtils.putBoolean("camera_psc_need_help", false)
            5 -> MMKVUtils.putBoolean("camera_psj_need_help", false)
            6 -> MMKVUtils.putBoolean("camera_shuji_need_help", false)
            7 -> MMKVUtils.putBoolean("camera_zymh_need_help", false)
        }
        if(gotoAlbum) {
            container.album.callOnClick()
        } else {
            container.picture.visibility = View.INVISIBLE
            container.pictureAnimation.visibility = View.INVISIBLE
            if(papers.size >= 30) {
                ToasterUtilsI.warning("试卷最多导入30张图片")
                return
            }

            container.paperCount.text = papers.size.toString()
            container.paperCount.visibility = View.VISIBLE
            container.album.isSelected = true
            container.album.text = "已拍试卷"
            container.import.visibility = View.INVISIBLE

            startDH()
        }
    }

    /**
     * Guards startDH so that at most one frame-alternating coroutine is launched per activity
     * instance.
     */
    var startDH = false
    private var dhJob: Job? = null
    /**
     * Shows frame 1, then alternates frame 2 and frame 1 every 500 ms until the activity is
     * destroyed. The delays run on IO, and each frame change is posted to Main.
     */
    private fun startDH() {
        if(startDH) return
        startDH = true
        dhJob = GlobalScope.launch(Dispatchers.IO) {
            launch(Dispatchers.Main) { container.startDHFrame1(this@CameraActivity) }
            delay(500)
            while (true) {
                launch(Dispatchers.Main) { container.startDHFrame2(this@CameraActivity) }
                delay(500)
                launch(Dispatchers.Main) { container.startDHFrame1(this@CameraActivity) }
                delay(500)
            }
        }
    }

    private var camera: Camera? = null
    private var cameraControl: CameraControl? = null
    private var cameraInfo: CameraInfo? = null

    /**
     * The provider arrives as a future whose listener runs on the main executor. Preview and
     * ImageCapture both target 16:9, and unbindAll clears earlier use cases before the back camera
     * is bound with this activity as lifecycle owner, so CameraX opens and closes it with the
     * activity. If binding throws, the camera fields stay null.
     */
    private fun startCamera() {
        val mainExecutor = ContextCompat.getMainExecutor(this)
        executor = mainExecutor
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(Runnable {
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .build()
            preview.setSurfaceProvider(container.content.surfaceProvider)
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .build()
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            try {
                cameraProvider.unbindAll()
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
                cameraInfo = camera?.cameraInfo
                cameraControl = camera?.cameraControl
            } catch (_: Exception) {

            }
        }, mainExecutor)
    }

    /**
     * Checks only READ_MEDIA_IMAGES. When it is missing, an explanation dialog appears, and the
     * request is made from its cancelAction callback; a grant opens the gallery and a denial does
     * nothing.
     */
    private fun checkStoragePermission() {
        if(XXPermissions.isGranted(mActivity, "android.permission.READ_MEDIA_IMAGES")) album()
        else HintDialog_tc_2btn("存储权限", "“${AppUtils.getAppName()}”需要存储权限用于选取图片。", sureListener = {
            XXPermissions.with(this).permission("android.permission.READ_MEDIA_IMAGES").request(object: OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    album()
                }
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {}
            })
        }).show(supportFragmentManager)
    }

    /**
     * Mode 0 allows a single image and returns at once; other modes allow several, up to 30 minus
     * the caller's count, for example 30 - 5 = 25. Each image's EXIF rotation is read on IO and
     * then passed to gotoLookPage on Main, one at a time in list order; in mode 0 the first call
     * finishes the activity.
     */
    internal fun album() {
        PictureSelector.create(this as AppCompatActivity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .isDisplayCamera(false)
            .setSelectionMode(if (mode == 0) SelectModeConfig.SINGLE else SelectModeConfig.MULTIPLE)
            .setMinSelectNum(1)
            .setMaxSelectNum(30 - count)
            .isDirectReturnSingle(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(list: ArrayList<LocalMedia>?) {
                    if(!list.isNullOrEmpty()) {
                        currentJob = GlobalScope.launch(Dispatchers.IO) {
                            list.forEach { media ->
                                val angle = readPictureDegree(media.realPath).toFloat()
                                withContext(Dispatchers.Main) { gotoLookPage(media.realPath, angle) }
                            }
                        }
                    }
                }
                override fun onCancel() {}
            })
    }

    /**
     * True while a non-zero-mode capture waits on its save animation; proceedCapture sets it false
     * so the animation's end no longer shows loading.
     */
    var canShowLoading = true
    /**
     * Over 800 ms, shrinks the view to 10% and moves it by width/2 - 70dp horizontally and
     * height/2 - 154dp vertically, measured from its start. Example: a container 1080 px wide at 3
     * px per dp shifts by 540 - 210 = 330 px.
     */
    private fun saveAnimation(view: View) {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.1f).apply { duration = 800 }
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.1f).apply { duration = 800 }
        val translationX = ObjectAnimator.ofFloat(view, "translationX", 0f, container.measuredWidth / 2f - 20.dp - 50.dp).apply { duration = 800 }
        val translationY = ObjectAnimator.ofFloat(view, "translationY", 0f, container.measuredHeight / 2f - 54.dp - 60.dp - 40.dp).apply { duration = 800 }
        val set = AnimatorSet()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}
            override fun onAnimationEnd(p0: Animator) {
                if(canShowLoading) {
                    container.pictureAnimation.visibility = View.INVISIBLE
                    showLoading3()
                }
            }
            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
        })
        set.play(scaleX).with(scaleY).with(translationX).with(translationY)
        set.start()
    }

    /**
     * Freezes the current preview frame on picture while the photo saves. Non-zero modes also play
     * the shrink animation and show loading when it ends, whereas mode 0 shows loading at once.
     * takePicture writes to a fresh getPicturesPath file and calls back on the main executor.
     * Success sends the file and current rotation to gotoLookPage; failure hides loading and shows
     * an error toast.
     */
    private fun capture2() {
        container.picture.setImageBitmap(container.content.bitmap)
        container.picture.visibility = View.VISIBLE
        val animation = container.pictureAnimation
        if(mode != 0) {
            animation.setImageBitmap(container.content.bitmap)
            animation.visibility = View.VISIBLE
            saveAnimation(animation)
        }
        val picturePath = getPicturesPath()
        val file = File(picturePath)
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).build()
        executor?.let { executor ->
            if(mode == 0) {
                showLoading3()
            } else {
                canShowLoading = true
            }
            try {
                imageCapture?.takePicture(outputOptions, executor, object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        gotoLookPage(file.absolutePath, rotationAngle)
                    }

                    override fun onError(exception: ImageCaptureException) {
                        hideLoading3()
                        ToasterUtilsI.error("图片保存失败")
                    }
                })
            } catch (_: Exception) {
                hideLoading3()
                ToasterUtilsI.error("图片保存失败")
            }
        }
    }

    private lateinit var fileResult: ActivityResultLauncher<Intent>

    private lateinit var importResult: ActivityResultLauncher<Intent>

    private var redressSuccess = false
    private fun openFileBrowser() {
        try {
            fileResult.launch(Intent(this, ImportActivity::class.java).putExtra("camera", true))
        } catch (_: Exception) {
            ToasterUtilsI.warning("打开文件管理器失败")
        }
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; normal, missing or mirrored values,
     * and files that cannot be read, all give 0.
     */
    private fun readPictureDegree(path: String): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return degree
    }

    /**
     * Runs one autofocus at the preview centre using the view's own metering point factory. A
     * successful focus schedules another attempt 3 seconds later on Main, so focusing repeats
     * until an attempt fails or throws. The result listener runs on executor, which startCamera
     * sets first.
     */
    internal fun focusing() {
        try {
            LogUtils.error("focusing: 开始准备对焦")
            val factory = container.content.meteringPointFactory
            val point1 = factory.createPoint(container.content.measuredWidth / 2f, 0f)
            val point2 = factory.createPoint(container.content.measuredWidth / 2f, container.content.measuredHeight / 2f)
            val point3 = factory.createPoint(container.content.measuredWidth / 2f, container.content.measuredHeight.toFloat())
            val build1 = FocusMeteringAction.Builder(point2, FocusMeteringAction.FLAG_AF).build()
            val future = cameraControl?.startFocusAndMetering(build1)
            future?.let {
                it.addListener({
                    try {
                        if (it.get().isFocusSuccessful) {
                            LogUtils.error("focusing: 对焦成功")
                            GlobalScope.launch(Dispatchers.IO) {
                                delay(3000L)
                                withContext(Dispatchers.Main) { focusing() }
                            }
                        } else {
                            LogUtils.error("focusing: 对焦失败")
                        }
                    } catch (e: Exception) {
                        LogUtils.error("focusing: 对焦抛异常")
                        e.stackTrace.forEach {
                            LogUtils.error("focusing: $it")
                        }
                        e.printStackTrace()
                    }
                }, executor!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the same repeating centre autofocus, but through a SurfaceOrientedMeteringPointFactory
     * sized 1 by 1 and an action that auto-cancels after 3 seconds. Each nullable step is checked,
     * so nothing runs without a bound camera or an executor.
     */
    private fun focusing2() {
        try {
            LogUtils.error("focusing: 开始准备对焦")
            val factory = SurfaceOrientedMeteringPointFactory(1f, 1f)
            val centerPoint = factory.createPoint(container.content.measuredWidth / 2f, container.content.measuredHeight / 2f)
            val builder = FocusMeteringAction.Builder(centerPoint, FocusMeteringAction.FLAG_AF).setAutoCancelDuration(3, TimeUnit.SECONDS)
            val action = builder.build()
            LogUtils.error("focusing: 开始准备对焦 2")
            cameraControl?.let {
                val future = it.startFocusAndMetering(action)
                future?.let {
                    LogUtils.error("focusing: 开始准备对焦 3")
                    executor?.let { executor ->
                        LogUtils.error("focusing: 开始准备对焦 4")
                        it.addListener({
                            try {
                                LogUtils.error("focusing: 开始准备对焦 5")
                                val result = future.get()
                                if (result.isFocusSuccessful) {
                                    LogUtils.error("focusing: 对焦成功")
                                    GlobalScope.launch(Dispatchers.IO) {
                                        delay(3000L)
                                        withContext(Dispatchers.Main) { focusing2() }
                                    }
                                } else {
                                    LogUtils.error("focusing: 对焦失败")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }, executor)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var currentJob: Job? = null

    /**
     * Both loading helpers delegate to the base class's showLoading2 and hideLoading2.
     */
    fun showLoading3() {
        showLoading2()
    }

    fun hideLoading3(all: Boolean = true) {
        hideLoading2()
    }

    /**
     * Three switcher labels in display order; the adapter's callback runs switchCapture with the
     * label it passes, the same path that snapping takes.
     */
    private val switchAdapter by lazy {
        SwitchAdapter(arrayListOf("拍多题", "拍单题", "拍试卷")) { it.switchCapture() }
    }

    internal val switchLayoutManager by lazy { LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) }

    private val switchSnapHelper by lazy { LinearSnapHelper() }

    /**
     * Pages of the current batch, rebuilt from each RedressActivity result and cleared on every
     * mode switch.
     */
    internal val papers by lazy { ArrayList<Paper5>() }
}
