/*
 * The 错题卷 tab: a tab strip over a pager with two pages, the papers composed from wrong problems
 * (ProblemFragment2) and the imported papers (PaperFragment). Both pages keep their filters in
 * activity-scoped models, which this fragment shares. Home hands off a paper card by setting
 * showPaper and paperSubject before clicking the tab: on the next resume the composed-paper page is
 * brought forward with its subject filter set to that subject ("all" clears it). The delete icon
 * switches the current page in or out of batch-delete mode.
 */
package com.welvalor.wrongbook.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.actor.myandroidframework.adapter_viewpager.BaseFragmentPagerAdapter
import com.welvalor.wrongbook.base.BaseFragment2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.FragmentWrongPaperBinding
import com.welvalor.wrongbook.model.PaperFragmentModel
import com.welvalor.wrongbook.model.ProblemFragmentModel
import com.xulin.display.extension.dp

class WrongPaperFragment : BaseFragment2<FragmentWrongPaperBinding>() {

    /**
     * Set by Home before it switches to this tab; consumed on the next resume.
     */
    var showPaper = false

    /**
     * Subject id whose composed papers Home asked for, or "all" for every subject.
     */
    var paperSubject = "all"

    private val problemModel: ProblemFragmentModel by activityViewModels()
    private val paperModel: PaperFragmentModel by activityViewModels()

    private val problemFragment by lazy { ProblemFragment2() }
    private val paperFragment by lazy { PaperFragment() }

    private val titles = arrayOf("错题卷", "试卷")

    override fun getBaseModel(): CoreModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.viewPager.apply {
            setHorizontalScrollble(false)
            adapter = object : BaseFragmentPagerAdapter(childFragmentManager, titles.size) {
                override fun getItem(position: Int): Fragment {
                    return if (position == 0) problemFragment else paperFragment
                }

            }
        }
        // The strip holds one label per page; the current page's label is blue and bold.
        val tabs = titles.mapIndexed { index, title ->
            AppCompatTextView(requireContext()).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
                gravity = Gravity.CENTER
                setPadding(30.dp, 0, 30.dp, 0)
                text = title
                setOnClickListener { viewBinding.viewPager.currentItem = index }
            }
        }
        viewBinding.tabLayout.addView(LinearLayoutCompat(requireContext()).apply {
            tabs.forEach { addView(it, LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT)) }
        })
        val showTab = { current: Int ->
            tabs.forEachIndexed { index, tab ->
                tab.setTextColor(if (index == current) 0xFF296CD6.toInt() else 0xFF666666.toInt())
                tab.paint.isFakeBoldText = index == current
                tab.invalidate()
            }
        }
        showTab(0)
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showTab(position)
        })
        viewBinding.ivDelete.setOnClickListener {
            if (checkNotLogin()) return@setOnClickListener
            val showClose = if (viewBinding.viewPager.currentItem == 0) problemModel.showClose
            else paperModel.showClose
            showClose.value = showClose.value != true
        }
    }

    override fun onResume() {
        super.onResume()
        if (showPaper && view != null) {
            showPaper = false
            problemModel.subjectId =
                if (paperSubject == "all" || paperSubject.isEmpty()) arrayListOf()
                else arrayListOf(paperSubject)
            viewBinding.viewPager.currentItem = 0
            // The page was resumed with its old filter when this tab came back, so it reloads
            // with the new one.
            if (problemFragment.isResumed) problemFragment.onResume()
        }
    }
}
