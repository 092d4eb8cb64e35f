package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.AdjustContentView
import com.welvalor.wrongbook.view.DoodleView2
import com.welvalor.wrongbook.view.MyImageView4
import com.welvalor.wrongbook.view.RubberContentView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

/**
 * Black full-screen editor laid out by hand. A status bar sits on top, with the undo, redo and
 * help row under it. The content and doodle area fills the middle. At the bottom are the adjust
 * and rubber panels and the back, adjust, rubber and sure buttons.
 */
@SuppressLint("ViewConstructor")
class RubberActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    // 状态栏
    val statusBar by lazy { View(context) }


    // 回退图片
    val undo by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_undo_white)
            // Undo and redo share this gray tint, so both arrows look alike.
            setColorFilter(0xff474747.toInt())
        }
    }

    // 重做图片
    val redo by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_redo_white)
            setColorFilter(0xff474747.toInt())
        }
    }


    // 橡皮擦内容
    val rubberContent by lazy { RubberContentView(context) }

    // 内容
    val content by lazy { FrameLayout(context) }

    // 涂鸦
    val doodle by lazy { DoodleView2(context).apply { isVisible = false } }

    // 调整内容
    val adjustContent by lazy { AdjustContentView(context).apply { isInvisible = true } }


    // 返回
    val back by lazy {
        AppCompatTextView(context).apply {
            // The text size is given in pixels from the dp extension, so it scales like the
            // hand-placed offsets in onLayout.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            this.setTextColor(0xffffffff.toInt())
            this.gravity = Gravity.CENTER
            this.text = "返回"
        }
    }

    // 调整
    val adjust by lazy {
        AppCompatImageView(context).apply {
            this.setImageResource(R.drawable.ic_camera_adjust)
            // This uses INVISIBLE rather than GONE, so measureChildren still measures it. The
            // rubber button is placed from adjust.right and so keeps its place while this icon is
            // hidden.
            this.isInvisible = true
        }
    }

    // 橡皮擦
    val rubber by lazy {
        AppCompatImageView(context).apply {
            this.setImageResource(R.drawable.icon_rubber_white)
            this.setColorFilter(0xff296cd6.toInt())
        }
    }

    // 确定图片
    val sure by lazy {
        AppCompatImageView(context).apply {
            this.setImageResource(R.drawable.ic_camera_sure)
        }
    }

    // 帮助图标，审核模式下隐藏
    val help by lazy {
        MyImageView4(context).apply {
            this.setImageResource(R.drawable.ic_core_home_help)
            // reviewMode is read only once, when init first touches this lazy. A GONE help is
            // skipped by measureChildren and keeps a zero measured size.
            if (reviewMode) {
                this.isGone = true
            }
        }
    }

    /**
     * Every lazy view is created here, so none stays lazy. The addView order is the drawing order:
     * doodle draws over content, and rubberContent draws over adjustContent where they overlap.
     */
    init {
        setBackgroundColor(0xff000000.toInt())
        addView(statusBar)
        addView(content)
        addView(doodle)
        addView(adjustContent)
        addView(rubberContent)
        addView(back)
        addView(adjust)
        addView(rubber)
        addView(sure)
        addView(undo)
        addView(redo)
        addView(help)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure fixes this container's own size from the specs, and the children's sizes
        // below depend on it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The sizes are set before measureChildren runs, so the children are measured with them.
        undo.setLayoutParams(68.dp, 56.dp)
        redo.setLayoutParams(68.dp, 56.dp)

        // The height leaves 30dp above undo, 30dp below it and 260dp at the bottom. The content
        // top is sb+30dp+undoH+30dp. Its bottom is then sb+undoH+60dp+(H−sb−undoH−320dp) =
        // H−260dp, which is 24dp above the panels at H−236dp. statusBar and undo are measured
        // first so their current heights are used.
        measureChild(statusBar, widthMeasureSpec, heightMeasureSpec)
        measureChild(undo, widthMeasureSpec, heightMeasureSpec)
        content.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - undo.measuredHeight - 260.dp - 30.dp - 30.dp)
        doodle.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - undo.measuredHeight - 260.dp - 30.dp - 30.dp)

        adjust.setLayoutParams(60.dp, 58.dp)
        rubber.setLayoutParams(60.dp, 58.dp)
        sure.setLayoutParams(140.dp, 54.dp)
        // -2 is the value of WRAP_CONTENT, so the help width follows its image.
        help.setLayoutParams(-2, 54.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The l, t, r and b arguments are ignored, and everything is placed from measured sizes. The
     * order matters because later views read edges set earlier, such as statusBar.bottom,
     * redo.left, undo.bottom and back.right.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        // Redo's right edge sits 60dp from the screen edge. Undo sits 62dp to its left, and both
        // tops are 30dp below the status bar.
        redo.layout((measuredWidth - 60.dp - redo.measuredWidth), (statusBar.bottom + 30.dp), (measuredWidth - 60.dp), (statusBar.bottom + 30.dp + redo.measuredHeight))
        undo.layout(
            (redo.left - 62.dp - undo.measuredWidth),
            (statusBar.bottom + 30.dp),
            (redo.left - 62.dp),
            (statusBar.bottom + 30.dp + redo.measuredHeight)
        )

        // Help is centered vertically on the undo row. With 56dp and 54dp heights, its top is
        // undo.top+1dp.
        help.layout(42.dp,(undo.top + (undo.measuredHeight-help.measuredHeight)/2), (42.dp + help.measuredWidth), (undo.top + (undo.measuredHeight-help.measuredHeight)/2 + help.measuredHeight))

        content.layout(0, (undo.bottom + 30.dp), content.measuredWidth, (undo.bottom + 30.dp + content.measuredHeight))
        doodle.layout(0, (undo.bottom + 30.dp), doodle.measuredWidth, (undo.bottom + 30.dp + doodle.measuredHeight))

        // Both panels take the same box, starting 236dp above the bottom.
        adjustContent.layout(0, (measuredHeight - 236.dp), adjustContent.measuredWidth, (measuredHeight - 236.dp + adjustContent.measuredHeight))
        rubberContent.layout(0, (measuredHeight - 236.dp), rubberContent.measuredWidth, (measuredHeight - 236.dp + rubberContent.measuredHeight))

        back.layout(82.dp, (measuredHeight - 88.dp - back.measuredHeight/2), 82.dp + back.measuredWidth,(measuredHeight - 88.dp - back.measuredHeight/2 + back.measuredHeight))
        adjust.layout(back.right + 118.dp, (measuredHeight - 88.dp - adjust.measuredHeight/2), back.right + 118.dp + adjust.measuredWidth, (measuredHeight - 88.dp - adjust.measuredHeight/2 + adjust.measuredHeight))
        rubber.layout(adjust.right + 108.dp, (measuredHeight - 88.dp - rubber.measuredHeight/2), adjust.right + 108.dp + rubber.measuredWidth, (measuredHeight - 88.dp - rubber.measuredHeight/2 + rubber.measuredHeight))
        // Sure is right-aligned 20dp from the edge and centered on back's vertical middle.
        sure.layout((measuredWidth - 20.dp - sure.measuredWidth), (back.top + (back.measuredHeight-sure.measuredHeight)/2), (measuredWidth - 20.dp), (back.top + (back.measuredHeight-sure.measuredHeight)/2 + sure.measuredHeight))
    }

}
