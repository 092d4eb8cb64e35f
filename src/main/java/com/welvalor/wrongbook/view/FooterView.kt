/*
 * Builds a bottom tab bar with four tabs and a large camera image in the middle, all drawn over a
 * white background with a shadow. Each tab has three parts: an icon, a label and an empty view
 * that serves as its touch target. Callers reach these through the public properties. All children
 * are created lazily, and the init block adds them in a fixed order. onMeasure gives the children
 * fixed sizes and makes this view 134dp tall. onLayout then places every child from those measured
 * sizes, so layout depends on measurement having already run.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class FooterView constructor(context: Context, attrs: AttributeSet? = null) :
        ViewGroup(context, attrs) {
    /**
     * Private, and added first, so it draws beneath every other child.
     */
    private val backgroundView by lazy {
        BackgroundView(context)
    }
    /**
     * An empty view that onLayout stretches over the icon and label plus 30dp on each side, giving
     * the tab a larger touch area than the icon alone.
     */
    val homeClick by lazy {
        View(context)
    }
    /**
     * The selector is set as the background, so the icon's look follows this view's state; its
     * 44dp size is assigned in onMeasure.
     */
    val homeIcon by lazy {
        View(context).also {
            it.setBackgroundResource(R.drawable.selector_main_tab_home)
        }
    }
    /**
     * Uses the same colour state list as the other labels, so its colour changes with the view's
     * state just like the icons.
     */
    val homeDes by lazy {
        AppCompatTextView(context).also {
            it.text = "首页"
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            it.setTextColor(
                    ResourcesCompat.getColorStateList(
                            resources, R.color.tab_text_color_selector, null
                    )
            )
        }
    }
    val wordClick by lazy {
        View(context)
    }
    val wordIcon by lazy {
        View(context).also {
            it.setBackgroundResource(R.drawable.selector_main_tab_word)
        }
    }
    val wordDes by lazy {
        AppCompatTextView(context).also {
            it.text = "错题卷"
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            it.setTextColor(
                    ResourcesCompat.getColorStateList(
                            resources, R.color.tab_text_color_selector, null
                    )
            )
        }
    }
    /**
     * At 112dp, the camera is taller than the background strip, which starts 18dp down, so it
     * rises above the bar's visible top edge.
     */
    val camera by lazy {
        AppCompatImageView(context).also {
            it.setImageResource(R.drawable.ic_core_tab_camera)
        }
    }


    val recommendClick by lazy {
        View(context)
    }
    val recommendIcon by lazy {
        View(context).also {
            it.setBackgroundResource(R.drawable.selector_ic_main_tab_bd)
        }
    }
    val recommendDes by lazy {
        AppCompatTextView(context).also {
            it.text = "复习"
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            it.setTextColor(
                    ResourcesCompat.getColorStateList(
                            resources, R.color.tab_text_color_selector, null
                    )
            )
        }
    }

    val mineClick by lazy {
        View(context)
    }
    val mineIcon by lazy {
        View(context).also {
            it.setBackgroundResource(R.drawable.selector_main_tab_mine)
        }

    }
    val mineDes by lazy {
        AppCompatTextView(context).also {
            it.text = "我的"
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            it.setTextColor(
                    ResourcesCompat.getColorStateList(
                            resources, R.color.tab_text_color_selector, null
                    )
            )
        }
    }

    /**
     * The order of addView sets the drawing order. Each click view comes before its icon and
     * label, and the background comes before everything.
     */
    init {
        addView(backgroundView)
        addView(homeClick)
        addView(homeIcon)
        addView(homeDes)
        addView(wordClick)
        addView(wordIcon)
        addView(wordDes)
        addView(camera)
        addView(recommendClick)
        addView(recommendIcon)
        addView(recommendDes)
        addView(mineClick)
        addView(mineIcon)
        addView(mineDes)
    }

    /**
     * Layout params are set again on every measure pass, and this must happen before
     * measureChildren reads them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        homeIcon.setLayoutParams(getDp(44), getDp(44))
        wordIcon.setLayoutParams(getDp(44), getDp(44))
        recommendIcon.setLayoutParams(getDp(44), getDp(44))
        mineIcon.setLayoutParams(getDp(44), getDp(44))
        camera.setLayoutParams(getDp(112), getDp(112))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The height is always 134dp whatever heightMeasureSpec allows, while the width follows
        // the parent's spec through getDefaultSize.
        setMeasuredDimension(
                getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), getDp(134)
        )
        // This runs after setMeasuredDimension, so the background can take this view's final width
        // and height as its own size.
        backgroundView.setLayoutParams(measuredWidth, measuredHeight)
                .also {
                    measureChild(it, widthMeasureSpec, heightMeasureSpec)
                }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The camera is centred horizontally with its top at 0. iconTop centres the 44dp icons on
        // it vertically: (112 - 44) / 2 = 34dp.
        val cameraTop = getDp(0)
        val cameraBottom = cameraTop + camera.measuredHeight
        val cameraLeft = (measuredWidth - camera.measuredWidth) / 2
        val cameraRight = cameraLeft + camera.measuredWidth
        camera.layout(cameraLeft, cameraTop, cameraRight, cameraBottom)
        val iconTop = (camera.measuredHeight - homeIcon.measuredHeight) / 2
        val iconBottom = iconTop + homeIcon.measuredHeight
        //左侧图标
        val homeLeft = getDp(56)
        // The left pair is placed from the left edge: home spans 56–100dp and word starts 70dp
        // later, at 170dp.
        val homeRight = homeLeft + homeIcon.measuredWidth
        homeIcon.layout(homeLeft, iconTop, homeRight, iconBottom)
        val wordLeft = homeRight + getDp(70)
        val wordRight = wordLeft + wordIcon.measuredWidth
        wordIcon.layout(wordLeft, iconTop, wordRight, iconBottom)


        // The right pair mirrors the left pair from the right edge: mine ends 56dp before the
        // right edge, and recommend ends 70dp before mine begins.
        val mineRight = measuredWidth - getDp(56)
        val mineLeft = mineRight - mineIcon.measuredWidth
        mineIcon.layout(mineLeft, iconTop, mineRight, iconBottom)
        val recommendRight = mineLeft - getDp(70)
        val recommendLeft = recommendRight - recommendIcon.measuredWidth
        recommendIcon.layout(recommendLeft, iconTop, recommendRight, iconBottom)


        // Reads homeIcon.bottom, so the icons must already be laid out. Labels get the icon's
        // height rather than their own: 78 + 12 = 90dp to 134dp, which ends at the bar's bottom.
        val desTop = homeIcon.bottom + getDp(12)
        val desBottom = desTop + homeIcon.measuredHeight
        // Centres the label under its icon; a label wider than 44dp extends past the icon on both
        // sides.
        val homeDesLeft = homeIcon.left + (homeIcon.measuredWidth - homeDes.measuredWidth) / 2
        val homeDesRight = homeDesLeft + homeDes.measuredWidth
        homeDes.layout(homeDesLeft, desTop, homeDesRight, desBottom)


        val wordDesLeft = wordIcon.left + (wordIcon.measuredWidth - wordDes.measuredWidth) / 2
        val wordDesRight = wordDesLeft + wordDes.measuredWidth
        wordDes.layout(wordDesLeft, desTop, wordDesRight, desBottom)


        val recommendDesLeft =
                recommendIcon.left + (recommendIcon.measuredWidth - recommendDes.measuredWidth) / 2
        val recommendDesRight = recommendDesLeft + recommendDes.measuredWidth
        recommendDes.layout(recommendDesLeft, desTop, recommendDesRight, desBottom)


        val mineDesLeft = mineIcon.left + (mineIcon.measuredWidth - mineDes.measuredWidth) / 2
        val mineDesRight = mineDesLeft + mineDes.measuredWidth
        mineDes.layout(mineDesLeft, desTop, mineDesRight, desBottom)


        // Uses the bounds set just above. For home this gives 26–130dp across and 34–134dp down.
        homeClick.layout(
                homeIcon.left - getDp(30),
                homeIcon.top,
                homeIcon.right + getDp(30),
                homeDes.bottom
        )

        wordClick.layout(
                wordIcon.left - getDp(30),
                wordIcon.top,
                wordIcon.right + getDp(30),
                wordDes.bottom
        )

        recommendClick.layout(
                recommendIcon.left - getDp(30),
                recommendIcon.top,
                recommendIcon.right + getDp(30),
                recommendDes.bottom
        )

        mineClick.layout(
                mineIcon.left - getDp(30),
                mineIcon.top,
                mineIcon.right + getDp(30),
                mineDes.bottom
        )

        // The background covers the whole view from its top-left corner.
        val top = 0
        val bottom = top + backgroundView.measuredHeight
        val left = 0
        val right = left + backgroundView.measuredWidth

        backgroundView.layout(left, top, right, bottom)

    }

    /**
     * Draws a white rectangle from 18dp down to the bottom, with a soft shadow along its edge.
     */
    class BackgroundView constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
        private val paint by lazy {
            Paint().also {
                it.isAntiAlias = true
                it.isDither = true
                it.color = Color.WHITE
                // The shadow has a 14dp blur and is shifted 4dp upward, so it shows mainly above
                // the rectangle's top edge.
                it.setShadowLayer(getDp(14f), 0f, getDp(-4f), 0x10000000.toInt())
            }
        }
        /**
         * Created on the first onDraw; its right and bottom edges are updated from the measured
         * size on every draw.
         */
        private val rect by lazy {
            RectF().also {
                it.top = getDp(18f)
                it.bottom = measuredHeight.toFloat()
                it.left = 0f
                it.right = measuredWidth.toFloat()
            }
        }

        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)
            rect.bottom = measuredHeight.toFloat()
            rect.right = measuredWidth.toFloat()
            canvas?.drawRect(rect, paint)
        }
    }
}
