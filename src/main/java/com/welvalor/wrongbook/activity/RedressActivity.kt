/*
 * Shows a set of photographed papers in a swipeable pager, gets four detected points for each
 * paper, lets the user change them, and then passes the papers on. onCreate loads the papers from
 * the intent and sets up the pager and the save button. It then asks the model for points, using
 * getPoint2 or getPoint depending on mode. Each result replaces its paper, refreshes that page and
 * starts a processing service. Save resubmits only the papers whose points changed. gotoPaper then
 * waits until every paper has a colorPath before it navigates or returns a result.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.actor.myandroidframework.utils.LogUtils
import com.actor.myandroidframework.utils.MMKVUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.adapter.PictureAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.RedressActivityContainer
import com.welvalor.wrongbook.model.RedressActivityModel
import com.welvalor.wrongbook.service.PaperService
import com.welvalor.wrongbook.service.PaperService2
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RedressActivity : BaseActivity() {

    private val redressContainer: RedressActivityContainer by lazy {
        RedressActivityContainer(this)
    }

    private val model: RedressActivityModel by viewModels()

    private var paperJob: Job? = null

    private val adapter by lazy {
        // The adapter calls setIsTouch to turn pager swiping on or off, so touches inside a page
        // can be kept from changing the page.
        PictureAdapter(model.papers, setIsTouch = { isTouch ->
            redressContainer.content.isUserInputEnabled = isTouch
        })
    }

    override fun getStatusBarView(): View = redressContainer.statusBar

    override fun getContainer(): View = redressContainer

    override fun getBaseModel(): CoreModel = model

    /**
     * Read once from the intent, with 0 as the default. Modes 3, 4, 6, 7 and 101 select getPoint2
     * and PaperService2; every other value uses getPoint and PaperService.
     */
    val mode by lazy {
        intent.getIntExtra("mode", 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        redressContainer.back.setOnClickListener {
            onBackPressed()
        }

        //获取拍照数据源，并发起检测
        val intent = intent

        // Each paper gets a fresh nanoTime id. gotoPaper accepts a cached MMKV entry only when its
        // id matches, so entries left over from earlier runs are ignored.
        model.papers.clear()
        intent.getParcelableArrayListExtra<Paper5>("papers")?.forEach {
            it.id = System.nanoTime()
            model.papers.add(it)
        }

        redressContainer.content.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogUtils.error("onPageSelected: position ${redressContainer.content.currentItem}")
                redressContainer.index.text =
                    "${redressContainer.content.currentItem + 1}/${model.papers.size}"

                // An empty serverCachePoints means the detection result for this page has not
                // arrived yet, so the loading indicator stays up.
                if (model.papers[position].serverCachePoints.isEmpty()) {
                    showLoading2()
                }
            }
        })
        redressContainer.content.adapter = adapter
        redressContainer.save.setOnClickListener {
            showLoading2()
            val changeList = arrayListOf<Paper5>()
            model.papers.forEach { paper ->
                var change = false
                // Only the first four points are compared; papers whose lists hold fewer than four
                // entries are skipped. One differing x or y marks the paper as changed.
                if (paper.localCachePoints.size < 4 || paper.serverCachePoints.size < 4) return@forEach
                for (i in 0 until 4) {
                    val p3 = paper.localCachePoints[i]
                    val p4 = paper.serverCachePoints[i]
                    if (p4.x != p3.x || p4.y != p3.y) {
                        change = true
                        break
                    }
                }
                if (change) {
                    // A new id makes gotoPaper wait for the output of this resubmission rather
                    // than accept the result cached earlier.
                    paper.id = System.nanoTime()
                    changeList.add(paper)
                }
            }
            if (changeList.isNotEmpty()) {
                openPaperService(changeList)
            }
            // Runs even when nothing changed, because every paper still needs its colorPath before
            // the screen can move on.
            paperJob = gotoPaper()
        }
        showLoading2()
        model.papers.forEach {
            LogUtils.error(GsonUtils.toJson(it))

            val degree2 = ImageUtils.getRotateDegree(it.sourcePath)
            LogUtils.error("sourcePath: ${it.sourcePath}, degree2=$degree2")
        }

        if (mode == 3 || mode == 4 || mode == 6 || mode == 7 || mode==101) {
            model.getPoint2 {
                // The callback's index gives the paper's position in the list. Loading is hidden
                // only for the page currently shown, and other pages show loading from
                // onPageSelected instead.
                model.papers[it.index] = it
                adapter.notifyItemChanged(it.index)
                if (it.index == redressContainer.content.currentItem)
                    hideLoading2()

                openPaperService(arrayListOf(it))
            }
        } else {
            model.getPoint {
                model.papers[it.index] = it
                adapter.notifyItemChanged(it.index)
                if (it.index == redressContainer.content.currentItem)
                    hideLoading2()

                openPaperService(arrayListOf(it))
            }
        }
    }

    /**
     * Runs on the IO dispatcher. For each paper it reads the MMKV entry keyed by sourcePath every
     * 100 ms until an entry with the same id has a non-empty colorPath. That entry then replaces
     * the paper in model.papers.
     */
    private fun gotoPaper() = GlobalScope.launch(Dispatchers.IO) {
        // Wait until every paper has a processed color image cached
        model.papers.forEachIndexed { index, paper ->
            var origin = paper
            var newPaper5 = origin
            while (newPaper5.colorPath.isEmpty()) {
                val newPaper = MMKVUtils.getParcelable(origin.sourcePath, Paper5::class.java)
                if (newPaper != null && origin.id == newPaper.id) {
                    newPaper5 = newPaper
                    model.papers[index] = newPaper5
                }
                if (newPaper5.colorPath.isEmpty()) {
                    delay(100)
                }
            }
        }
        // Switches back to the main thread to start activities and set the result.
        launch(Dispatchers.Main) {
            // With the "paper" flag set, opens PaperActivity and finishes this screen. With
            // "camera" set, it returns finish=false. Otherwise it returns finish=true. Each path
            // sends back the updated papers and mode.
            if (intent.getBooleanExtra("paper", false)) {
                startActivity(
                    Intent(
                        mActivity,
                        PaperActivity::class.java
                    ).putExtra("papers", model.papers).putExtra("camera", true)
                )
                finish()
            } else if (intent.getBooleanExtra("camera", false)) {
                setResult(
                    0, Intent().putExtra("finish", false).putExtra("mode", mode)
                        .putExtra("papers", model.papers)
                )
                onBackPressed()
            } else {
                setResult(
                    0, Intent().putExtra("finish", true).putExtra("mode", mode)
                        .putExtra("papers", model.papers)
                )
                onBackPressed()
            }

        }
    }

    private fun openPaperService(papers: ArrayList<Paper5>) {
        // Uses the same mode set as onCreate, so detection and resubmission always go to the same
        // service. The two checks must be kept in sync.
        if (mode == 3 || mode == 4 || mode == 6 || mode == 7 || mode==101) {
            startService(
                Intent(
                    this,
                    PaperService2::class.java
                ).putExtra("papers", papers)
            )
        } else {
            startService(Intent(this, PaperService::class.java).putExtra("papers", papers))
        }
    }

    override fun onDestroy() {
        paperJob?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Builds the launch intent with only papers and mode. Without the "paper" or "camera"
         * extras, gotoPaper takes its last branch and returns finish=true.
         */
        @JvmStatic
        fun activityForResultIntent(activity: Activity, papers: ArrayList<Paper5>, mode: Int) =
            Intent(
                activity,
                RedressActivity::class.java
            ).putExtra("papers", papers).putExtra("mode", mode)
    }
}
