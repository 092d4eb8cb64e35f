/*
 * Shows the review screen: today's review count plus two lists, today's results and custom
 * results, each filled through a callback from ReviewFragmentModel. request runs all three calls
 * on view creation, on every resume and on swipe-to-refresh, and each callback stops the refresh
 * spinner. Tapping the today button asks the model for a new session.
 */
package com.welvalor.wrongbook.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.welvalor.wrongbook.activity.CustomReviewActivity
import com.welvalor.wrongbook.activity.ReviewDataActivity
import com.welvalor.wrongbook.activity.TodayReviewActivity
import com.welvalor.wrongbook.adapter.ReviewFragmentAdapter
import com.welvalor.wrongbook.base.BaseFragment2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.FragmentReviewBinding
import com.welvalor.wrongbook.dialog.HintDialog_1btn
import com.welvalor.wrongbook.model.ReviewFragmentModel
import kotlin.jvm.JvmStatic

class ReviewFragment : BaseFragment2<FragmentReviewBinding>() {

  companion object {
    @JvmStatic
    fun newInstance(): ReviewFragment {
      return ReviewFragment()
    }
  }

  /**
   * Last fetched count, falling back to 0 when the response is null.
   */
  private var todayReviewNum = 0
  private val mAdapter1 = ReviewFragmentAdapter()
  private val mAdapter2 = ReviewFragmentAdapter()
  private val model: ReviewFragmentModel by viewModels()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    //复习数据
    viewBinding.tvReviewData.setOnClickListener { startActivity(ReviewDataActivity::class.java) }
    //复习
    viewBinding.ivReviewToday.setOnClickListener { bookConsolidationGetNewToday() }
    //自定义复习
    viewBinding.ivCustomReview.setOnClickListener { startActivity(CustomReviewActivity::class.java) }
    //刷新
    viewBinding.swipeRefreshLayout.setOnRefreshListener { request() }
    //今日复习列表
    viewBinding.recyclerView1.adapter = mAdapter1
    //自定义复习列表
    viewBinding.recyclerView2.adapter = mAdapter2
    // Initial load; onResume also calls request, so coming back from another screen refreshes the
    // count and both lists.
    request()
  }

  override fun onResume() {
    super.onResume()
    request()
  }

  private fun request() {
    bookConsolidationGetTodayNum()
    bookConsolidationGetNewTodayResult()
    bookConsolidationGetNewCustomResult()
  }

  private fun bookConsolidationGetTodayNum() {
    model.bookConsolidationGetTodayNum {
      todayReviewNum = it?.num ?: 0
      viewBinding.stvReviewTodayCount.text = todayReviewNum.toString()
      // All three callbacks end the refresh, so the spinner stops at the first reply rather than
      // after the last.
      viewBinding.swipeRefreshLayout.isRefreshing = false
    }
  }

  private fun bookConsolidationGetNewToday() {
    // The first lambda gets an object whose message is shown in a one-button dialog; the trailing
    // lambda opens TodayReviewActivity with the result.
    model.bookConsolidationGetNewToday({
      HintDialog_1btn(mActivity, it.message).show()
    }) {
      TodayReviewActivity.start(mActivity, true, it)
    }
  }

  private fun bookConsolidationGetNewTodayResult() {
    model.bookConsolidationGetNewTodayResult {
      mAdapter1.setList(it)
      viewBinding.swipeRefreshLayout.isRefreshing = false
    }
  }

  private fun bookConsolidationGetNewCustomResult() {
    model.bookConsolidationGetNewCustomResult {
      mAdapter2.setList(it)
      viewBinding.swipeRefreshLayout.isRefreshing = false
    }
  }

  override fun getBaseModel(): CoreModel {
    return model
  }
}
