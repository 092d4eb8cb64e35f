/*
 * Lays out a card of text, a ProgressView, up to three MyImageView9 pictures and an ItemDTQYView
 * at fixed dp positions. The mode depends on whether content is VISIBLE: if it is, content sits
 * under the title; otherwise picture sits there, followed by picture2 and picture3 when they are
 * VISIBLE. onMeasure pins the widths of content and the pictures to the parent width minus side
 * margins, measures every child, then adds up the same gaps and heights that onLayout steps
 * through. The two methods must be changed together, or the measured height will no longer match
 * where dtqy ends up.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemContentView43(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    /**
     * Each child is created lazily but forced in init by addView, so all of them exist once the
     * constructor returns.
     */
    val title: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(-0xd6932a)
        }
    }

    val des: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(-0x666667)
        }
    }

    val state: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(-0xd6932a)
        }
    }

    val progress: ProgressView by lazy {
        ProgressView(context).apply {
            this.progress = 0
        }
    }

    val content: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(-0x666667)
        }
    }

    val picture: MyImageView9 by lazy {
        MyImageView9(context)
    }

    /**
     * picture2 and picture3 start GONE, and measure and layout reserve space for them only after a
     * caller makes them VISIBLE.
     */
    val picture2: MyImageView9 by lazy {
        MyImageView9(context).apply {
            visibility = GONE
        }
    }

    val picture3: MyImageView9 by lazy {
        MyImageView9(context).apply {
            visibility = GONE
        }
    }

    val dtqy: ItemDTQYView by lazy {
        ItemDTQYView(context)
    }

    /**
     * addView order fixes the drawing order, so later children such as dtqy draw over earlier ones
     * where they overlap.
     */
    init {
        setBackgroundColor(-0x1)

        addView(title)
        addView(des)
        addView(progress)
        addView(state)
        addView(content)
        addView(picture)
        addView(picture2)
        addView(picture3)
        addView(dtqy)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // content and the first picture get 46.dp side margins, so with w equal to 750.dp they are
        // 658.dp wide. The extra pictures below use 40.dp margins instead.
        content.setLayoutParams(w - 46.dp - 46.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        picture.setLayoutParams(w - 46.dp - 46.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only visible extra pictures get new params; GONE ones keep their old params, and
        // measureChildren skips them anyway.
        if (picture2.visibility == VISIBLE) {
            picture2.setLayoutParams(w - 40.dp - 40.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        if (picture3.visibility == VISIBLE) {
            picture3.setLayoutParams(w - 40.dp - 40.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // This must come after the setLayoutParams calls so that children are measured against the
        // widths just set.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        if (content.visibility == VISIBLE) {
            setMeasuredDimension(
                w,
                18.dp + title.measuredHeight + 18.dp + content.measuredHeight + dtqy.measuredHeight + 20.dp
            )
        } else {
            // These heights mirror onLayout: 18.dp top, title, an 18.dp gap, then the pictures
            // with 10.dp gaps between them. For example, a title of 40 px, a picture of 300 px and
            // a visible picture2 of 200 px give 540 px plus 46.dp, before dtqy and the 20.dp
            // bottom gap.
            var temp = 18.dp + title.measuredHeight + 18.dp
            temp += picture.measuredHeight
            if (picture2.visibility == VISIBLE) {
                temp += 10.dp + picture2.measuredHeight
            }
            if (picture3.visibility == VISIBLE) {
                temp += 10.dp + picture3.measuredHeight
            }

            setMeasuredDimension(w, temp + dtqy.measuredHeight + 20.dp)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var temp = 18.dp

        temp += title.measuredHeight
        title.layout(46.dp, 18.dp, 46.dp + title.measuredWidth, temp)

        // des is centred vertically on the title at a fixed 362.dp from the left. For example, a
        // 40 px title and a 30 px des give des.top = title.top + 5.
        val temp2 = title.top + (title.measuredHeight - des.measuredHeight) / 2
        val temp3 = temp2 + des.measuredHeight
        val temp4 = 362.dp + des.measuredWidth
        des.layout(362.dp, temp2, temp4, temp3)

        // In both branches temp ends at the bottom of the last child placed, and dtqy below uses
        // it as its anchor.
        if (content.visibility == VISIBLE) {
            temp = title.bottom + 18.dp
            temp += content.measuredHeight
            content.layout(46.dp, title.bottom + 18.dp, 46.dp + content.measuredWidth, temp)
        } else {
            temp = title.bottom + 18.dp
            temp += picture.measuredHeight
            // Only the first picture is centred horizontally; the extra pictures are pinned at
            // 40.dp from the left.
            val left = (measuredWidth - picture.measuredWidth) / 2
            picture.layout(left, title.bottom + 18.dp, left + picture.measuredWidth, temp)

            if (picture2.visibility == VISIBLE) {
                temp = picture.bottom + 10.dp
                temp += picture2.measuredHeight
                picture2.layout(40.dp, picture.bottom + 10.dp, 40.dp + picture2.measuredWidth, temp)
            }
            if (picture3.visibility == VISIBLE) {
                temp = picture2.bottom + 10.dp
                temp += picture3.measuredHeight
                picture3.layout(40.dp, picture2.bottom + 10.dp, 40.dp + picture3.measuredWidth, temp)
            }
        }

        // dtqy sits 20.dp below the last block, flush with the left edge, so its bottom equals the
        // height computed in onMeasure.
        temp += 20.dp
        temp += dtqy.measuredHeight
        dtqy.layout(0, temp - dtqy.measuredHeight, 0 + dtqy.measuredWidth, temp)
    }
}
