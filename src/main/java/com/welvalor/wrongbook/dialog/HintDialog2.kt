/*
 * A two-button prompt whose message text has a fixed size. Unlike the titled variant, it always
 * shows the title view and never sets that view's text, so whatever the container puts there
 * stays. The message and labels default to preset strings and the callbacks to no-ops. The buttons
 * are wired in onViewCreated on the same lazily built container that view() returned.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.viewModels
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.HintDialog2Container
import com.welvalor.wrongbook.model.HintDialogModel
import com.xulin.display.extension.dp

class HintDialog2(
    val text: String = "关闭后您将失去该红包\n是否确认关闭",
    val cancelText: String = "放弃红包",
    val sureText: String = "使用红包",
    val sure: () -> Unit = {},
    val cancel: () -> Unit = {},
) : MyDialogFragment(604.dp, 418.dp, R.style.dialog_down_slip_anim) {

    private val container by lazy { HintDialog2Container(requireActivity()) }
    private val model by viewModels<HintDialogModel>()

    override fun view(): View {
        container.title.visibility = View.VISIBLE
        // Text size in pixels
        container.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
        container.text.text = text
        container.cancel.text = cancelText
        container.sure.text = sureText
        return container
    }

    override val baseModel: CoreModel
        get() = model

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each handler calls its callback and then dismisses, so a callback that throws leaves the
        // dialog open.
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
