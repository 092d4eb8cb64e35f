/*
 * Lets the user choose which subjects belong to a grade, showing the selected subjects and all
 * subjects as two flex-wrapped lists. Each list is a SubjectAdapter2 over one of the model's
 * lists, and taps move subjects between them. The model reloads the subjects on every resume, and
 * its refresh, add and save LiveData events redraw the lists, show a toast or close the screen. A
 * long press on an editable subject opens an edit screen, and the add placeholder opens an input
 * dialog.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.request.AddSubject2
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.SubjectAdapter2
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.SubjectManagementActivityContainer
import com.welvalor.wrongbook.dialog.HelpDialog
import com.welvalor.wrongbook.dialog.InputDialog2
import com.welvalor.wrongbook.model.SubjectManagementActivityModel

class SubjectManagementActivity : BaseActivity(), SubjectAdapter2.Listener {
    private val subjectContainer by lazy { SubjectManagementActivityContainer(this) }

    private val model: SubjectManagementActivityModel by viewModels()
    override fun getBaseModel() = model

    override fun getContainer() = subjectContainer
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Defaults to the stored selected grade's id, or an empty string when no grade is stored;
     * onCreate may replace it with an intent extra.
     */
    private var gradeId: String = userGradeSelected?.id ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent extra wins over the stored grade; when the extra is absent, the field's
        // default stays.
        gradeId = intent.getStringExtra("gradeId") ?: gradeId
        subjectContainer.back.setOnClickListener { onBackPressed() }
        subjectContainer.help.setOnClickListener {
            HelpDialog(3).show(supportFragmentManager)
        }
        // The adapters hold the model's lists themselves, so after those lists change in place
        // these observers only need to trigger a full redraw.
        model.selectedRefresh.observe(this) {
            subjectContainer.selectedContent.adapter?.notifyDataSetChanged()
        }
        model.allRefresh.observe(this) {
            subjectContainer.allContent.adapter?.notifyDataSetChanged()
        }
        model.add.observe(this) {
            ToasterUtilsI.info("科目添加成功")
        }
        model.save.observe(this) { onBackPressed() }
        subjectContainer.sure.setOnClickListener {
            model.save(gradeId)
        }
        subjectContainer.selectedContent.layoutManager = FlexboxLayoutManager(this)
        // Both lists use this activity as their listener, so taps from either list reach the same
        // handlers below.
        subjectContainer.selectedContent.adapter = SubjectAdapter2(model.selected, this)

        subjectContainer.allContent.layoutManager = FlexboxLayoutManager(this)
        subjectContainer.allContent.adapter = SubjectAdapter2(model.all, this)
        // Must be registered in onCreate, before the activity starts, so the long-press handler
        // can launch the edit screen later.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.data?.getBooleanExtra("delete", false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up changes made on the edit screen opened by a long
        // press.
        model.getSubject(gradeId)
    }

    override fun getStatusBarView() = subjectContainer.statusBar

    /**
     * The placeholder entry is recognised only by its fixed label text, and a tap on it opens the
     * input dialog. Any other tap toggles the subject: a selected one is removed from the selected
     * list and unmarked, an unselected one is marked and appended, and both lists are redrawn.
     */
    override fun onSubjectSingleTapUpClick(subject: Content) {
        if (subject.des == "添加科目") {
            InputDialog2(
                "", "请输入${"科目名称"}", keyboard = true, autoClose = true
            ) {
                model.add(AddSubject2(it, gradeId))
            }.show(supportFragmentManager)
        } else {
            when (subject.isSelected) {
                true -> {
                    model.selected.remove(subject)
                    model.selectedRefresh.value = true
                    subject.isSelected = false
                    model.allRefresh.value = true
                }
                else -> {
                    subject.isSelected = true
                    model.selected.add(subject)
                    model.selectedRefresh.value = true
                    model.allRefresh.value = true
                }
            }
        }
    }

    /**
     * The placeholder ignores long presses. Subjects with isUpdate set open the edit screen with
     * their id and name, and all others only get a toast.
     */
    override fun onSubjectLongPressClick(subject: Content) {
        if (subject.des == "添加科目") {
            return
        }
        when (subject.isUpdate) {
            true -> {
                resultLauncher.launch(
                    Intent(
                        this,
                        EditActivity4::class.java
                    ).putExtra("subjectId", subject.id).putExtra("name", subject.des)
                )
            }
            else -> {
                ToasterUtilsI.info("系统科目不能修改")
            }
        }
    }
}
