/*
 * Pages of the paper editor and the framing screen. Each page shows one paper page: the colour
 * picture when showColor is set, else the black-and-white one; in word mode (showWord) the text
 * recognised from the page (the html file at wordPath) is shown instead of a picture. Over the
 * picture sit the page's problem frames: tapping a frame selects it (selectListener), its edit
 * mark opens it (editListener, with the frame as receiver).
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welvalor.base.bean.Paper5
import com.welvalor.base.extension.setHtml
import com.welvalor.wrongbook.view.ContentView2
import com.xulin.display.extension.dp
import java.io.File

class PictureAdapter2(
    private val papers: ArrayList<Paper5>,
    private val editListener: Paper5.Border.() -> Unit,
    private val selectListener: () -> Unit
) : RecyclerView.Adapter<PictureAdapter2.ContentHolder>() {

    var showColor = false
    var showWord = false

    override fun getItemCount() = papers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(papers[position])
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(FrameLayout(context)) {
        private val root by lazy { itemView as FrameLayout }
        private val page by lazy { ContentView2(context) }
        private val word by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(0xFF333333.toInt())
                setPadding(40.dp, 30.dp, 40.dp, 30.dp)
            }
        }
        private val wordScroll by lazy {
            NestedScrollView(context).apply {
                setBackgroundColor(0xFFFFFFFF.toInt())
                addView(word)
            }
        }

        init {
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            root.addView(page, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT))
            root.addView(wordScroll, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }

        fun setInfo(paper: Paper5) {
            if (showWord) {
                page.visibility = View.GONE
                wordScroll.visibility = View.VISIBLE
                val file = File(paper.wordPath)
                word.setHtml(if (paper.wordPath.isNotEmpty() && file.exists()) file.readText() else "")
            } else {
                wordScroll.visibility = View.GONE
                page.visibility = View.VISIBLE
                val path = if (showColor || paper.binaryPath.isEmpty()) paper.colorPath else paper.binaryPath
                Glide.with(page.picture).load(path).into(page.picture)
                page.border.setInfo(papers, paper.border, { it.editListener() }, selectListener)
            }
        }
    }
}
