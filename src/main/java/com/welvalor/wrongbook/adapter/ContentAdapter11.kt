/*
 * Drives a mixed list from one Content8: content.types gives each row's kind, content.items its
 * data and content.size the row count. Both sequences must therefore cover at least size
 * positions, and each item must match its kind. Rows can be loading, class, notice-title, invite,
 * notice or empty-text rows. Taps go out through the reject and join callbacks, or start
 * MemberActivity for a class row. The loading row also triggers paging: binding it uses up
 * content.loading and calls more once.
 */
package com.welvalor.wrongbook.adapter

import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.bean.Content8
import com.welvalor.wrongbook.activity.MemberActivity
import com.welvalor.wrongbook.common.holder.EmptyHolder
import com.welvalor.wrongbook.common.holder.LoadingHolder
import com.welvalor.wrongbook.view.ItemClassView
import com.welvalor.wrongbook.view.ItemInviteView
import com.welvalor.wrongbook.view.ItemNoticeTitleView
import com.welvalor.wrongbook.view.ItemNoticeView
import com.xulin.display.extension.getDp

class ContentAdapter11(val content: Content8, private val more: () -> Unit, private val reject: Content8.Content.() -> Unit,
                       private val join: Content8.Content.() -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The value returned here is the viewType that onCreateViewHolder switches on, so codes in
     * content.types must be 0, 1, 3, 4, 5 or 6 to get a real row; any other code yields an
     * EmptyHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return content.types[position]
    }

    override fun getItemCount(): Int {
        return content.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> LoadingHolder(parent)
            3 -> ClassHolder(parent)
            4 -> NoticeTitleHolder(parent)
            5 -> InviteHolder(parent)
            6 -> NoticeHolder(parent)
            0 -> EmptyContentHolder(parent)
            else -> EmptyHolder(parent)
        }
    }

    /**
     * Casts follow the row kind: a type-3 position must hold a Content8.Cls, types 5 and 6 a
     * Content8.Content and type 0 a String, otherwise the cast throws; title and EmptyHolder rows
     * get no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ClassHolder) {
            holder.setInfo(content.items[position] as Content8.Cls)
        } else if (holder is InviteHolder) {
            holder.setInfo(content.items[position] as Content8.Content)
        } else if (holder is NoticeHolder) {
            holder.setInfo(content.items[position] as Content8.Content)
        } else if (holder is LoadingHolder) {
            // content.loading works as a one-shot flag: the first bind after it is set clears it,
            // asks for more through more() and shows the spinner; later binds of the loading row
            // show it idle until the flag is set again.
            if (content.loading) {
                content.loading = false
                more()
                holder.view.loading = true
            } else holder.view.loading = false
        } else if (holder is EmptyContentHolder) {
            holder.setInfo(content.items[position] as String)
        }
    }

    /**
     * Inner so the click handler reads the adapter's content at click time rather than data
     * captured at bind time.
     */
    inner class ClassHolder(parent: ViewGroup) : RecyclerView.ViewHolder(ItemClassView(parent.context)) {
        val view: ItemClassView by lazy {
            itemView as ItemClassView
        }

        init {
            val params = ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params.topMargin = getDp(20)
            view.layoutParams = params
            val holder = this
            view.setOnClickListener {
                // The item is looked up by the holder's current bindingAdapterPosition.
                // MemberActivity gets the classId, the id text without its prefix, and the grade
                // and class texts each stripped of their prefix and joined, e.g. "年级：3" and "班级：2"
                // give "32".
                val cls = content.items[holder.bindingAdapterPosition] as Content8.Cls
                holder.view.context.startActivity(Intent(holder.view.context, MemberActivity::class.java).putExtra("id", cls.classId)
                        .putExtra("no", cls.id.replace("圈ID：", "", false))
                        .putExtra("grade", cls.grade.replace("年级：", "", false) + cls.cls
                                .replace("班级：", "", false)))
            }
        }

        fun setInfo(content: Content8.Cls) {
            view.school.text = content.school
            view.grade.text = content.grade
            view.cls.text = content.cls
            view.id_2.text = content.id
            view.name.text = content.name
            view.type.text = content.type
        }
    }

    class NoticeTitleHolder(parent: ViewGroup) : RecyclerView.ViewHolder(ItemNoticeTitleView(parent.context)) {
        val view: ItemNoticeTitleView by lazy {
            itemView as ItemNoticeTitleView
        }

        init {
            val params = ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params.topMargin = getDp(60)
            view.layoutParams = params
        }
    }

    /**
     * Inner so the reject and join buttons can hand the adapter's item at the current position to
     * the constructor callbacks.
     */
    inner class InviteHolder(parent: ViewGroup) : RecyclerView.ViewHolder(ItemInviteView(parent.context)) {
        val view: ItemInviteView by lazy {
            itemView as ItemInviteView
        }

        init {
            val params = ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params.topMargin = getDp(20)
            view.layoutParams = params
            val holder = this
            // Tapping the header flips the arrow's selected state and shows the line while it is
            // selected; this state lives only on the view, and setInfo does not reset it.
            view.click.setOnClickListener {
                holder.view.arrow.isSelected = !holder.view.arrow.isSelected
                if (holder.view.arrow.isSelected) holder.view.line.visibility = View.VISIBLE
                else holder.view.line.visibility = View.GONE
            }
            view.reject.setOnClickListener { reject(content.items[holder.bindingAdapterPosition] as Content8.Content) }
            view.join.setOnClickListener { join(content.items[holder.bindingAdapterPosition] as Content8.Content) }
        }

        fun setInfo(content: Content8.Content) {
            view.title.text = content.title
            view.content.text = content.content
        }
    }

    class NoticeHolder(parent: ViewGroup) : RecyclerView.ViewHolder(ItemNoticeView(parent.context)) {
        val view: ItemNoticeView by lazy {
            itemView as ItemNoticeView
        }

        init {
            val params = ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params.topMargin = getDp(20)
            view.layoutParams = params
            val holder = this
            view.click.setOnClickListener {
                holder.view.arrow.isSelected = !holder.view.arrow.isSelected
                if (holder.view.arrow.isSelected) holder.view.line.visibility = View.VISIBLE
                else holder.view.line.visibility = View.GONE
            }
        }

        fun setInfo(content: Content8.Content) {
            view.title.text = content.title
            view.content.text = content.content
        }
    }

    /**
     * Accepts any View as parent and builds a plain text row with a fixed width and a start margin
     * from getDp, with its text size set in pixels from getDp(26F).
     */
    class EmptyContentHolder(parent: View) : RecyclerView.ViewHolder(AppCompatTextView(parent.context)) {
        val view: AppCompatTextView by lazy {
            itemView as AppCompatTextView
        }

        init {
            val params = ViewGroup.MarginLayoutParams(getDp(636), WRAP_CONTENT)
            params.topMargin = getDp(42)
            params.marginStart = getDp(42)
            view.layoutParams = params
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26F))
            view.setTextColor(0xff666666.toInt())
        }

        fun setInfo(content: String) {
            view.text = content
        }
    }
}
