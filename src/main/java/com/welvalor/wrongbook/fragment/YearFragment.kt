/*
 * Shows yearly error statistics: three counters, a monthly chart, and a strip of titles kept in
 * step with a ViewPager2 of per-subject pages. The view is a NestedScrollView wrapping the
 * container, and the model's LiveData streams drive every redraw. Tapping a title moves the pager,
 * and the page callback then stores the index, scrolls and highlights the title, and reloads
 * subject detail. Subjects load once when the view is created, while grade and subject statistics
 * reload on every resume.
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
import com.welvalor.wrongbook.container.YearFragmentContainer
import com.welvalor.wrongbook.model.YearFragmentModel

class YearFragment : BaseFragment() {
    private val content by lazy { YearFragmentContainer(requireActivity()) }
    private val model by viewModels<YearFragmentModel>()
    private val titleAdapter by lazy { TitleAdapter(model.titles) }
    /**
     * Built from the model's lists, so it is refreshed only through the notify calls in
     * onViewCreated.
     */
    private val contentAdapter by lazy {
        ContentAdapter15(model.subjectIds, model.subjectNames, model.subjects)
    }

    override fun getBaseModel(): CoreModel = model

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val nestedScrollView = NestedScrollView(requireActivity())
        nestedScrollView.overScrollMode = View.OVER_SCROLL_NEVER
        (content.parent as? ViewGroup)?.removeView(content)
        nestedScrollView.addView(content)
        return nestedScrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager moves only when the tapped title differs from the stored index; the page
        // callback below then does the remaining work.
        titleAdapter.positionChange.observe(viewLifecycleOwner) {
            val selectedIndex = model.selectedIndex
            if (selectedIndex != it) {
                content.content.setCurrentItem(it)
            }
        }
        content.content.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // This guard stops a repeated selection of the stored page from triggering another
                // scroll and another network reload.
                if (model.selectedIndex != position) {
                    model.selectedIndex = position
                    content.title.smoothScrollToPosition(position)
                    titleAdapter.selectedPosition = position
                    // Every title is rebound, not just the new one, so the old highlight clears
                    // too.
                    titleAdapter.notifyItemRangeChanged(0, model.titles.size)
                    model.getYearStatisticsSubjectDetail()
                }
            }
        })
        content.title.adapter = titleAdapter
        content.content.adapter = contentAdapter
        model.yearStatistics.observe(viewLifecycleOwner) { s ->
            content.add.text = (s.errorStemNum ?: 0).toString()
            content.review.text = (s.errorStemViewNum ?: 0).toString()
            content.drill.text = (s.similarStemNum ?: 0).toString()
            val months = ArrayList<String>()
            val ess = ArrayList<Float>()
            s.hardKeyList?.forEach {
                // Pad single-digit months to two digits
                val month = it?.month.toString().let {
                    // For example, month 3 becomes "03", so chart labels keep the same width.
                    if (it.length == 1) "0$it" else "$it"
                }
                months.add("${it?.year}-$month")
                ess.add((it?.hardKeyNum ?: 0).toFloat())
            }
            content.chart.months = months
            content.chart.values = ess
            // init runs only after both the months and the values have been assigned.
            content.chart.init()
        }
        model.titlesSuccess.observe(viewLifecycleOwner) {
            titleAdapter.notifyItemRangeChanged(0, model.titles.size)
        }
        model.subjectsSuccess.observe(viewLifecycleOwner) {
            contentAdapter.notifyItemRangeChanged(0, model.subjects.size)
        }
        model.getSubject()
    }

    override fun onResume() {
        super.onResume()
        // Statistics reload on every resume, so returning to this screen shows current numbers.
        model.getYearStatisticsGradeDetail()
        model.getYearStatisticsSubjectDetail()
    }
}
