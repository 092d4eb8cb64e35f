/*
 * Lays out a vertically scrollable page: up to three stacked images, each with a badge in its
 * lower right corner, then a strip holding two tabs with underlines, then a content container that
 * fills the rest. onMeasure sizes the children and computes maxScrollDistance, the height of the
 * image block, and scrollTo clamps scrollY to that range so the tab strip can rise to the top but
 * no further. dispatchTouchEvent scrolls this view directly while the images still show. Nested
 * scrolling from descendants is split by direction: upward drags are taken here first in
 * onNestedPreScroll, downward leftovers in onNestedScroll.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.math.MathUtils
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ContentView7 constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs), NestedScrollingParent3 {

    val picture by lazy { AppCompatImageView(context) }
    val pictureLook by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0x80000000.toInt()
            setRadii(18f.dp)
            gravity = Gravity.CENTER
            text = "点击图片放大查看"
        }
    }
    /**
     * Starts GONE, like picture3; it only takes space in the scroll range and in layout once a
     * caller makes it visible.
     */
    val picture2 by lazy { AppCompatImageView(context).apply { visibility = GONE } }
    /**
     * Starts INVISIBLE independently of picture2, so showing picture2 alone does not show its
     * badge.
     */
    val picture2Look by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0x80000000.toInt()
            setRadii(18f.dp)
            gravity = Gravity.CENTER
            text = "点击图片放大查看"
            visibility = INVISIBLE
        }
    }
    val picture3 by lazy { AppCompatImageView(context).apply { visibility = GONE } }
    val picture3Look by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0x80000000.toInt()
            setRadii(18f.dp)
            gravity = Gravity.CENTER
            text = "点击图片放大查看"
            visibility = INVISIBLE
        }
    }
    /**
     * White strip behind the tabs; onMeasure sizes it to the full width and to detail's measured
     * height.
     */
    private val line by lazy { View(context).apply { setBackgroundColor(Color.WHITE) } }
    val detail by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF296CD6.toInt())
            setPadding(36.dp, 26.dp, 36.dp, 22.dp)
            text = "详情"
        }
    }
    val detailLine by lazy {
        View(context).apply {
            setBackgroundColor(0xFF296CD6.toInt())
        }
    }
    val label by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF666666.toInt())
            setPadding(36.dp, 26.dp, 36.dp, 22.dp)
            text = "标签"
        }
    }
    val labelLine by lazy {
        View(context).apply {
            setBackgroundColor(0xFFCCCCCC.toInt())
        }
    }
    val content by lazy {
        FrameLayout(context).apply {
            id = R.id.content
        }
    }

    /**
     * Requested heights in pixels, meant to be set before a layout pass; onMeasure caps each at
     * maxPictureHeight and writes the capped value back, and width is always the full measured
     * width.
     */
    var pictureHeight = 0
    var picture2Height = 0
    var picture3Height = 0
    /**
     * Largest allowed scrollY, recomputed on every measure; at this value the tab strip's top sits
     * at the view's top edge.
     */
    private var maxScrollDistance = 0
    private var downTouchY = 0f
    private var lastTouchY = 0f
    /**
     * Becomes true once a drag strays more than 2px from its down point, and stays true until UP
     * or CANCEL; onInterceptTouchEvent returns it.
     */
    private var intercept = false

    /**
     * Order of addView is the drawing order, so content, added last, draws above everything else.
     */
    init {
        setBackgroundColor(0xFFF0F0F0.toInt())
        addView(picture)
        addView(pictureLook)
        addView(picture2)
        addView(picture2Look)
        addView(picture3)
        addView(picture3Look)
        addView(line)
        addView(detail)
        addView(detailLine)
        addView(label)
        addView(labelLine)
        addView(content)
    }

    /**
     * super.onMeasure first fixes measuredWidth and measuredHeight, which the layout params below
     * depend on; params are set before measureChildren so that pass uses them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (pictureHeight > maxPictureHeight) {
            pictureHeight = maxPictureHeight
        }
        picture.setLayoutParams(measuredWidth, pictureHeight)
        if (picture2Height > maxPictureHeight) {
            picture2Height = maxPictureHeight
        }
        picture2.setLayoutParams(measuredWidth, picture2Height)
        if (picture3Height > maxPictureHeight) {
            picture3Height = maxPictureHeight
        }
        picture3.setLayoutParams(measuredWidth, picture3Height)
        pictureLook.setLayoutParams(182.dp, 36.dp)
        picture2Look.setLayoutParams(182.dp, 36.dp)
        picture3Look.setLayoutParams(182.dp, 36.dp)

        detailLine.setLayoutParams(112.dp, 4.dp)
        labelLine.setLayoutParams(112.dp, 4.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Re-measured after measureChildren because line needs detail's measured height and
        // content needs line's; e.g. a 1000px view with a 70px tab row gives content 930px,
        // filling the view exactly when fully scrolled.
        measureChild(
            line.setLayoutParams(measuredWidth, detail.measuredHeight),
            widthMeasureSpec, heightMeasureSpec
        )
        measureChild(
            content.setLayoutParams(measuredWidth, measuredHeight - line.measuredHeight),
            widthMeasureSpec, heightMeasureSpec
        )

        // Matches onLayout's margins: with 18.dp = 36px and a 400px picture the range is 472px; a
        // visible 300px picture2 with a 20px gap makes it 792px.
        maxScrollDistance = picture.measuredHeight + 18.dp + 18.dp
        if (picture2.isVisible) maxScrollDistance += picture2.measuredHeight + 10.dp
        if (picture3.isVisible) maxScrollDistance += picture3.measuredHeight + 10.dp
    }

    /**
     * Images stack from 18.dp down, centered horizontally; each badge sits 10.dp above its image's
     * bottom and 28.dp from the right edge.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top: Int
        var bottom: Int
        top = 18.dp
        bottom = top + picture.measuredHeight
        var left = (measuredWidth - picture.measuredWidth) / 2
        var right = left + picture.measuredWidth
        picture.layout(left, top, right, bottom)
        bottom = picture.bottom - 10.dp
        top = bottom - pictureLook.measuredHeight
        right = measuredWidth - 28.dp
        left = right - pictureLook.measuredWidth
        pictureLook.layout(left, top, right, bottom)

        if (picture2.isVisible) {
            top = picture.bottom + 10.dp
            bottom = top + picture2.measuredHeight
            left = (measuredWidth - picture2.measuredWidth) / 2
            right = left + picture2.measuredWidth
            picture2.layout(left, top, right, bottom)
            bottom = picture2.bottom - 10.dp
            top = bottom - picture2Look.measuredHeight
            right = measuredWidth - 28.dp
            left = right - picture2Look.measuredWidth
            picture2Look.layout(left, top, right, bottom)
        }
        if (picture3.isVisible) {
            top = (if (picture2.isVisible) picture2.bottom else picture.bottom) + 10.dp
            bottom = top + picture3.measuredHeight
            left = (measuredWidth - picture3.measuredWidth) / 2
            right = left + picture3.measuredWidth
            picture3.layout(left, top, right, bottom)
            bottom = picture3.bottom - 10.dp
            top = bottom - picture3Look.measuredHeight
            right = measuredWidth - 28.dp
            left = right - picture3Look.measuredWidth
            picture3Look.layout(left, top, right, bottom)
        }

        // The tab strip starts 18.dp below the lowest visible image.
        top = picture.bottom + 18.dp
        if (picture2.isVisible) {
            top = picture2.bottom + 18.dp
        }
        if (picture3.isVisible) {
            top = picture3.bottom + 18.dp
        }
        bottom = top + line.measuredHeight
        right = line.measuredWidth
        line.layout(0, top, right, bottom)

        top = line.top
        bottom = top + detail.measuredHeight
        // detail is centered on x = 176.dp, while label's right edge sits 176.dp from the right
        // and label is centered vertically on detail.
        left = 176.dp - detail.measuredWidth / 2
        right = left + detail.measuredWidth
        detail.layout(left, top, right, bottom)
        top = detail.top + (detail.measuredHeight - label.measuredHeight) / 2
        bottom = top + label.measuredHeight
        right = measuredWidth - 176.dp
        left = right - label.measuredWidth
        label.layout(left, top, right, bottom)
        // Each underline is centered under its tab and aligned to the tab's bottom edge, so it
        // overlaps the tab's bottom padding.
        bottom = detail.bottom
        top = bottom - detailLine.measuredHeight
        left = detail.left + (detail.measuredWidth - detailLine.measuredWidth) / 2
        right = left + detailLine.measuredWidth
        detailLine.layout(left, top, right, bottom)
        bottom = label.bottom
        top = bottom - labelLine.measuredHeight
        left = label.left + (label.measuredWidth - labelLine.measuredWidth) / 2
        right = left + labelLine.measuredWidth
        labelLine.layout(left, top, right, bottom)

        // content sits right under the strip; its measured height makes it fill the view at
        // maximum scroll.
        top = line.bottom
        bottom = top + content.measuredHeight
        right = content.measuredWidth
        content.layout(0, top, right, bottom)
    }

    /**
     * While the images still show, the finger's movement scrolls this view before children see the
     * event, and super still delivers it to them. A finger moving up 30px gives offsetY = 30,
     * raising the page by 30px, with the fraction truncated. Once fully scrolled, only the
     * children receive the gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (scrollY < maxScrollDistance) {
            ev?.let {
                when (it.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downTouchY = ev.y
                        lastTouchY = ev.y
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val y = ev.y
                        val offsetY = lastTouchY - y
                        scrollBy(0, offsetY.toInt())
                        lastTouchY = y
                        if (!intercept) {
                            intercept = downTouchY - y > 2 || downTouchY - y < -2
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        intercept = false
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        intercept = false
                    }
                }
            }
        } else {
            intercept = false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returning true makes ViewGroup cancel the touched child and keep the rest of the gesture
     * here; scrolling still continues because dispatchTouchEvent does it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return intercept
    }

    private val helper by lazy { NestedScrollingParentHelper(this) }

    /**
     * Accepts every vertical nested scroll, both touch and fling, regardless of which child starts
     * it.
     */
    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int /* ViewCompat.TYPE_TOUCH or ViewCompat.TYPE_NON_TOUCH */
    ): Boolean {
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        helper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        helper.onStopNestedScroll(target, type)
    }

    /**
     * A negative dyUnconsumed means the child hit its own top while the finger moves down, so the
     * leftover scrolls this view back toward 0.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        type: Int, consumed: IntArray
    ) {
        if (dyUnconsumed < 0) scrollDown(dyUnconsumed, consumed)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        type: Int
    ) {
        if (dyUnconsumed < 0) scrollDown(dyUnconsumed, null)
    }

    /**
     * Upward drags are taken here first so the images scroll away before the child scrolls; e.g.
     * scrollY 460, max 472, dy 30 scrolls to 472, reports 12 consumed, and the child gets 18.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (dy > 0) scrollUp(dy, consumed)
    }

    /**
     * Initialized during construction, before any measure pass reads it in onMeasure.
     */
    private val maxPictureHeight = 280.dp

    /**
     * scrollBy goes through scrollTo, so every scroll path is clamped to 0..maxScrollDistance;
     * before the first measure the range is 0, so nothing scrolls.
     */
    override fun scrollTo(x: Int, y: Int) {
        val dy = MathUtils.clamp(y, 0, maxScrollDistance)
        super.scrollTo(x, dy)
    }

    /**
     * Reports only the distance actually moved after clamping, not the requested dy.
     */
    private fun scrollUp(dy: Int, consumed: IntArray) {
        val old = scrollY
        scrollBy(0, dy)
        val new = scrollY
        consumed[1] = new - old
    }

    /**
     * Adds to consumed[1] rather than overwriting it, since the array may already hold values from
     * earlier in the same nested pass.
     */
    private fun scrollDown(dyUnconsumed: Int, consumed: IntArray?) {
        val old = scrollY
        scrollBy(0, dyUnconsumed)
        val new = scrollY
        consumed?.let { it[1] += new - old }
    }
}
