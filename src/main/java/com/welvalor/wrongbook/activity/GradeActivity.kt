/*
 * Lets the user pick one grade from grouped lists shown by ContentAdapter8, either for their own
 * profile or to hand back to a calling screen. The intent's "id" extra chooses the mode. When it
 * is empty, the saved userGradeSelected id becomes model.gradeId and saving calls
 * model.changeGrade. When it is set, the choice is returned as a result. The model reloads grades
 * on every resume and signals contentSuccess to redraw. The single selection lives in
 * model.selectedGrade, and each grade's isSelected flag mirrors it. While isFirstLogin is set,
 * leaving the screen is blocked until a grade is saved.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.isAdult
import com.welvalor.base.mmkv.isFirstLogin
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.ContentAdapter8
import com.welvalor.wrongbook.adapter.GradeAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.GradeActivityContainer
import com.welvalor.wrongbook.dialog.HintDialog6
import com.welvalor.wrongbook.dialog.InputDialog2
import com.welvalor.wrongbook.model.GradeActivityModel

class GradeActivity : BaseActivity(), GradeAdapter.Listener, ContentAdapter8.Listener {

    private val activityContainer by lazy { GradeActivityContainer(this) }

    private val model by viewModels<GradeActivityModel>()

    private val adapter by lazy { ContentAdapter8(model.content, this) }

    /**
     * True when the screen was opened with an id, so saving returns the choice to the caller
     * instead of changing the user's grade.
     */
    private var isResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (this.intent.getBooleanExtra("recommend", false)) {
            model.showHint.value = true
        }

        // A null or empty extra falls back to the saved grade, which is where getIntent's default
        // null id ends up.
        var id = intent.getStringExtra("id") ?: ""
        if (id.isEmpty()) {
            id = userGradeSelected?.id ?: ""
            model.gradeId = id
        } else {
            isResult = true
            model.gradeId = id
        }

        activityContainer.back.setOnClickListener { onBackPressed() }
        model.contentSuccess.observe(this) { adapter.notifyDataSetChanged() }

        // Each emission opens a new dialog: backing out asks the model to recommend, and
        // confirming adds the adult entry.
        model.showHint.observe(this) {
            HintDialog6(
                cancel = { model.setNeedRecommend() },
                sure = { model.addAdult() },
            ).show(supportFragmentManager)
        }

        model.changeGrade.observe(this) {
            // isAdult is cleared before MainActivity starts, so the next grade change only goes
            // back.
            if (isAdult) {
                isAdult = false
                MainActivity.startActivity(this)
            } else {
                onBackPressed()
            }
        }

        activityContainer.sure.setOnClickListener {
            // At least one child in any group must be selected; otherwise a warning toast is shown
            // and nothing is saved.
            if (model.content.none { parent -> parent.content.any { it.isSelected } }) {
                ToasterUtilsI.warning("请选择年级")
                return@setOnClickListener
            }

            // Cleared first so that the onBackPressed calls below are not blocked by the
            // first-login check.
            isFirstLogin = false
            if (isResult) {
                // The caller receives the chosen id and des, or empty strings if selectedGrade is
                // null.
                setResult(
                    RESULT_OK,
                    Intent()
                        .putExtra("id", model.selectedGrade?.id ?: "")
                        .putExtra("des", model.selectedGrade?.des ?: "")
                )
                onBackPressed()
            } else {
                model.changeGrade(model.selectedGrade?.id ?: "")
            }
        }
        activityContainer.content.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        // Grades are refetched on every resume, so edits made in EditActivity3 show up on return.
        showLoading()
        model.getGrade()
    }

    override fun onBackPressed() {
        // Until a grade has been saved, back presses are swallowed with a warning toast.
        if (isFirstLogin) {
            ToasterUtilsI.warning("请点击保存")
            return
        }
        super.onBackPressed()
    }

    override fun getStatusBarView() = activityContainer.statusBar

    override fun getBaseModel(): CoreModel = model

    override fun getContainer() = activityContainer

    override fun onGradeClick(grade: Content) {
        // the custom entry asks for a name instead of being selected
        if (grade.id == "自定义") {
            InputDialog2(
                text = "",
                hint = "请输入名称",
                listener = { model.addAdultCheck(grade.parentId, it) }
            ).show(supportFragmentManager)
        } else {
            // Unmarks the previous grade and redraws its group row, found by parentIndex, before
            // marking the new one, so at most one grade is selected across all groups.
            model.selectedGrade?.let {
                it.isSelected = false
                adapter.notifyItemChanged(it.parentIndex)
            }

            model.selectedGrade = grade
            model.selectedGrade?.let {
                it.isSelected = true
                adapter.notifyItemChanged(it.parentIndex)
            }
        }
    }

    /**
     * Only entries with isUpdate open the editor, passing their id and name; system defaults show
     * an info toast instead.
     */
    override fun onLongPress(grade: Content) {
        if (!grade.isUpdate) {
            ToasterUtilsI.info("系统默认不能修改")
            return
        }
        if (grade.isUpdate) {
            startActivity(
                Intent(this, EditActivity3::class.java)
                    .putExtra("id", grade.id)
                    .putExtra("name", grade.des)
            )
        }
    }

    companion object {

        @JvmStatic
        fun getIntent(context: Context, isRecommend: Boolean = false, id: String? = null): Intent =
            Intent(context, GradeActivity::class.java)
                .putExtra("recommend", isRecommend)
                .putExtra("id", id)
    }
}
