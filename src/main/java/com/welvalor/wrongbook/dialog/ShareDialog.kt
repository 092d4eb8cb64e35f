/*
 * Shows a dialog anchored to the bottom that offers two ways to share plus a cancel button. The wx
 * button calls the WeChatUtils1 share method. The more button passes a download link to shareText.
 * Both share buttons close the dialog afterwards.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.welvalor.base.extension.shareText
import com.welvalor.base.utils.WeChatUtils1
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.ShareDialogContainer

class ShareDialog : MyDialogFragment(height = -2, animation = R.style.dialog_up_slip_anim, gravity = Gravity.BOTTOM) {

    /**
     * This is built on the first call to view(), after the fragment is attached, because
     * requireActivity throws while it is detached.
     */
    private val container by lazy { ShareDialogContainer(requireActivity()) }

    override fun view(): View = container

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container.cancel.setOnClickListener { dismiss() }
        container.wx.setOnClickListener {
            WeChatUtils1.shareQxQinXuanMiniProgram_DownloadCTB()
            dismiss()
        }
        container.more.setOnClickListener {
            shareText("https://app.example/download")
            dismiss()
        }
    }

}
