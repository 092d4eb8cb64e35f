/*
 * Holds one crop image inflated from a layout. It is sized 600dp wide and 20dp shorter than the
 * height offered, and this view wraps it at a fixed 720dp width with the image centred. Layout
 * reads only measured sizes, so measurement must run first.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams
import me.pqpo.smartcropperlib.view.CropImageView

class ContentView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    /**
     * Inflated with no parent, so no XML layout params apply; its size comes only from the
     * setLayoutParams call in onMeasure.
     */
    val picture: CropImageView by lazy { inflate(context, R.layout.view_smart_crop, null) as CropImageView }

    init {
        addView(picture)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This is a pixel size, not a spec: an 800dp height spec gives 780dp here, so the picture
        // is 600dp by 780dp and sits 60dp in from each side.
        var childHeightMeasureSpec = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec) - 20.dp

        picture.setLayoutParams(600.dp, childHeightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(720.dp, picture.measuredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var pictureTop = 0
        var pictureB = pictureTop + picture.measuredHeight
        var pictureL = (measuredWidth - picture.measuredWidth) / 2
        var pictureR = pictureL + picture.measuredWidth
        picture.layout(pictureL, pictureTop, pictureR, pictureB)
    }
}
