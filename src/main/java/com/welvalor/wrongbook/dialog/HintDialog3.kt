/*
 * Shows a fixed-size dialog fragment that reports how many items were collected. It plays an
 * animated GIF and offers a cancel button, a confirm button that runs the caller's sure callback,
 * and a hint toggle that writes a preference. The base MyDialogFragment gets the layout through
 * view() and the model through getBaseModel(), and the listeners are wired once the view exists.
 */
package com.welvalor.wrongbook.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.actor.myandroidframework.utils.MMKVUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.HintDialog3Container
import com.welvalor.wrongbook.core.extension.select
import com.welvalor.wrongbook.model.HintDialogModel
import com.xulin.display.extension.dp

class HintDialog3(
    val count: Int = 0,
    val sure: () -> Unit = {}
) : MyDialogFragment(
    width = 522.dp,
    height = 662.dp,
    animation = R.style.dialog_down_slip_anim
) {

    override val baseModel: CoreModel
        get() = model

    private val container by lazy { HintDialog3Container(requireActivity()) }

    override fun view(): View {
        return container
    }

    private val model by viewModels<HintDialogModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Puts count into the first line of the title, so with the default 0 the message reports
        // zero items.
        container.title.text = "您框选了${count}道错题\n已自动收集至错题本"

        // Loads the GIF resource with both memory and disk caching turned off, so it is decoded
        // fresh every time the dialog is shown.
        Glide.with(this).asGif().skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(R.drawable.ic_core_kxctts).into(container.content)
        container.cancel.setOnClickListener {
            dismiss()
        }
        container.sure.setOnClickListener {
            sure()
            dismiss()
        }
        container.hint.setOnClickListener {
            // Stores the negation of whatever select() returns for the tapped view under this
            // preference key.
            MMKVUtils.putBoolean("paper_preview_book_hint", !it.select())
        }
    }

}
