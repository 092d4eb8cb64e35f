/*
 * Shows a fixed-width confirmation dialog, where close only dismisses and sure dismisses and then
 * runs the sure callback.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.SpaceDialogContainer
import com.xulin.display.extension.dp

/**
 * The width is 514 converted by the dp extension, and a height of -2 equals WRAP_CONTENT.
 */
class SpaceDialog(
    val sure:()-> Unit
) : MyDialogFragment(width = 514.dp, height = -2, animation = R.style.dialog_down_slip_anim) {

    private val container by lazy { SpaceDialogContainer(requireActivity()) }

    override fun view(): View = container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container.close.setOnClickListener { dismiss() }
        container.sure.setOnClickListener {
            // The dismiss call runs first, so the callback fires while the dialog is already
            // closing.
            dismiss()
            sure()
         }
    }

}
