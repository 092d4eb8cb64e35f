/*
 * Shows each Content as a fixed 192dp card built in code: an icon, a bold one-line title, a
 * question-count line and a numbered corner badge. onBindViewHolder hands each item to
 * ContentHolder.setInfo and sets a click handler. That handler zeroes a per-grade, per-subject
 * MMKV integer before it passes the item to itemClickListener. The holder builds its view tree
 * once, in init. Each child is created lazily on first access, so init's statements decide when
 * children exist and in what order they are added. The only state shared with the caller is the
 * contents list, which the adapter holds by reference.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.actor.myandroidframework.utils.MMKVUtils
import com.bumptech.glide.Glide
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp

class SubjectAdapter3(
    private val contents: ArrayList<Content>,
    private val itemClickListener: Content.() -> Unit,
) : RecyclerView.Adapter<SubjectAdapter3.ContentHolder>() {

    /**
     * The list is the caller's own ArrayList, so any change to it needs a matching notify call
     * before the count and the rows agree.
     */
    override fun getItemCount() = contents.size

    /**
     * viewType is ignored, so every row uses the same card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContentHolder(parent.context)

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.setInfo(contents[position])
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val content = contents[pos]
            // Reset the stored value for the selected grade and this subject
            MMKVUtils.putInt("camera_sc_${userGradeSelected?.id}_${content.id}", 0)
            // The MMKV write comes before the callback. Code the callback reaches that reads the
            // same key sees 0. With a grade id of 3 and a content id of 7, the key is
            // "camera_sc_3_7". With no selected grade, the template writes "null" in the grade's
            // place.
            itemClickListener(content)
        }
    }

    class ContentHolder(context: Context) : RecyclerView.ViewHolder(FrameLayout(context)) {

        /**
         * The cast always succeeds because the constructor passes a FrameLayout as itemView.
         */
        val parent by lazy { itemView as FrameLayout }
        val container by lazy { LinearLayoutCompat(context) }
        val icon by lazy { AppCompatImageView(context) }
        val title by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                setTextColor(Color.parseColor("#747474"))
                setSingleLine()
                paint.isFakeBoldText = true
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.END
            }
        }
        val des by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
                setTextColor(Color.parseColor("#747474"))
            }
        }
        val sign by lazy {
            AppCompatTextView(context).apply {
                setTextColor(Color.WHITE)
                paint.isFakeBoldText = true
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.ic_core_book_subject_count)
                // The badge starts hidden and only setInfo shows it. INVISIBLE still reserves its
                // 32dp square.
                visibility = View.INVISIBLE
            }
        }

        init {
            // A 12dp margin on every side puts 24dp between neighbouring cards, so each card takes
            // 216dp in total.
            parent.layoutParams = ViewGroup.MarginLayoutParams(192.dp, 192.dp).apply {
                topMargin = 12.dp
                bottomMargin = 12.dp
                marginStart = 12.dp
                marginEnd = 12.dp
            }
            parent.addView(container)
            // The badge is added after the container, so the FrameLayout draws it on top of the
            // icon and text.
            parent.addView(sign)
            // This replaces the default params from addView and pins the badge to the top-end
            // corner, 22dp in from the end edge.
            sign.layoutParams = FrameLayout.LayoutParams(32.dp, 32.dp).apply {
                gravity = Gravity.TOP or Gravity.END
                marginEnd = 22.dp
            }
            container.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            container.orientation = LinearLayoutCompat.VERTICAL
            container.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            container.addView(icon)
            container.addView(title)
            container.addView(des)
            (icon.layoutParams as? LinearLayoutCompat.LayoutParams)?.let {
                it.width = 46.dp
                it.height = 46.dp
                it.topMargin = 6.dp
                it.bottomMargin = 28.dp
            }
            (title.layoutParams as? LinearLayoutCompat.LayoutParams)?.let {
                // A fixed 144dp width inside the 192dp card, together with single-line END
                // ellipsizing, cuts long titles with an ellipsis.
                it.width = 144.dp
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.topMargin = 2.dp
            }
            (des.layoutParams as? LinearLayoutCompat.LayoutParams)?.let {
                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.topMargin = 8.dp
            }
        }

        /**
         * Holders are recycled, so every branch sets each view outright and overwrites what the
         * previous item left behind.
         */
        fun setInfo(subject: Content) {
            if (subject.des.isEmpty()) {
                Glide.with(icon).load("").into(icon)
            } else {
                Glide.with(icon).load(subject.icon).into(icon)
            }
            title.text = subject.des
            // A count of "12" shows as "12题". An empty count clears the line so stale text from a
            // recycled card is not shown.
            if (subject.count.isNotEmpty()) {
                des.text = "${subject.count}题"
            } else {
                des.text = ""
            }
            // Values 1–9 use the larger 23f.dp text, and 10 and above use 18f.dp so two digits fit
            // the 32dp badge. For example, 7 shows large and 12 shows smaller. Zero or negative
            // values hide the badge.
            if (subject.parentIndex > 0) {
                if (subject.parentIndex < 10) {
                    sign.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23f.dp)
                } else {
                    sign.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18f.dp)
                }
                sign.text = subject.parentIndex.toString()
                sign.visibility = View.VISIBLE
            } else {
                sign.visibility = View.INVISIBLE
            }
        }
    }
}
