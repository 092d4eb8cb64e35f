/*
 * Lets the user choose one label from a tree of folders and labels, starting from the subject and
 * id passed in the launching intent, and hands that choice back to the caller. The view model
 * loads the content on create and again on every restart. Each load or label addition rebuilds the
 * list adapter. Taps either record the chosen id and description in the model or open a dialog to
 * add a label, and long presses open the editor for items that can be changed.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.bean.Content5
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.ContentAdapter7
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.SourceActivity2Container
import com.welvalor.wrongbook.dialog.InputDialog2
import com.welvalor.wrongbook.model.SourceActivity2Model

class SourceActivity2 : BaseActivity(), ContentAdapter7.Listener {
    private val container by lazy {
        SourceActivity2Container(this)
    }

    val model: SourceActivity2Model by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras become empty strings, so the model never holds null for these ids.
        model.subjectId = intent.getStringExtra("subjectId") ?: ""
        model.id = intent.getStringExtra("id") ?: ""

        container.back.setOnClickListener {
            onBackPressed()
        }
        model.contentSuccess.observe(this) {
            // A fresh adapter is built over model.content each time, so selection flags live in
            // the content objects rather than in the adapter.
            container.content.adapter = ContentAdapter7(model.content, this)
        }
        model.addLabelSuccess.observe(this) {
            container.content.adapter = ContentAdapter7(model.content, this)
        }
        container.add.setOnClickListener {
            // Adding a folder calls addLabel without a parent id, while the add-label entry below
            // passes its own id as the parent.
            val dialog = InputDialog2("", "请输入目录名称") {
                model.addLabel(it)
            }
            dialog.show(supportFragmentManager)
        }
        container.sure.setOnClickListener {
            onBackPressed()
        }
        model.getContent()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloading on restart picks up changes made in EditActivity2, which is started from a
        // long press.
        model.getContent()
    }

    override fun onBackPressed() {
        // Both the back and the confirm buttons end here, so the caller always gets
        // RESULT_CANCELED and reads the choice from the id and des extras.
        setResult(Activity.RESULT_CANCELED, Intent().putExtra("id", model.id).putExtra("des", model.des))
        super.onBackPressed()
    }

    override fun getStatusBarView(): View = container.statusBar

    override fun getBaseModel(): CoreModel = model

    override fun getContainer(): View = container

    override fun refresh(content: Content5) {
        // The "add label" entry is an action, not a selectable item
        if ("添加标签" != content.des) {
            // Clearing every parent and child flag first leaves exactly one child and its parent
            // marked; parentIndex must index into model.content.
            for (i in model.content) {
                i.realSelected = false
                val childs = i.childs
                if (childs != null) {
                    for (j in childs) {
                        j.selected = false
                    }
                }
            }
            model.content[content.parentIndex].realSelected = true
            content.selected = true
            container.content.adapter?.notifyDataSetChanged()
        }
    }

    override fun onSubjectSingleTapUpClick(content: Content5) {
        if ("添加标签" == content.des) {
            val dialog = InputDialog2("", "请输入标签名称") {
                model.addLabel(it, content.id)
            }
            dialog.show(supportFragmentManager)
        } else {
            // Tapping a folder never changes the returned choice; only a label updates model.id
            // and model.des.
            if (!content.isFolder) {
                model.id = content.id
                model.des = content.des
            }
        }
    }

    override fun onSubjectLongPressClick(content: Content5) {
        val title = if (content.isFolder) {
            "目录"
        } else {
            "标签"
        }
        if ("添加标签" != content.des) {
            // Items with isUpdate false are system items, so a long press on them only shows a
            // toast.
            if (content.isUpdate) {
                val intent = Intent(this, EditActivity2::class.java)
                intent.putExtra("title", title)
                intent.putExtra("id", content.id)
                intent.putExtra("content", content.des)
                intent.putExtra("parentId", model.parentId)
                intent.putExtra("alias", model.parentName)
                startActivity(intent)
            } else {
                ToasterUtilsI.info("系统" + title + "不能修改")
            }
        }
    }

    override fun onContentClick(content: Content5) {
    }
}
