/*
 * Panel anchored to the bottom-end corner that slides in from the right, 552dp wide, with a
 * caller-given height. It lists content through ParentAdapter, remembers the last item the adapter
 * reports, and hands that item to listener only when sure is pressed. Cancel dismisses without
 * calling listener.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.adapter.ParentAdapter
import com.welvalor.wrongbook.container.PaperDialogContainer
import com.xulin.display.extension.dp

class PaperDialog(selfHeight: Int, val content: ArrayList<Content>, val listener: (Content?) -> Unit) :
    MyDialogFragment(
        552.dp,
        selfHeight,
        R.style.dialog_right_slip_anim,
        Gravity.END or Gravity.BOTTOM
    ) {

    /**
     * Last item reported by the adapter; null until the user picks one, and then sure passes null.
     */
    var selected: Content? = null

    private val container: PaperDialogContainer by lazy {
        PaperDialogContainer(requireActivity())
    }

    override fun view(): View = container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter callback only records the choice; nothing reaches the caller until sure is
        // tapped.
        container.content.adapter = ParentAdapter(content, listener = {
            selected = it
        })

        container.cancel.setOnClickListener {
            dismiss()
        }

        container.sure.setOnClickListener {
            // Passes the selection, which may be null, before closing.
            listener(selected)
            dismiss()
        }

    }
}
