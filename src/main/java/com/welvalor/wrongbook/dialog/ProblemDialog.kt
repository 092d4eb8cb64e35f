/*
 * Bottom-end panel, 554dp wide with a caller-supplied height, that slides in from the right and
 * lists content through ContentAdapter4. Taps on items only update selected; sure forwards that
 * value to listener and closes, while cancel closes without a callback. No model is set, so no
 * loading dialog or timer is involved.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.adapter.ContentAdapter4
import com.welvalor.wrongbook.container.ProblemDialogContainer
import com.xulin.display.extension.dp

class ProblemDialog(selfHeight: Int, val content: ArrayList<Content>, val listener: (Content?) -> Unit) :
    MyDialogFragment(
        554.dp,
        selfHeight,
        R.style.dialog_right_slip_anim,
        Gravity.END or Gravity.BOTTOM
    ) {

    /**
     * Null until ContentAdapter4 reports an item, and sure forwards null in that case.
     */
    var selected: Content? = null

    private val container: ProblemDialogContainer by lazy {
        ProblemDialogContainer(requireActivity())
    }

    override fun view(): View = container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Replaces the adapter each time the view is created, using the list passed to the
        // constructor.
        container.content.adapter = ContentAdapter4(content, listener = {
            selected = it
        })

        container.cancel.setOnClickListener {
            dismiss()
        }

        container.sure.setOnClickListener {
            // The listener is called before dismiss, so the caller sees the choice while the
            // dialog is still attached.
            listener(selected)
            dismiss()
        }
    }
}
