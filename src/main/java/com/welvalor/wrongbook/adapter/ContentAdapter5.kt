/*
 * Shows a list of Content items as rounded, pill-shaped text views, where at most one item is
 * selected at a time. Each bind reads the item's isSelected flag to choose the text and fill
 * colours. A click changes isSelected across the shared contents list and passes the chosen item,
 * or null, to the listener. The adapter is not notified after a click, so views are repainted only
 * when they are bound again.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp

class ContentAdapter5(
    val contents: ArrayList<Content>,
    private val listener: (Content?) -> Unit,
) : RecyclerView.Adapter<ContentAdapter5.ContentHolder>() {


    override fun getItemCount(): Int = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentAdapter5.ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val info = contents[position]
        holder.setInfo(info)
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(MyTextView(context)) {

        private val container: MyTextView by lazy { itemView as MyTextView }

        fun setInfo(content: Content) {
            // Selected items get white text on a blue fill, and all others get grey text on a
            // light grey fill. The fill colour is set on the paint that getBackgroundPaint
            // returns.
            if (content.isSelected) {
                container.setTextColor(Color.WHITE)
                container.getBackgroundPaint().color = 0xFF296CD6.toInt()
            } else {
                container.setTextColor(0xFF666666.toInt())
                container.getBackgroundPaint().color = 0xFFEEEEEE.toInt()
            }
            container.text = content.des
        }

        init {
            // Each item is a fixed 244 by 52 dp pill. A radius of 26 dp is half that height, which
            // gives the item fully round ends.
            val params = ViewGroup.MarginLayoutParams(
                244.dp, 52.dp
            )
            params.marginStart = 14.dp
            params.bottomMargin = 28.dp

            container.layoutParams = params
            // The dp extension already gives a pixel value, so the size is passed as
            // COMPLEX_UNIT_PX to stop it being scaled a second time.
            container.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            container.setRadii(26f.dp)
            container.setGravity(Gravity.CENTER)

            // Single selection: clicking the selected item clears it, otherwise it becomes the only selected one
            container.setOnClickListener {
                // The position is read when the click happens, so a recycled holder always maps to
                // the item it currently shows.
                val content = contents[bindingAdapterPosition]
                if (content.isSelected) {
                    content.isSelected = false
                    listener.invoke(null)
                } else {
                    for (content in contents) {
                        content.isSelected = false
                    }
                    content.isSelected = true
                    listener.invoke(content)
                }
            }
        }
    }
}
