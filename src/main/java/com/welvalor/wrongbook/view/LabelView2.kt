/*
 * Builds a white form panel of stacked, titled sections for labelling a problem. Five sections put
 * a bold heading over a RecyclerView, one holds two picker rows for a paper name and a problem
 * number, and two put a multi-line text box beside an image. Every section is a vertical
 * LinearLayoutCompat built by a lazy property, and they are gathered in a fixed order into one
 * vertical column that init adds as the first child. A single image is added second and pinned
 * over the column's top-right corner. onMeasure sizes the panel from the column's height alone,
 * and onLayout places both children by hand.
 */
package com.welvalor.wrongbook.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.common.SIZE_26
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

/**
 * Children are placed by hand rather than by a stock layout. Any child added beyond content and
 * config would still be measured by measureChildren but never positioned by onLayout.
 */
class LabelView2(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    /**
     * Image that sits over the top-right of the panel. onMeasure asks for a 138.dp width for it.
     * Because init adds it after content, it is drawn above the column.
     */
    val config by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_core_problem_dialog_label)
        }
    }
    /**
     * Column holding every section; the order of the addView calls is the on-screen order from top
     * to bottom. init accesses this first, which forces every section's lazy block to run, so all
     * section views exist once construction ends. reviewMode is read only at that moment, so a
     * later change to it does not add or remove classLabel from an existing panel.
     */
    val content by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(subject)
            addView(source)
            addView(mastery)
            addView(knowledge)
            addView(reason)
            addView(topicType)
            addView(custom)
            // Paper name and problem number are not offered in review mode
            if (!reviewMode) {
                // When this is skipped, classLabel's lazy block never runs, yet classPaper and
                // classProblem are still built eagerly and stay without a parent.
                addView(classLabel)
            }
            addView(answer)
            addView(remark)
        }
    }
    /**
     * Heading over a RecyclerView. The same shape repeats in source, mastery, knowledge, reason,
     * topicType and custom, differing only in text, an optional grey suffix and starting
     * visibility. Nothing here gives the list an adapter or layout manager. The list is reachable
     * only as this section's second child, because the local is not exposed.
     */
    val subject by lazy {
        // Local lazy delegates are created on first use, which is the addView call a few lines
        // below, so the laziness only defers creation by those lines.
        val title by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                setTextColor(Color.BLACK)
                paint.isFakeBoldText = true
                text = "错题科目"
            }
        }
        // This local shadows the class's content column inside the block. If it were renamed
        // without updating addView(content), the call would reach the outer column while that
        // column is still being built, re-entering its own construction.
        val content by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)

            // Margins are edited in place on the params that addView just supplied. A child added
            // without params receives generated defaults, so this check passes only because
            // addView ran first. If moved above it, layoutParams would be null and the margins
            // would be silently skipped.
            title.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.marginStart = 44.dp
                    it.topMargin = 30.dp
                }
            }
            // The list is 676.dp wide after a 44.dp start margin, so it ends 720.dp from the
            // section's left edge. Because the width is fixed, the list extends past the panel
            // when the panel is narrower than that.
            content.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.width = 676.dp
                    it.height = LayoutParams.WRAP_CONTENT
                    it.marginStart = 44.dp
                    it.topMargin = 24.dp
                }
            }
        }
    }
    /**
     * Same heading-over-list shape as subject, and always visible.
     */
    val source by lazy {
        val title by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                setTextColor(Color.BLACK)
                paint.isFakeBoldText = true
                text = "错题来源"
            }
        }
        val content by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)

            title.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.marginStart = 44.dp
                    it.topMargin = 30.dp
                }
            }
            content.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.width = 676.dp
                    it.height = LayoutParams.WRAP_CONTENT
                    it.marginStart = 44.dp
                    it.topMargin = 24.dp
                }
            }
        }
    }
    /**
     * Same heading-over-list shape as subject, and always visible.
     */
    val mastery by lazy {
        val title by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                setTextColor(Color.BLACK)
                paint.isFakeBoldText = true
                text = "掌握程度"
            }
        }
        val content by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)

            title.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.marginStart = 44.dp
                    it.topMargin = 30.dp
                }
            }
            content.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.width = 676.dp
                    it.height = LayoutParams.WRAP_CONTENT
                    it.marginStart = 44.dp
                    it.topMargin = 24.dp
                }
            }
        }
    }
    /**
     * Here the heading is a horizontal row: a bold black title, then a grey suffix marking the
     * section optional, both at SIZE_26 and centred vertically against each other. The section
     * starts GONE.
     */
    val knowledge by lazy {
        val title by lazy {
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "章节知识点"
                })
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(-0x666667)
                    paint.isFakeBoldText = true
                    text = "（非必选）"
                })
            }
        }
        val content by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)
            // A GONE section takes no space in the column. Making it visible later grows
            // content.measuredHeight, and therefore the panel's own height, on the next measure
            // pass.
            visibility = View.GONE

            title.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.marginStart = 44.dp
                    it.topMargin = 30.dp
                }
            }
            content.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.width = 676.dp
                    it.height = LayoutParams.WRAP_CONTENT
                    it.marginStart = 44.dp
                    it.topMargin = 24.dp
                }
            }
        }
    }
    /**
     * Like knowledge, but the suffix also says a long press allows editing. No long-press handling
     * is set up in this block. The section starts GONE.
     */
    val reason by lazy {
        val title by lazy {
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "错误原因"
                })
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(-0x666667)
                    paint.isFakeBoldText = true
                    text = "（非必选），长按可编辑"
                })
            }
        }
        val content by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)
            visibility = View.GONE

            title.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.marginStart = 44.dp
                    it.topMargin = 30.dp
                }
            }
            content.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.width = 676.dp
                    it.height = LayoutParams.WRAP_CONTENT
                    it.marginStart = 44.dp
                    it.topMargin = 24.dp
                }
            }
        }
    }
    /**
     * Same shape as knowledge with a shorter title, and it starts GONE.
     */
    val topicType by lazy {
        val title by lazy {
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "题型"
                })
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(-0x666667)
                    paint.isFakeBoldText = true
                    text = "（非必选）"
                })
            }
        }
        val content by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)
            visibility = View.GONE

            title.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.marginStart = 44.dp
                    it.topMargin = 30.dp
                }
            }
            content.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.width = 676.dp
                    it.height = LayoutParams.WRAP_CONTENT
                    it.marginStart = 44.dp
                    it.topMargin = 24.dp
                }
            }
        }
    }
    /**
     * Same shape as reason, including the long-press hint in its suffix, and it starts GONE.
     */
    val custom by lazy {
        val title by lazy {
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "自定义"
                })
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(-0x666667)
                    paint.isFakeBoldText = true
                    text = "（非必选），长按可编辑"
                })
            }
        }
        val content by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)
            visibility = View.GONE

            title.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.marginStart = 44.dp
                    it.topMargin = 30.dp
                }
            }
            content.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.width = 676.dp
                    it.height = LayoutParams.WRAP_CONTENT
                    it.marginStart = 44.dp
                    it.topMargin = 24.dp
                }
            }
        }
    }
    /**
     * Built eagerly, unlike the sections, because classLabel adds it during init. Property
     * initializers run in declaration order, so this must stay above init. Its children are, in
     * order: single-line text truncated with an ending ellipsis, a small arrow image, and a
     * rounded text tag. The index-based sizing below depends on that order.
     */
    val classPaper = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp)
            setTextColor(Color.BLACK)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            // maxMeasuredWidth and backgroundPaint belong to MyTextView; only the values set on
            // them are given here.
            maxMeasuredWidth = 464.dp
            text = "请点此选择试卷名称"
        })
        addView(MyImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_right_gray2)
        })
        addView(MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22F.dp)
            setTextColor(-0x99999a)
            backgroundPaint.color = -0x111112
            setRadii(26F.dp)
            gravity = Gravity.CENTER
            text = "更多"
        })
        // Children are addressed by index, so reordering the addView calls above changes which
        // view gets which size. Index 0 wraps its text with 12.dp after it.
        getChildAt(0).layoutParams?.let {
            if (it is LinearLayoutCompat.LayoutParams) {
                it.width = LayoutParams.WRAP_CONTENT
                it.height = LayoutParams.WRAP_CONTENT
                it.marginEnd = 12.dp
            }
        }
        // Index 1 is the arrow, fixed at 12.dp wide with 10.dp after it.
        getChildAt(1).layoutParams?.let {
            if (it is LinearLayoutCompat.LayoutParams) {
                it.width = 12.dp
                it.height = LayoutParams.WRAP_CONTENT
                it.marginEnd = 10.dp
            }
        }
        // Index 2 is the 104.dp by 52.dp tag. Worked sum: 12.dp text margin + 12.dp arrow + 10.dp
        // margin + 104.dp tag = 138.dp of fixed width beside the text.
        getChildAt(2).layoutParams?.let {
            if (it is LinearLayoutCompat.LayoutParams) {
                it.width = 104.dp
                it.height = 52.dp
            }
        }
    }
    /**
     * Built the same way as classPaper, including index-based sizing, but its prompt asks for a
     * problem number. It is also eager, for the same ordering reason.
     */
    val classProblem = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp)
            setTextColor(Color.BLACK)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            maxMeasuredWidth = 464.dp
            text = "请点此选择题号"
        })
        addView(MyImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_right_gray2)
        })
        addView(MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22F.dp)
            setTextColor(-0x99999a)
            backgroundPaint.color = -0x111112
            setRadii(26F.dp)
            gravity = Gravity.CENTER
            text = "更多"
        })
        getChildAt(0).layoutParams?.let {
            if (it is LinearLayoutCompat.LayoutParams) {
                it.width = LayoutParams.WRAP_CONTENT
                it.height = LayoutParams.WRAP_CONTENT
                it.marginEnd = 12.dp
            }
        }
        getChildAt(1).layoutParams?.let {
            if (it is LinearLayoutCompat.LayoutParams) {
                it.width = 12.dp
                it.height = LayoutParams.WRAP_CONTENT
                it.marginEnd = 10.dp
            }
        }
        getChildAt(2).layoutParams?.let {
            if (it is LinearLayoutCompat.LayoutParams) {
                it.width = 104.dp
                it.height = 52.dp
            }
        }
    }
    /**
     * Reached only through content, and only when reviewMode is false. Its block adds classPaper
     * and classProblem, and a view can have only one parent, so adding either row anywhere else
     * throws.
     */
    val classLabel by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "试卷名称和题号"
                })
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(-0x666667)
                    paint.isFakeBoldText = true
                    text = "（非必选）"
                })
            })
            // Vertical container stacking the two picker rows under the heading row.
            addView(LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.VERTICAL
                addView(classPaper)
                addView(classProblem)
                // Both rows are 600.dp wide and 52.dp tall with 40.dp after them, and the second
                // also gets a 30.dp gap above it.
                classPaper.layoutParams?.let {
                    if (it is LinearLayoutCompat.LayoutParams) {
                        it.width = 600.dp
                        it.height = 52.dp
                        it.marginEnd = 40.dp
                    }
                }
                classProblem.layoutParams?.let {
                    if (it is LinearLayoutCompat.LayoutParams) {
                        it.width = 600.dp
                        it.height = 52.dp
                        it.marginEnd = 40.dp
                        it.topMargin = 30.dp
                    }
                }
            })
            // children is the androidx.core sequence of this column's direct children, so first()
            // and last() rely on exactly two children here. A child appended after the picker
            // container would take the 632.dp width meant for it.
            children.first().layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.marginStart = 44.dp
                    it.topMargin = 30.dp
                }
            }
            // 44.dp start margin + 632.dp width puts the picker container's end 676.dp from the
            // section's left edge.
            children.last().layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.width = 632.dp
                    it.height = LayoutParams.WRAP_CONTENT
                    it.marginStart = 44.dp
                    it.topMargin = 24.dp
                }
            }
            // VISIBLE is already a view's default, so this only spells out the starting state.
            // Whether the section appears at all is decided by reviewMode in content.
            visibility = View.VISIBLE
        }
    }
    /**
     * Heading over a row pairing a multi-line text box with an image. remark repeats this shape
     * with a different title and hint.
     */
    val answer by lazy {
        val title by lazy {
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "参考答案"
                })
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(-0x666667)
                    paint.isFakeBoldText = true
                    text = "（非必填）"
                })
            }
        }
        val content by lazy {
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                // Gravity.START carries no vertical bits, so the text starts from the top of the
                // 122.dp box rather than its middle. The 10.dp padding on every side keeps the
                // text off the rounded background's edge.
                addView(AppCompatEditText(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp)
                    setTextColor(-0xfefeff)
                    setHintTextColor(-0x99999a)
                    setCursorDrawable()
                    gravity = Gravity.START
                    10.dp.let { setPadding(it, it, it, it) }
                    background = RoundRectDrawable(-0x161617, 8F.dp)
                    hint = "输入参考答案..."
                })
                addView(AppCompatImageView(context).apply {
                    setImageResource(R.drawable.ic_camera_problem_pztj)
                })
                // Worked widths: 460.dp box + 20.dp gap + 158.dp image = 638.dp, inside the 676.dp
                // row set below. Both are 122.dp tall, so the row wraps to 122.dp.
                children.first().layoutParams?.let {
                    if (it is LinearLayoutCompat.LayoutParams) {
                        it.width = 460.dp
                        it.height = 122.dp
                    }
                }
                children.last().layoutParams?.let {
                    if (it is LinearLayoutCompat.LayoutParams) {
                        it.width = 158.dp
                        it.height = 122.dp
                        it.marginStart = 20.dp
                    }
                }
            }
        }
        // Outer section uses the same margins as the list sections: 44.dp in, 30.dp above the
        // heading and 24.dp above the row.
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)

            title.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.marginStart = 44.dp
                    it.topMargin = 30.dp
                }
            }
            content.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.width = 676.dp
                    it.height = LayoutParams.WRAP_CONTENT
                    it.marginStart = 44.dp
                    it.topMargin = 24.dp
                }
            }
        }
    }
    /**
     * Same shape as answer, with a different title and hint. It is always the last child of
     * content.
     */
    val remark by lazy {
        val title by lazy {
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "添加备注"
                })
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(-0x666667)
                    paint.isFakeBoldText = true
                    text = "（非必填）"
                })
            }
        }
        // These are new views, separate from answer's, since a view can have only one parent. The
        // local content again shadows the class's column within this block.
        val content by lazy {
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(AppCompatEditText(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp)
                    setTextColor(-0xfefeff)
                    setHintTextColor(-0x99999a)
                    setCursorDrawable()
                    gravity = Gravity.START
                    10.dp.let { setPadding(it, it, it, it) }
                    background = RoundRectDrawable(-0x161617, 8F.dp)
                    hint = "输入备注..."
                })
                addView(AppCompatImageView(context).apply {
                    setImageResource(R.drawable.ic_camera_problem_pztj)
                })
                children.first().layoutParams?.let {
                    if (it is LinearLayoutCompat.LayoutParams) {
                        it.width = 460.dp
                        it.height = 122.dp
                    }
                }
                children.last().layoutParams?.let {
                    if (it is LinearLayoutCompat.LayoutParams) {
                        it.width = 158.dp
                        it.height = 122.dp
                        it.marginStart = 20.dp
                    }
                }
            }
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)

            title.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.marginStart = 44.dp
                    it.topMargin = 30.dp
                }
            }
            content.layoutParams?.let {
                if (it is LinearLayoutCompat.LayoutParams) {
                    it.width = 676.dp
                    it.height = LayoutParams.WRAP_CONTENT
                    it.marginStart = 44.dp
                    it.topMargin = 24.dp
                }
            }
        }
    }

    /**
     * Order matters here. Adding content before config makes config draw on top of it. By the time
     * init runs, every non-lazy property above, including classPaper and classProblem, has been
     * initialized, which classLabel needs.
     */
    init {
        setBackgroundColor(Color.WHITE)
        // This first access to content triggers construction of every section.
        addView(content)
        addView(config)
    }

    /**
     * Lint's DrawAllocation check is silenced because both children's layout params are set on
     * every measure pass rather than once.
     */
    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For EXACTLY and AT_MOST specs this is the spec's size. For UNSPECIFIED it falls back to
        // suggestedMinimumWidth, which is 0 unless a minimum width is set, since a plain colour
        // background has no minimum size.
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Params are applied before measureChildren so both children are measured against them:
        // config asks for 138.dp wide and content for the panel's full width.
        config.setLayoutParams(138.dp, LayoutParams.WRAP_CONTENT)
        content.setLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // measureChildren passes the panel's own specs to every non-GONE child. Under an EXACTLY
        // or AT_MOST width spec, content's MATCH_PARENT therefore resolves to the panel's width.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Height comes only from content plus 20.dp of empty space below it, whatever
        // heightMeasureSpec says. For example, a 900.dp column yields a 920.dp panel. config is
        // not counted because it overlaps the column.
        setMeasuredDimension(w, content.measuredHeight + 20.dp)
    }

    /**
     * Positions are relative to this view, so l, t, r and b are not used, and only content and
     * config are placed.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        var top = 0
        var width: Int
        // content sits at the top-left with exactly its measured size, leaving the 20.dp added in
        // onMeasure empty at the bottom.
        var height = content.measuredHeight
        var right = left + content.measuredWidth
        var bottom = top + height
        content.layout(left, top, right, bottom)
        // config is placed 26.dp from the top, with its own measured height.
        top = 26.dp
        height = config.measuredHeight
        bottom = top + height
        // config's right edge sits 38.dp in from the panel's right. For example, a 720.dp wide
        // panel with a 138.dp wide config gives right = 682.dp.
        right = measuredWidth - 38.dp
        width = config.measuredWidth
        // left is right minus config's measured width; in the example above, 682.dp − 138.dp =
        // 544.dp.
        left = right - width
        config.layout(left, top, right, bottom)
    }
}
