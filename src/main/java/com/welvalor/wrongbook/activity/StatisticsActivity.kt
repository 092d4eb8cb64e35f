/*
 * Shows month and year statistics in a two-page pager that only the two tab labels can move, since
 * swiping is turned off. Each tab click marks itself selected, clears the other and switches the
 * page, so selection and page stay matched. The month tab starts selected to match page 0.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.actor.myandroidframework.adapter_viewpager.BaseFragmentPagerAdapter
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.databinding.ActivityStatisticsBinding
import com.welvalor.wrongbook.fragment.MonthFragment
import com.welvalor.wrongbook.fragment.YearFragment

class StatisticsActivity : BaseActivity2<ActivityStatisticsBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.stvMonth.isSelected = true
        viewBinding.viewPager.apply {
            setHorizontalScrollble(false)
            // Pages are created on demand: position 0 is the month view and any other position is
            // the year view.
            adapter = object : BaseFragmentPagerAdapter(supportFragmentManager, 2) {
                override fun getItem(position: Int): Fragment {
                    return if (position == 0) MonthFragment()
                    else YearFragment()
                }
            }
        }
        viewBinding.ivBack.setOnClickListener { onBackPressed() }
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

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, StatisticsActivity::class.java))
        }
    }
}
