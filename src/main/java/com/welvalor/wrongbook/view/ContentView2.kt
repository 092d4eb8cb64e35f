/*
 * Stacks the border view over the picture view at the same size and position. The picture's height
 * comes from the offered height minus 20dp. The border is then measured to the picture's measured
 * size, so the picture must be measured first. This view keeps a fixed 720dp width and takes its
 * height from the picture.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ContentView2 constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val picture: MyImageView5 by lazy { MyImageView5(context) }
    /**
     * Added after the picture, so it is drawn on top of it.
     */
    val border: BorderContentView by lazy { BorderContentView(context) }

    init {
        addView(picture)
        addView(border)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var childHeightMeasureSpec = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec) - 20.dp

        // Example: an 800dp height spec leaves a picture 720dp wide and 780dp tall.
        picture.setLayoutParams(720.dp, childHeightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The border is sized to the measured picture
        measureChild(
            border.setLayoutParams(picture.measuredWidth, picture.measuredHeight),
            widthMeasureSpec,
            heightMeasureSpec
        )
        // The width is fixed at 720dp, the same as the picture, so both children get a left offset
        // of zero in onLayout.
        setMeasuredDimension(720.dp, picture.measuredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var pictureTop = 0
        var pictureB = pictureTop + picture.measuredHeight
        var pictureL = (measuredWidth - picture.measuredWidth) / 2
        var pictureR = pictureL + picture.measuredWidth
        picture.layout(pictureL, pictureTop, pictureR, pictureB)

        // Uses the same top and centring as the picture, and the sizes match, so the border covers
        // the picture exactly.
        var borderTop = 0
        var borderB = borderTop + border.measuredHeight
        var borderL = (measuredWidth - border.measuredWidth) / 2
        var borderR = borderL + border.measuredWidth
        border.layout(borderL, borderTop, borderR, borderB)
    }
}
