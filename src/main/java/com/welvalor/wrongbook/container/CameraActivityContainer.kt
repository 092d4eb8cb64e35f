/*
 * Builds the camera screen as a single view group: it creates every child up front, sizes the
 * important ones itself in onMeasure and places them with hand-computed coordinates in onLayout. A
 * horizontal frame band starts getDp(200) below the status bar and ends getDp(290) above the
 * bottom edge. The camera preview is sized to a 9:16 aspect ratio, centred on that band, and
 * covered above and below by the black zzt and zzb views. onLayout reads positions of children
 * already placed in the same pass, so the order of its blocks matters.
 */
package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.view.PreviewView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.actor.myandroidframework.utils.LogUtils
import com.welvalor.wrongbook.activity.CameraActivity
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BookLineView
import com.welvalor.wrongbook.view.CropView
import com.welvalor.wrongbook.view.LineView
import com.welvalor.wrongbook.view.MyImageView4
import com.welvalor.wrongbook.view.PaperBorderView
import com.welvalor.wrongbook.view.QualityHintView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

/**
 * Children are created lazily but all are forced into existence by addView in init, so every field
 * is usable once construction finishes.
 */
@SuppressLint("ViewConstructor")
class CameraActivityContainer(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    /**
     * No layout params are set for this view here, yet its measured height shifts the frame band,
     * the flash row and the top mask.
     */
    val statusBar by lazy { View(context) }

    val flash by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.selector_camera_flash) } }

    val quality by lazy {
        MyImageView4(context).apply {
            setImageResource(R.drawable.selector_core_camera_quality)
            // In review mode the view is GONE, so measureChildren skips it; onLayout still places
            // it from its last measured size.
            if (reviewMode) {
                visibility = GONE
            }
        }
    }

    val qualityHint by lazy { QualityHintView(context) }
    val help by lazy {
        MyImageView4(context).apply {
            setImageResource(R.drawable.btn_core_camera_help_white)
            if (reviewMode) {
                visibility = GONE
            }
        }
    }

    val line by lazy { LineView(context) }
    /**
     * Starts invisible and gets the same frame rectangle as line, so toggling visibility swaps the
     * overlay without another layout pass.
     */
    val bookLine by lazy { BookLineView(context).apply { visibility = INVISIBLE } }
    val close by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.icon_close_white) } }
    /**
     * No image is set here; the caller supplies the capture button's look.
     */
    val capture by lazy { AppCompatImageView(context) }
    val album by lazy {
        AppCompatTextView(context).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22F))
            setTextColor(Color.WHITE)
            setPadding(getDp(10), 0, getDp(10), 0)
            text = "相册导入"
            ResourcesCompat.getDrawable(
                resources, R.drawable.selector_camera_album, null
            )?.run {
                compoundDrawablePadding = getDp(12)
                // setCompoundDrawables uses the drawable's own bounds, so without this setBounds
                // the icon above the text would not show.
                setBounds(0, 0, getDp(68), getDp(54))
                setCompoundDrawables(null, this, null, null)
            }
        }
    }
    val import by lazy {
        AppCompatTextView(context).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22F))
            setTextColor(Color.WHITE)
            setPadding(getDp(10), 0, getDp(10), 0)
            text = "试卷导入"
            // Hidden until needed; when shown it sits just left of album.
            visibility = INVISIBLE
            ResourcesCompat.getDrawable(
                resources, R.drawable.ic_camera_import, null
            )?.run {
                compoundDrawablePadding = getDp(12)
                setBounds(0, 0, getDp(68), getDp(54))
                setCompoundDrawables(null, this, null, null)
            }
        }
    }

    val content by lazy { PreviewView(context) }
    val picture by lazy { AppCompatImageView(context).apply { visibility = INVISIBLE } }
    val pictureAnimation by lazy { AppCompatImageView(context).apply { visibility = INVISIBLE } }
    val crop by lazy { CropView(context).apply { visibility = INVISIBLE } }

    /**
     * Fully transparent black layer over the frame band; raising its alpha darkens the band
     * without changing layout.
     */
    val effect by lazy { View(context).apply { setBackgroundColor(Color.BLACK);alpha = 0F } }
    val hint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24F))
            setTextColor(Color.WHITE)
            // ARGB value with a low alpha byte, giving a translucent black backing behind the
            // centred hint text.
            setBackgroundColor(0x4D000000)
            setPadding(getDp(20), getDp(20), getDp(20), getDp(20))
            gravity = Gravity.CENTER
        }
    }
    val switch by lazy {
        RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            clipToPadding = false
            // The wide side padding, with clipToPadding off, lets items scroll across the padded
            // area instead of being clipped at it.
            setPadding(getDp(292), 0, getDp(292), 0)
            visibility = VISIBLE
        }
    }

    val paperCount by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22F))
            setTextColor(Color.WHITE)
            setPadding(getDp(14), getDp(4), getDp(14), getDp(4))
            gravity = Gravity.CENTER
            // A red rounded badge; onLayout pins it to album's top-right corner.
            background = RoundRectDrawable(Color.RED, getDp(20F))
            text = "0"
            visibility = INVISIBLE
        }
    }

    val paperBorder by lazy { PaperBorderView(context).apply { visibility = INVISIBLE } }

    // 预览区域上下的黑色遮罩
    val zzt by lazy { View(context).apply { setBackgroundColor(Color.BLACK) } }
    val zzb by lazy { View(context).apply { setBackgroundColor(Color.BLACK) } }

    /**
     * Add order is drawing order, so later children paint over earlier ones: the masks cover the
     * preview and picture, and effect, crop and pictureAnimation sit above all controls.
     */
    init {
        setBackgroundColor(Color.BLACK)

        addView(statusBar)
        addView(content)
        addView(picture)

        addView(zzt)
        addView(zzb)

        addView(flash)
        addView(hint)
        addView(line)
        addView(bookLine)
        addView(close)
        addView(capture)
        addView(album)
        addView(import)
        addView(quality)
        addView(qualityHint)
        addView(help)
        addView(switch)
        addView(paperCount)
        addView(paperBorder)
        addView(effect)
        addView(crop)

        addView(pictureAnimation)
    }

    /**
     * Child layout params are rewritten on every pass from the parent's measured size, and then
     * the children are measured against them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        setLayoutParams(flash, getDp(64), getDp(64))

        // The preview keeps a 9:16 ratio from the width alone; a 1080-pixel width gives 1080 × 16
        // / 9 = 1920.
        setLayoutParams(content, measuredWidth, measuredWidth * 16 / 9)

        // statusBar is measured first so the band uses its current height. Example: a 2000-pixel
        // parent, an 80-pixel bar and getDp(200) + getDp(290) = 700 give a 1220-pixel band.
        measureChild(statusBar, widthMeasureSpec, heightMeasureSpec)
        setLayoutParams(line, measuredWidth, measuredHeight - getDp(200) - getDp(290) - statusBar.measuredHeight)

        setLayoutParams(bookLine, measuredWidth, measuredHeight - getDp(200) - getDp(290) - statusBar.measuredHeight)
        setLayoutParams(effect, measuredWidth, measuredHeight - getDp(200) - getDp(290) - statusBar.measuredHeight)
        setLayoutParams(paperBorder, measuredWidth, measuredHeight - getDp(200) - getDp(290) - statusBar.measuredHeight)

        setLayoutParams(close, getDp(50), getDp(50))
        setLayoutParams(capture, getDp(120), getDp(120))
        setLayoutParams(quality, LayoutParams.WRAP_CONTENT, getDp(54))
        setLayoutParams(help, LayoutParams.WRAP_CONTENT, getDp(54))

        // Measures every non-GONE child with the params set above; zzt, zzb, picture and
        // pictureAnimation are measured again below once their sizes are known.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        LogUtils.error("onMeasure: content { ${content.measuredWidth} , ${content.measuredHeight} }")
        LogUtils.error("onMeasure: line { ${line.measuredWidth} , ${line.measuredHeight} }")

        // The top mask covers the status bar plus the getDp(200) strip above the band; it is
        // measured after measureChildren, so it uses the fresh statusBar height.
        measureChild(
            setLayoutParams(zzt, measuredWidth, statusBar.measuredHeight + getDp(200)),
            widthMeasureSpec,
            heightMeasureSpec
        )
        // Whatever height remains below the band goes to the bottom mask; with a stable status bar
        // this works out to getDp(290).
        measureChild(
            setLayoutParams(zzb, measuredWidth, measuredHeight - zzt.measuredHeight - line.measuredHeight),
            widthMeasureSpec,
            heightMeasureSpec
        )
        // picture and pictureAnimation copy the preview's measured size so a captured frame lines
        // up exactly over it.
        measureChild(
            setLayoutParams(picture, content.measuredWidth, content.measuredHeight), widthMeasureSpec, heightMeasureSpec
        )
        measureChild(
            setLayoutParams(pictureAnimation, content.measuredWidth, content.measuredHeight),
            widthMeasureSpec,
            heightMeasureSpec
        )
    }

    /**
     * Blocks read the positions of views placed earlier in this pass (flash, line, album, capture,
     * quality), so moving a block above its source uses stale coordinates.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        flash.run {
            // Centres flash at statusBar.bottom + getDp(100), the middle of the getDp(200) strip.
            val yPixel = statusBar.bottom + getDp(100) - measuredHeight / 2
            val xPixel = getDp(44)
            layout(xPixel, yPixel, xPixel + measuredWidth, yPixel + measuredHeight)
        }
        help.run {
            // help and quality are vertically centred on flash's row; help is right-aligned and
            // quality is horizontally centred.
            val yPixel = (flash.top + (flash.measuredHeight - measuredHeight) / 2)
            val xPixel = this@CameraActivityContainer.measuredWidth - getDp(44) - measuredWidth
            layout(xPixel, yPixel, xPixel + measuredWidth, yPixel + measuredHeight)
        }
        quality.run {
            val yPixel = (flash.top + (flash.measuredHeight - measuredHeight) / 2)
            val xPixel = (this@CameraActivityContainer.measuredWidth - measuredWidth) / 2
            layout(xPixel, yPixel, xPixel + measuredWidth, yPixel + measuredHeight)
        }
        line.run {
            // The band starts right where zzt ends, so the top mask never overlaps it.
            val yPixel = statusBar.bottom + getDp(200)
            layout(0, yPixel, measuredWidth, yPixel + measuredHeight)
        }
        bookLine.run {
            val yPixel = statusBar.bottom + getDp(200)
            // Uses line's measured size rather than its own, keeping the three overlays identical
            // to the frame.
            layout(0, yPixel, line.measuredWidth + 0
                , yPixel + line.measuredHeight)
        }

        effect.run {
            val yPixel = statusBar.bottom + getDp(200)
            layout(0, yPixel, line.measuredWidth + 0
                , yPixel + line.measuredHeight)
        }
        paperBorder.run {
            val yPixel = statusBar.bottom + getDp(200)
            layout(0, yPixel, line.measuredWidth + 0
                , yPixel + line.measuredHeight)
        }
        // 上下居中
        content.run {
            // The preview is usually taller than the band, so the offset goes negative: a
            // 1220-pixel band with a 1920-pixel preview gives (1220 − 1920) / 2 = −350, and the
            // masks hide the overflow.
            val yPixel = (line.top + (line.measuredHeight - measuredHeight) / 2)
            layout(0, yPixel, measuredWidth + 0, yPixel + measuredHeight)
        }
        picture.run {
            val yPixel = (line.top + (line.measuredHeight - content.measuredHeight) / 2)
            layout(0, yPixel, content.measuredWidth + 0, yPixel + content.measuredHeight)
        }

        // 拍摄动画
        pictureAnimation.run {
            val yPixel = (line.top + (line.measuredHeight - content.measuredHeight) / 2)
            layout(0, yPixel, content.measuredWidth + 0, yPixel + content.measuredHeight)
        }

        hint.run {
            val yPixel = (line.top + (line.measuredHeight - measuredHeight) / 2)
            val xPixel = (this@CameraActivityContainer.measuredWidth - measuredWidth) / 2
            layout(xPixel, yPixel, xPixel + measuredWidth, yPixel + measuredHeight)
        }
        capture.run {
            // capture, close, album and import share one centre line, getDp(54) + getDp(60) above
            // the bottom edge.
            val yPixel = (this@CameraActivityContainer.measuredHeight - getDp(54) - getDp(60) - measuredHeight / 2)
            val xPixel = (this@CameraActivityContainer.measuredWidth - measuredWidth) / 2
            layout(xPixel, yPixel, xPixel + measuredWidth, yPixel + measuredHeight)
        }

        close.run {
            val yPixel = (this@CameraActivityContainer.measuredHeight - getDp(54) - getDp(60) - measuredHeight / 2)
            val xPixel = getDp(84)
            layout(xPixel, yPixel, xPixel + measuredWidth, yPixel + measuredHeight)
        }

        album.run {
            val yPixel = (this@CameraActivityContainer.measuredHeight - getDp(54) - getDp(60) - measuredHeight / 2)
            val xPixel = this@CameraActivityContainer.measuredWidth - getDp(20) - measuredWidth
            layout(xPixel, yPixel, xPixel + measuredWidth, yPixel + measuredHeight)
        }

        import.run {
            val yPixel = (this@CameraActivityContainer.measuredHeight - getDp(54) - getDp(60) - measuredHeight / 2)
            // Depends on album.left, so this must stay after the album block.
            val xPixel = album.left - getDp(16) - measuredWidth
            layout(xPixel, yPixel, xPixel + measuredWidth, yPixel + measuredHeight)
        }

        switch.run {
            // Vertically centred in the gap between the band's bottom and the capture button's
            // top; both were placed earlier in this pass.
            val yPixel = line.bottom + (capture.top - line.bottom - measuredHeight) / 2
            val xPixel = (this@CameraActivityContainer.measuredWidth - measuredWidth) / 2
            layout(xPixel, yPixel, xPixel + measuredWidth, yPixel + measuredHeight)
        }

        paperCount.run {
            // Straddles album's top edge and starts getDp(36) left of album's right edge, so it
            // overlaps the icon like a badge.
            val yPixel = album.top - (measuredHeight / 2)
            val xPixel = album.right - getDp(36)
            layout(xPixel, yPixel, xPixel + measuredWidth, yPixel + measuredHeight)
        }

        qualityHint.run {
            // Hangs getDp(12) below quality's bottom edge, near the left edge rather than under
            // quality.
            val yPixel = quality.bottom + getDp(12)
            val xPixel = getDp(6)
            layout(xPixel, yPixel, xPixel + measuredWidth, yPixel + measuredHeight)
        }

        crop.run {
            // Placed at the origin with whatever size measureChildren gave it under default
            // params.
            layout(0, 0, measuredWidth + 0, measuredHeight + 0)
        }

        zzt.run {
            layout(0, 0, measuredWidth + 0, measuredHeight + 0)
        }
        zzb.run {
            // Pinned flush to the bottom edge, so its measured height alone decides how far up it
            // reaches.
            layout(
                0,
                this@CameraActivityContainer.measuredHeight - measuredHeight,
                measuredWidth + 0,
                this@CameraActivityContainer.measuredHeight
            )
        }
    }

    /**
     * The two frames of the pulse that draws the eye to the page counter once pages are taken:
     * frame 1 shows the counter fully, frame 2 at half strength.
     */
    fun startDHFrame1(activity: CameraActivity) {
        paperCount.alpha = 1f
    }

    fun startDHFrame2(activity: CameraActivity) {
        paperCount.alpha = 0.5f
    }
}
