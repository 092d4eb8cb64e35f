/*
 * Shows Content items as rounded, bordered text chips that wrap into rows under a
 * FlexboxLayoutManager. The adapter is itself the tap and long-press listener of every chip. On
 * bind it stores the position in the view's tag and registers itself; the callbacks read the tag
 * back to find the Content and forward it to the optional Listener. Each chip is colored as the
 * add entry, as selected, or as normal, based on its Content. The adapter never changes isSelected
 * itself, so the caller must update the item and rebind for a tap to show.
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
import com.welvalor.wrongbook.view.BorderTextView3
import com.xulin.display.extension.dp
import java.util.ArrayList

class SubjectAdapter(private val contents: ArrayList<Content>, private val listener: Listener?)
    : RecyclerView.Adapter<SubjectAdapter.ContentHolder>(), BorderTextView3.OnClickListener {
    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        // The view's tag carries its position for the click callbacks
        holder.view.tag = position
        // This is done here rather than in the holder because ContentHolder is a nested class, not
        // an inner one, and has no reference to the adapter.
        holder.view.setListener(this)
        val content = contents[position]
        holder.setInfo(content)
    }

    override fun onSingleTapUp(view: View) {
        // The tag holds the position from the last bind. With no listener, taps and long presses
        // do nothing.
        listener?.onSubjectSingleTapUpClick(contents[view.tag as Int])
    }

    override fun onLongPress(view: View) {
        listener?.onSubjectLongPressClick(contents[view.tag as Int])
    }

    /**
     * Callbacks receive the Content itself, so receivers need no position bookkeeping.
     */
    interface Listener {
        fun onSubjectSingleTapUpClick(label: Content)
        fun onSubjectLongPressClick(label: Content)
    }

    class ContentHolder(context: Context)
        : RecyclerView.ViewHolder(BorderTextView3(context)){

        val view by lazy {
            itemView as BorderTextView3
        }

        init {
            // Flexbox params let chips wrap onto new rows. The width follows the text, and the
            // height is fixed at 52 dp.
            val layoutParams = FlexboxLayoutManager.LayoutParams(WRAP_CONTENT, 52.dp)
            layoutParams.marginEnd = 30.dp
            layoutParams.bottomMargin = 34.dp
            view.layoutParams = layoutParams
            view.setPadding(28.dp, 0, 28.dp, 0)
            // COMPLEX_UNIT_PX makes setTextSize take the value from 22F.dp as raw pixels, with no
            // further scaling.
            view.setTextSize(COMPLEX_UNIT_PX, 22F.dp)
            // 26 dp is half the 52 dp height, so each chip's ends form full semicircles.
            view.setRadii(26F.dp)
            view.backgroundBorderPaint.strokeWidth = 2F.dp
            view.setBorder(1F.dp)
            view.gravity = Gravity.CENTER
        }

        fun setInfo(subject: Content) {
            view.text = subject.des
            // The "添加" entry is the add button
            if (subject.des == "添加") {
                view.setTextColor(0xFF666666.toInt())
                view.backgroundPaint.color = Color.WHITE
                view.backgroundBorderPaint.color = 0xFFCCCCCC.toInt()
            } else if (subject.isSelected) {
                view.setTextColor(Color.WHITE)
                view.backgroundPaint.color = 0xFF296CD6.toInt()
                view.backgroundBorderPaint.color = 0xFF296CD6.toInt()
            } else {
                view.setTextColor(0xFF666666.toInt())
                view.backgroundPaint.color = 0xFFCCCCCC.toInt()
                view.backgroundBorderPaint.color = 0xFFCCCCCC.toInt()
            }
        }
    }
}
