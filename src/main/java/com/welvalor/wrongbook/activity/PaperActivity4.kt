/*
 * Shows one subject's learning problems and lets the user refresh the list, delete all of it, or
 * turn it into a paper. The activity only connects views to PaperActivity4Model: clicks and
 * swipe-refresh call model methods, and LiveData observers react by redrawing the list, closing
 * the screen or opening PrintActivity. The adapter is given model.content directly, so the model
 * must change that collection in place for notifyDataSetChanged to show anything.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.extension.paperName
import com.welvalor.wrongbook.adapter.ContentAdapter32
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.PaperActivity4Container
import com.welvalor.wrongbook.dialog.HintDialog12
import com.welvalor.wrongbook.dialog.InputPaperDialog
import com.welvalor.wrongbook.model.PaperActivity4Model

class PaperActivity4: BaseActivity() {

    private val paperContainer by lazy { PaperActivity4Container(this) }

    private val model by viewModels<PaperActivity4Model>()

    override fun getStatusBarView(): View? = paperContainer.statusBar

    override fun getContainer(): View = paperContainer

    override fun getBaseModel(): CoreModel = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, so later reads of subjectName never see null.
        model.subjectName = intent.getStringExtra("subjectName")?:""

        paperContainer.back.setOnClickListener {
            onBackPressed()
        }
        paperContainer.delete.setOnClickListener {
            HintDialog12("确认删除所有题目？", sure = {
                model.removeLearningProblem()
            }).show(supportFragmentManager)
        }

        // After a deletion the screen closes instead of showing an empty list.
        model.delete.observe(this) {
            onBackPressed()
        }

        model.refresh.observe(this) {
            paperContainer.content.adapter?.notifyDataSetChanged()
        }

        paperContainer.refresh.setOnRefreshListener {
            // The spinner is cleared at once, and the reloaded data appears only through the
            // refresh observer.
            paperContainer.refresh.isRefreshing = false
            model.getLearningList()
        }

        paperContainer.content.setAdapter(
            ContentAdapter32(model.content) { })

        model.createPaper.observe(this) {
            startActivity(Intent(this, PrintActivity::class.java).putExtra("ai",true).putExtra("name",model.paperName))
        }
        paperContainer.sure.setOnClickListener {
            InputPaperDialog(model.subjectName.paperName, "请输入试卷名称", cancelable = true, showClose = true) {
                model.createPaper(this)
            }.show(supportFragmentManager)
        }

        model.getLearningList()
    }
}
