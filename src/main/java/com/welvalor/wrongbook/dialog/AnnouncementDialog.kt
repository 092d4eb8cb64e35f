/*
 * Shows a 568 by 766 dp dialog that slides down and cannot be cancelled, with the given text
 * rendered as HTML.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import com.welvalor.base.extension.setHtml
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.AnnouncementDialogContainer
import com.xulin.display.extension.dp
import com.xulin.display.extension.getDp

class AnnouncementDialog(val text: String, val sure: () -> Unit) : MyDialogFragment(
    568.dp, 766.dp, R.style.dialog_down_slip_anim, touch = false
) {

    override fun view(): View {
        // The HTML is set each time view() runs.
        container.content.setHtml(text)
        return container
    }

    private val container by lazy {
        AnnouncementDialogContainer(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click only calls sure and never dismisses, so closing the dialog is left to that
        // callback.
        container.sure.setOnClickListener {
            sure()
        }
    }
}
