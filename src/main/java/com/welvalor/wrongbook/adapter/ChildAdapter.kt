/*
 * Lists Content items as bordered labels whose colors reflect selection and whose marker reflects
 * isUpdate, and routes single taps and long presses to two separate callbacks. Each holder
 * registers itself as its label's listener once, at creation, so binding only restyles. Both
 * callbacks look the item up by the holder's current adapter position.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.view.BorderTextView13
import com.welvalor.wrongbook.view.ItemGradeView2
import com.xulin.display.extension.getDp
import java.util.ArrayList

class ChildAdapter(val contents: ArrayList<Content>, private val clickListener: (content: Content) -> Unit,private val longPressListener: (content: Content) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemGradeView2(context)), BorderTextView13.OnClickListener {
        val view by lazy { itemView as ItemGradeView2 }

        init {
            val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.marginStart = getDp(2)
            layoutParams.marginEnd = getDp(2)
            layoutParams.bottomMargin = getDp(34)
            view.layoutParams = layoutParams
            view.name.setListener(this)
        }

        fun setInfo(grade: Content) {
            val textView = view.name
            // INVISIBLE rather than GONE keeps the marker's space, so a label takes the same room
            // whether or not it is marked.
            if (grade.isUpdate) {
                view.sign.visibility = View.VISIBLE
            } else {
                view.sign.visibility = View.INVISIBLE
            }
            textView.text = grade.des
            // Selected labels use one color for both fill and border with text color -1;
            // unselected ones use fill -1 with text and border sharing another color. All three
            // paints are set in both branches because a recycled holder may carry the other state.
            when (grade.isSelected) {
                true -> {
                    textView.setTextColor(-1)
                    textView.backgroundPaint.color = -5978369
                    textView.backgroundBorderPaint.color = -5978369
                }
                false -> {
                    textView.setTextColor(-10066330)
                    textView.backgroundPaint.color = -1
                    textView.backgroundBorderPaint.color = -10066330
                }
            }
        }

        /**
         * The item is read at tap time via bindingAdapterPosition, so it matches whatever the
         * recycled holder currently shows.
         */
        override fun onSingleTapUp(view: View) {
            clickListener(contents[bindingAdapterPosition])
        }

        override fun onLongPress(view: View) {
            longPressListener(contents[bindingAdapterPosition])
        }
    }

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ContentHolder is ever created here, so this branch always matches.
        when (holder) {
            is ContentHolder -> {
                holder.setInfo(contents[position])
            }
        }
    }
}
