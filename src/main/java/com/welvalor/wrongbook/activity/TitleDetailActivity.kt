/*
 * Shows one or more problems as pages of a ViewPager2, one ProblemFragment per problem, and lets
 * the user page through them, delete them and upload them. init fills model.problems from the
 * launching intent before super.onCreate runs. initData then builds fragments in the same order,
 * so fragments[i] pairs with model.problems[i] and model.problemIndex indexes both lists. Before
 * any page change or save, refreshProblemData has the current fragment write its edits back.
 * Saving resets problemIndex to 0 and calls model.uploadColorProblem. The model's addSuccess then
 * finishes the activity, first opening InputTopicSuccessActivity when mode is 0.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.actor.myandroidframework.utils.LogUtils
import com.welvalor.base.bean.Paper5
import com.welvalor.base.bean.Problem2
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.adapter.ContentAdapter35
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.BaseFragment
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.TitleDetailActivityContainer
import com.welvalor.wrongbook.core.extension.blockQuickClicks
import com.welvalor.wrongbook.core.extension.select
import com.welvalor.wrongbook.dialog.GradeNormalDialog
import com.welvalor.wrongbook.dialog.HelpDialog
import com.welvalor.wrongbook.dialog.HintDialog15
import com.welvalor.wrongbook.fragment.ProblemFragment
import com.welvalor.wrongbook.model.TitleDetailActivityModel
import com.welvalor.wrongbook.view.SaveAllView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable

open class TitleDetailActivity : BaseActivity() {

    /**
     * Built lazily on first use; getContainer and getStatusBarView hand this same instance to the
     * base class.
     */
    val activityContainer by lazy { TitleDetailActivityContainer(this) }

    private val model by viewModels<TitleDetailActivityModel>()

    /**
     * A false model flag means portrait and true means landscape; the screen button flips this
     * flag at runtime.
     */
    override fun getScreenOrientation(): Int {
        return if (!model.screenOrientation) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun getStatusBarView(): View {
        return activityContainer.statusBar
    }

    override fun getBaseModel(): CoreModel = model

    override fun getContainer(): View {
        return activityContainer
    }

    /**
     * A new intent reaching this instance carries a picture for the page now shown: "sourcePath"
     * and "path" go to that page's ProblemFragment, and a missing extra becomes an empty string.
     * problemIndex must be within fragments.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val path = intent?.getStringExtra("sourcePath") ?: ""
        val bgPath = intent?.getStringExtra("path") ?: ""
        val fragment = fragments[model.problemIndex]
        if (fragment is ProblemFragment) {
            fragment.addProblemPicture(path, bgPath)
        }
    }

    /**
     * Kept parallel to model.problems; the pager adapter reads this list directly, so every
     * removal has to happen in both lists together.
     */
    val fragments = arrayListOf<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The problems must be loaded before the base setup and before the fragments are built;
        // null, not savedInstanceState, is passed to the superclass.
        init(intent)
        super.onCreate(null)

        initData()
        initListener()
        refreshView()
        // The icon shows the orientation that a tap would switch to.
        if (!model.screenOrientation) {
            activityContainer.screen.setImageResource(R.drawable.ic_core_screen_horizontal)
        } else {
            activityContainer.screen.setImageResource(R.drawable.ic_core_screen_vertical)
        }
    }

    /**
     * With more than one problem, the paging bar (saveAll) replaces the plain save button. For
     * example, problemIndex 0 with 3 problems shows "1/3", with the previous arrow grey and the
     * next arrow blue.
     */
    private fun refreshView() {
        activityContainer.apply {
            if (model.problems.size > 1) {
                this.save.visibility = View.GONE
                this.saveAll.apply {
                    index = model.problemIndex + 1
                    sum = model.problems.size
                    jd.text = "$index/$sum"
                    // Blue rounded background with a 12dp corner radius.
                    jd.background = RoundRectDrawable(0xFF0360FD.toInt(), 12f.getDp())
                    if (sum == 1) {
                        syt.setTextColor(0xFF666666.toInt())
                        xyt.setTextColor(0xFF666666.toInt())
                        save.backgroundPaint.color = 0xFF0360FD.toInt()
                        save.invalidate()
                    } else if (index == 1) {
                        syt.setTextColor(0xFF666666.toInt())
                        xyt.setTextColor(0xFF0360FD.toInt())
                    } else if (index == sum) {
                        syt.setTextColor(0xFF0360FD.toInt())
                        xyt.setTextColor(0xFF666666.toInt())
                        save.backgroundPaint.color = 0xFF0360FD.toInt()
                        save.invalidate()
                    } else {
                        syt.setTextColor(0xFF0360FD.toInt())
                        xyt.setTextColor(0xFF0360FD.toInt())
                    }
                }
                this.saveAll.visibility = View.VISIBLE
            } else {
                this.saveAll.visibility = View.GONE
                this.save.visibility = View.VISIBLE
            }
        }
    }

    /**
     * One fragment per problem, in the same order, which keeps the index pairing.
     */
    private fun initData() {
        model.problems.forEach {
            fragments.add(ProblemFragment(it))
        }
    }

    private fun initListener() {
        // Fires once the upload started by uploadColorProblem succeeds.
        model.addSuccess.observe(this) {
            if (model.mode == 0) {
                InputTopicSuccessActivity.start(mActivity, model.problem.subjectId, model.problem.subjectName)
            }
            finish()
        }
        activityContainer.apply {
            back.setOnClickListener {
                onBackPressed()
            }
            screen.setOnClickListener {
                // Taps that come too close together are ignored.
                if (blockQuickClicks()) return@setOnClickListener
                if (model.screenOrientation) {
                    model.screenOrientation = false
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    screen.setImageResource(R.drawable.ic_core_screen_horizontal)
                } else {
                    model.screenOrientation = true
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    screen.setImageResource(R.drawable.ic_core_screen_vertical)
                }
            }
            help.setOnClickListener {
                HelpDialog(2).show(supportFragmentManager)
            }
            content.apply {
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        LogUtils.error("onPageSelected: position $position")
                    }
                })
                // Returns the prebuilt fragment instances instead of creating new ones, so the
                // adapter always reflects the current fragments list.
                this.adapter = object : ContentAdapter35(mActivity) {
                    override fun getItemCount(): Int {
                        return fragments.size
                    }

                    override fun createFragment(position: Int): Fragment {
                        return fragments[position]
                    }

                    override fun getItemId(position: Int): Long {
                        return fragments[position].hashCode().toLong()
                    }

                    override fun containsItem(itemId: Long): Boolean {
                        return fragments.any { it.hashCode().toLong() == itemId }
                    }
                }
            }
            // Single-problem save. A true result from initGrade means the grade dialog has taken
            // over and will upload from its own callback.
            save.setOnClickListener {
                if (initGrade()) return@setOnClickListener
                refreshProblemData()
                model.problemIndex = 0
                model.uploadColorProblem()
            }
            saveAll.apply {
                syt.setOnClickListener {
                    // Previous page; it does nothing on the first page. The current edits are
                    // stored before the index moves. For example, with 4 problems, going from
                    // index 2 to 1 shows "2/4" with both arrows blue, and reaching index 0 turns
                    // the previous arrow grey.
                    if (model.problemIndex == 0) return@setOnClickListener
                    refreshProblemData()
                    model.problemIndex--
                    index = model.problemIndex + 1
                    jd.text = "$index/$sum"
                    requestLayout()
                    jd.background = RoundRectDrawable(0xFF0360FD.toInt(), 12f.getDp())
                    if (sum == 1) {
                        syt.setTextColor(0xFF666666.toInt())
                        xyt.setTextColor(0xFF666666.toInt())
                    } else {
                        if (index == 1) {
                            syt.setTextColor(0xFF666666.toInt())
                            xyt.setTextColor(0xFF0360FD.toInt())
                        } else {
                            syt.setTextColor(0xFF0360FD.toInt())
                            xyt.setTextColor(0xFF0360FD.toInt())
                        }
                    }
                    // The light colour marks the save button as inactive, because after moving
                    // back the last page is no longer shown.
                    save.backgroundPaint.color = 0xFF8CB7FF.toInt()
                    save.invalidate()
                    activityContainer.content.currentItem = model.problemIndex
                }
                xyt.setOnClickListener {
                    // Next page; it does nothing on the last page. Reaching the last page, as in
                    // "4/4", turns the save button full blue.
                    if (model.problemIndex + 1 == model.problems.size) return@setOnClickListener
                    refreshProblemData()
                    model.problemIndex++
                    index = model.problemIndex + 1
                    jd.text = "$index/$sum"
                    requestLayout()
                    jd.background = RoundRectDrawable(0xFF0360FD.toInt(), 12f.getDp())
                    if (sum == 1) {
                        syt.setTextColor(0xFF666666.toInt())
                        xyt.setTextColor(0xFF666666.toInt())
                    } else {
                        if (index == sum) {
                            syt.setTextColor(0xFF0360FD.toInt())
                            xyt.setTextColor(0xFF666666.toInt())
                        } else {
                            syt.setTextColor(0xFF0360FD.toInt())
                            xyt.setTextColor(0xFF0360FD.toInt())
                        }
                    }
                    if (index == sum) {
                        save.backgroundPaint.color = 0xFF0360FD.toInt()
                        save.invalidate()
                    }
                    activityContainer.content.currentItem = model.problemIndex
                }
                // The current problem's edits are always stored, but save-all is switched on only
                // when that problem's classId is empty; refreshState then redraws the bar from the
                // selection.
                saveAllSelected.setOnClickListener {
                    refreshProblemData()
                    if (model.problems[model.problemIndex].classId.isEmpty()) {
                        saveAllSelected.select()
                        refreshState(activityContainer.saveAll)
                    }
                }
                // In the paging bar, upload happens only on the last page or while save-all is
                // selected; on any other page the tap does nothing.
                save.setOnClickListener {
                    if (index == sum) {
                        if (initGrade()) return@setOnClickListener
                        refreshProblemData()
                        model.problemIndex = 0
                        model.uploadColorProblem()
                    } else if (activityContainer.saveAll.saveAllSelected.isSelected()) {
                        if (initGrade()) return@setOnClickListener
                        refreshProblemData()
                        model.problemIndex = 0
                        model.uploadColorProblem()
                    }
                }
            }
        }
    }

    // Switches between the paging controls and the "save all" hint
    private fun refreshState(saveAll: SaveAllView) {
        // When selected, the arrows and counter are hidden, the hint is shown and the save button
        // turns blue. Otherwise the arrows and counter come back, and the save button stays light
        // unless the last page is shown.
        if (saveAll.saveAllSelected.isSelected()) {
            saveAll.syt.visibility = View.GONE
            saveAll.xyt.visibility = View.GONE
            saveAll.jd.visibility = View.GONE
            saveAll.jdbj.visibility = View.GONE
            saveAll.hint.visibility = View.VISIBLE
            saveAll.save.backgroundPaint.color = 0xFF0360FD.toInt()
            saveAll.save.invalidate()
        } else {
            saveAll.hint.visibility = View.GONE
            saveAll.syt.visibility = View.VISIBLE
            saveAll.xyt.visibility = View.VISIBLE
            saveAll.jd.visibility = View.VISIBLE
            saveAll.jdbj.visibility = View.VISIBLE
            saveAll.save.backgroundPaint.color = 0xFF8CB7FF.toInt()
            if (saveAll.index == saveAll.sum) saveAll.save.backgroundPaint.color = 0xFF0360FD.toInt()
            saveAll.save.invalidate()
        }
    }

    /**
     * After confirmation, the current problem is removed from both lists at the same index, and
     * the index steps back unless it is already 0. For example, with 3 problems at index 2, the
     * third is removed and the bar shows "2/2". If one problem is left, refreshView switches to
     * the plain save button.
     */
    fun delete() {
        HintDialog15("删除", "确认删除题目吗？", "确认", "取消", cancel = {
            fragments.removeAt(model.problemIndex)
            model.problems.removeAt(model.problemIndex)
            activityContainer.content.adapter?.notifyDataSetChanged()
            if (model.problemIndex > 0) {
                // Keeps the index inside the list when the last page was the one deleted.
                model.problemIndex--
            }
            if (model.problems.size == 0) {
                // Nothing is left to show, so the screen closes.
                finish()
                return@HintDialog15
            }
            refreshView()
            activityContainer.saveAll.requestLayout()
            activityContainer.content.currentItem = model.problemIndex
        }).show(supportFragmentManager)
    }

    /**
     * Has the fragment on the current page write its edits into its problem; an entry that is not
     * a ProblemFragment is skipped.
     */
    private fun refreshProblemData() {
        val fragment = fragments[model.problemIndex]
        if (fragment is ProblemFragment) {
            fragment.refreshProblemData()
        }
    }

    /**
     * Back always opens MainActivity and closes this screen, rather than returning to the previous
     * one.
     */
    override fun onBackPressed() {
        MainActivity.startActivity(this)
        finish()
    }

    fun save(id: String, name: String) {
        model.problemIndex++
    }

    /**
     * mode defaults to 0. On API 33 and above, the typed overloads of getParcelableExtra are used.
     * A single "problem" extra takes priority; otherwise the problem of every border in every
     * paper is added in order. If neither extra is present, the list stays empty.
     */
    private fun init(intent: Intent) {
        model.mode = intent.getIntExtra("mode", 0)
        val problem = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra<Problem2>("problem", Problem2::class.java)
        } else {
            intent.getParcelableExtra<Problem2>("problem")
        }
        model.problems.clear()
        if (problem == null) {
            val papers = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableArrayListExtra<Paper5>("papers", Paper5::class.java)
            } else {
                intent.getParcelableArrayListExtra<Paper5>("papers")
            }
            papers?.forEach {
                it.border.forEach {
                    model.problems.add(it.problem)
                }
                // Runs once per paper, but always points model.problem at the first problem in the
                // list.
                if (model.problems.isNotEmpty()) {
                    model.problem = model.problems[0]
                }
            }
        } else {
            model.problems.add(problem)
            model.problem = problem
        }
    }

    /**
     * Returns true when no grade is chosen. It then shows a grade dialog whose callback copies the
     * chosen grade into model.problem and uploads by itself, so the caller must stop. Returns
     * false when a grade already exists, and the caller then uploads.
     */
    private fun initGrade(): Boolean {
        if (userGradeSelected?.id.isNullOrEmpty()) {
            GradeNormalDialog("", false, false, true, listener = {
                model.problem.gradeId = userGradeSelected?.id ?: ""
                refreshProblemData()
                model.problemIndex = 0
                model.uploadColorProblem()
            }).show(supportFragmentManager)
            return true
        }
        return false
    }

    /**
     * Clears the save-all selection and restores the arrows, counter and save-button colour
     * through refreshState.
     */
    fun unSaveAll() {
        activityContainer.saveAll.saveAllSelected.isSelected = false
        refreshState(activityContainer.saveAll)
    }
}
