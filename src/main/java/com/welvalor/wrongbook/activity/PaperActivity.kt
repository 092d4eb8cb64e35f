/*
 * Shows a multi-page paper as a swipeable set of page images and lets the user crop, rotate,
 * erase, reorder, delete, add or import pages before saving or exporting. Pages live in the
 * model's papers list. Intent extras or the model fill that list, and the model's LiveData
 * observers push changes back into the pager. Edits in other screens come back through
 * activity-result launchers that replace entries in the list. Background image processing is
 * tracked by polling an MMKV cache keyed by each page's source path. A scanning animation runs
 * until the page's binary image appears.
 */
package com.welvalor.wrongbook.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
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
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.PictureAdapter2
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityPaperBinding
import com.welvalor.wrongbook.dialog.ANGNSMDialog
import com.welvalor.wrongbook.dialog.ExportDialog
import com.welvalor.wrongbook.dialog.HintDialog
import com.welvalor.wrongbook.dialog.HintDialog12
import com.welvalor.wrongbook.dialog.HintDialog15
import com.welvalor.wrongbook.dialog.PayDialog
import com.welvalor.wrongbook.model.PaperActivityModel
import com.welvalor.wrongbook.model.SelectDialogModel
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen that holds the page list, and the page-editing and save flow built on it. Most state sits
 * in PaperActivityModel, so work posted to it outlives view rebuilds.
 */
