/*
 * Shows a calendar with two lists of review results for the chosen day. Picking a day stores the
 * date as a "yyyy-MM-dd" style string in the model and calls learnDayLearnTotal(). That method
 * asks the model for results, fills the daily and custom adapters, and shows the empty view only
 * when both lists are empty. The year and month label follows the calendar's month changes, and
 * tvUnfold switches the calendar between its month pager and its week pager.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.actor.myandroidframework.utils.TextUtils2
import com.haibin.calendarview.CalendarView
import com.welvalor.wrongbook.adapter.ReviewFragmentAdapter
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityReviewDataBinding
import com.welvalor.wrongbook.model.ReviewDataActivityModel
import java.util.Calendar

class ReviewDataActivity : BaseActivity2<ActivityReviewDataBinding>() {

    private val model: ReviewDataActivityModel by viewModels()

    private val mTodayReviewAdapter = ReviewFragmentAdapter()
    private val mCustomReviewAdapter = ReviewFragmentAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding.ivBack.setOnClickListener { finish() }
        viewBinding.ivLeftArrow.setOnClickListener { viewBinding.calendarView.scrollToPre(true) }
        viewBinding.ivRightArrow.setOnClickListener { viewBinding.calendarView.scrollToNext(true) }
        viewBinding.stvReset.setOnClickListener {
            try {
                // A NullPointerException thrown while scrolling back to the current date is caught
                // and printed, so tapping reset cannot crash the screen.
                viewBinding.calendarView.scrollToCurrent(true)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        viewBinding.tvUnfold.setOnClickListener {
            // The visibility of the week pager decides which way to switch, so each tap swaps the
            // two pagers and changes the button text to match.
            if (viewBinding.calendarView.weekViewPager.isGone) {
                viewBinding.calendarView.monthViewPager.isVisible = false
                viewBinding.calendarView.weekViewPager.isVisible = true
                viewBinding.tvUnfold.text = "展开"
            } else {
                viewBinding.calendarView.monthViewPager.isVisible = true
                viewBinding.calendarView.weekViewPager.isVisible = false
                viewBinding.tvUnfold.text = "收起"
            }
        }
        val calendar: Calendar = Calendar.getInstance()
        // java.util.Calendar.MONTH counts from zero, so 1 is added. An index of 2 is printed as
        // "03".
        viewBinding.tvYearMonth.text = TextUtils2.getStringFormat("%d.%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)!!
        // The month from this listener is formatted without adding 1, unlike the initial label
        // above.
        viewBinding.calendarView.setOnMonthChangeListener { year, month ->
            viewBinding.tvYearMonth.text = TextUtils2.getStringFormat("%d.%02d", year, month)!!
        }
        viewBinding.calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

            }

            override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
                if (calendar == null) return
                // Month and day are zero-padded, so month 3 and day 7 become "-03-07". The model
                // reads this string on the next request.
                model.selectedDate = TextUtils2.getStringFormat("%d-%02d-%02d", calendar.year, calendar.month, calendar.day)!!
                learnDayLearnTotal()
            }
        })

        viewBinding.recyclerViewEverydayLearn.adapter = mTodayReviewAdapter
        viewBinding.recyclerViewBreakthroughPractice.adapter = mCustomReviewAdapter

        // Runs the toggle once at start-up, so the pager visibility and the button text match
        // before the user taps anything.
        viewBinding.tvUnfold.callOnClick()

        viewBinding.includeEmpty.root.setBackgroundColor(0xfff3f3f3.toInt())
        // The first load runs before any day is picked, so it uses whatever selectedDate the model
        // already holds.
        learnDayLearnTotal()
    }

    private fun learnDayLearnTotal() {
        model.bookConsolidationGetNewTimeResult { bean ->
            val dailyList = bean?.errorResultList1
            val customList = bean?.errorResultList2
            mTodayReviewAdapter.setList(dailyList)
            mCustomReviewAdapter.setList(customList)

            // The empty view is shown only when both lists are null or empty. isInvisible keeps
            // its layout space when it is hidden.
            viewBinding.includeEmpty.root.isInvisible = !(dailyList.isNullOrEmpty() && customList.isNullOrEmpty())
        }
    }

    override fun getBaseModel(): CoreModel = model

}
