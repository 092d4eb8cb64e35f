/*
 * Lets the user rename or delete one grade entry, taking its ids and current name from the
 * launching intent. Clicks hand the work to EditActivity3Model, and this screen observes that
 * model's changeName and deleteGrade results. Each result shows a success toast and closes the
 * screen. The ids must be copied into the model first, because both requests run on the model's
 * stored id. A counter under the field follows the text length.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.EditActivity3Container
import com.welvalor.wrongbook.dialog.HintDialog12
import com.welvalor.wrongbook.model.EditActivity3Model

class EditActivity3 : BaseActivity() {

    private val editContainer by lazy { EditActivity3Container(this) }
    private val model by viewModels<EditActivity3Model>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, so the model never holds null ids.
        model.parentId = intent.getStringExtra("parentId") ?: ""
        model.id = intent.getStringExtra("id") ?: ""
        editContainer.content.setText(intent.getStringExtra("name") ?: "")
        // The counter must be set once by hand here, because setText runs before the watcher is
        // added and so does not trigger it. For example, a 3-character name shows 3/8.
        refreshLimit(editContainer.content.text?.length ?: 0)
        editContainer.back.setOnClickListener {
            onBackPressed()
        }
        model.changeName.observe(this) {
            ToasterUtilsI.success("修改成功")
            onBackPressed()
        }
        model.deleteGrade.observe(this) {
            ToasterUtilsI.success("删除成功")
            onBackPressed()
        }
        editContainer.delete.setOnClickListener {
            // The currently selected grade cannot be deleted
            if (userGradeSelected?.id == model.id) {
                ToasterUtilsI.info("已选年级不能删除")
                return@setOnClickListener
            }
            // Deletion waits for the dialog's confirm callback, and the result then arrives
            // through the deleteGrade observer above.
            HintDialog12("确认删除？", sure = {
                model.deleteGrade()
            }).show(supportFragmentManager)
        }
        editContainer.sure.setOnClickListener {
            // Whitespace-only input trims to empty and is refused before any request is made.
            val content = editContainer.content.text.toString().trim()
            if (content.isEmpty()) {
                ToasterUtilsI.info("请输入名称")
                return@setOnClickListener
            }
            model.changeName(content)
        }
        editContainer.content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                refreshLimit(p0?.length ?: 0)
            }
        })
    }

    override fun getStatusBarView(): View {
        return editContainer.statusBar
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getContainer(): View {
        return editContainer
    }

    private fun refreshLimit(length: Int) {
        // Formats the count over a fixed 8, so length 5 gives 5/8; the text itself is not cut
        // here.
        editContainer.limit.text = "$length/8"
    }

}
