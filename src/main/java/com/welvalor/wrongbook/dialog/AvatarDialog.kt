/*
 * Shows a sheet that is anchored to the bottom, sized to its content and slides up, offering
 * camera, album and cancel choices.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.container.AvatarDialogContainer

class AvatarDialog(val camera: () -> Unit, val album: () -> Unit) : MyDialogFragment(
    height = WRAP_CONTENT, animation = R.style.dialog_up_slip_anim, gravity = Gravity.BOTTOM
) {

    override fun view(): View = container

    private val container by lazy {
        AvatarDialogContainer(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The camera and album choices each run their callback before dismissing, and cancel only
        // dismisses, so the dialog closes whichever choice is tapped.
        container.camera.setOnClickListener {
            camera()
            dismiss()
        }

        container.album.setOnClickListener {
            album()
            dismiss()
        }

        container.cancel.setOnClickListener {
            dismiss()
        }
    }
}
