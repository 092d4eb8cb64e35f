/*
 * Shows a floating, undimmed menu dialog built from view binding whose five text items report
 * their position to onItemClick. Every click path ends in dismiss, so the listener given at
 * construction runs after an item, the close icon or the last entry.
 */
package com.welvalor.wrongbook.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import com.actor.myandroidframework.dialog.ViewBindingDialog
import com.welvalor.wrongbook.databinding.DialogFloatRainbowBinding

class FloatRainbowDialog(
    context: Context,
    private val onItemClick: (position: Int) -> Unit,
    dismissListener: DialogInterface.OnDismissListener,
) : ViewBindingDialog<DialogFloatRainbowBinding>(context) {
    /**
     * The window settings and the dismiss listener are applied at construction, before the dialog
     * is shown.
     */
    init {
        setDimAmount(0f)
        isStatusBarDimmed(false)
        setOnDismissListener(dismissListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.run {
            ivClose.setOnClickListener { dismiss() }
            tv0.setOnClickListener {
                dismiss()
                onItemClick.invoke(0)
            }
            tv1.setOnClickListener {
                dismiss()
                onItemClick.invoke(1)
            }
            tv2.setOnClickListener {
                dismiss()
                onItemClick.invoke(2)
            }
            tv3.setOnClickListener {
                dismiss()
                onItemClick.invoke(3)
            }
            tv4.setOnClickListener {
                dismiss()
                onItemClick.invoke(4)
            }
            // The sixth entry only closes the menu and reports no position.
            tv5.setOnClickListener {
                dismiss()
            }
        }
    }
}
