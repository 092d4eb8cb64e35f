/*
 * Builds a two-page statistics screen whose pager holds a month page at position 0 and a year page
 * at position 1. Swiping is turned off, so pages change only through the two tabs, whose click
 * handlers keep the tab selection in step with the pager index.
 */
package com.welvalor.wrongbook.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.welvalor.wrongbook.activity.StatisticsActivity
import com.welvalor.wrongbook.base.BaseFragment2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityStatisticsBinding
import com.actor.myandroidframework.adapter_viewpager.BaseFragmentPagerAdapter

/**
 * 统计fragment
 */
@Deprecated("已经没有使用, 以后删除!")
class StatisticsFragment : BaseFragment2<ActivityStatisticsBinding>() {

    companion object {
        // 启动界面
        @JvmStatic
        fun start(context: Context) {
            // The companion launcher opens StatisticsActivity rather than hosting this fragment,
            // and the intent carries no extras.
            val intent = Intent(context, StatisticsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getBaseModel(): CoreModel? {
        // No model is supplied to the base class for this screen.
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // INVISIBLE hides the back button but keeps its space in the layout.
        viewBinding.ivBack.visibility = View.INVISIBLE
        viewBinding.stvMonth.isSelected = true
        viewBinding.viewPager.setHorizontalScrollble(false)
        // A count of 2 gives positions 0 and 1, so any position other than 0 yields the year page.
        viewBinding.viewPager.adapter = object : BaseFragmentPagerAdapter(childFragmentManager, 2) {
            override fun getItem(position: Int): Fragment {
                return if (position == 0) {
                    MonthFragment()
                } else {
                    YearFragment()
                }
            }
        }

        // Each tab selects itself and clears the other before moving the pager, so exactly one tab
        // shows as selected.
        viewBinding.stvMonth.setOnClickListener {
            it.isSelected = true
            viewBinding.stvYear.isSelected = false
            viewBinding.viewPager.currentItem = 0
        }
        viewBinding.stvYear.setOnClickListener {
            it.isSelected = true
            viewBinding.stvMonth.isSelected = false
            viewBinding.viewPager.currentItem = 1
        }
    }
}
