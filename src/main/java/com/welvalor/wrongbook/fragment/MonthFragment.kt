/*
 * Shows one month of statistics: a header date, four counters, a row of titles and a pager of
 * subject pages, all backed by MonthFragmentModel. Title taps and page swipes are kept in step
 * through the model's selectedIndex. The pager callback is the one place that changes
 * selectedIndex and asks for that page's detail. LiveData observers bound to viewLifecycleOwner
 * push loaded counts and lists into the views. onResume reloads both the grade-level and
 * subject-level statistics each time the screen returns.
 */
package com.welvalor.wrongbook.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.welvalor.wrongbook.adapter.ContentAdapter15
import com.welvalor.wrongbook.adapter.TitleAdapter
import com.welvalor.wrongbook.base.BaseFragment
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.MonthFragmentContainer
import com.welvalor.wrongbook.model.MonthFragmentModel

class MonthFragment : BaseFragment() {

    /**
     * Built once and added to a NestedScrollView in onCreateView, so every view reference below
     * goes through this container.
     */
    private val content by lazy { MonthFragmentContainer(requireActivity()) }
    override fun getBaseModel(): CoreModel = model
    private val model by viewModels<MonthFragmentModel>()
    private val titleAdapter by lazy {
        TitleAdapter(
            model.titles
        )
    }
    /**
     * Holds the model's own lists, so the notify calls below redraw from whatever the model has
     * filled in.
     */
    private val contentAdapter by lazy {
        ContentAdapter15(
            model.subjectIds,
            model.subjectNames,
            model.subjects
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return NestedScrollView(requireActivity()).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            (content.parent as? ViewGroup)?.removeView(content)
            addView(content)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        content.date.text = model.getDate()
        titleAdapter.positionChange.observe(viewLifecycleOwner) {
            // Setting currentItem fires onPageSelected, which does the real update; the guard
            // skips taps on the title that is already selected.
            if (model.selectedIndex != it) content.content.currentItem = it!!
        }
        content.content.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Example: tapping title 2 while selectedIndex is 0 moves the pager, and
                // onPageSelected(2) stores 2, scrolls the title row, marks title 2 and loads
                // detail for page 2.
                if (model.selectedIndex != position) {
                    model.selectedIndex = position
                    content.title.smoothScrollToPosition(position)
                    titleAdapter.selectedPosition = position
                    // Redraws every title so the old highlight is cleared as well as the new one
                    // drawn.
                    titleAdapter.notifyItemRangeChanged(0, model.titles.size)
                    model.getMonthStatisticsSubjectDetail()
                }
            }
        })
        content.title.adapter = titleAdapter
        content.content.adapter = contentAdapter
        model.monthStatisticsDetail.observe(viewLifecycleOwner) {
            // Counts the server leaves null are shown as 0.
            content.effortsDes.text = (it.hardKeyNum ?: 0).toString()
            content.add.text = (it.errorStemNum ?: 0).toString()
            content.review.text = (it.errorStemViewNum ?: 0).toString()
            content.drill.text = (it.similarStemNum ?: 0).toString()
        }
        model.titlesSuccess.observe(viewLifecycleOwner) {
            titleAdapter.notifyItemRangeChanged(0, model.titles.size)
        }
        model.subjectsSuccess.observe(viewLifecycleOwner) {
            // Only the current page is rebound when subject data arrives.
            contentAdapter.notifyItemChanged(model.selectedIndex)
        }
        content.lastClick.setOnClickListener {
            vibrator()
            model.lastMonth()
            // The date label is read again after the model moves the month, since it does not
            // observe the date.
            content.date.text = model.getDate()
        }
        content.nextClick.setOnClickListener {
            vibrator()
            model.nextMonth()
            content.date.text = model.getDate()
        }
        model.getSubject()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the counters and the selected subject's detail are reloaded
        // even when nothing changed.
        model.getMonthStatisticsGradeDetail()
        model.getMonthStatisticsSubjectDetail()
    }
}
