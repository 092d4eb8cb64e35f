/*
 * Builds a fixed-height white panel that shows a bold title above one row of five tool entries,
 * each drawn as a text label with an icon above it. Four small badge images are also created as
 * children. Every child is created and styled once in init. onMeasure fixes the child sizes, and
 * onLayout places the children by hand from their measured sizes. The row's vertical position
 * comes from where the title ends up, so the title must be laid out first.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemToolView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
        }
    }

    private val path = Path()

    private val roundRadius = 10.0f.dp

    /**
     * Eight values, an x and a y radius for each of the four corners, in the form
     * Path.addRoundRect takes. All of them equal roundRadius.
     */
    private val rids = floatArrayOf(roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius)

    /**
     * Title label. Its laid-out bottom edge decides where the tool row starts.
     */
    private val des = AppCompatTextView(context)

    /**
     * Tool entries that other code can reach. Each one gets a 46dp icon above its text in init.
     */
    val ctzj = AppCompatTextView(context)
    val pct = AppCompatTextView(context)
    val ctdy = AppCompatTextView(context)
    val clsj = AppCompatTextView(context)
    val psj = AppCompatTextView(context)

    /**
     * Badge images added as children. Only cameraPaperSign is given a position in onLayout.
     */
    val cameraMaterialSign = MyImageView(context)
    val cameraNoteSign = MyImageView(context)
    val problemPrintSign = MyImageView(context)
    val cameraPaperSign = MyImageView(context)

    init {

        setBackgroundColor(0xffffffff.toInt())

        // Sizes come from the dp extension and are passed in pixels, so the text scales with
        // screen density.
        des.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28.0f.dp)
        des.setTextColor(0xff000000.toInt())
        des.paint.isFakeBoldText = true
        des.text = "学习工具"

        addView(des)

        // Bottom gravity keeps the text on the lower edge of the 114dp cell. The top compound
        // drawable then sits above it, inside the 12dp top and bottom padding.
        ctzj.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        ctzj.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24.0f.dp)
        ctzj.setTextColor(0xff333333.toInt())
        ctzj.setPadding(0, 12.dp, 0, 12.dp)
        ctzj.text = "错题组卷"
        // setCompoundDrawables draws with the drawable's current bounds, so setBounds must run
        // first. If the drawable is not found, the label shows text only.
        ResourcesCompat.getDrawable(ctzj.resources, R.drawable.ic_main_home_tool_camera_material, null)?.run {
            setBounds(0, 0, 46.dp, 46.dp)
            ctzj.setCompoundDrawables(null, this, null, null)
        }
        addView(ctzj)

        pct.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        pct.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24.0f.dp)
        pct.setTextColor(0xff333333.toInt())
        pct.setPadding(0, 12.dp, 0, 12.dp)
        pct.text = "拍错题"
        ResourcesCompat.getDrawable(pct.resources, R.drawable.ic_main_home_tool_camera_note, null)?.run {
            setBounds(0, 0, 46.dp, 46.dp)
            pct.setCompoundDrawables(null, this, null, null)
        }
        addView(pct)

        ctdy.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        ctdy.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24.0f.dp)
        ctdy.setTextColor(0xff333333.toInt())
        ctdy.setPadding(0, 12.dp, 0, 12.dp)
        ctdy.text = "错题打印"
        ResourcesCompat.getDrawable(ctdy.resources, R.drawable.ic_main_home_tool_select, null)?.run {
            setBounds(0, 0, 46.dp, 46.dp)
            ctdy.setCompoundDrawables(null, this, null, null)
        }
        addView(ctdy)

        clsj.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        clsj.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24.0f.dp)
        clsj.setTextColor(0xff333333.toInt())
        clsj.setPadding(0, 12.dp, 0, 12.dp)
        clsj.text = "重练试卷"
        ResourcesCompat.getDrawable(clsj.resources, R.drawable.ic_main_home_tool_problem_select, null)?.run {
            setBounds(0, 0, 46.dp, 46.dp)
            clsj.setCompoundDrawables(null, this, null, null)
        }
        addView(clsj)

        psj.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        psj.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24.0f.dp)
        psj.setTextColor(0xff333333.toInt())
        psj.setPadding(0, 12.dp, 0, 12.dp)
        psj.text = "试卷擦除手写"
        ResourcesCompat.getDrawable(psj.resources, R.drawable.ic_main_home_tool_camera_paper, null)?.run {
            setBounds(0, 0, 46.dp, 46.dp)
            psj.setCompoundDrawables(null, this, null, null)
        }
        addView(psj)

        cameraMaterialSign.setImageResource(R.drawable.ic_main_home_tool_new_sign)
        addView(cameraMaterialSign)

        cameraNoteSign.setImageResource(R.drawable.ic_main_home_tool_new_sign)
        addView(cameraNoteSign)

        problemPrintSign.setImageResource(R.drawable.ic_main_home_tool_hot_sign)
        addView(problemPrintSign)

        cameraPaperSign.setImageResource(R.drawable.ic_main_home_tool_camera_paper_sign)
        addView(cameraPaperSign)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Width follows the parent's spec, or suggestedMinimumWidth when the spec is unspecified.
        // Height is always 210dp, whatever the spec says.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 210.dp)

        ctzj.setLayoutParams(130.dp, 114.dp)
        pct.setLayoutParams(130.dp, 114.dp)
        ctdy.setLayoutParams(130.dp, 114.dp)
        clsj.setLayoutParams(130.dp, 114.dp)
        // psj gets 148dp instead of 130dp, which leaves room for the wider 80dp badge near its
        // corner.
        psj.setLayoutParams(148.dp, 114.dp)

        cameraMaterialSign.setLayoutParams(38.dp, LayoutParams.WRAP_CONTENT)
        cameraNoteSign.setLayoutParams(38.dp, LayoutParams.WRAP_CONTENT)
        problemPrintSign.setLayoutParams(38.dp, LayoutParams.WRAP_CONTENT)
        cameraPaperSign.setLayoutParams(80.dp, LayoutParams.WRAP_CONTENT)

        // The sizes above are set before this call, so each child is measured against them and the
        // parent specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        var left: Int
        var top: Int
        var right: Int
        var bottom: Int

        // The title sits at 26dp from the top and 38dp from the left, at its measured size.
        top = 26.dp
        bottom = top + des.measuredHeight
        left = 38.dp
        right = left + des.measuredWidth
        des.layout(left, top, right, bottom)

        // This reads des.bottom, which only holds its value after des.layout above has run.
        // Reordering these blocks would misplace the row.
        top = des.bottom + 20.dp
        bottom = top + pct.measuredHeight
        // The cells run left to right as pct, ctzj, ctdy, clsj, psj with 1dp gaps. For example,
        // pct spans 12 to 142dp and ctzj spans 143 to 273dp. psj ends at 684dp.
        left = 12.dp
        right = left + pct.measuredWidth
        pct.layout(left, top, right, bottom)

        left = right + 1.dp
        right = left + ctzj.measuredWidth
        ctzj.layout(left, top, right, bottom)

        left = right + 1.dp
        right = left + ctdy.measuredWidth
        ctdy.layout(left, top, right, bottom)

        left = right + 1.dp
        right = left + clsj.measuredWidth
        clsj.layout(left, top, right, bottom)

        left = right + 1.dp
        right = left + psj.measuredWidth
        psj.layout(left, top, right, bottom)

        // Pin the sign near the top-right corner of psj
        left = right - 10.dp - cameraPaperSign.measuredWidth
        top = psj.top + 4.dp
        // With psj's right edge at 684dp, the 80dp badge spans 594 to 674dp horizontally.
        right = right - 10.dp
        bottom = top + cameraPaperSign.measuredHeight
        cameraPaperSign.layout(left, top, right, bottom)

    }

    /**
     * Defers entirely to the default drawing, so the children are painted over the white
     * background set in init.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

}
