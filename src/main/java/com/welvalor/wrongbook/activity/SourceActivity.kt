/*
 * Lets the user choose one label from a list, add labels or child labels through an input dialog,
 * and delete labels, then returns the chosen id and description to the caller. The view model
 * holds the label list and the current selection, and the adapter is built from model.content.
 * Every change is shown by writing contentSuccess, whose observer redraws the list. Both back and
 * confirm leave through onBackPressed, so the selection is returned either way.
 */
package com.welvalor.wrongbook.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.wrongbook.adapter.LabelAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.SourceActivityContainer
import com.welvalor.wrongbook.core.extension.blockQuickClicks
import com.welvalor.wrongbook.core.extension.select
import com.welvalor.wrongbook.dialog.InputDialog2
import com.welvalor.wrongbook.model.SourceActivityModel

class SourceActivity : BaseActivity() {
    private val model by viewModels<SourceActivityModel>()
    private val sourceContainer by lazy { SourceActivityContainer(this) }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, so the model never holds a null subject or selected
        // id.
        model.subjectId = intent.getStringExtra("subjectId") ?: ""
        model.id = intent.getStringExtra("id") ?: ""
        sourceContainer.back.setOnClickListener {
            onBackPressed()
        }

        // Any write to contentSuccess redraws the whole list; the handlers below set it to true
        // only to trigger this.
        model.contentSuccess.observe(this) {
            adapter.notifyDataSetChanged()
        }

        sourceContainer.edit.setOnClickListener {
            // The branch follows what select() returns for the button: true turns on the adapter's
            // edit mode, false turns it off, and both then redraw.
            if (it.select()) {
                sourceContainer.edit.setTextColor(0xff0360fd.toInt())
                sourceContainer.edit.text = "完成"
                adapter.edit = true
                model.contentSuccess.value = true
            } else {
                sourceContainer.edit.setTextColor(0xff000000.toInt())
                sourceContainer.edit.text = "编辑"
                adapter.edit = false
                model.contentSuccess.value = true
            }
        }

        sourceContainer.sure.setOnClickListener {
            onBackPressed()
        }

        sourceContainer.content.adapter = adapter

        model.getContent()
    }

    /**
     * Each callback drops rapid repeat taps through blockQuickClicks before acting.
     */
    private val adapter by lazy {
        LabelAdapter(model.content, selectListener = {
            if (blockQuickClicks()) return@LabelAdapter
            // The "添加" entry creates a new label instead of selecting one
            if (it.des == "添加") {
                val dialog = InputDialog2(
                    "", "请输入标签名称", 8, keyboard = true
                ) { editText ->
                    model.addLabel(editText, it.id)
                }
                dialog.show(supportFragmentManager)
            } else {
                model.id = it.id
                model.des = it.des
                // Marks only entries whose id matches the tapped one, so a new choice clears any
                // earlier selection.
                model.content.forEach { b ->
                    b.selected = b.id == model.id
                }
                model.contentSuccess.value = true
            }
        }, editListener = {
            if (blockQuickClicks()) return@LabelAdapter
            val dialog = InputDialog2(
                "", "请输入标签名称", 8, keyboard = true
            ) { editText ->
                model.addLabel(editText, it.parentId, it.id)
            }
            dialog.show(supportFragmentManager)
        }, deleteListener = {
            if (blockQuickClicks()) return@LabelAdapter
            model.delete(it.id)
        })
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the list when the activity returns to the front, so changes made while away
        // appear.
        model.getContent()
    }

    override fun onBackPressed() {
        // If nothing was tapped, the returned id is the one from the starting intent, or empty,
        // and des is whatever the model already held.
        setResult(RESULT_CANCELED, Intent().putExtra("id", model.id).putExtra("des", model.des))
        super.onBackPressed()
    }

    override fun getBaseModel(): CoreModel? = model

    override fun getContainer(): View = sourceContainer

    override fun getStatusBarView(): View? = sourceContainer.statusBar
}
