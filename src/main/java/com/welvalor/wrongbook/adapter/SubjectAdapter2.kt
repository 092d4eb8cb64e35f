/*
 * Shows Content items as bordered text chips in a FlexboxLayoutManager, like the other subject
 * list but with smaller corner radii and its own colors. Here each holder is an inner class and
 * acts as its chip's own tap and long-press listener. It registers once when created and finds its
 * item through bindingAdapterPosition, so binding only sets text and colors. Clicks are forwarded,
 * as the Content, to the optional Listener. The add entry, selected items and all others each get
 * their own color set, chosen from the Content on every bind.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.view.BorderTextView5
import com.xulin.display.extension.dp
import java.util.ArrayList

class SubjectAdapter2(private val contents: ArrayList<Content>, private val listener: Listener?)
    : RecyclerView.Adapter<SubjectAdapter2.ContentHolder>(){
    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = contents[position]
        holder.setInfo(content)
    }

    interface Listener {
        fun onSubjectSingleTapUpClick(subject: Content)
        fun onSubjectLongPressClick(subject: Content)
    }

    /**
     * Being inner gives the holder direct access to the adapter's contents and listener from its
     * click callbacks.
     */
    inner class ContentHolder(context: Context)
        : RecyclerView.ViewHolder(BorderTextView5(context)), BorderTextView5.OnClickListener {

        val view by lazy {
            itemView as BorderTextView5
        }

        init {
            val layoutParams = FlexboxLayoutManager.LayoutParams(WRAP_CONTENT, 52.dp)
            layoutParams.marginEnd = 30.dp
            layoutParams.bottomMargin = 34.dp
            view.layoutParams = layoutParams
            view.setPadding(28.dp, 0, 28.dp, 0)
            view.setTextSize(COMPLEX_UNIT_PX, 22F.dp)
            // 10 dp is well under half the 52 dp height, so corners are rounded but the sides stay
            // straight.
            view.setRadii(10F.dp)
            view.backgroundBorderPaint.strokeWidth = 2F.dp
            view.setBorder(1F.dp)
            view.gravity = Gravity.CENTER
            // The listener is registered once per holder, not once per bind. It stays valid across
            // recycling because the item is looked up at click time.
            view.setListener(this)
        }

        override fun onSingleTapUp(view: View) {
            // bindingAdapterPosition is the holder's current position in this adapter, which
            // RecyclerView keeps up to date as notified changes happen.
            listener?.onSubjectSingleTapUpClick(contents[bindingAdapterPosition])
        }

        override fun onLongPress(view: View) {
            listener?.onSubjectLongPressClick(contents[bindingAdapterPosition])
        }

        fun setInfo(subject: Content) {
            view.text = subject.des
            // The branches are checked in order, so the add entry never takes the selected
            // styling. Each branch sets text, fill and border colors, so no stale color survives
            // recycling.
            when {
                // The "添加科目" entry is the add button
                subject.des == "添加科目" -> {
                    view.setTextColor(0xFF666666.toInt())
                    view.backgroundPaint.color = Color.WHITE
                    view.backgroundBorderPaint.color = 0xFFCCCCCC.toInt()
                }
                subject.isSelected -> {
                    view.setTextColor(0xFF0042FF.toInt())
                    view.backgroundPaint.color = 0xFFE2EAFF.toInt()
                    view.backgroundBorderPaint.color = 0xFF0042FF.toInt()
                }
                else -> {
                    view.setTextColor(0xFF333333.toInt())
                    view.backgroundPaint.color = 0xFFF3F3F3.toInt()
                    view.backgroundBorderPaint.color = 0xFFF3F3F3.toInt()
                }
            }
        }
    }
}
