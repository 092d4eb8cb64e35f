/*
 * Pages of the statistics pager, one per subject: each page is a SubjectsStatisticsView showing
 * that subject's four mastery counts as a pie and as rows that open the subject's wrong problems.
 * The three lists are the model's own, index for index, so a notify redraws from what the model
 * holds now.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.wrongbook.view.SubjectsStatisticsView

class ContentAdapter15(
    private val subjectIds: ArrayList<String>,
    private val subjectNames: ArrayList<String>,
    private val subjects: ArrayList<ArrayList<Int>>
) : RecyclerView.Adapter<ContentAdapter15.ContentHolder>() {

    override fun getItemCount() = subjects.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.view.subjectId = subjectIds[position]
        holder.view.subjectName = subjectNames[position]
        holder.view.setContent(subjects[position])
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(SubjectsStatisticsView(context)) {
        val view by lazy { itemView as SubjectsStatisticsView }

        init {
            // ViewPager2 requires pages that fill it.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
