/*
 * Builds a drag-to-sort screen in code: a white bar sits behind a status-bar spacer and a centred
 * title, with a back icon on the left and a save label on the right, and a two-column grid list
 * fills the rest. onMeasure first measures every child, then re-measures the title background and
 * the list with sizes worked out from the status bar and title heights. onLayout then stacks them
 * top to bottom. The derived sizes read measuredHeight values, so they must come after
 * measureChildren.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class SortActivityContainer constructor(
        context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

  val statusBar: View by lazy { View(context) }
  val title: TextView by lazy { AppCompatTextView(context).setTitle("长按拖动排序") }
  val back: AppCompatImageView by lazy {
    AppCompatImageView(context).apply {
      setImageResource(R.drawable.icon_arrow_left_black)
      setPadding(16.getDp(), 8.getDp(), 16.getDp(), 8.getDp())
    }
  }
  val save: AppCompatTextView by lazy {
    AppCompatTextView(context).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.getDp())
      setTextColor(0xFF296CD6.toInt())
      val padding = 10.getDp()
      setPadding(padding, padding, padding, padding)
      text = "保存"
    }
  }
  /**
   * It is added first in init, so the default child drawing order paints it beneath the status
   * bar, icons and title.
   */
  private val titleBackground: View by lazy { View(context).apply { setBackgroundColor(0xFFFFFFFF.toInt()) } }
  val content: RecyclerView by lazy {
    RecyclerView(context).apply {
      layoutManager = GridLayoutManager(getContext(), 2)
      overScrollMode = OVER_SCROLL_NEVER
      clipToPadding = false
      itemAnimator
      // Because clipToPadding is false, the last grid rows can scroll into this 48dp strip at the
      // bottom.
      setPadding(0, 0, 0, 48.getDp())
    }
  }

  init {
    setBackgroundColor(0xFFF0F0F0.toInt())
    addView(titleBackground)
    addView(statusBar)
    addView(back)
    addView(save)
    addView(title)
    addView(content)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // This sets the container's own measured size, which the list height below subtracts from.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // The fixed params are set before measureChildren, so the icon is measured at 48×46dp.
    back.setLayoutParams(48.getDp(), 46.getDp())
    measureChildren(widthMeasureSpec, heightMeasureSpec)
    // The title bar covers the status bar and the title with its vertical margins; the list takes the rest.
    measureChild(titleBackground.setLayoutParams(measuredWidth,statusBar.measuredHeight + title.measuredHeight + 24.getDp() + 24.getDp()), widthMeasureSpec, heightMeasureSpec)
    // The list is always 696dp wide. For example, with a height of 1600px, a status bar of 60, a
    // title of 50 and 24dp = 48px, the list gets 1600−60−50−96 = 1394px.
    measureChild(content.setLayoutParams(696.getDp(), measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.getDp() - 24.getDp()), widthMeasureSpec, heightMeasureSpec)
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
    val titleTop = statusBar.bottom + 24.getDp()
    val titleBottom = titleTop + title.measuredHeight
    // Centring example: width 1080 and title 300 give left 390 and right 690.
    val titleLeft = (measuredWidth - title.measuredWidth) / 2
    val titleRight = titleLeft + title.measuredWidth
    title.layout(titleLeft, titleTop, titleRight, titleBottom)

    // The icon is centred vertically on the title, and save is centred the same way. If the child
    // is taller than the title, the offset is negative and the child rises above title.top.
    back.layout(38.getDp(), title.top + (title.measuredHeight - back.measuredHeight) / 2, 38.getDp() + back.measuredWidth, title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight)
    save.layout(measuredWidth - 28.getDp() - save.measuredWidth, title.top + (title.measuredHeight - save.measuredHeight) / 2, measuredWidth - 28.getDp(), title.top + (title.measuredHeight - save.measuredHeight) / 2 + save.measuredHeight)

    titleBackground.layout(0, 0, 0 + titleBackground.measuredWidth, 0 + titleBackground.measuredHeight)

    val contentTop = title.bottom + 24.getDp()
    val contentBottom = contentTop + content.measuredHeight
    // This centres the fixed-width list. In a container narrower than 696dp, contentLeft becomes
    // negative and both edges are cut off.
    val contentLeft = (measuredWidth - content.measuredWidth) / 2
    val contentRight = contentLeft + content.measuredWidth
    content.layout(contentLeft, contentTop, contentRight, contentBottom)
  }
}
