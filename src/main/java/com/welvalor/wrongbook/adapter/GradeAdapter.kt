/*
 * Shows Content entries as ItemGradeView cells, with colours chosen by isSelected, and forwards
 * taps and long presses on a cell to an optional Listener together with that row's Content. The
 * holder itself is the BorderTextView4 callback for the name view, and name2 is routed into the
 * same tap path. Binding hides name2 and shows the sign view only for entries marked isUpdate.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.view.BorderTextView4
import com.welvalor.wrongbook.view.ItemGradeView
import com.xulin.display.extension.dp

class GradeAdapter(
    val contents: ArrayList<Content>,
    private val listener: Listener?
) : RecyclerView.Adapter<GradeAdapter.ContentHolder>() {
    /**
     * Both callbacks get the Content at the holder's current position. When the listener is null,
     * taps and long presses do nothing.
     */
    interface Listener {
        fun onGradeClick(grade: Content)

        fun onLongPress(grade: Content)
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemGradeView(context)),
        BorderTextView4.OnClickListener {

        val view by lazy { itemView as ItemGradeView }

        init {
            view.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                //左右和下方的间隔
                marginStart = 2.dp
                marginEnd = 2.dp
                bottomMargin = 34.dp
            }

            val name = view.name
            // Registering the holder here means the name view calls the onSingleTapUp and
            // onLongPress overrides below.
            name.setListener(this)

            val name2 = view.name2
            // name2 gets only a plain click listener, so it handles taps but never long presses.
            name2.setOnClickListener {
                onSingleTapUp(it)
            }
        }

        fun setInfo(grade: Content) {
            val name = view.name
            val new = view.sign
            if (grade.isUpdate) {
                new.visibility = View.VISIBLE
            } else {
                // INVISIBLE, unlike GONE, keeps the sign's space reserved whether or not the
                // marker shows.
                new.visibility = View.INVISIBLE
            }
            view.name2.visibility = View.INVISIBLE
            name.text = grade.des
            // Any drawable background is cleared before the paint colours are set below.
            name.setBackground(null)
            // Both branches set the text, fill and border colours, so a recycled holder carries no
            // colour over from its previous row. In the selected state the fill and border use the
            // same colour.
            if (grade.isSelected) {
                name.setTextColor(Color.WHITE)
                name.backgroundPaint.color = 0xff0360fd.toInt()
                name.backgroundBorderPaint.color = 0xff0360fd.toInt()
            } else {
                name.setTextColor(0xff666666.toInt())
                name.backgroundPaint.color = Color.WHITE
                name.backgroundBorderPaint.color = 0xff666666.toInt()
            }
        }

        override fun onSingleTapUp(view: View) {
            // Reading bindingAdapterPosition at event time makes the callback receive the row the
            // holder shows now.
            listener?.onGradeClick(contents[bindingAdapterPosition])
        }

        override fun onLongPress(view: View) {
            listener?.onLongPress(contents[bindingAdapterPosition])
        }
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position])
    }

}
