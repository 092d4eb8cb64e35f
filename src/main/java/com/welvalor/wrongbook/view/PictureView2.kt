/*
 * Lays out a picture row like a rotate-and-delete view and adds two 102x52dp text buttons at the
 * left of the top row. onMeasure fixes the sizes of the buttons, the picture and the delete icon
 * before measuring all children. onLayout places rotate first, because the picture hangs below
 * rotate.bottom and the buttons centre on rotate. It then puts the delete icon beside the picture
 * and the two buttons side by side.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

//带删除按钮和旋转按钮的图片view,带去手写按钮、原图按钮
class PictureView2(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val write: AppCompatTextView
            by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp)
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                    // The eight radii are nonzero only where source's array is zero, so the two
                    // backgrounds are complementary.
                    background = RoundRectDrawable(0xff296cd6.toInt(), floatArrayOf(
                        26F.dp, 26F.dp,
                        0f, 0f,
                        0f, 0f,
                        26F.dp, 26F.dp,
                    ))
                    text = "去手写"
                }
            }
    val source: AppCompatTextView
            by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp)
                    setTextColor(0xff666666.toInt())
                    gravity = Gravity.CENTER
                    background = RoundRectDrawable(0xffcccccc.toInt(), floatArrayOf(
                        0f, 0f,
                        26F.dp, 26F.dp,
                        26F.dp, 26F.dp,
                        0f, 0f,
                    ))
                    text = "原图"
                }
            }
    val rotate: RotateView by lazy { RotateView(context) }
    val picture: MyImageView3 by lazy { MyImageView3(context) }
    val delete:AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_delete_gray)
        }
    }

    /**
     * The add order sets the draw order, so source draws first and delete draws last.
     */
    init {
        addView(source)
        addView(write)
        addView(rotate)
        addView(picture)
        addView(delete)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        write.setLayoutParams(102.dp, 52.dp)
        source.setLayoutParams(102.dp, 52.dp)
        // The width minus 132dp gives a 46dp left margin, a 20dp gap, the 46dp delete icon and a
        // 20dp right margin.
        picture.setLayoutParams(width - 46.dp - 46.dp - 40.dp, LayoutParams.WRAP_CONTENT)
        //重置宽高
        delete.setLayoutParams(46.dp, 46.dp)
        // This runs after all the param changes, since it builds each child's specs from them.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The height ignores the buttons because they sit inside the rotate row. The 40dp is the
        // 20dp gap above rotate plus the 20dp gap below it.
        setMeasuredDimension(width, rotate.measuredHeight + picture.measuredHeight + 40.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //旋转按钮
        rotate.layout(
            measuredWidth - rotate.measuredWidth, 20.dp,
            measuredWidth, rotate.measuredHeight + 20.dp
        )
        //图片
        picture.layout(
            46.dp, rotate.bottom + 20.dp,
            46.dp + picture.measuredWidth, rotate.bottom + 20.dp + picture.measuredHeight
        )
        //删除图片
        val top = picture.top + (picture.measuredHeight - delete.measuredHeight) / 2
        delete.layout(
            picture.right + 20.dp, top,
            picture.right + 20.dp + delete.measuredWidth, top + delete.measuredHeight
        )
        //去手写、原图按钮
        val top2 = rotate.top + (rotate.measuredHeight - write.measuredHeight) / 2
        write.layout(
            30.dp, top2,
            30.dp + write.measuredWidth, top2 + write.measuredHeight
        )
        // Source butts against write with no gap and reuses write's height, which matches because
        // both are set to 52dp.
        source.layout(
            write.right, top2,
            write.right + source.measuredWidth, top2 + write.measuredHeight
        )
    }
}
