/*
 * Runs the editing screen for a paper made of several page pictures. A ViewPager2 shows the pages
 * held in model.papers, and toolbar buttons crop, rotate, erase, sort, delete, import, mark
 * regions and save or export them. A page whose binaryPath is still empty is treated as still
 * being processed: the screen polls the Paper5 cached under its sourcePath until the path appears,
 * and plays a scanning animation meanwhile. Other screens are started through result launchers
 * registered in onCreate, and their results are written back into model.papers before the pager is
 * refreshed. Save and export first wait for every page in checkPaper, then call
 * model.uploadContent, whose observer either reopens region marking or opens a preview and closes.
 */
package com.welvalor.wrongbook.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.actor.myandroidframework.utils.LogUtils
import com.actor.myandroidframework.utils.MMKVUtils
import com.welvalor.base.bean.Paper5
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.PictureAdapter2
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityPaper2Binding
import com.welvalor.wrongbook.dialog.ANGNSMDialog
import com.welvalor.wrongbook.dialog.HintDialog
import com.welvalor.wrongbook.dialog.HintDialog15
import com.welvalor.wrongbook.dialog.PayDialog
import com.welvalor.wrongbook.dialog.TJDialog
import com.welvalor.wrongbook.dialog.WXHPDialog
import com.welvalor.wrongbook.model.PaperActivity2Model
import com.welvalor.wrongbook.model.SelectDialogModel
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hands its PaperActivity2Model to the base class through getBaseModel, so the base class and this
 * screen work with the same model.
 */
class PaperActivity2 : BaseActivity2<ActivityPaper2Binding>() {

    companion object {

        @JvmStatic
        fun start(context: Context, camera: Boolean = false, paperId: String? = null, paperName: String = "", showColor: Boolean = false) {
            context.startActivity(
                Intent(context, PaperActivity2::class.java)
                    .putExtra("camera", camera)
                    .putExtra("paperId", paperId)
                    .putExtra("paperName", paperName)
                    .putExtra("showColor", showColor)
            )
        }

    }

    internal val model by viewModels<PaperActivity2Model>()

    // 选题弹窗
    private val selectModel by viewModels<SelectDialogModel>()

    private lateinit var cropResult: ActivityResultLauncher<Intent>

    private lateinit var rubberResult: ActivityResultLauncher<Intent>

    private lateinit var sortResult: ActivityResultLauncher<Intent>

    private var animator: ObjectAnimator? = null

    private var listenJob: Job? = null

