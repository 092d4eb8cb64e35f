/*
 * Pages of the straightening screen: each page shows the photographed page (sourcePath) with the
 * four detected corners, which can be dragged. While a finger is on a page the pager stops
 * swiping (setIsTouch(false)), so dragging a corner does not turn the page; lifting it copies the
 * corners back into the page's localCachePoints and lets the pager swipe again.
 */
package com.welvalor.wrongbook.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.view.ContentView

class PictureAdapter(
    private val papers: ArrayList<Paper5>,
    private val setIsTouch: (Boolean) -> Unit
) : RecyclerView.Adapter<PictureAdapter.ContentHolder>() {

    override fun getItemCount() = papers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(papers[position])
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(ContentView(context)) {
        private val view by lazy { itemView as ContentView }

        init {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Returning false lets the crop view handle the drag itself.
            view.picture.setOnTouchListener { _, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> setIsTouch(false)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        setIsTouch(true)
                        val paper = papers.getOrNull(bindingAdapterPosition)
                        if (paper != null) {
                            paper.localCachePoints.clear()
                            paper.localCachePoints.addAll(view.picture.cropPoints)
                        }
                    }
                }
                false
            }
        }

        fun setInfo(paper: Paper5) {
            Glide.with(view.picture).load(paper.sourcePath).into(view.picture)
            if (paper.localCachePoints.size >= 4) view.picture.setCropPoints(paper.localCachePoints.toTypedArray())
            else view.picture.setCropPoints(null)
        }
    }
}
