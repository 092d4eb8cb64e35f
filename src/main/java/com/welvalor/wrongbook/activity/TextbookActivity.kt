/*
 * Lets the user pick a textbook and confirm it. onCreate wires the back and confirm buttons,
 * redraws the list whenever the model reports loaded content, closes the screen once the model
 * reports the change, and then asks the model to check the textbook. Row clicks only record the
 * choice on the model, and the confirm button submits it.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.bean.Content
import com.welvalor.wrongbook.adapter.TextbookAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.TextbookActivityContainer
import com.welvalor.wrongbook.model.TextbookActivityModel

class TextbookActivity : BaseActivity(), TextbookAdapter.Listener {
    override fun getStatusBarView(): View = containerLayout.statusBar
    override fun getBaseModel(): CoreModel = model
    override fun getContainer(): View = containerLayout

    private val containerLayout by lazy { TextbookActivityContainer(this) }
    private val model: TextbookActivityModel by viewModels()
    private val adapter by lazy { TextbookAdapter(model.content, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerLayout.back.setOnClickListener {
            onBackPressed()
        }
        model.contentSuccess.observe(this) {
            adapter.notifyItemRangeChanged()
        }
        model.changeTextbook.observe(this) {
            if (it) onBackPressed()
        }
        containerLayout.sure.setOnClickListener {
            model.changeTextbook()
        }
        containerLayout.content.adapter = adapter
        model.checkTextbook()
    }

    /**
     * This only stores the choice. Nothing is sent until the confirm button calls changeTextbook.
     */
    override fun onTextbookClick(textbook: Content) {
        model.id = textbook.id
        model.des = textbook.des
    }
}
