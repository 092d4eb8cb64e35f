/*
 * Lets the user rename or delete one grade entry, passed in through the intent's parentId, id and
 * name extras. The prefilled name is editable, and a counter below it tracks its length. Rename
 * and delete requests go to EditActivity6Model. The activity waits for that model's changeName and
 * deleteGrade LiveData, then shows a toast and goes back.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.EditActivity6Container
import com.welvalor.wrongbook.dialog.HintDialog12
import com.welvalor.wrongbook.model.EditActivity6Model
import android.view.View

class EditActivity6 : BaseActivity() {

    private val viewContainer: EditActivity6Container by lazy { EditActivity6Container(this) }

    private val model: EditActivity6Model by viewModels()

    override fun getStatusBarView(): View {
        return viewContainer.statusBar
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getContainer(): View {
        return viewContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras become empty strings, so model.id is never null when the delete handler
        // compares it.
        model.parentId = intent.getStringExtra("parentId") ?: ""
        model.id = intent.getStringExtra("id") ?: ""

        viewContainer.content.setText(intent.getStringExtra("name") ?: "")

        // The counter is set here because the TextWatcher is attached only later and does not see
        // this setText.
        refreshLimit(viewContainer.content.text?.length ?: 0)

        viewContainer.back.setOnClickListener {
            onBackPressed()
        }

        // Each emission, whatever its value, counts as success and closes the screen.
        model.changeName.observe(this) {
            ToasterUtilsI.success("修改成功")
            onBackPressed()
        }
        model.deleteGrade.observe(this) {
            ToasterUtilsI.success("删除成功")
            onBackPressed()
        }

        viewContainer.delete.setOnClickListener {
            // The currently selected grade cannot be deleted
            val user = userGradeSelected
            // When no grade is selected, user?.id is null and never equals the non-null model.id,
            // so deletion continues.
            if (user?.id == model.id) {
                ToasterUtilsI.info("已选年级不能删除")
                return@setOnClickListener
            }

            val dialog = HintDialog12(
                "确认删除？",
                sure = { model.deleteGrade() }
            )
            dialog.show(supportFragmentManager)
        }

        viewContainer.sure.setOnClickListener {
            // Trimming rejects a whitespace-only name, and the trimmed text is what gets sent.
            val s = viewContainer.content.text.toString().trim()
            if (s.isEmpty()) {
                ToasterUtilsI.info("请输入名称")
                return@setOnClickListener
            }

            model.changeName(s)
        }

        viewContainer.content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                refreshLimit(s?.length ?: 0)
            }

        })
    }

    private fun refreshLimit(length: Int) {
        // For example, a 5-character name shows "5/8".
        viewContainer.limit.text = "$length/8"
    }

}
