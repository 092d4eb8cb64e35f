/*
 * Lays out a source-selection screen: a status-bar spacer, a centred title with a back icon, an
 * add-folder row, a vertical list, and a rounded blue save button. The button floats 150dp above
 * the bottom. Measuring follows two passes: measureChildren first, then the title background and
 * list get sizes derived from the measured status bar, title and add row. onLayout stacks the bar,
 * the add row and the list from the top, then places the button last. Because the button is added
 * last, it is drawn over the list.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemAddFolderView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class SourceActivity2Container constructor(
        context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

  val statusBar: View by lazy { View(context) }
  val title: TextView by lazy { AppCompatTextView(context).setTitle("错题来源") }
  val back: AppCompatImageView by lazy {
    AppCompatImageView(context).apply {
      setImageResource(R.drawable.icon_arrow_left_black)
      setPadding(16.getDp(), 8.getDp(), 16.getDp(), 8.getDp())
    }
  }
  private val titleBackground: View by lazy { View(context) }
  /**
   * This row is laid out flush left at its own measured width, 16dp below the title background.
   */
  val add: ItemAddFolderView by lazy { ItemAddFolderView(context) }
  val content: RecyclerView by lazy {
    RecyclerView(context).apply {
      layoutManager = LinearLayoutManager(getContext())
      clipToPadding = false
      // The button spans 150–238dp above the container bottom. With clipToPadding false, this
      // 258dp padding lets the last item scroll clear of it with 20dp to spare.
      setPadding(0, 0, 0, 258.getDp())
    }
  }
  val sure: MyTextView by lazy {
    MyTextView(context).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.getDp())
      setTextColor(0xFFFFFFFF.toInt())
      backgroundPaint.color = 0xFF296CD6.toInt()
      setRadii(44f.getDp())
      gravity = Gravity.CENTER
      text = "保存"
    }
  }

  init {
    setBackgroundColor(0xFFFFFFFF.toInt())
    addView(titleBackground)
    addView(statusBar)
    addView(back)
    addView(title)
    addView(add)
    addView(content)
    addView(sure)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    back.setLayoutParams(48.getDp(), 46.getDp())
    // The button is fixed at 580×88dp before all children are measured.
    sure.setLayoutParams(580.getDp(), 88.getDp())
    measureChildren(widthMeasureSpec, heightMeasureSpec)
    // The list takes the height left below the title bar and the add row with its margins.
    measureChild(titleBackground.setLayoutParams(measuredWidth,statusBar.measuredHeight + title.measuredHeight + 24.getDp() + 24.getDp()), widthMeasureSpec, heightMeasureSpec)
    // Example: with a height of 1600px, a status bar of 60, a title of 50, an add row of 100 and
    // dp = 2px, the list gets 1600−60−50−100−32−32−48−48 = 1230px.
    measureChild(content.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - add.measuredHeight - 16.getDp() - 16.getDp() - 24.getDp() - 24.getDp()), widthMeasureSpec, heightMeasureSpec)
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
    val titleTop = statusBar.bottom + 24.getDp()
    val titleBottom = titleTop + title.measuredHeight
    val titleLeft = (measuredWidth - title.measuredWidth) / 2
    val titleRight = titleLeft + title.measuredWidth
    title.layout(titleLeft, titleTop, titleRight, titleBottom)

    back.layout(38.getDp(), title.top + (title.measuredHeight - back.measuredHeight) / 2, 38.getDp() + back.measuredWidth, title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight)

    titleBackground.layout(0, 0, 0 + titleBackground.measuredWidth, 0 + titleBackground.measuredHeight)

    // The title background's bottom equals the status bar plus the title plus 48dp, because it was
    // measured that way.
    var top = titleBackground.bottom + 16.getDp()
    var bottom = top + add.measuredHeight
    var right = 0 + add.measuredWidth
    add.layout(0, top, right, bottom)

    top = add.bottom + 16.getDp()
    bottom = top + content.measuredHeight
    right = 0 + content.measuredWidth
    content.layout(0, top, right, bottom)

    // The button bottom sits 150dp above the container bottom, its top sits one button height
    // higher, and it is centred horizontally.
    bottom = measuredHeight - 150.getDp()
    top = bottom - sure.measuredHeight
    val left = (measuredWidth - sure.measuredWidth) / 2
    right = left + sure.measuredWidth
    sure.layout(left, top, right, bottom)
  }
}
