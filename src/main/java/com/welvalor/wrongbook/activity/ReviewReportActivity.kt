/*
 * Shows the report after a round of review, launched for a result with the right, wrong and total
 * counts passed as extras. onCreate reads the extras, fills a pie chart from the counts, and loads
 * either today's or the custom result list, depending on isTodayReview. The "again" button returns
 * RESULT_OK to the caller, while back opens MainActivity instead of returning.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.welvalor.wrongbook.adapter.ReviewFragmentAdapter
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityReviewReportBinding
import com.welvalor.wrongbook.model.ReviewFragmentModel

/**
 * 复习报告
 */
class ReviewReportActivity : BaseActivity2<ActivityReviewReportBinding>() {
    companion object {
        @JvmStatic
        fun startActivityForResult(activity: Activity, requestCode: Int, isTodayReview: Boolean, rightNum: Int, wrongNum: Int, totalNum: Int) {
            // These extra keys must match the ones read in onCreate, or the report falls back to
            // its defaults.
            activity.startActivityForResult(
                Intent(activity, ReviewReportActivity::class.java)
                    .putExtra("isTodayReview", isTodayReview)
                    .putExtra("rightNum", rightNum)
                    .putExtra("wrongNum", wrongNum)
                    .putExtra("totalNum", totalNum),
                requestCode
            )
        }
    }

    private val model: ReviewFragmentModel by viewModels()
    private val mAdapter1 = ReviewFragmentAdapter()

    private var isTodayReview = true
    private var rightNum = 0
    private var wrongNum = 0
    private var totalNum = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If an extra is missing, the screen defaults to today's review with all counts at zero.
        isTodayReview = intent.getBooleanExtra("isTodayReview", true)
        rightNum = intent.getIntExtra("rightNum", 0)
        wrongNum = intent.getIntExtra("wrongNum", 0)
        totalNum = intent.getIntExtra("totalNum", 0)

        viewBinding.ivBack.setOnClickListener { onBackPressed() }

        val reviewType = if (isTodayReview) "今日复习" else "自定义复习"
        viewBinding.stvCongratulation.text = "恭喜你完成一轮${reviewType}\n以下是你的复习报告，再接再厉哦！"
        viewBinding.tvReviewType.text = reviewType

        // The middle slice is whatever is neither right nor wrong. A total of 10 with 6 right and
        // 3 wrong gives [6, 1, 3]. The three colors apply to the slices in this order.
        val data = arrayListOf(rightNum, totalNum - rightNum - wrongNum, wrongNum)
        viewBinding.pieChartView.setColors(0xff00aa34.toInt(), 0xffffd815.toInt(), 0xffff0000.toInt())
        viewBinding.pieChartView.setContent(data)

        viewBinding.recyclerView.adapter = mAdapter1
        // Sends the tap to ivBack, so both back buttons end in onBackPressed().
        viewBinding.stvBack.setOnClickListener { viewBinding.ivBack.callOnClick() }
        viewBinding.stvAgain.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }

        request()
    }

    /**
     * Starts MainActivity rather than finishing, so no result is set for the caller.
     */
    override fun onBackPressed() {
        MainActivity.startActivity(this)
    }

    private fun request() {
        // The flag from the intent chooses which result request fills the list.
        if (isTodayReview) {
            model.bookConsolidationGetNewTodayResult { list ->
                mAdapter1.setList(list)
            }
        } else {
            model.bookConsolidationGetNewCustomResult { list ->
                mAdapter1.setList(list)
            }
        }
    }

    override fun getBaseModel(): CoreModel = model

}
