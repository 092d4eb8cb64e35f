/*
 * Shows a side dialog anchored at the start edge that loads recommended sections from its view
 * model and lists them. Tapping an item passes that Content20 to the caller's listener and closes
 * the dialog.
 */
package com.welvalor.wrongbook.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.viewModels
import com.gyf.immersionbar.ImmersionBar
import com.welvalor.base.bean.Content20
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.adapter.ContentAdapter31
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.KnowledgeDialogContainer
import com.welvalor.wrongbook.model.KnowledgeDialogModel
import com.xulin.display.extension.dp

class KnowledgeDialog(val listener: (Content20) -> Unit) :
    MyDialogFragment(width = 528.dp, animation = R.style.dialog_left_slip_anim, gravity = Gravity.START) {
    /**
     * Lazy because requireActivity only works once the fragment is attached.
     */
    private val container: KnowledgeDialogContainer by lazy { KnowledgeDialogContainer(requireActivity()) }
    private val model by viewModels<KnowledgeDialogModel>()

    override fun view(): View {
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before getRecommendSection is called so the result is not missed; each
        // success replaces the adapter with one built from model.content.
        model.contentSuccess.observe(viewLifecycleOwner) {
            // The item callback gets the tapped Content20 as its argument.
            container.content.adapter = ContentAdapter31(model.content) {
                listener(it)
                dismiss()
            }
        }
        model.getRecommendSection()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the white bars with dark icons are reapplied whenever the dialog
        // is shown again.
        ImmersionBar.with(this).apply {
            statusBarColorInt(Color.WHITE)
            statusBarDarkFont(true)
            navigationBarColorInt(Color.WHITE)
            autoNavigationBarDarkModeEnable(true)
            init()
        }
    }

    override val baseModel: CoreModel
        get() = model
}
