/*
 * Shows one numbered circular badge per entry in contents, where each Int picks the badge's fill
 * and border color, and passes a tapped badge's position to listener.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welvalor.wrongbook.view.BorderCircleTextView
import com.xulin.display.extension.getDp

class ResultAdapter(
    private val contents: ArrayList<Int>,
    val listener: (Int) -> Unit
) : RecyclerView.Adapter<ResultAdapter.ContentHolder>() {

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder =
        ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position], position)
        // Sends the zero-based index while the badge text shows index + 1, so the first badge
        // reads 1 and sends 0.
        holder.view.setOnClickListener {
            listener(position)
        }
    }

    class ContentHolder(context: Context) :
        RecyclerView.ViewHolder(BorderCircleTextView(context)) {
        val view: BorderCircleTextView by lazy {
            itemView as BorderCircleTextView
        }

        init {
            // Each badge is a fixed 84.getDp() square with 26.getDp() start and bottom margins.
            view.layoutParams = ViewGroup.MarginLayoutParams(84.getDp(), 84.getDp()).apply {
                marginStart = 26.getDp()
                bottomMargin = 26.getDp()
            }
            // COMPLEX_UNIT_PX makes the getDp result count as raw pixels rather than being scaled
            // again.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0f.getDp())
            view.setTextColor(Color.WHITE)
            view.backgroundBorderPaint.strokeWidth = 2.0f.getDp()
            view.setBorder(1.0f.getDp())
            view.gravity = Gravity.CENTER
        }

        fun setInfo(state: Int, position: Int) {
            view.text = "${position + 1}"
            // Only 0, 1 and 2 set colors; because holders are recycled, any other state keeps the
            // fill and border from the holder's previous bind.
            when (state) {
                0 -> {
                    view.backgroundPaint.color = 0xff999999.toInt()
                    view.backgroundBorderPaint.color = 0xff999999.toInt()
                }
                1 -> {
                    view.backgroundPaint.color = 0xff0ac235.toInt()
                    view.backgroundBorderPaint.color = 0xff0ac235.toInt()
                }
                2 -> {
                    view.backgroundPaint.color = 0xffff0000.toInt()
                    view.backgroundBorderPaint.color = 0xffff0000.toInt()
                }
            }
        }
    }
}
