/*
 * Dialog 580dp wide with wrapped height that slides up and wires four buttons from
 * PZGQDialogContainer. Its PZGQDialogModel is returned as baseModel, so the base class observes
 * that model's loading and timer. The caller's listener runs only from the bqhgq button, just
 * before the dialog closes; close and bjxpt only dismiss.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.actor.myandroidframework.utils.MMKVUtils
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.PZGQDialogContainer
import com.welvalor.wrongbook.core.extension.select
import com.welvalor.wrongbook.model.PZGQDialogModel
import com.xulin.display.extension.dp

class PZGQDialog(private val listener: () -> Unit) :
    MyDialogFragment(580.dp, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.dialog_up_slip_anim) {

    /**
     * Built on the first view() call, which needs an attached activity.
     */
    private val container: PZGQDialogContainer by lazy {
        PZGQDialogContainer(requireActivity())
    }

    private val model: PZGQDialogModel by viewModels()

    override fun view(): View = container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container.close.setOnClickListener {
            dismiss()
        }

        container.bzxs.setOnClickListener {
            // Stores the inverse of what container.bzxs.select() returns under the
            // "camera_show_pzgq" key; the dialog stays open.
            MMKVUtils.putBoolean("camera_show_pzgq", container.bzxs.select().not())
        }

        container.bqhgq.setOnClickListener {
            // The listener runs before dismiss, while the fragment is still attached.
            listener()
            dismiss()
        }

        container.bjxpt.setOnClickListener {
            dismiss()
        }

    }

    override val baseModel: CoreModel
        get() = model
}
