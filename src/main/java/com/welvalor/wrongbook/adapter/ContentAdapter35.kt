/*
 * Pager adapter for the problem editor's pages, one fragment per problem. The screen supplies the
 * count and the prebuilt fragments by overriding getItemCount and createFragment.
 */
package com.welvalor.wrongbook.adapter

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class ContentAdapter35(activity: FragmentActivity) : FragmentStateAdapter(activity)