class PaperActivity : BaseActivity2<ActivityPaperBinding>() {
    internal val model by viewModels<PaperActivityModel>()
    private val selectModel by viewModels<SelectDialogModel>()
    /**
     * Built lazily from model.papers, so the pager and the model share that list. Its showColor
     * and showWord flags decide which image each page shows.
     */
    internal val adapter by lazy {
        PictureAdapter2(model.papers,
            { },
            { }
        )
    }
    /**
     * The four launchers are lateinit and are only assigned near the end of onCreate. The click
     * listeners set earlier read them only when tapped, by which time they are registered.
     */
    internal lateinit var borderResult: ActivityResultLauncher<Intent>
    /**
     * Holds the last animator started by startAnimation. endAnimation cancels it.
     */
    var animator: ObjectAnimator? = null
    private var pollJob: Job? = null
    /**
     * Read from the launching intent and passed unchanged to ProblemActivity from the export
     * dialog.
     */
    private var problemIds = ""
    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A null intent is ignored. Otherwise the page list is rebuilt from the new intent's
        // "papers" extra.
        refreshBasicData(intent?:return)
    }

    private lateinit var cropResult: ActivityResultLauncher<Intent>
    private lateinit var rubberResult: ActivityResultLauncher<Intent>
    private lateinit var sortResult: ActivityResultLauncher<Intent>
    /**
     * Lets only the first refresh jump the pager to the "selectedIndex" extra. Later refreshes
     * keep the page the user is on.
     */
    private var firstSelected = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the stored "problem_id" value every time this screen is created.
        MMKVUtils.putString("problem_id","")
        problemIds = intent.getStringExtra("problemIds")?:""
        model.camera = intent.getBooleanExtra("camera", false)
        model.paperId = intent.getStringExtra("paperId")
        model.paperName = intent.getStringExtra("paperName")?:""
        model.oldShowColor = intent.getBooleanExtra("showColor", false)
        model.preview = false
        if (userVip) { viewBinding.stvSave2Album.visibility = View.INVISIBLE }
        // The "showColor" extra picks the starting tab: original colour image or handwriting-free
        // image.
        if (model.oldShowColor) {
            selectedSource()
        } else {
            selectedWrite()
        }
        if (model.preview) {
            viewBinding.function.apply {
                shield.visibility = View.VISIBLE
                add.visibility = View.INVISIBLE
                import.visibility = View.INVISIBLE
            }
        }
        // With no paperId, or in camera mode, the pages come straight from intent extras.
        // Otherwise OpenCV must load before the model can fetch the paper. If it fails, a warning
        // is shown and super.onBackPressed leaves at once, skipping the unsaved-changes check in
        // the override below.
        if (model.paperId == null || model.camera) {
            refreshBasicData(intent)
        } else {
            model.initOpenCV { success ->
                if (success) {
                    model.getPaper()
                } else {
                    ToasterUtilsI.warning("OpenCV已损坏，请等待程序升级")
                    super.onBackPressed()
                }
            }
        }
        viewBinding.tvBack.setOnClickListener { onBackPressed() }
        viewBinding.stvSave2Album.setOnClickListener {
            // Colour mode and word mode both set adapter.showColor, so they save the colour image.
            // Write mode saves the binary one.
            val path = if (adapter.showColor) {
                model.papers[viewBinding.viewPager2.currentItem].colorPath
            } else {
                model.papers[viewBinding.viewPager2.currentItem].binaryPath
            }
            model.save(path)
        }
        // Each save event shows a dialog whose callback opens PayVipActivity.
        model.save.observe(this) {
            HintDialog12("免费次数已经使用完毕，请前往VIP充值界面进行充值。",
                sure = { startActivity(Intent(mActivity, PayVipActivity::class.java)) },
            ).show(supportFragmentManager)
        }
        // Fires when processing a page fails. Loading is hidden and the pager refreshed, and the
        // retry callback shows loading again before rerunning imageProcessing on the same paper.
        model.retryImageProcessing.observe(this) { paper ->
            hideLoading()
            viewBinding.viewPager2.adapter?.notifyDataSetChanged()
            HintDialog(
                "您刚才手机网络出现波动，\n擦除手写痕迹工作没能完成，\n您是否要重试擦除手写痕迹功能？",
                "取消", "重试", sure = {
                    showLoading()
                    model.imageProcessing(paper)
                }).show(supportFragmentManager)
        }
        // Runs after the model reloads or saves pages. When allowStop is false, the next step
        // follows from saveType: 1 opens the export dialog, any other value saves (a new paper asks
        // for its name, grade and subject first).
        model.refresh.observe(this) {
            viewBinding.viewPager2.adapter?.notifyDataSetChanged()
            hideLoading2()
            if (!model.allowStop) {
                if (model.saveType == 1) {
                    export()
                } else {
                    PaperActivitySaveDialogLambda(this)()
                }
            }
            try {
                if (firstSelected) {
                    firstSelected = false
                    // An out-of-range "selectedIndex" is swallowed by the empty catch, leaving the
                    // pager where it was.
                    viewBinding.viewPager2.currentItem = intent.getIntExtra("selectedIndex", 0)
                }
            } catch (e: Exception) {
            }
        }
        model.index.observe(this) {
            // Converts the zero-based index to a one-based counter, e.g. index 0 of 3 pages shows
            // "1/3".
            viewBinding.tvCount.text = "${it + 1}/${model.papers.size}"
        }
        model.uploadContent.observe(this) {
            // After an upload, openExport sends the user on to the border step by triggering the
            // add button. Otherwise PreviewActivity opens in camera mode and this screen finishes.
            if (model.openExport) {
                viewBinding.function.add.callOnClick()
            } else {
                startActivity(Intent(this, PreviewActivity::class.java).putExtra("gradeId", model.gradeId).putExtra("gradeName", model.gradeName).putExtra("subjectId", model.subjectId).putExtra("subjectName", model.subjectName).putExtra("type",0).putExtra("paperId", model.paperId).putExtra("paperName", model.paperName).putExtra("camera", true))
                finish()
            }
        }
        model.export.observe(this) {
            PayDialog { }.show(supportFragmentManager)
        }
        viewBinding.function.apply {
            crop.setOnClickListener {
                val index = viewBinding.viewPager2.currentItem
                val paper5 = model.papers[index]
                // Cropping and rotating are refused once questions have been framed on the page,
                // and all edits wait until the page has a binary path.
                if (paper5.border.isNotEmpty()) {
                    ToasterUtilsI.warning("图片已经框选题目，不允许裁剪")
                    return@setOnClickListener
                }
                if (paper5.binaryPath.isEmpty()) {
                    ToasterUtilsI.warning("正在去手写, 请稍后")
                    return@setOnClickListener
                }
                cropResult.launch(
                    Intent(mActivity, CropActivity::class.java)
                        .putExtra("colorPath", paper5.colorPath)
                        .putExtra("binaryPath", paper5.binaryPath)
                )
            }
            rotate.setOnClickListener {
                val index = viewBinding.viewPager2.currentItem
                val paper5 = model.papers[index]
                if (paper5.border.isNotEmpty()) {
                    ToasterUtilsI.warning("图片已经框选题目，不允许旋转")
                    return@setOnClickListener
                }
                if (paper5.binaryPath.isEmpty()) {
                    ToasterUtilsI.warning("正在去手写, 请稍后")
                    return@setOnClickListener
                }
                model.rotateCurrentPicture()
            }
            rubber.setOnClickListener {
                val index = viewBinding.viewPager2.currentItem
                val paper5 = model.papers[index]
                if (paper5.binaryPath.isEmpty()) {
                    ToasterUtilsI.warning("正在去手写, 请稍后")
                    return@setOnClickListener
                }
                rubberResult.launch(
                    Intent(mActivity, RubberActivity::class.java)
                        .putExtra("colorPath", paper5.colorPath)
                        .putExtra("binaryPath", paper5.binaryPath))
            }
            sort.setOnClickListener {
                // The whole page list is sent as Serializable. The reordered list comes back
                // through sortResult.
                sortResult.launch(Intent(mActivity, SortActivity::class.java).putExtra("picture",model.papers as Serializable))
            }
            delete.setOnClickListener {
                // The callback passed as sure is the one that deletes the current page.
                HintDialog15("确认删除当前页吗?", "删除后，\n该图片不可找回", "取消", "确定",
                    sure = { model.deleteCurrentPicture() }).show(supportFragmentManager)
            }
            add.setOnClickListener {
                // checkPaper waits for every page to finish processing before BorderActivity
                // receives the list, with the paper (mode 1), so that it saves the paper too.
                checkPaper(PaperActivityBorderLaunchLambda(this@PaperActivity))
            }
            import.setOnClickListener {
                // Import is capped at 30 pages. CameraActivity gets the current list so it can
                // append to it.
                if (model.papers.size >= 30) {
                    ToasterUtilsI.warning("试卷最多导入30张图片")
                    return@setOnClickListener
                }
                startActivity(Intent(mActivity, CameraActivity::class.java)
                    .putExtra("switch", false)
                    .putExtra("mode", 5)
                    .putExtra("papers", model.papers as Serializable))
            }
            export.setOnClickListener {
                // Export and save share checkPaper and savePaper, and differ only in saveType. The
                // refresh observer reads saveType afterwards.
                checkPaper {
                    model.saveType = 1
                    model.savePaper()
                }
            }
            save.setOnClickListener {
                // Only the source tab counts as colour here, so saving from word mode stores
                // showColor as false.
                model.showColor = viewBinding.switchView.source.isSelected
                // Preview mode turns save into a plain back press.
                if (model.preview) {
                    onBackPressed()
                    return@setOnClickListener
                }
                checkPaper {
                    model.saveType = 0
                    model.savePaper()
                }
            }
        }
        viewBinding.angnsm.setOnClickListener { ANGNSMDialog { }.show(supportFragmentManager) }
        viewBinding.switchView.apply {
            source.setOnClickListener { selectedSource() }
            write.setOnClickListener { selectedWrite() }
            word.setOnClickListener { selectedWord() }
        }
        viewBinding.viewPager2.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Every page change updates model.index, which drives the counter. In word mode a
                // missing word file is converted first. Otherwise the scan animation starts if the
                // page has no binary image yet.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    model.index.value = position
                    if (this@PaperActivity.adapter.showWord) {
                        if (model.papers[position].wordPath.isEmpty()) {
                            model.convertWord { this@PaperActivity.adapter.notifyDataSetChanged() }
                        } else {
                            this@PaperActivity.adapter.notifyDataSetChanged()
                        }
                    } else {
                        this@PaperActivity.adapter.notifyDataSetChanged()
                        LogUtils.error("onPageSelected: position $position")
                        val paper5 = model.papers[position]
                        if (paper5.binaryPath.isEmpty()) {
                            startAnimation()
                        }
                    }
                }
            })
            this.adapter = this@PaperActivity.adapter
        }
        cropResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { it1 ->
            it1?.data?.let {
                val colorPath = it.getStringExtra("colorPath") ?: ""
                val binaryPath = it.getStringExtra("binaryPath") ?: ""
                model.replaceCurrentPicture(colorPath, binaryPath)
            }
        }
        rubberResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it?.data?.let {
                // The rubber screen returns only a binary path, so the current colour source is
                // kept.
                val source = model.currentPicture
                val binaryPath = it.getStringExtra("binaryPath") ?: ""
                model.replaceCurrentPicture(source, binaryPath)
            }
        }
        sortResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it?.data?.let {
                // The list is refilled in place, not reassigned, so every holder of model.papers
                // sees the new order. The current pager index is then reused against the reordered
                // list.
                it.getParcelableArrayListExtra<Paper5>("picture")?.let { papers ->
                    model.papers.clear()
                    papers.forEach { paper -> model.papers.add(paper) }
                    viewBinding.viewPager2.adapter?.notifyDataSetChanged()
                    val index = viewBinding.viewPager2.currentItem
                    LogUtils.error("currentItem=" + index)
                    val paper5 = model.papers[index]
                    if (paper5.binaryPath.isEmpty()) {
                        startAnimation()
                    }
                }
            }
        }
        borderResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            LogUtils.error("onCreate: borderResult ----------------")
            it?.data?.let {data ->
                if (data.getBooleanExtra("finish",false)) {
                    startActivity(
                        Intent(mActivity, PreviewActivity::class.java)
                            .putExtra("gradeId", data.getStringExtra("gradeId"))
                            .putExtra("gradeName", data.getStringExtra("gradeName"))
                            .putExtra("subjectId", data.getStringExtra("subjectId"))
                            .putExtra("subjectName", data.getStringExtra("subjectName"))
                            .putExtra("type", 0)
                            .putExtra("paperId", data.getStringExtra("paperId"))
                            .putExtra("paperName", data.getStringExtra("paperName"))
                            .putExtra("camera", true)
                    )
                    finish()
                }
            }
        }
        selectModel.refresh()
        // In camera mode the model also loads the paper, after refreshBasicData has filled the
        // list from the intent.
        if (model.camera) {
            model.getPaper()
        }
        if (model.papers.isNotEmpty()) {
            // The check waits 500 ms and then runs on the main thread. startAnimation reads
            // measured view heights, which stay zero until the first layout pass.
            GlobalScope.launch(Dispatchers.IO) {
                delay(500)
                launch(Dispatchers.Main) {
                    if (model.papers[viewBinding.viewPager2.currentItem].binaryPath.isEmpty()) {
                        startAnimation()
                    }
                }
            }
        }
        LogUtils.error("PaperActivity onCreate: ")
    }
    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        pollJob?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Leaves at once when the model reports nothing to save. Otherwise a dialog offers two
        // choices: one triggers the save button, the other performs the real back press. The
        // prompt text depends on whether the paper has a paperId yet.
        if (model.canBack()) {
            super.onBackPressed()
        } else {
            HintDialog15(if (model.paperId ==null || model.paperId?.isEmpty() == true) "试卷尚未保存，是否保存" else "试卷已修改，是否保存", "退出后，试卷不可找回", "直接退出", "保存", {
                viewBinding.function.save.callOnClick()
            }, {
                super.onBackPressed()
            }).show(supportFragmentManager)
        }
    }

    private fun refreshBasicData(intent: Intent) {
        // papers and papersIndex are cleared and refilled together, so position i in one matches
        // position i in the other. A missing "papers" extra leaves both empty.
        model.papers.clear()
        model.papersIndex.clear()
        intent.getParcelableArrayListExtra<Paper5>("papers")?.let { list ->
            list.forEach { paper5 ->
                model.papers.add(paper5)
                model.papersIndex.add(paper5.index)
            }
        }
        model.refreshIndex()
        viewBinding.viewPager2.adapter?.notifyDataSetChanged()
    }

    /**
     * The three tab methods keep exactly one tab selected and highlighted, then set the adapter
     * flags for it. Source means colour with no word view.
     */
    private fun selectedSource() {
        model.showColor = true
        adapter.showColor = true
        adapter.showWord = false
        viewBinding.switchView.source.apply {
            isSelected = true
            background = RoundRectDrawable(-0x1, 8f.dp)
        }
        viewBinding.switchView.write.apply {
            isSelected = false
            background = RoundRectDrawable(-0x171718, 8f.dp)
        }
        viewBinding.switchView.word.apply {
            isSelected = false
            background = RoundRectDrawable(-0x171718, 8f.dp)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Write mode shows the binary image: showColor and showWord are both false.
     */
    private fun selectedWrite() {
        model.showColor = false
        adapter.showColor = false
        adapter.showWord = false
        viewBinding.switchView.source.apply {
            isSelected = false
            background = RoundRectDrawable(-0x171718, 8f.dp)
        }
        viewBinding.switchView.write.apply {
            isSelected = true
            background = RoundRectDrawable(-0x1, 8f.dp)
        }
        viewBinding.switchView.word.apply {
            isSelected = false
            background = RoundRectDrawable(-0x171718, 8f.dp)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Word mode turns on both showColor and showWord.
     */
    private fun selectedWord() {
        model.showColor = true
        adapter.showColor = true
        adapter.showWord = true
        viewBinding.switchView.source.apply {
            isSelected = false
            background = RoundRectDrawable(-0x171718, 8f.dp)
        }
        viewBinding.switchView.write.apply {
            isSelected = false
            background = RoundRectDrawable(-0x171718, 8f.dp)
        }
        viewBinding.switchView.word.apply {
            isSelected = true
            background = RoundRectDrawable(-0x1, 8f.dp)
        }
        // model.index is null before any page is selected, so page 0 is used.
        val paper5 = model.papers[model.index.value?:0]
        if (paper5.wordPath.isEmpty()) {
            // A page with no word file is converted first, and the adapter refreshes in the
            // callback once it exists.
            model.convertWord { adapter.notifyDataSetChanged() }
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    private var exportDialog: ExportDialog? = null
    internal fun export() {
        var num = 0
        model.papers.forEach {
            if (it.problemIds.isNotEmpty()) {
                num += it.problemIds.split("*").size
            }
        }
        // onContinue goes to the border step only when the model's type is 0. onProblem opens
        // ProblemActivity with the intent's problemIds. The trailing lambda triggers save.
        exportDialog = ExportDialog(0, false, papers = model.papers, onContinue = { if (model.type == 0) viewBinding.function.add.callOnClick() }, onProblem = {
            startActivity(Intent(mActivity, ProblemActivity::class.java).putExtra("problemIds",problemIds))
        }){ viewBinding.function.save.callOnClick() }
        exportDialog?.show(supportFragmentManager)
    }

    internal fun startAnimation() {
        // The scan bar travels from the top to the bottom of the pager. For example, a 1200 px
        // pager and a 40 px bar give 1160 px of travel each second.
        val playTo = (viewBinding.viewPager2.measuredHeight - viewBinding.animation.measuredHeight) * 1f
        animator?.cancel()
        viewBinding.animation.alpha = 1f
        animator = ObjectAnimator.ofFloat(viewBinding.animation, "translationY", 0f, playTo)
        animator?.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // cancel also ends the animator, so endAnimation hides the bar through this
                    // callback.
                    viewBinding.animation.alpha = 0f
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            duration = 1000
            // Repeats until listenerAnimation sees the binary image and cancels.
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            start()
        }
        listenerAnimation()
    }
    private fun listenerAnimation() {
        // The page is captured once, and a new poll replaces any earlier one.
        pollJob?.cancel()
        pollJob = GlobalScope.launch(Dispatchers.IO) {
            val index = viewBinding.viewPager2.currentItem
            var paper = model.papers[index]
            // Poll the cached page until its handwriting-free image is ready
            while (paper.binaryPath.isEmpty()) {
                val cache = MMKVUtils.getParcelable(paper.sourcePath, Paper5::class.java)
                // The cached copy is only taken when its id matches, so an entry for another page
                // with the same source path is ignored.
                if (cache != null && paper.id == cache.id) {
                    paper = cache
                    withContext(Dispatchers.Main) {
                        val i = model.papers.indexOfFirst { it.id == cache.id }
                        if (i >= 0) model.papers[i] = cache
                    }
                }
                if (paper.binaryPath.isEmpty()) {
                    delay(100)
                }
            }
            // Once the binary path exists, the animation stops and the pager redraws on the main
            // thread.
            launch(Dispatchers.Main) {
                endAnimation()
                adapter.notifyDataSetChanged()
            }
        }
    }

    internal fun endAnimation() {
        animator?.cancel()
    }
    private fun checkPaper (listener:()->Unit){
        // Shows loading on the main thread, then polls on IO. With an empty list the loop does
        // nothing and the listener runs straight away.
        this@PaperActivity.showLoading2()
        GlobalScope.launch(Dispatchers.IO) {
            // Wait until every page has both its color and its binary image
            for (i in model.papers.indices) {
                val paper5 = model.papers[i]
                while (model.papers[i].colorPath.isEmpty()) {
                    // The lookup key is the sourcePath captured before the wait. Any cached entry
                    // is taken without an id check, unlike in listenerAnimation.
                    val cache = MMKVUtils.getParcelable(paper5.sourcePath, Paper5::class.java)
                    if (cache != null) {
                        model.papers[i] = cache
                    }
                    if (model.papers[i].colorPath.isEmpty()) {
                        delay(100)
                    }
                }
                // The colour image is awaited before the binary one, each polled every 100 ms
                // until set.
                while (model.papers[i].binaryPath.isEmpty()) {
                    val cache = MMKVUtils.getParcelable(paper5.sourcePath, Paper5::class.java)
                    if (cache != null) {
                        model.papers[i] = cache
                    }
                    if (model.papers[i].binaryPath.isEmpty()) {
                        delay(100)
                    }
                }
            }
            // Loading is hidden and the listener runs on the main thread only after every page has
            // both paths.
            launch(Dispatchers.Main) {
                hideLoading2()
                listener()
            }
        }
    }
}