    /**
     * Created on first access. That happens in onCreate through selectedSource or selectedWrite,
     * before the pager is given the adapter. Callers refresh it with notifyDataSetChanged after
     * changing model.papers.
     */
    internal val adapter: PictureAdapter2 by lazy {
        PictureAdapter2(model.papers, { }, { })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // When the activity is reused, the new intent's "papers" extra replaces the current page
        // list.
        intent?.run {
            refreshBasicData(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MMKVUtils.putString("problem_id", "")

        model.preview = false
        // A missing paperName becomes an empty string, and the two flags default to false.
        model.camera = intent.getBooleanExtra("camera", false)
        model.paperId = intent.getStringExtra("paperId")
        model.paperName = intent.getStringExtra("paperName") ?: ""
        model.oldShowColor = intent.getBooleanExtra("showColor", false)

        // The stored showColor flag picks which side of the source/handwriting switch starts
        // selected.
        if (model.oldShowColor) {
            selectedSource()
        } else {
            selectedWrite()
        }

        if (model.preview) {
            viewBinding.function.run {
                shield.visibility = View.VISIBLE
                add.visibility = View.INVISIBLE
                import.visibility = View.INVISIBLE
            }
        }

        // An existing paper opened without the camera needs OpenCV before its detail is loaded. On
        // failure the screen warns and leaves through super.onBackPressed, which skips the
        // unsaved-changes dialog of this class's override.
        if (model.paperId != null && !model.camera) {
            model.initOpenCV {
                if (it) {
                    model.getPaperDetail()
                } else {
                    ToasterUtilsI.warning(
                        "OpenCV已损坏，请等待程序升级"
                    )
                    super@PaperActivity2.onBackPressed()
                }
            }
        } else {
            // A new paper, or camera mode, takes its pages from the intent extras instead.
            refreshBasicData(intent)
        }

        // A crop result replaces both paths of the current page. Either path that is missing from
        // the returned data becomes "".
        cropResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            it.data?.run {
                model.replaceCurrentPicture(
                    colorPath = getStringExtra("colorPath") ?: "",
                    binaryPath = getStringExtra("binaryPath") ?: ""
                )
            }
        }

        // An eraser result changes only the binary image. The colour path is kept as
        // model.currentPicture.
        rubberResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            it.data?.run {
                model.replaceCurrentPicture(
                    colorPath = model.currentPicture,
                    binaryPath = getStringExtra("binaryPath") ?: ""
                )
            }
        }

        // The sorted list replaces model.papers as a whole. If the page now under the current
        // pager position is still unprocessed, the scan animation starts for it.
        sortResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            it.data?.run {
                getParcelableArrayListExtra<Paper5>("picture")?.run {
                    model.papers.clear()
                    forEach { paper ->
                        model.papers.add(paper)
                    }
                    viewBinding.viewPager2.adapter?.notifyDataSetChanged()
                    val currentItem: Int = viewBinding.viewPager2.getCurrentItem()
                    LogUtils.error("currentItem=$currentItem")
                    if (model.papers[currentItem].binaryPath.isEmpty()) {
                        startAnimation()
                    }
                }
            }
        }
        // Acts only when the result data carries finish=true. It then opens the success screen
        // with the returned subject and closes this one. Any other result leaves the screen as it
        // is.
        borderResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // 框选题目返回
            LogUtils.error("onCreate: borderResult ----------------")
            it.data?.run {
                if (getBooleanExtra("finish", false)) {
                    InputTopicSuccessActivity.start(
                        mActivity,
                        getStringExtra("subjectId"),
                        getStringExtra("subjectName")
                    )
                    finish()
                }
            }
        }

        viewBinding.tvBack.setOnClickListener { onBackPressed() }

        // The value emitted by retryImageProcessing is handed back to model.imageProcessing when
        // the user chooses to retry.
        model.retryImageProcessing.observe(this) {
            hideLoading()
            viewBinding.viewPager2.adapter?.notifyDataSetChanged()
            HintDialog(
                "您刚才手机网络出现波动，\n擦除手写痕迹工作没能完成，\n您是否要重试擦除手写痕迹功能？",
                "取消",
                "重试",
                { model.imageProcessing(it) }
            ).show(supportFragmentManager)
        }

        model.refresh.observe(this) {
            viewBinding.viewPager2.adapter?.notifyDataSetChanged();
            hideLoading2()
            // The content is uploaded after each refresh unless model.allowStop is set.
            if (!model.allowStop) {
                model.uploadContent()
            }
        }

        // The counter is 1-based. For example, index 0 with 5 pages shows "1/5".
        model.index.observe(this) { i ->
            viewBinding.tvCount.text = "${i + 1}/${model.papers.size}"
        }

        model.uploadContent.observe(this) {

            // openExport is set by the export button or the back dialog's save choice. When it is
            // set, uploading leads back into the add flow (checkPaper, then BorderActivity)
            // instead of the preview.
            if (model.openExport) {

                viewBinding.function.add.callOnClick()

            } else {

                startActivity(
                    Intent(this, PreviewActivity::class.java)
                        .putExtra("gradeId", model.gradeId)
                        .putExtra("gradeName", model.gradeName)
                        .putExtra("subjectId", model.subjectId)
                        .putExtra("subjectName", model.subjectName)
                        .putExtra("type", 0)
                        .putExtra("paperId", model.paperId)
                        .putExtra("paperName", model.paperName)
                )

                // The preview receives the grade, subject and paper identifiers, and this screen
                // is closed.
                finish()

            }

        }

        model.export.observe(this) {
            PayDialog { }.show(supportFragmentManager)
        }

        viewBinding.function.run {

            // 裁剪
            crop.setOnClickListener {
                // The checks run in order. A page that already has marked regions is refused
                // first, and an unprocessed page is refused after that.
                val position = viewBinding.viewPager2.currentItem
                val paper = model.papers[position]
                if (paper.border.isNotEmpty()) {
                    ToasterUtilsI.warning("图片已经框选题目，不允许裁剪")
                    return@setOnClickListener
                }
                if (paper.binaryPath.isEmpty()) {
                    ToasterUtilsI.warning("正在去手写, 请稍后")
                    return@setOnClickListener
                }
                cropResult.launch(
                    Intent(mActivity, CropActivity::class.java)
                        .putExtra("colorPath", paper.colorPath)
                        .putExtra("binaryPath", paper.binaryPath)
                )
            }

            // 旋转
            rotate.setOnClickListener {
                val position: Int = viewBinding.viewPager2.getCurrentItem()
                val paper = model.papers[position]
                // The same two guards as crop. Rotation is refused once regions exist or while
                // processing is still running.
                val borders = paper.border
                LogUtils.error("position=$position")
                if (borders.isNotEmpty()) {
                    ToasterUtilsI.warning("图片已经框选题目，不允许旋转")
                    return@setOnClickListener
                }
                if (paper.binaryPath.isEmpty()) {
                    ToasterUtilsI.warning("正在去手写, 请稍后")
                    return@setOnClickListener
                }
                model.rotateCurrentPicture()
            }

            // 擦除
            rubber.setOnClickListener {
                val position = viewBinding.viewPager2.currentItem
                val paper = model.papers[position]
                // The eraser is blocked only while processing runs. It stays allowed after regions
                // are marked.
                if (paper.binaryPath.isEmpty()) {
                    ToasterUtilsI.warning("正在去手写, 请稍后")
                    return@setOnClickListener
                }
                rubberResult.launch(
                    Intent(mActivity, RubberActivity::class.java)
                        .putExtra("colorPath", paper.colorPath)
                        .putExtra("binaryPath", paper.binaryPath)
                )
            }

            // 排序
            sort.setOnClickListener {
                // The whole list goes to SortActivity, and sortResult writes back whatever order
                // it returns.
                sortResult.launch(
                    Intent(mActivity, SortActivity::class.java)
                        .putExtra("picture", model.papers)
                )
            }

            // 删除
            delete.setOnClickListener {
                val hintDialog = HintDialog(
                    "确认删除当前页吗？",
                    sure = { model.deleteCurrentPicture() }
                )
                hintDialog.show(supportFragmentManager)
            }
            add.setOnClickListener {
                // Waits until every page is processed, then stops the scan animation and passes
                // all pages to BorderActivity.
                checkPaper {
                    endAnimation()
                    borderResult.launch(
                        Intent(mActivity, BorderActivity::class.java)
                            .putExtra("papers", model.papers)
                    )
                }
            }
            // 导入
            import.setOnClickListener {
                // The cap is 30. For example, with 30 pages the camera is not opened, while with
                // 29 pages it is.
                if (model.papers.size >= 30) {
                    ToasterUtilsI.warning("试卷最多导入30张图片")
                    return@setOnClickListener
                }
                startActivity(
                    Intent(mActivity, CameraActivity::class.java)
                        .putExtra("switch", false)
                        .putExtra("mode", 2)
                        .putExtra("papers", model.papers)
                )
            }

            export.setOnClickListener {
                checkPaper {
                    // With openExport true, the uploadContent observer routes to the add button
                    // instead of the preview.
                    model.openExport = true
                    model.uploadContent()
                }
            }
            save.setOnClickListener {
                // In preview mode, saving just leaves the screen. Otherwise it waits for all pages
                // and uploads with openExport false, which leads to the preview.
                if (model.preview) {
                    onBackPressed()
                } else {
                    checkPaper {
                        model.openExport = false
                        model.uploadContent()
                    }
                }
            }
        }
        viewBinding.angnsm.setOnClickListener {
            ANGNSMDialog { }.show(supportFragmentManager)
        }
        viewBinding.switchView.run {
            // Each switch updates the model flag and the adapter, then redraws every page.
            source.setOnClickListener {
                selectedSource()
                adapter.notifyDataSetChanged()

            }
            write.setOnClickListener {
                selectedWrite()
                adapter.notifyDataSetChanged()
            }
        }
        viewBinding.viewPager2.run {

            //观察 viewPager 页面改变
            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    // Publishing the index updates the counter. Landing on a page that is still
                    // processing restarts the scan for that page.
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        model.index.value = position
                        this@PaperActivity2.adapter.notifyDataSetChanged()
                        LogUtils.error("onPageSelected: position $position")
                        if (model.papers[position].binaryPath.isEmpty()) {
                            startAnimation()
                        }
                    }
                }
            )
            // The page callback is registered before the adapter is set.
            adapter = this@PaperActivity2.adapter
        }

        selectModel.refresh()

        // In camera mode the detail is loaded directly, without the OpenCV initialisation used for
        // existing papers.
        if (model.camera) {
            model.getPaperDetail()
        }

        model.yhltsl.observe(this) {
            // The first branch wins whenever the count is above 10 and the tj flag is still true.
            // The second branch therefore runs only when that flag is false. For example, 25 with
            // the tj flag false shows WXHPDialog, and its callback clears the hp flag.
            if (it > 10 && MMKVUtils.getBoolean("camera_import_dialog_tj", true)) {

                TJDialog().show(supportFragmentManager)

            } else if (it > 20 && MMKVUtils.getBoolean("camera_import_dialog_hp", true)) {

                WXHPDialog {
                    MMKVUtils.putBoolean("camera_import_dialog_hp", false)
                }.show(supportFragmentManager)
            }
        }

        // 获取用户-录题数量
        model.getUserLTSL()

        // 启动主线程任务
        if (model.papers.isNotEmpty()) {
            // After 500 ms, back on the main thread, the scan is started if the page under the
            // pager is still unprocessed.
            GlobalScope.launch(Dispatchers.IO) {
                delay(500L)
                launch(Dispatchers.Main) {
                    if (model.papers[viewBinding.viewPager2.currentItem].binaryPath.isEmpty()) {
                        startAnimation()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        MMKVUtils.getString("problem_id", "")
        // problem_id is cleared again on every resume, as it was in onCreate.
        MMKVUtils.putString("problem_id", "")
    }

    override fun onDestroy() {
        listenJob?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // model.canBack decides whether leaving needs confirmation. The prompt text depends on
        // whether the paper already has a paperId.
        if (model.canBack()) {
            super.onBackPressed()
        } else {
            val text: String = if (model.paperId.isNullOrEmpty()) {
                "试卷尚未保存，是否保存"
            } else {
                "试卷已修改，是否保存"
            }
            val dialog = HintDialog15(text, "退出后，试卷不可找回", "直接退出", "保存", {
                // Choosing save goes through the export button, so openExport is set before
                // uploading.
                viewBinding.function.export.callOnClick()
            }, {
                super@PaperActivity2.onBackPressed()
            })
            dialog.show(supportFragmentManager)
        }
    }

    /**
     * Both lists are rebuilt in step, so papersIndex[i] holds papers[i].index. A missing extra
     * leaves both lists empty before refreshIndex runs.
     */
    private fun refreshBasicData(intent: Intent) {
        model.papers.clear()
        model.papersIndex.clear()
        intent.getParcelableArrayListExtra<Paper5>("papers")?.run {
            forEach {
                model.papers.add(it)
                model.papersIndex.add(it.index)
            }
        }
        model.refreshIndex()
        viewBinding.viewPager2.adapter?.notifyDataSetChanged()
    }

    /**
     * Keeps model.showColor, the adapter and the switch's selected state and backgrounds in
     * agreement.
     */
    private fun selectedSource() {
        model.showColor = true
        adapter.showColor = true
        viewBinding.switchView.run {
            source.isSelected = true
            source.background = RoundRectDrawable(-0x1, 8f.dp)
            write.background = RoundRectDrawable(-0x171718, 8f.dp)
        }
    }

    private fun selectedWrite() {
        model.showColor = false
        adapter.showColor = false
        viewBinding.switchView.run {
            source.isSelected = false
            source.background = RoundRectDrawable(-0x171718, 8f.dp)
            write.background = RoundRectDrawable(-0x1, 8f.dp)
        }
    }

    /**
     * Assigned in onCreate. It must not be used before that.
     */
    lateinit var borderResult: ActivityResultLauncher<Intent>

    fun getAnimator(): ObjectAnimator? {
        return animator
    }

    fun setAnimator(animator: ObjectAnimator?) {
        this.animator = animator
    }

    /**
     * The travel distance is the pager height minus the bar height. For example, 1200 − 40 = 1160
     * px. The bar restarts at the top each second without end until cancelled, and the end
     * listener hides it. listenerAnimation is what eventually stops it.
     */
    fun startAnimation() {
        val translate = (viewBinding.viewPager2.measuredHeight - viewBinding.animation.measuredHeight * 1.0f)
        animator?.cancel()
        viewBinding.animation.alpha = 1.0f
        animator = ObjectAnimator.ofFloat(viewBinding.animation, "translationY", 0.0f, translate)
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                viewBinding.animation.alpha = 0.0f
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animator?.duration = 1000L
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.repeatMode = ValueAnimator.RESTART
        animator?.start()

        listenerAnimation()
    }

    /**
     * The pager position is captured once, at the start. Every 100 ms the Paper5 cached under the
     * page's sourcePath is read, and it is accepted only when its id matches the page. Once
     * binaryPath is filled, the main thread stops the animation and redraws.
     */
    private fun listenerAnimation() {
        listenJob?.cancel()
        listenJob = GlobalScope.launch(Dispatchers.IO) {
            val position = viewBinding.viewPager2.currentItem
            var it = model.papers[position]
            while (it.binaryPath.isEmpty()) {
                val cache = MMKVUtils.getParcelable(it.sourcePath, Paper5::class.java)
                if (cache != null && it.id == cache.id) {
                    it = cache
                    withContext(Dispatchers.Main) {
                        val i = model.papers.indexOfFirst { p -> p.id == cache.id }
                        if (i >= 0) model.papers[i] = cache
                    }
                }
                if (it.binaryPath.isEmpty()) {
                    delay(100L)
                }
            }
            launch(Dispatchers.Main) {
                endAnimation()
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Cancelling also delivers onAnimationEnd, so the listener hides the bar.
     */
    fun endAnimation() {
        animator?.cancel()
    }


    /**
     * Shows the loading view, then waits page by page on an IO thread. Each page is polled every
     * 100 ms, first until colorPath is filled and then until binaryPath is filled. Unlike
     * listenerAnimation, any cached entry under the sourcePath is taken without an id check. Only
     * after every page passes does the main thread hide the loading view and run listener.
     */
    private fun checkPaper(listener: () -> Unit) {
        showLoading2()

        GlobalScope.launch(Dispatchers.IO) {
            for ((index, it) in model.papers.withIndex()) {
                while (model.papers[index].colorPath.isEmpty()) {
                    val cache =
                        MMKVUtils.getParcelable(it.sourcePath, Paper5::class.java)
                    if (cache != null) {
                        model.papers[index] = cache
                    }
                    if (model.papers[index].colorPath.isEmpty()) {
                        delay(100L)
                    }
                }
                while (model.papers[index].binaryPath.isEmpty()) {
                    val cache =
                        MMKVUtils.getParcelable(it.sourcePath, Paper5::class.java)
                    if (cache != null) {
                        model.papers[index] = cache
                    }
                    if (model.papers[index].binaryPath.isEmpty()) {
                        delay(100L)
                    }
                }
            }

            launch(Dispatchers.Main) {
                hideLoading2()
                listener()
            }
        }
    }

    /**
     * The base class works with this screen's model through this method.
     */
    override fun getBaseModel(): CoreModel {
        return model
    }
}
