/*
 * Shows a bottom sheet that cannot be cancelled and runs a ten-second countdown in its title. The
 * back key, the close button and the countdown reaching zero all go through back(). back() opens a
 * HintDialog2 confirmation instead of closing the sheet. The main button dismisses the sheet and
 * then runs sure. The countdown is driven by writing a value to model.countdown, and the observer
 * hands each value back to the model.
 */
package com.welvalor.wrongbook.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.viewModels
import com.welvalor.base.utils.WeChatUtils1
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.HBDialogContainer
import com.welvalor.wrongbook.model.HBDialogModel
import com.xulin.display.extension.getDp

/**
 * sure runs only after dismiss(), either from the main button or from the confirmation's onClose.
 */
class HBDialog @JvmOverloads constructor(val sure: () -> Unit = {}) :
    MyDialogFragment(
        height = 540.getDp(),
        animation = R.style.dialog_up_slip_anim,
        gravity = Gravity.BOTTOM,
    ) {

    private val container by lazy { HBDialogContainer(requireActivity()) }

    private val model by viewModels<HBDialogModel>()
    override fun view(): View = container

    override val baseModel: CoreModel
        get() = model

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Cancelling is disabled, so back presses reach only this listener. It does not check
            // the key action, so the down and up events of one press both call back(). The
            // one-second gate in back() lets only the first of them open a dialog.
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    back()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On each value the title is updated and, unless the value is 0, it is passed back to
        // startCountdown. Zero ends the loop with an unforced back().
        model.countdown.observe(viewLifecycleOwner) {
            container.titleTime.text = "${it}秒"
            if (it == 0) {
                back(false)
            } else {
                model.startCountdown(it)
            }
        }
        container.close.setOnClickListener { back() }
        container.wx.setOnClickListener { WeChatUtils1.gotoOfficialService() }
        container.button.setOnClickListener {
            dismiss()
            sure()
        }


        // Writing 10 here triggers the observer's first call, which starts the countdown.
        model.countdown.value = 10
    }

    // Counts how many confirmation dialogs have opened; an unforced call works only while it is 0.
    var count = 0

    // Holds the time in milliseconds of the last confirmation opened; 0 lets the first call pass.
    var time: Long = 0L

    // Shows the confirm dialog at most once per second; unforced calls only while count is still 0.
    private fun back(force: Boolean = true) {
        val time2 = System.currentTimeMillis()
        // Suppose the user pressed close at 3 s, so count is 1. At 0 s, back(false) then fails the
        // count check and no second dialog opens.
        if (time2 - time > 1000 && (force || count == 0)) {
            count++
            time = time2
            // onClose runs the main button's path, which dismisses the sheet and calls sure.
            // onSure only dismisses the sheet.
            val dialog = HintDialog2(cancel = {
                container.button.callOnClick()
            }, sure = {
                dismiss()
            })
            dialog.show(childFragmentManager)
        }
    }
}
