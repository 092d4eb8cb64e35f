/*
 * Feeds a looping image banner. The adapter reports Int.MAX_VALUE items and maps each position
 * onto the banner list by modulo, so the same Banner entries repeat endlessly. Each holder is a
 * full-size image view filled through Glide with one shared set of request options, and a tap
 * reports the Banner that the holder currently shows.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.welvalor.base.bean.Banner
import java.util.ArrayList

class BannerAdapter(private val contents: ArrayList<Banner>, private val itemClickListener: Banner.() -> Unit) : RecyclerView.Adapter<BannerAdapter.ContentHolder>() {

    /**
     * Built once and reused by every bind; the same solid color serves as both placeholder and
     * error image, and pictures are center-cropped.
     */
    private val options by lazy { RequestOptions().priority(Priority.HIGH).placeholder(ColorDrawable(-789517)).error(ColorDrawable(-789517)).centerCrop() }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(AppCompatImageView(context)) {
        val view by lazy { itemView as AppCompatImageView }

        init {
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.layoutParams = params
        }

        fun setInfo(banner: Banner?, options: RequestOptions) {
            Glide.with(view).load(banner?.picture ?: "").apply(options).into(view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val size = contents.size
        // With an empty list every position shows the placeholder and taps do nothing, which also
        // avoids a modulo by zero.
        if (size > 0) {
            val i = size
            holder.setInfo(contents[position % i], options)
            holder.view.setOnClickListener {
                // The position is read at tap time rather than captured at bind, so a recycled
                // holder reports its current item; for example, position 7 with 3 banners gives
                // index 1.
                itemClickListener(contents[holder.bindingAdapterPosition % i])
            }
        } else {
            holder.setInfo(null, options)
            holder.view.setOnClickListener { }
        }
    }

    // Effectively endless so the banner can loop
    override fun getItemCount() = Int.MAX_VALUE
}
