/*
 * Binds Content11 items to ItemContentView30 rows. Each row shows the description as its title,
 * the description's first character as an icon, a buy marker, and two rows of stars sized by
 * requireStar and difficultyStar. Star image views are rebuilt on every bind after the old ones
 * are cleared, and a tap hands the row's item to the Listener.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content11
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemContentView30
import com.xulin.display.extension.dp
import java.util.ArrayList

class ContentAdapter19(
    private val contents: ArrayList<Content11>,
    private val listener: Listener
) : RecyclerView.Adapter<ContentAdapter19.ContentHolder>() {

    interface Listener {
        fun onContentClick(content: Content11)
    }

    override fun getItemCount() = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = contents[position]

        holder.setInfo(content)

        // The click listener is replaced on each bind and reports the item at the position bound
        // here.
        holder.itemView.setOnClickListener {
            listener.onContentClick(contents[position])
        }
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(ItemContentView30(context)) {

        val view by lazy { itemView as ItemContentView30 }

        init {
            view.layoutParams = ViewGroup.MarginLayoutParams(
                WRAP_CONTENT, WRAP_CONTENT
            ).apply {
                topMargin = 10.dp
                bottomMargin = 10.dp
                marginStart = 12.dp
            }
        }

        fun setInfo(content: Content11) {
            if (content.buy) {
                view.buy.visibility = View.VISIBLE
            } else {
                view.buy.visibility = View.INVISIBLE
            }

            // The guard stops substring(0, 1) from throwing on an empty description. An empty
            // description clears the icon text.
            if (content.des.isNotEmpty()) {
                view.icon.text = content.des.substring(0, 1)
            } else {
                view.icon.text = ""
            }

            view.title.text = content.des

            // Holders are recycled, so the old stars must be cleared first. Without this, a row
            // that showed 2 stars and is then bound to a 3-star item would show 5.
            view.requireStar.removeAllViewsInLayout()
            if (content.requireStar > 0) {
                view.require.text = "考纲要求："

                // Adds one 22.dp star per point, each with a 4.dp end gap. For example,
                // requireStar = 3 adds three stars. A count of zero or less takes the else branch,
                // and the label gets its no-stars wording.
                for (i in 1..content.requireStar) {
                    val image = AppCompatImageView(view.requireStar.context)
                    image.setImageResource(R.drawable.ic_core_star)
                    image.layoutParams = LinearLayoutCompat.LayoutParams(22.dp, 22.dp).apply {
                        marginEnd = 4.dp
                    }
                    view.requireStar.addView(image)
                }
            } else {
                view.require.text = "考纲要求：无"
            }

            // Uses the same clear-then-fill steps as the requirement stars, driven by
            // difficultyStar and its own label.
            view.difficultyStar.removeAllViewsInLayout()
            if (content.difficultyStar > 0) {
                view.difficulty.text = "难度指数："

                for (i in 1..content.difficultyStar) {
                    val image = AppCompatImageView(view.difficultyStar.context)
                    image.setImageResource(R.drawable.ic_core_star)
                    image.layoutParams = LinearLayoutCompat.LayoutParams(22.dp, 22.dp).apply {
                        marginEnd = 4.dp
                    }
                    view.difficultyStar.addView(image)
                }
            } else {
                view.difficulty.text = "难度指数：无"
            }
        }
    }
}
