/*
 * Shows Setting rows in ItemContentView18 views, and each row's button flag makes it either a
 * plain entry with an arrow or a two-part on/off switch. Taps change the Setting's selected flag
 * in place and then hand the item to the listener. The adapter never rebinds itself, so the caller
 * must notify it before the new colors show.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.recyclerview.widget.RecyclerView

import com.welvalor.base.bean.Setting
import com.welvalor.wrongbook.view.ItemContentView18
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable

class SettingAdapter(
    private val contents: ArrayList<Setting>,
    private val listener: Setting.() -> Unit
) : RecyclerView.Adapter<SettingAdapter.ContentHolder>() {

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position])
    }

    /**
     * Corner radius for the switch halves, created once with the adapter and shared by every
     * holder.
     */
    private val shapeWidth = 26f.dp

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemContentView18(context)) {
        val view by lazy { itemView as ItemContentView18 }
        init {
            view.layoutParams =
                ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT).also {
                    it.topMargin = 2.dp
                    it.bottomMargin = 2.dp
                }
            // Whole-row taps count only for plain rows; switch rows respond only to their on and
            // off parts.
            view.setOnClickListener {
                val data = contents[bindingAdapterPosition]
                if (data.button) return@setOnClickListener
                listener.invoke(data)
            }
            view.on.setOnClickListener {
                val data = contents[bindingAdapterPosition]
                // Tapping the side that is already active does nothing, so the listener fires only
                // when selected actually changes.
                if (data.selected) return@setOnClickListener
                data.selected = true
                listener.invoke(data)
            }
            view.off.setOnClickListener {
                val data = contents[bindingAdapterPosition]
                if (!data.selected) return@setOnClickListener
                data.selected = false
                listener.invoke(data)
            }
        }

        /**
         * Both branches set every visibility because holders are reused and must not keep a
         * previous row's state.
         */
        fun setInfo(info: Setting) = view.run {
            icon.setBackgroundResource(info.icon)
            name.text = info.name
            if (info.button) {
                on.visibility = View.VISIBLE
                off.visibility = View.VISIBLE
                arrow.visibility = View.INVISIBLE
            } else {
                on.visibility = View.INVISIBLE
                off.visibility = View.INVISIBLE
                arrow.visibility = View.VISIBLE
            }

            // The active side gets -0x1 text on a -0xd6932a fill and the other side gets -0x99999a
            // text on -0x333334. The two branches swap these colors, and the radius arrays of on
            // and off mirror each other.
            if (info.selected) {
                on.setTextColor(-0x1)
                off.setTextColor(-0x99999a)
                on.background = RoundRectDrawable(-0xd6932a, floatArrayOf(
                    shapeWidth, shapeWidth,
                    0f, 0f,
                    0f, 0f,
                    shapeWidth, shapeWidth
                ))
                off.background = RoundRectDrawable(-0x333334, floatArrayOf(
                    0f, 0f,
                    shapeWidth, shapeWidth,
                    shapeWidth, shapeWidth,
                    0f, 0f
                ))
            } else {
                on.setTextColor(-0x99999a)
                off.setTextColor(-0x1)
                on.background = RoundRectDrawable(-0x333334, floatArrayOf(
                    shapeWidth, shapeWidth,
                    0f, 0f,
                    0f, 0f,
                    shapeWidth, shapeWidth
                ))
                off.background = RoundRectDrawable(-0xd6932a, floatArrayOf(
                    0f, 0f,
                    shapeWidth, shapeWidth,
                    shapeWidth, shapeWidth,
                    0f, 0f
                ))
            }
        }
    }
}
