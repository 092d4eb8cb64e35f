/*
 * Shows a fixed 288 by 372 dp dialog that cannot be cancelled and whose only content is an image
 * view playing the loading GIF through Glide.
 */
package com.welvalor.wrongbook.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp

class GifLoadingDialog : MyDialogFragment(
    width = 288.getDp,
    height = 372.getDp,
    dim = 0f,
    touch = false
) {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.run {
            // Besides dimAmount 0, the dim flag itself is cleared so that no dim layer is drawn
            // behind the window.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return dialog
    }

    override fun view() = progress

    /**
     * The view is built lazily on the first view() call, when requireActivity can return the host,
     * and the Glide request is tied to this view.
     */
    private val progress by lazy {
        AppCompatImageView(requireActivity()).apply {
            Glide.with(this)
                .asGif()
                .load(R.drawable.ic_core_loading)
                .into(this)
        }
    }

}
