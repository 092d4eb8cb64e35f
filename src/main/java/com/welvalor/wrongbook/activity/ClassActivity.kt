/*
 * Screen for class info, where join requests go through an input dialog. Data reloads on resume
 * and on pull-to-refresh. The view model's refresh signal redraws the whole list.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.wrongbook.adapter.ContentAdapter11
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.ClassActivityContainer
import com.welvalor.wrongbook.dialog.InputDialog
import com.welvalor.wrongbook.model.ClassActivityModel

class ClassActivity : BaseActivity() {
    private val classContainer by lazy { ClassActivityContainer(this) }
    private val model by viewModels<ClassActivityModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        classContainer.back.setOnClickListener {
            onBackPressed()
        }
        classContainer.add.setOnClickListener {
            InputDialog("", "请输入圈ID", autoClose = true) {
                model.applyJoinClass(it)
            }.show(supportFragmentManager)
        }

        model.refresh.observe(this) {
            classContainer.content.adapter?.notifyDataSetChanged()
        }

        classContainer.refresh.setOnRefreshListener {
            // The spinner is cleared at once rather than after loading, so getClassInfo runs
            // without the indicator showing.
            classContainer.refresh.isRefreshing = false
            model.getClassInfo()
        }

        // The first callback is empty, so that action does nothing; the other two read classId and
        // classNo inside their lambdas and pass them to the model.
        classContainer.content.adapter = ContentAdapter11(model.content, {

        }, {
            model.rejectJoinClass(classId)
        }, {
            model.inviteJoinClass(classId, classNo)
        })
    }

    /**
     * Reloads each time the screen returns to the foreground, not only when it is created.
     */
    override fun onResume() {
        super.onResume()
        model.getClassInfo()
    }

    override fun getStatusBarView(): View? {
        return classContainer.statusBar
    }

    override fun getContainer(): View? {
        return classContainer
    }

    override fun getBaseModel(): CoreModel {
        return model
    }
}
