/*
 * Problem numbers of a paper as a three-column grid of pills; one can be picked at a time. The
 * picked pill turns blue and is reported to listener; tapping another moves the pick.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.dp

/**
 * The pick is stored as isSelected on the Content items themselves. A tap rewrites that flag on
 * every item and redraws the whole list, and setInfo colours each pill from its flag. The adapter
 * itself holds no index, so whatever flags the caller sets before binding decide which pill starts
 * out picked.
 */
class ContentAdapter4(
    private val contents: ArrayList<Content>,
    private val listener: (Content) -> Unit
) : RecyclerView.Adapter<ContentAdapter4.ContentHolder>() {

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position])
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(BorderTextView(context)) {
        val view by lazy { itemView as BorderTextView }

        init {
            // Fixed 140 by 64 dp pills with 14 dp on each side; three columns fit only if the grid
            // is wide enough for 3 × 168 dp.
            view.layoutParams = ViewGroup.MarginLayoutParams(140.dp, 64.dp).apply {
                marginStart = 14.dp
                marginEnd = 14.dp
                bottomMargin = 24.dp
            }
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            view.gravity = Gravity.CENTER
            view.setRadii(32f.dp)
            view.setBorder(1f.dp)
            view.setOnClickListener {
                // getOrNull drops taps that arrive while the holder has no valid position, such as
                // during a layout change.
                val picked = contents.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener
                // Identity comparison marks exactly the tapped object, even if two entries would
                // compare equal; all others are cleared, so at most one stays picked.
                contents.forEach { it.isSelected = it === picked }
                // A full redraw is needed because the previously picked pill can be anywhere in
                // the list; the listener runs after the flags are already updated.
                notifyDataSetChanged()
                listener(picked)
            }
        }

        fun setInfo(content: Content) {
            view.text = content.des
            if (content.isSelected) {
                view.setTextColor(Color.WHITE)
                view.backgroundPaint.color = 0xFF296CD6.toInt()
                view.backgroundBorderPaint.color = 0xFF296CD6.toInt()
            } else {
                view.setTextColor(0xFF666666.toInt())
                view.backgroundPaint.color = Color.WHITE
                view.backgroundBorderPaint.color = 0xFFDDDDDD.toInt()
            }
            view.invalidate()
        }
    }
}
