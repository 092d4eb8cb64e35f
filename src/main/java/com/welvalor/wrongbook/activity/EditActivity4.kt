/*
 * Lets the user rename or delete one subject, taking its id and current name from the launching
 * intent. Clicks send changeName or deleteSubject to EditActivity4Model. When a result arrives,
 * the matching observer patches the subject list kept in userSubject so that local data matches
 * the change, then shows a toast and closes. Both patches look entries up by model.subjectId, so
 * that id must be set from the intent before any click. A character counter follows the text
 * length.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Subject
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.EditActivity4Container
import com.welvalor.wrongbook.dialog.HintDialog12
import com.welvalor.wrongbook.model.EditActivity4Model

class EditActivity4 : BaseActivity() {

    private val editContainer by lazy { EditActivity4Container(this) }
    private val model by viewModels<EditActivity4Model>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent extra gives an empty id, and the list patches below then touch only an entry
        // whose id is also empty.
        model.subjectId = intent.getStringExtra("subjectId") ?: ""
        editContainer.content.setText(intent.getStringExtra("name") ?: "")
        refreshLimit(editContainer.content.text?.length ?: 0)
        editContainer.back.setOnClickListener {
            onBackPressed()
        }
        model.changeName.observe(this) {
            // Update the renamed subject in the locally stored subject list
            val contents = userSubject?.contents
            // The patch runs only when the stored list exists and is an ArrayList at runtime; the
            // element type is not checked. Otherwise the stored data stays as it is, but the toast
            // and close still happen.
            if (contents != null && contents is ArrayList<Content>) {
                // A first pass only checks for a match, so an id that is not in the list leaves
                // userSubject unassigned.
                var found = false
                for (content in contents) {
                    if (content.id == model.subjectId) {
                        found = true
                        break
                    }
                }
                if (found) {
                    for (content in contents) {
                        if (content.id == model.subjectId) {
                            // The new name comes from model.subjectName rather than from the
                            // field, and it is read only once the model reports the change.
                            content.des = model.subjectName
                            break
                        }
                    }
                    // The same list, edited in place, is wrapped in a new Subject and assigned
                    // back, which replaces the stored value. For example, renaming the entry with
                    // id 7 changes only that entry's des.
                    userSubject = Subject(contents)
                }
            }
            ToasterUtilsI.success("科目修改成功")
            onBackPressed()
        }
        model.deleteSubject.observe(this) {
            // Remove the deleted subject from the locally stored subject list
            val contents = userSubject?.contents
            if (contents != null && contents is ArrayList<Content>) {
                var found = false
                for (content in contents) {
                    if (content.id == model.subjectId) {
                        found = true
                        break
                    }
                }
                if (found) {
                    var target: Content? = null
                    for (content in contents) {
                        if (content.id == model.subjectId) {
                            target = content
                            break
                        }
                    }
                    // Only the first entry with that id is removed, so any later entry sharing the
                    // id stays.
                    target?.let { contents.remove(it) }
                    userSubject = Subject(contents)
                }
            }
            ToasterUtilsI.success("删除科目成功")
            onBackPressed()
        }
        editContainer.delete.setOnClickListener {
            // Nothing is sent until the dialog's confirm callback runs deleteSubject.
            HintDialog12(
                "确认删除 “科目名称” 标签？",
                sure = {
                    model.deleteSubject()
                }
            ).show(supportFragmentManager)
        }
        editContainer.sure.setOnClickListener {
            // Input is trimmed, so the name sent has no surrounding spaces and blank input is
            // refused.
            val content = editContainer.content.text.toString().trim()
            if (content.isEmpty()) {
                ToasterUtilsI.info("请输入科目")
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
        // Shows the length over a fixed 8, so 4 characters gives 4/8. The watcher above calls this
        // after every edit.
        editContainer.limit.text = "$length/8"
    }

}
