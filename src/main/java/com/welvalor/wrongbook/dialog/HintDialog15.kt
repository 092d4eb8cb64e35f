/*
 * A confirm-or-cancel dialog that fills a lazily built container with the constructor's title,
 * message and button labels, and supplies a HintDialogModel as its base model. view() sets the
 * content, and onViewCreated then wires the two buttons, each of which runs its callback before
 * dismissing. The callbacks default to no-ops, so leaving one out just closes the dialog.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.viewModels
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.HintDialog15Container
import com.welvalor.wrongbook.model.HintDialogModel
import com.xulin.display.extension.dp

class HintDialog15(
    val title: String = "",
    val text: String = "",
    val cancelText: String = "取消",
    val sureText: String = "确定",
    val sure: () -> Unit = {},
    val cancel: () -> Unit = {},
) : MyDialogFragment(522.dp, 314.dp, R.style.dialog_down_slip_anim) {

    // Built on first access with the host activity, so view() and onViewCreated share one
    // instance; requireActivity() throws if this is read before the fragment is attached.
    private val container by lazy { HintDialog15Container(requireActivity()) }
    private val model by viewModels<HintDialogModel>()

    override fun view(): View {
        // Without a title the text is shown larger; sizes are in pixels
        if (title.isEmpty()) {
            container.title.visibility = View.GONE
            container.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38f.dp)
        } else {
            container.title.visibility = View.VISIBLE
            container.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
        }
        container.title.text = title
        container.text.text = text
        container.cancel.text = cancelText
        container.sure.text = sureText
        return container
    }

    override val baseModel: CoreModel
        get() = model

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback runs first and dismiss second, so a callback that throws leaves the dialog
        // open.
        container.cancel.setOnClickListener {
            cancel()
            dismiss()
        }

        container.sure.setOnClickListener {
            sure()
            dismiss()
        }
    }
}
