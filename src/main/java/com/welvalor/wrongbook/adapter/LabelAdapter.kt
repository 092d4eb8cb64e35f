/*
 * Shows a list of Content labels as chips in a flexbox layout, with a different row form in edit
 * mode. getItemViewType chooses a view type from the edit flag and from each item's des and
 * isUpdate. onCreateViewHolder maps that type to a holder, and onBindViewHolder fills in only the
 * label and edit holders. Taps go back through the three constructor callbacks, each passing the
 * item at the holder's current adapter position. Setting edit does not redraw rows by itself:
 * RecyclerView asks for view types again only after the adapter is notified of a change.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.common.holder.EmptyHolder
import com.welvalor.wrongbook.view.BorderTextView11
import com.welvalor.wrongbook.view.ItemEditView
import com.welvalor.wrongbook.view.MyImageView4
import com.xulin.display.extension.dp

class LabelAdapter(
    private val contents: ArrayList<Content>,
    var edit: Boolean = false,
    private val selectListener: (content: Content) -> Unit,
    private val editListener: (content: Content) -> Unit,
    private val deleteListener: (content: Content) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = contents.size

    // 0: label, 1: add button, 2: editable label, 3: add entry hidden while editing
    override fun getItemViewType(position: Int): Int {
        return if (edit) {
            // In edit mode the "添加" entry is checked before isUpdate, so it always becomes type 3
            // and is never editable. Of the other items, only those with isUpdate true get edit
            // controls.
            if (contents[position].des == "添加") 3
            else if (contents[position].isUpdate) 2
            else 0
        } else {
            // Outside edit mode isUpdate is ignored, so an item with isUpdate true still shows as
            // a plain type 0 label.
            if (contents[position].des == "添加") 1
            else 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> AddHolder(parent.context)
            2 -> EditHolder(parent.context)
            // Type 3 is the only holder built from the parent itself rather than from its context.
            3 -> EmptyHolder(parent)
            else -> ContentHolder(parent.context)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // AddHolder and EmptyHolder are not bound here, because the add button's image and click
        // handler are fixed in its init.
        when (holder) {
            is ContentHolder -> holder.setInfo(contents[position])
            is EditHolder -> holder.setInfo(contents[position])
        }
    }

    inner class ContentHolder(context: Context) : RecyclerView.ViewHolder(BorderTextView11(context)),
        BorderTextView11.OnClickListener {
        /**
         * itemView is the BorderTextView11 created in the super constructor call, so this cast
         * always succeeds.
         */
        val view: BorderTextView11 by lazy { itemView as BorderTextView11 }

        init {
            // These are FlexboxLayoutManager.LayoutParams, so the RecyclerView must use a
            // FlexboxLayoutManager for the margins to apply.
            view.layoutParams = FlexboxLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 52.dp
            ).apply {
                marginEnd = 30.dp
                bottomMargin = 26.dp
            }
            view.setPadding(28.dp, 0, 28.dp, 0)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            // A radius of 26dp is half the 52dp height, which rounds both ends fully into a pill
            // shape.
            view.setRadii(26f.dp)
            view.backgroundBorderPaint.strokeWidth = 2f.dp
            view.setBorder(1f.dp)
            view.setGravity(Gravity.CENTER)
            view.setListener(this)
        }

        fun setInfo(label: Content) {
            view.text = label.des
            // Fill and border get the same color in both states, so the border never shows as a
            // separate line.
            if (label.isSelected) {
                view.setTextColor(Color.WHITE)
                view.backgroundPaint.color = 0xFF0360FD.toInt()
                view.backgroundBorderPaint.color = 0xFF0360FD.toInt()
            } else {
                view.setTextColor(0xFF666666.toInt())
                view.backgroundPaint.color = 0xFFEEEEEE.toInt()
                view.backgroundBorderPaint.color = 0xFFEEEEEE.toInt()
            }
        }

        override fun onSingleTapUp(view: View) {
            // The position is read when the tap happens, so the callback gets the item at the
            // holder's current adapter position.
            selectListener.invoke(contents[bindingAdapterPosition])
        }

        /**
         * Long presses are ignored, and only a single tap selects a label.
         */
        override fun onLongPress(view: View) {
        }
    }

    inner class EditHolder(context: Context) : RecyclerView.ViewHolder(ItemEditView(context)) {
        val view: ItemEditView by lazy { itemView as ItemEditView }

        init {
            view.layoutParams = FlexboxLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = 26.dp
            }
            // Edit and delete each report the item at the holder's current position, through
            // separate callbacks.
            view.edit.setOnClickListener {
                editListener.invoke(contents[bindingAdapterPosition])
            }
            view.delete.setOnClickListener {
                deleteListener.invoke(contents[bindingAdapterPosition])
            }
        }

        fun setInfo(label: Content) {
            // Only the text is bound; the edit and delete handlers were attached once in init.
            view.content.text = label.des
        }
    }

    inner class AddHolder(context: Context) : RecyclerView.ViewHolder(MyImageView4(context)) {
        val view: MyImageView4 by lazy { itemView as MyImageView4 }

        init {
            view.layoutParams = FlexboxLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 52.dp
            ).apply {
                marginEnd = 30.dp
                bottomMargin = 26.dp
            }
            view.setImageResource(R.drawable.ic_camera_source_add)
            // The add button passes its own entry to selectListener, the same callback the labels
            // use, so the receiver can only tell an add tap from a label tap by the item it gets.
            view.setOnClickListener { selectListener.invoke(contents[bindingAdapterPosition]) }
        }
    }
}
