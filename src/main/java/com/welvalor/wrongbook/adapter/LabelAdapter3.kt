/*
 * Shows a list of Content labels as bordered text chips in a Flexbox-laid-out RecyclerView and
 * reports taps and long presses to an optional Listener. Each holder styles its BorderTextView11
 * once in init, using one of two layouts chosen by the grid flag. On every bind, setInfo repaints
 * the chip from the label's text and its isSelected state. The adapter keeps the caller's list as
 * given and never changes it, so the caller must update contents and notify the adapter. Clicks
 * look up the item by binding position in that same list.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.view.BorderTextView11
import com.xulin.display.extension.dp
import java.util.ArrayList

class LabelAdapter3(
    private val contents: ArrayList<Content>,
    private val listener: Listener?,
    private val grid: Boolean = false
) : RecyclerView.Adapter<LabelAdapter3.ContentHolder>() {

    interface Listener {
        fun onLabelClick(label: Content)
        /**
         * Long press has an empty default, so implementers only need to handle clicks.
         */
        fun onLabelLongPress(label: Content) {}
    }

    /**
     * The holder builds its view in code instead of inflating a layout, and it registers itself as
     * that view's click listener at the end of init.
     */
    inner class ContentHolder(context: Context) :
        RecyclerView.ViewHolder(BorderTextView11(context)), BorderTextView11.OnClickListener {
        val view: BorderTextView11 by lazy { itemView as BorderTextView11 }

        init {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. In grid mode each chip spans the line
            // with 18dp side margins. Otherwise it wraps its text with 28dp side padding and a
            // 30dp gap to the next chip.
            if (grid) {
                itemView.layoutParams = FlexboxLayoutManager.LayoutParams(-1, 52.dp).apply {
                    marginStart = 18.dp
                    marginEnd = 18.dp
                    bottomMargin = 20.dp
                }
            } else {
                itemView.layoutParams =
                    FlexboxLayoutManager.LayoutParams(-2, 52.dp).apply {
                        marginEnd = 30.dp
                        bottomMargin = 20.dp
                    }
                view.setPadding(
                    28.dp,
                    0,
                    28.dp,
                    0
                )
            }
            // Text size is set in raw pixels, so the system font scale is not applied on top of
            // the value passed.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            view.setRadii(10f.dp)
            view.backgroundBorderPaint.strokeWidth = 2f.dp
            view.setBorder(1f.dp)
            view.gravity = Gravity.CENTER
            view.setListener(this)
        }

        /**
         * Every branch sets text, fill and border colour, because holders are recycled and a row
         * that showed a selected label must be fully repainted when it is rebound to another one.
         */
        fun setInfo(label: Content) {
            view.text = label.des
            // Action labels keep a neutral look regardless of selection
            if (label.des == "添加") {
                view.setTextColor("#FF666666".toColorInt())
                view.backgroundPaint.color = Color.WHITE
                view.backgroundBorderPaint.color = Color.LTGRAY
            } else if (label.des == "更多") {
                view.setTextColor("#FF666666".toColorInt())
                view.backgroundPaint.color = Color.WHITE
                view.backgroundBorderPaint.color = Color.LTGRAY
            } else if (label.des == "自定义") {
                view.setTextColor("#FF666666".toColorInt())
                view.backgroundPaint.color = Color.WHITE
                view.backgroundBorderPaint.color = Color.LTGRAY
            } else if (label.des == "切换") {
                view.setTextColor("#FF666666".toColorInt())
                view.backgroundPaint.color = Color.WHITE
                view.backgroundBorderPaint.color = Color.LTGRAY
            } else {
                // Any other text follows isSelected. Selected chips get white text and one colour
                // for both fill and border. Unselected chips get grey text, a white fill and a
                // lighter border.
                if (label.isSelected) {
                    view.setTextColor(Color.WHITE)
                    view.backgroundPaint.color = "#FF0360FD".toColorInt()
                    view.backgroundBorderPaint.color = "#FF0360FD".toColorInt()
                } else {
                    view.setTextColor("#FF666666".toColorInt())
                    view.backgroundPaint.color = Color.WHITE
                    view.backgroundBorderPaint.color = "#FFEEEEEE".toColorInt()
                }
            }
        }

        /**
         * The item is read at the current binding position when the tap happens, so the listener
         * gets the label now in that row rather than one captured at bind time.
         */
        override fun onSingleTapUp(view: View) {
            contents.getOrNull(bindingAdapterPosition)?.let { listener?.onLabelClick(it) }
        }

        override fun onLongPress(view: View) {
            contents.getOrNull(bindingAdapterPosition)?.let { listener?.onLabelLongPress(it) }
        }
    }

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    /**
     * Binding only restyles the chip; the view, its layout and its listener are set up once per
     * holder.
     */
    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val label = contents[position]
        holder.setInfo(label)
    }
}
