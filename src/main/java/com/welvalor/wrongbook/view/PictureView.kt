/*
 * Stacks a RotateView at the top right above a MyImageView3, with a delete icon to the picture's
 * right and centred on it vertically. onMeasure sets the children's sizes from the parent's width
 * and measures them. onLayout then places each child from those measured sizes, so it relies on
 * measure having run first.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

//带删除按钮和旋转按钮的图片view
class PictureView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val rotate: RotateView by lazy { RotateView(context) }
    val picture: MyImageView3 by lazy { MyImageView3(context) }
    val delete:AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_delete_gray)
        }
    }

    /**
     * The lazy children are created here, at construction, and children added later draw on top.
     */
    init {
        addView(rotate)
        addView(picture)
        addView(delete)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // The width minus 132dp leaves a 46dp left margin, a 20dp gap, the 46dp icon and 20dp at
        // the right edge.
        picture.setLayoutParams(width - 46.dp - 46.dp - 40.dp, LayoutParams.WRAP_CONTENT)
        //重置宽高
        delete.setLayoutParams(46.dp, 46.dp)
        // This must follow the param changes, because child measure specs are built from the
        // layout params.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The 40dp is 20dp above rotate plus 20dp between rotate and picture. Nothing is added
        // below the picture.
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
    }
}
