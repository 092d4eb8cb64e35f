/*
 * Builds a white panel laid out as a form, made of nested linear layouts. A vertical column holds
 * nine labelled sections, each a bold title above either a list or an input-style block, and some
 * titles have a grey hint beside them. An icon image sits over the column's top-right corner. All
 * children are created lazily. The first read of content builds every section in the order it adds
 * them, and init then attaches content and config. Measuring sizes the panel from the column's
 * height alone, and layout pins the column to the top-left and places the icon over it.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.common.SIZE_26
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

/**
 * Custom ViewGroup that does its own measuring and layout for exactly two children, content and
 * config, which are added in init.
 */
class LabelView4(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * The lazy initializer calls addView on every section, so the first read of content also
     * builds all nine sections. The addView order here is their top-to-bottom order on screen.
     */
    val content: LinearLayoutCompat by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(subject)
            addView(source)
            addView(mastery)
            addView(knowledge)
            addView(reason)
            addView(topicType)
            addView(custom)
            addView(answer)
            addView(remark)
        }
    }
    /**
     * Added after content in init, so it draws on top where the two overlap. Its size and position
     * are set in onMeasure and onLayout, not here.
     */
    val config: MyImageView by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_core_problem_dialog_label)
        }
    }
    /**
     * Each section is a vertical LinearLayoutCompat holding a title and a body. The locals
     * declared inside the initializer can be reached afterwards only as the section's child views,
     * by index.
     */
    val subject: LinearLayoutCompat by lazy {
        val title: AppCompatTextView by lazy {
            AppCompatTextView(context).apply {
                // The size is given in raw pixels through COMPLEX_UNIT_PX, so SIZE_26 is used as a
                // pixel count without further conversion here.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                setTextColor(Color.BLACK)
                // Fake bold thickens the strokes of the regular typeface instead of switching to a
                // bold font.
                paint.isFakeBoldText = true
                text = "科目"
            }
        }
        // This local shadows the class-level content property inside the initializer, so
        // addView(content) below adds this list and not the outer column.
        val content: RecyclerView by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            // subject starts hidden, as do knowledge, reason, topicType and custom. A GONE child
            // takes no space in the vertical column.
            visibility = View.GONE
            addView(title)
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                marginStart = 44.dp
                topMargin = 30.dp
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                // The 676dp body width plus the 44dp start margin means the body reaches 720dp
                // from the section's start edge.
                width = 676.dp
                height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }
    /**
     * Same title-over-list structure as subject, but source never has its visibility set, so it
     * shows from the start. mastery below follows the same pattern.
     */
    val source: LinearLayoutCompat by lazy {
        val title: AppCompatTextView by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                setTextColor(Color.BLACK)
                paint.isFakeBoldText = true
                text = "错题来源"
            }
        }
        val content: RecyclerView by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                marginStart = 44.dp
                topMargin = 30.dp
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                width = 676.dp
                height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }
    val mastery: LinearLayoutCompat by lazy {
        val title: AppCompatTextView by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                setTextColor(Color.BLACK)
                paint.isFakeBoldText = true
                text = "掌握程度"
            }
        }
        val content: RecyclerView by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                marginStart = 44.dp
                topMargin = 30.dp
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                width = 676.dp
                height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }
    val knowledge: LinearLayoutCompat by lazy {
        // From knowledge on, the title is itself a horizontal row of the bold label and a grey
        // hint, centred vertically against each other. The outer 44dp start and 30dp top margins
        // apply to the row as a whole.
        val title: LinearLayoutCompat by lazy {
            val title: AppCompatTextView by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "章节知识点"
                }
            }
            val tip: AppCompatTextView by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    // As a Kotlin literal this ARGB value exceeds Int's range, so it is typed
                    // Long. toInt keeps the same 32 bits, which gives an opaque grey.
                    setTextColor(0xff999999.toInt())
                    paint.isFakeBoldText = true
                    text = "（非必选）"
                }
            }
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(title)
                addView(tip)
            }
        }
        val content: RecyclerView by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            visibility = View.GONE
            addView(title)
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                marginStart = 44.dp
                topMargin = 30.dp
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                width = 676.dp
                height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }
    /**
     * reason matches knowledge except for its hint text, and it also starts hidden.
     */
    val reason: LinearLayoutCompat by lazy {
        val title: LinearLayoutCompat by lazy {
            val title: AppCompatTextView by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "错误原因"
                }
            }
            val tip: AppCompatTextView by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(0xff999999.toInt())
                    paint.isFakeBoldText = true
                    text = "（非必选），长按可编辑"
                }
            }
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(title)
                addView(tip)
            }
        }
        val content: RecyclerView by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            visibility = View.GONE
            addView(title)
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                marginStart = 44.dp
                topMargin = 30.dp
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                width = 676.dp
                height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }
    /**
     * topicType and custom repeat the same row-title-over-list structure, both starting hidden.
     */
    val topicType: LinearLayoutCompat by lazy {
        val title: LinearLayoutCompat by lazy {
            val title: AppCompatTextView by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "题型"
                }
            }
            val tip: AppCompatTextView by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(0xff999999.toInt())
                    paint.isFakeBoldText = true
                    text = "（非必选）"
                }
            }
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(title)
                addView(tip)
            }
        }
        val content: RecyclerView by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            visibility = View.GONE
            addView(title)
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                marginStart = 44.dp
                topMargin = 30.dp
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                width = 676.dp
                height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }
    val custom: LinearLayoutCompat by lazy {
        val title: LinearLayoutCompat by lazy {
            val title: AppCompatTextView by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "自定义"
                }
            }
            val tip: AppCompatTextView by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(0xff999999.toInt())
                    paint.isFakeBoldText = true
                    text = "（非必选），长按可编辑"
                }
            }
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(title)
                addView(tip)
            }
        }
        val content: RecyclerView by lazy {
            RecyclerView(context)
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            visibility = View.GONE
            addView(title)
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                marginStart = 44.dp
                topMargin = 30.dp
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                width = 676.dp
                height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }
    /**
     * answer and remark replace the list body with a two-item block: a grey rounded box showing
     * placeholder text, then a light-blue rounded box holding an image. Neither section is hidden
     * at the start.
     */
    val answer: LinearLayoutCompat by lazy {
        val title: LinearLayoutCompat by lazy {
            val title: AppCompatTextView by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "参考答案"
                }
            }
            val tip: AppCompatTextView by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(0xff999999.toInt())
                    paint.isFakeBoldText = true
                    text = "（非必填）"
                }
            }
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(title)
                addView(tip)
            }
        }
        val content: LinearLayoutCompat by lazy {
            val hint = AppCompatTextView(context).apply {
                // Unlike the titles, this size passes through the dp extension before being handed
                // over as a pixel size.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
                setTextColor(0xff666666.toInt())
                setPadding(10.dp, 10.dp, 10.dp, 10.dp)
                background = RoundRectDrawable(0xffE9E9E9.toInt(), 8f.dp)
                text = "输入参考答案..."
            }
            val image = AppCompatImageView(context).apply {
                setImageResource(R.drawable.ic_core_problem_pztj)
                // With the 632dp by 122dp size set below, 212dp of padding on each side and 35dp
                // above and below leave a 208dp by 52dp area for the drawable, centred in the box.
                setPadding(212.dp, 35.dp, 212.dp, 35.dp)
                background = RoundRectDrawable(0xffDAE8FF.toInt(), 8f.dp)
            }
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.VERTICAL
                addView(hint)
                addView(image)
                (hint.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                    // Hint and image share the 632dp by 122dp size. The 18dp bottom margin on the
                    // hint is the only gap between them, and 632dp leaves 44dp spare inside the
                    // 676dp body width.
                    width = 632.dp
                    height = 122.dp
                    bottomMargin = 18.dp
                }
                (image.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                    width = 632.dp
                    height = 122.dp
                }
            }
        }
        // The title margins and body width repeat those of the other sections, so every body
        // starts at the same 44dp inset.
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                marginStart = 44.dp
                topMargin = 30.dp
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                width = 676.dp
                height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }
    /**
     * remark repeats answer's layout with its own title and placeholder text.
     */
    val remark: LinearLayoutCompat by lazy {
        val title: LinearLayoutCompat by lazy {
            val title: AppCompatTextView by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(Color.BLACK)
                    paint.isFakeBoldText = true
                    text = "添加备注"
                }
            }
            val tip: AppCompatTextView by lazy {
                AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(0xff999999.toInt())
                    paint.isFakeBoldText = true
                    text = "（非必填）"
                }
            }
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(title)
                addView(tip)
            }
        }
        val content: LinearLayoutCompat by lazy {
            val hint = AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
                setTextColor(0xff666666.toInt())
                setPadding(10.dp, 10.dp, 10.dp, 10.dp)
                background = RoundRectDrawable(0xffE9E9E9.toInt(), 8f.dp)
                text = "输入备注..."
            }
            val image = AppCompatImageView(context).apply {
                setImageResource(R.drawable.ic_core_problem_pztj)
                setPadding(212.dp, 35.dp, 212.dp, 35.dp)
                background = RoundRectDrawable(0xffDAE8FF.toInt(), 8f.dp)
            }
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.VERTICAL
                addView(hint)
                addView(image)
                (hint.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                    width = 632.dp
                    height = 122.dp
                    bottomMargin = 18.dp
                }
                (image.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                    width = 632.dp
                    height = 122.dp
                }
            }
        }
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                marginStart = 44.dp
                topMargin = 30.dp
            }
            (content.layoutParams as? LinearLayoutCompat.LayoutParams)?.apply {
                width = 676.dp
                height = LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                marginStart = 44.dp
                topMargin = 24.dp
            }
        }
    }

    /**
     * Order matters here. content is child 0 and config is child 1, so config is drawn last and
     * appears over the column in the corner they share.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(content)
        addView(config)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width comes straight from the parent spec through getDefaultSize. It is the spec
        // size for AT_MOST and EXACTLY, and the suggested minimum for UNSPECIFIED.
        val widthSize = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // The icon width is fixed at 138dp and its height wraps. These params are applied again on
        // every measure pass, before measureChildren reads them.
        config.setLayoutParams(138.dp, LayoutParams.WRAP_CONTENT)
        // content fills the panel width and wraps its height, so its measured height is the sum of
        // the visible sections plus their margins.
        content.setLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // measureChildren measures each child that is not GONE against the panel's own specs,
        // using that child's LayoutParams. For config, the fixed 138dp width becomes an exact
        // spec.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The height ignores heightMeasureSpec and config: it is content's height plus a 20dp
        // strip. For example, if 20.dp is 40px and content measures 900px, the panel reports
        // 940px. The icon is therefore fully visible only while 26dp plus its height stays within
        // that total.
        setMeasuredDimension(widthSize, content.measuredHeight + 20.dp)
    }

    /**
     * Child positions are relative to this view, so l, t, r and b are not read.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // top starts at 0, which gives content its origin at the panel's top-left corner. It is
        // reassigned below for config.
        var top = 0
        val contentL = 0
        val contentT = 0 + top
        val contentR = contentL + content.measuredWidth
        val contentB = contentT + content.measuredHeight
        // content gets exactly its measured size. Because its width was MATCH_PARENT it spans the
        // panel, and the 20dp added in onMeasure stays empty below it.
        content.layout(contentL, contentT, contentR, contentB)

        // config sits in the top right corner, over the content
        top = 26.dp
        // The icon's top is fixed at 26dp, independent of content, so it does not move when
        // sections above it appear or hide.
        val configT = top
        val configB = configT + config.measuredHeight
        // The right edge is 38dp in from the panel's right edge, and the left edge is derived from
        // the measured width. Example: if the panel measures 800px, 38.dp is 76px and config
        // measured 276px, then configR is 724 and configL is 448.
        val configR = measuredWidth - 38.dp
        val configL = configR - config.measuredWidth
        this.config.layout(configL, configT, configR, configB)
    }
}
