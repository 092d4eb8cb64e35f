/*
 * Shows a dimmed 580×1040 dp dialog that plays one of thirteen help GIFs above a button with
 * configurable text. Tapping the button or the GIF runs listener and then dismisses the dialog.
 * The close icon and taps on the container's background only dismiss it.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.HelpDialogContainer
import com.welvalor.wrongbook.model.HintDialogModel
import com.xulin.display.extension.getDp

class HelpDialog constructor(
    gifPosition: Int,
    private val text: String = "立即体验",
    private val listener: () -> Unit = {},
) : MyDialogFragment(580.getDp(), 1040.getDp(), R.style.dialog_up_slip_anim, dim = 0.6F) {

    // Values 1 to 13 select the matching GIF; any other value, such as 0 or 14, falls back to the
    // first.
    private val gifTips = when (gifPosition) {
        1 -> R.drawable.ic_core_help_1
        2 -> R.drawable.ic_core_help_2
        3 -> R.drawable.ic_core_help_3
        4 -> R.drawable.ic_core_help_4
        5 -> R.drawable.ic_core_help_5
        6 -> R.drawable.ic_core_help_6
        7 -> R.drawable.ic_core_help_7
        8 -> R.drawable.ic_core_help_8
        9 -> R.drawable.ic_core_help_9
        10 -> R.drawable.ic_core_help_10
        11 -> R.drawable.ic_core_help_11
        12 -> R.drawable.ic_core_help_12
        13 -> R.drawable.ic_core_help_13
        else -> R.drawable.ic_core_help_1
    }


    private val container by lazy { HelpDialogContainer(requireActivity()) }
    private val model by viewModels<HintDialogModel>()

    override fun view(): View = container

    override val baseModel: CoreModel
        get() = model


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container.button.text = text
        // Memory and disk caching are both skipped, so the GIF is decoded from the resource each
        // time the dialog is shown. content must be an ImageView or the cast throws.
        Glide.with(this).asGif().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(gifTips).into(container.content as ImageView)
        container.close.setOnClickListener { dismiss() }
        container.button.setOnClickListener {
            listener()
            dismiss()
        }
        // Tapping the GIF takes the button's path: listener first, then dismiss.
        container.content.setOnClickListener {
            container.button.callOnClick()
        }
        // Child views with their own listeners consume their clicks, so only taps on the
        // container's uncovered area close the dialog here, without calling listener.
        container.setOnClickListener {
            dismiss()
        }
    }

}
