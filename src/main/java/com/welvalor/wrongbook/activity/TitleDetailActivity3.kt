/*
 * Shows one saved problem, looked up by stem id, as a single page in a ViewPager2 whose page type
 * is chosen from the loaded problem. The screen can also flip orientation, delete the problem, or
 * change its grade and subject. onCreate reads the id, refreshes the select-dialog model, wires
 * observers and clicks, then calls model.problem(). Each problem emission fills selectModel and
 * appends a page fragment. Grade/subject edits are written into the model and then go through the
 * save button, which asks the first page fragment to save.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.actor.myandroidframework.utils.LogUtils
import com.welvalor.base.bean.Content23
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.adapter.ContentAdapter35
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.BaseFragment2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.core.extension.blockQuickClicks
import com.welvalor.wrongbook.databinding.ActivityTitleDetail3Binding
import com.welvalor.wrongbook.dialog.HintDialog15
import com.welvalor.wrongbook.dialog.SelectDialog3
import com.welvalor.wrongbook.fragment.ProblemAIFragment
import com.welvalor.wrongbook.fragment.ProblemNormalFragment
import com.welvalor.wrongbook.model.SelectDialog3Model
import com.welvalor.wrongbook.model.TitleDetailActivity3Model
import com.welvalor.wrongbook.popup.MorePopup
import com.xulin.display.extension.dp

class TitleDetailActivity3 : BaseActivity2<ActivityTitleDetail3Binding>() {
    companion object {
        @JvmStatic
        fun start(context: Context, stemId: String?, subjectName: String) {
            context.startActivity(Intent(context, TitleDetailActivity3::class.java).apply {
                putExtra("stemId", stemId)
                putExtra("subjectName", subjectName)
            })
        }
    }

    /**
     * An activity-scoped ViewModel outlives the activity recreation that a rotation causes, so
     * screenOrientation and the loaded ids survive the orientation switch below.
     */
    private val model: TitleDetailActivity3Model by viewModels()

    override fun getBaseModel(): CoreModel = model

    /**
     * Read from the model so a recreated activity keeps the orientation the user last picked.
     */
    override fun getScreenOrientation(): Int {
        return if (!model.screenOrientation) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private val selectModel: SelectDialog3Model by viewModels()

    /**
     * Backing list for the pager adapter, which reads its size and items on demand, so appending
     * and calling notifyDataSetChanged makes a new page appear.
     */
    private val fragments = arrayListOf<BaseFragment2<*>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string rather than null.
        model.stemId = intent.getStringExtra("stemId") ?: ""

        selectModel.refresh()

        initListener()

        // Picks the icon from the current state the same way the click handler does, so a
        // recreated screen shows a matching icon.
        if (!model.screenOrientation) {
            viewBinding.screen.setImageResource(R.drawable.ic_core_screen_horizontal)
        } else {
            viewBinding.screen.setImageResource(R.drawable.ic_core_screen_vertical)
        }

        model.problem()
    }

    private fun initListener() {
        model.deletePaper.observe(this) {
            onBackPressed()
        }
        model.problem.observe(this) {
            // The grade is kept unless the problem brings a non-empty one, while the subject is
            // always replaced, with null becoming an empty string.
            if (!it.gradeId.isNullOrEmpty()) {
                selectModel.gradeId = it.gradeId!!
            }
            selectModel.subjectId = it.subjectId ?: ""

            // The pager holds one problem page, so a later emission adds no second page.
            if (fragments.isNotEmpty()) return@observe

            // This error source gets the AI problem page, all others the normal one
            if (it.errorSourceId == "7aae732a627340a688a02ce331111111") {
                fragments.add(ProblemAIFragment())
            } else {
                fragments.add(ProblemNormalFragment())
            }

            viewBinding.content.adapter?.notifyDataSetChanged()
        }

        viewBinding.ivBack.setOnClickListener { onBackPressed() }

        viewBinding.screen.setOnClickListener {
            // When blockQuickClicks reports a repeated tap, the toggle is skipped.
            if (blockQuickClicks()) return@setOnClickListener

            if (model.screenOrientation) {
                model.screenOrientation = false
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                viewBinding.screen.setImageResource(R.drawable.ic_core_screen_horizontal)
            } else {
                model.screenOrientation = true
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                viewBinding.screen.setImageResource(R.drawable.ic_core_screen_vertical)
            }
        }

        viewBinding.content.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogUtils.error("onPageSelected: position $position")
            }
        })
        // Created after the problem observer is registered, but pages only exist once a problem
        // emission has filled the fragments list.
        viewBinding.content.adapter = object : ContentAdapter35(mActivity) {
            override fun getItemCount(): Int = fragments.size

            override fun createFragment(position: Int): Fragment = fragments[position] as Fragment
        }

        viewBinding.more.setOnClickListener { v ->
            val loc = intArrayOf(0, 0)
            v.getLocationOnScreen(loc)
            val x = loc[0]
            // Places the popup 190 dp above the button's top-left corner; for example, with the
            // button at y 1000 px and 190.dp equal to 380 px, y is 620.
            val y = loc[1] - 190.dp
            MorePopup(
                arrayListOf(
                    Content23("0", "删除错题", false),
                    Content23("0", "修改年级学科", false)
                ),
                mActivity
            ) {
                // Menu choices are matched by their label text, so these strings must equal the
                // entries built above.
                when (it.name) {
                    "删除错题" -> {
                        // Deletion runs only after confirmation; when deletePaper emits, the
                        // observer on it closes the screen.
                        HintDialog15(
                            text = "确认删除错题吗？",
                            sure = { model.deletePaper() }
                        ).show(supportFragmentManager)
                    }

                    "修改年级学科" -> {
                        // The callback string is split on a comma into grade then subject, so
                        // "g1,s2" sets gradeId g1 and subjectId s2, and saving then reuses the
                        // save button's path.
                        SelectDialog3("", 0) { string ->
                            val split = string.split(",")
                            model.gradeId = split[0]
                            model.subjectId = split[1]
                            viewBinding.save.callOnClick()
                        }.show(supportFragmentManager)
                    }
                }
            }.showAtLocation(v, Gravity.TOP or Gravity.START, x, y)
        }

        viewBinding.save.setOnClickListener {
            // The loading indicator is shown before delegating, and only the first page is asked
            // to save because the pager holds one problem page.
            val fragment = fragments.firstOrNull() ?: return@setOnClickListener
            model.showLoading()
            when (fragment) {
                is ProblemNormalFragment -> {
                    fragment.save()
                }

                is ProblemAIFragment -> {
                    fragment.save()
                }
            }
        }
    }

    private fun save(id: String, name: String) {

    }

    fun delete() {

    }
}
