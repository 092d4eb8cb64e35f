/*
 * A fixed-size confirm dialog with two buttons; each button runs its own callback and then
 * dismisses the dialog.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.RejectDialogContainer
import com.xulin.display.extension.dp

class RejectDialog(val sure: () -> Unit, val cancel: () -> Unit) : MyDialogFragment(520.dp, 660.dp, R.style.dialog_up_slip_anim) {

  private val container by lazy {
    RejectDialogContainer(requireActivity())
  }

  override fun view(): View = container

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The callback runs before dismiss, so it still sees the dialog attached.
    container.sure.setOnClickListener {
      sure.invoke()
      dismiss()
    }
    container.cancel.setOnClickListener {
      cancel.invoke()
      dismiss()
    }
  }
}
