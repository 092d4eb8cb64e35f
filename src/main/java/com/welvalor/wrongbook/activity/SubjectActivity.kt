/*
 * Lets the user pick one subject from a wrapping list, or add a new one, and hands the choice back
 * to the caller as an activity result. The adapter shares model.all and calls back into this
 * activity on taps. The allSuccess event redraws the list, and the addSubject event fetches the
 * subjects again. Every exit goes through onBackPressed, so the current id and des are always put
 * in the result.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.base.request.AddSubject
import com.welvalor.wrongbook.adapter.SubjectAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.SubjectActivityContainer
import com.welvalor.wrongbook.dialog.InputDialog2
import com.welvalor.wrongbook.model.SubjectActivityModel

class SubjectActivity : BaseActivity(), SubjectAdapter.Listener {

    private val containerLayout by lazy { SubjectActivityContainer(this) }

    val model by viewModels<SubjectActivityModel>()

    override fun getStatusBarView(): View = containerLayout.statusBar

    override fun getBaseModel(): CoreModel = model

    override fun getContainer(): View = containerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id extra preselects a subject and becomes the result if the user picks nothing;
        // missing extras fall back to false or empty.
        model.allSubject = intent.getBooleanExtra("allSubject", false)
        model.id = intent.getStringExtra("id") ?: ""
        model.camera = intent.getBooleanExtra("camera", false)

        containerLayout.back.setOnClickListener { onBackPressed() }
        model.allSuccess.observe(this) {
            containerLayout.allContent.adapter?.notifyDataSetChanged()
        }
        model.addSubject.observe(this) {
            refresh()
        }

        containerLayout.sure.setOnClickListener {
            // Confirming reuses the back path so the result is set the same way.
            onBackPressed()
        }
        containerLayout.allContent.layoutManager = FlexboxLayoutManager(this)
        containerLayout.allContent.adapter = SubjectAdapter(model.all, this)

        refresh()
    }

    override fun onBackPressed() {
        // The result code is always 0; des keeps the model's value until a label is tapped.
        setResult(0, Intent().putExtra("id", model.id).putExtra("des", model.des))
        super.onBackPressed()
    }

    override fun onSubjectSingleTapUpClick(label: Content) {
        when {
            // the "添加" entry opens a dialog for creating a new subject
            label.des == "添加" -> {
                InputDialog2("", "请输入科目名称") {
                    model.addSubject(AddSubject(subjectName = it))
                }.show(supportFragmentManager)
            }
            // Tapping the already-selected label does nothing, so a selection is never cleared by
            // tapping.
            label.isSelected -> {}
            else -> {
                model.id = label.id
                model.des = label.des
                // Keeps exactly one label selected: with labels A, B and C, tapping B marks only
                // B.
                model.all.forEach {
                    it.isSelected = it.id == model.id
                }
                containerLayout.allContent.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Long presses are ignored on this screen.
     */
    override fun onSubjectLongPressClick(label: Content) {
    }

    /**
     * Called on start and after each added subject so the list matches the server.
     */
    private fun refresh() {
        model.getSubject()
    }
}
