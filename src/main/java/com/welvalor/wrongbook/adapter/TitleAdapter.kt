/*
 * Renders a list of strings as text items, where the item at selectedPosition is drawn larger and
 * in a highlight colour. A tap stores the tapped position and publishes it through positionChange.
 * The adapter does not rebind anything itself, so the new highlight appears only after the items
 * are rebound.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.xulin.display.extension.dp
import java.util.ArrayList

class TitleAdapter(private val contents: ArrayList<String>) : RecyclerView.Adapter<TitleAdapter.ContentHolder>() {

    /**
     * Index into contents. It starts at 0, so the first item is highlighted until a tap changes
     * it.
     */
    var selectedPosition = 0

    val positionChange = MutableLiveData<Int>()

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        return ContentHolder(parent.context)
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val view = holder.view
        if (this.selectedPosition == position) {
            view.setTextColor(0xFF296CD6.toInt())
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        } else {
            view.setTextColor(0xFF999999.toInt())
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
        }
        view.text = contents[position]
        holder.view.setOnClickListener {
            // bindingAdapterPosition is read when the tap happens, not captured at bind time, so
            // it gives the holder's current place in the adapter.
            this.selectedPosition = holder.bindingAdapterPosition
            positionChange.value = this.selectedPosition
        }
    }

    class ContentHolder(context: Context): RecyclerView.ViewHolder(AppCompatTextView(context)) {

        val view by lazy {
            itemView as AppCompatTextView
        }

        init {
            view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 46.dp).apply {
                marginStart = 4.dp
            }
            view.setPadding(10.dp, 0, 10.dp, 0)
            view.gravity = Gravity.CENTER
        }

    }

}
