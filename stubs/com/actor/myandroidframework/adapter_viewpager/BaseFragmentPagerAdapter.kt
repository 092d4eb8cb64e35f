/*
 * Replacement for MyAndroidFrameWork's BaseFragmentPagerAdapter, written from its callers
 * activity/StatisticsActivity.kt and fragment/StatisticsFragment.kt: a FragmentPagerAdapter with a
 * fixed page count whose pages the subclass creates in getItem; only the shown page is resumed.
 */
package com.actor.myandroidframework.adapter_viewpager

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

@Suppress("DEPRECATION")
abstract class BaseFragmentPagerAdapter(fm: FragmentManager, private val size: Int) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = size
}
