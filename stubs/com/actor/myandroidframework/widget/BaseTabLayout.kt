/*
 * Replacement for MyAndroidFrameWork's BaseTabLayout (in the library a subclass of material's
 * TabLayout, which is not in this build), written from its only holder, the field tabLayout of
 * databinding/FragmentWrongPaperBinding.java. No code reads that field or calls a member of it,
 * so this is a horizontally scrolling strip (as a TabLayout is) that takes no custom attributes.
 */
package com.actor.myandroidframework.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

open class BaseTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr)
