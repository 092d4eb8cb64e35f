/*
 * Lets the user pick one grade from a grouped list, add custom entries and save the choice, either
 * back to a calling screen or through the model. The adapter reads model.content and sends item
 * taps either to selection or to a name-input dialog, and edit taps to EditActivity6. onResume
 * reloads the grades every time, and contentSuccess refreshes the list. The save button checks
 * that an item is selected, clears the first-login flag, then either returns the selection as a
 * result or calls model.changeGrade, whose changeGrade event decides where to go next.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.mmkv.isAdult
import com.welvalor.base.mmkv.isFirstLogin
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.ParentAdapter3
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.GradeActivity2Container
import com.welvalor.wrongbook.dialog.HintDialog6
import com.welvalor.wrongbook.dialog.InputDialog2
import com.welvalor.wrongbook.model.GradeActivity2Model

class GradeActivity2 : BaseActivity() {
    override fun getStatusBarView(): View = gradeContainer.statusBar
    override fun getBaseModel(): CoreModel = model
    override fun getContainer(): View = gradeContainer

    private val gradeContainer by lazy { GradeActivity2Container(this) }
    private val model by viewModels<GradeActivity2Model>()

    /**
     * True only when a non-empty id extra arrived, meaning the screen returns its selection to the
     * caller instead of changing the grade through the model.
     */
    private var isResult = false

    private val adapter by lazy {
        ParentAdapter3(model.content, {
            // An item whose id equals this literal acts as an add button: the entered name goes to
            // the model with the item's parentId, and the item never becomes the selection.
            if (it.id == "自定义") {
                InputDialog2("", "请输入名称", keyboard = true, autoClose = true, listener = { message ->
                    model.addAdultCheck(it.parentId, message)
                }).show(supportFragmentManager)
            } else {
                // Single selection: the previous item is cleared and its parent row redrawn before
                // the new item is marked, so only one isSelected flag stays true; rows are
                // refreshed by parentIndex, not by the item's own position.
                model.selectedGrade?.let { grade ->
                    grade.isSelected = false
                    gradeContainer.content.adapter?.notifyItemChanged(grade.parentIndex)
                }
                model.selectedGrade = it
                model.selectedGrade?.let { grade ->
                    grade.isSelected = true
                    gradeContainer.content.adapter?.notifyItemChanged(grade.parentIndex)
                }
            }
        }, {
            // Only items flagged isUpdate open the editor, with id and des passed as extras; all
            // others get an info toast.
            if (it.isUpdate) {
                startActivity(
                    Intent(mActivity, EditActivity6::class.java).putExtra("id", it.id)
                        .putExtra("name", it.des)
                )
            } else {
                ToasterUtilsI.info("系统默认不能修改")
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra("recommend", false)) {
            model.showHint.value = true
        }
        // A missing or empty id falls back to the stored user grade, or to an empty string when
        // none is stored.
        val did = intent.getStringExtra("id") ?: ""
        if (did.isEmpty()) {
            model.gradeId = userGradeSelected?.id ?: ""
        } else {
            isResult = true
            model.gradeId = did
        }
        gradeContainer.back.setOnClickListener {
            onBackPressed()
        }
        model.contentSuccess.observe(this) {
            adapter.notifyDataSetChanged()
        }
        model.showHint.observe(this) {
            HintDialog6({
                model.setNeedRecommend()
            }, {
                model.addAdult()
            }).show(supportFragmentManager)
        }
        // After a change succeeds, an adult session has its adult flag reset and goes to
        // MainActivity; otherwise the screen closes.
        model.changeGrade.observe(this) {
            if (isAdult) {
                isAdult = false
                MainActivity.startActivity(this)
            } else {
                onBackPressed()
            }
        }
        gradeContainer.sure.setOnClickListener {
            // A grade must be selected before saving
            var needCheck = true
            model.content.forEach { parent ->
                parent.content.forEach {
                    if (needCheck) {
                        needCheck = !it.isSelected
                    }
                }
            }
            if (needCheck) {
                ToasterUtilsI.warning("请选择年级")
                return@setOnClickListener
            }
            isFirstLogin = false
            // Result code 0 is sent with the selected id and des, each empty if selectedGrade is
            // null.
            if (isResult) {
                setResult(
                    0,
                    Intent().putExtra("id", model.selectedGrade?.id ?: "")
                        .putExtra("des", model.selectedGrade?.des ?: "")
                )
                onBackPressed()
            } else {
                model.changeGrade(model.selectedGrade?.id ?: "")
            }
        }
        gradeContainer.content.adapter = adapter
    }

    /**
     * Grades are requested again on every resume, including the return from EditActivity6, with
     * the loading indicator shown first.
     */
    override fun onResume() {
        super.onResume()
        showLoading()
        model.getGrade()
    }

    override fun onBackPressed() {
        // While the first-login flag is set, back only shows a warning; saving clears the flag
        // before it calls onBackPressed, so that call can close the screen.
        if (isFirstLogin) {
            ToasterUtilsI.warning("请点击保存")
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * A null id is stored as a null extra, which onCreate reads as empty and so treats as a
         * normal grade change rather than a result request.
         */
        @JvmStatic
        fun getIntent(context: Context, isRecommend: Boolean = false, id: String? = null) =
            Intent(context, GradeActivity2::class.java)
                .putExtra("recommend", isRecommend)
                .putExtra("id", id)
    }
}
