/*
 * Shows a fixed-size dialog built from TJDialogContainer with a slide animation, and exposes its
 * HintDialogModel to the base class as baseModel. Cancel only dismisses. Confirm dismisses and
 * then opens TJQXBActivity from the hosting activity.
 */
package com.welvalor.wrongbook.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.actor.myandroidframework.utils.MMKVUtils
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.TJQXBActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.TJDialogContainer
import com.welvalor.wrongbook.model.HintDialogModel
import com.xulin.display.extension.getDp

class TJDialog : MyDialogFragment(getDp(604), getDp(604), R.style.dialog_down_slip_anim) {
    private val container by lazy { TJDialogContainer(requireActivity()) }
    override fun view() = container

    private val model by viewModels<HintDialogModel>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Writing false to the MMKV key camera_import_dialog_tj happens on every view creation,
        // including recreation, so the flag is cleared whenever this dialog's view is built.
        MMKVUtils.putBoolean("camera_import_dialog_tj", false)

        container.cancel.setOnClickListener {
            dismiss()
        }
        container.sure.setOnClickListener {
            dismiss()
            // The activity comes from requireActivity() rather than the dialog, so the launch uses
            // the host's context after dismiss() is called.
            requireActivity().startActivity(Intent(context,TJQXBActivity::class.java))
        }
    }

    override val baseModel: CoreModel
        get() = model
}
