/*
 * Edits or deletes one labelled item whose data arrives as intent extras. onCreate copies title,
 * id, parentId and alias into EditActivity2Model, then wires buttons to model calls whose results
 * come back through LiveData observers. The sure button stores the trimmed text in model.content
 * and calls change. The delete button first runs checkDelete, and its answer decides whether
 * delete follows directly or only after more confirmation.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.EditActivity2Container
import com.welvalor.wrongbook.dialog.HintDialog12
import com.welvalor.wrongbook.model.EditActivity2Model

class EditActivity2 :
    BaseActivity() {
    private val editContainer: EditActivity2Container by lazy {
        EditActivity2Container(this)
    }
    internal val model: EditActivity2Model by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so these model fields are never null.
        model.title = intent.getStringExtra("title") ?: ""
        model.id = intent.getStringExtra("id") ?: ""
        model.parentId = intent.getStringExtra("parentId") ?: ""
        model.alias = intent.getStringExtra("alias") ?: ""
        editContainer.title.text = "编辑${model.title}"
        editContainer.content.hint = "请输入${model.title}"
        editContainer.back.setOnClickListener { onBackPressed() }
        // Deleting starts with a confirmation dialog; only confirming shows the loading indicator
        // and asks the model to check whether deletion is allowed.
        editContainer.delete.setOnClickListener {
            HintDialog12(
                "确认删除${model.title}",
                sure = {
                    showLoading()
                    model.checkDelete()
                },
            ).show(supportFragmentManager)
        }
        model.change.observe(this) {
            ToasterUtilsI.success("${model.title}修改成功")
            finish()
        }
        // A true result deletes at once with the loading indicator still showing. A false result
        // hides the indicator and requires two nested confirmation dialogs; only the second one
        // shows loading again and calls delete.
        model.checkDelete.observe(this) { b ->
            if (b) {
                model.delete()
            } else {
                hideLoading()
                HintDialog12(
                    "该标签已被其他题目使用，\n\n确定删除吗？",
                    sure = {
                        HintDialog12(
                            "该操作不可逆，是否确定删除？",
                            sure = {
                                showLoading()
                                model.delete()
                            },
                        ).show(supportFragmentManager)
                    },
                ).show(supportFragmentManager)
            }
        }
        model.delete.observe(this) {
            ToasterUtilsI.success("删除${model.title}成功")
            onBackPressed()
        }
        // Input is trimmed first, so blank or whitespace-only text shows a hint and stops here.
        // For example, "  ab " is saved as "ab".
        editContainer.sure.setOnClickListener {
            val s = editContainer.content.text.toString().trim()
            if (s.isEmpty()) {
                ToasterUtilsI.info("请输入${model.title}")
                return@setOnClickListener
            }
            model.content = s
            model.change()
        }
        editContainer.content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 8, so "abc" shows 3/8, and a null Editable counts
                // as 0. This watcher only updates the display and does not shorten the text.
                editContainer.limit.text = (s?.length ?: 0).toString() + "/8"
            }
        })
        // Set after the watcher is attached so the counter also reflects the initial content.
        editContainer.content.setText(intent.getStringExtra("content") ?: "")
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getStatusBarView(): View {
        return editContainer.statusBar
    }

    override fun getContainer(): View {
        return editContainer
    }
}
