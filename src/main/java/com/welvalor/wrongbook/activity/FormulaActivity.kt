/*
 * Shows a list of formula content that can be filtered by education stage and by subject, and
 * opens a preview of an item when it is tapped. The activity does not load or hold data itself: it
 * calls FormulaActivityModel's loaders and observes its LiveData. Choosing a filter writes the
 * chosen id and label into the model and then asks for the content again. Each contentSuccess
 * event rebuilds the list adapter from model.content.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.bean.Content13
import com.welvalor.base.extension.setRequestLayoutText
import com.welvalor.wrongbook.adapter.ContentAdapter21
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.FormulaActivityContainer
import com.welvalor.wrongbook.model.FormulaActivityModel
import com.welvalor.wrongbook.popup.SelectSinglePopup

class FormulaActivity : BaseActivity(), ContentAdapter21.Listener {
    private val container by lazy { FormulaActivityContainer(this) }

    val model by viewModels<FormulaActivityModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        container.back.setOnClickListener {
            onBackPressed()
        }
        model.educationDes.observe(this) {
            container.education.name.setRequestLayoutText(it)
        }
        model.subjectDes.observe(this) {
            container.subject.name.setRequestLayoutText(it)
        }
        model.contentSuccess.observe(this) {
            // The empty placeholder is shown only when the latest result has no items, and a new
            // adapter is still attached in both cases, so the old list is always replaced.
            if (model.content.isEmpty()) {
                container.empty.visibility = View.VISIBLE
            } else {
                container.empty.visibility = View.INVISIBLE
            }
            container.content.adapter = ContentAdapter21(model.content, this)
            hideLoading()
        }
        container.refresh.setOnRefreshListener {
            // The swipe spinner is stopped at once, so it does not show the reload's progress.
            container.refresh.isRefreshing = false
            model.getContent()
        }
        container.education.setOnClickListener {
            // Nothing opens until model.education has entries to choose from.
            if (model.education.isEmpty()) return@setOnClickListener
            SelectSinglePopup("阶段", model.education, this) { _, item, all ->
                if (model.educationId != item.id) {
                    model.educationId = item.id
                    if (all) {
                        model.educationDes.value = "全部阶段"
                    } else {
                        model.educationDes.value = item.des
                    }
                    model.getContent()
                }
            }.showAsDropDown(container.line)
        }
        container.subject.setOnClickListener {
            if (model.subject.isEmpty()) return@setOnClickListener
            SelectSinglePopup("科目", model.subject, this) { _, item, all ->
                if (model.subjectId != item.id) {
                    model.subjectId = item.id
                    if (all) {
                        model.subjectDes.value = "全部科目"
                    } else {
                        model.subjectDes.value = item.des
                    }
                    model.getContent()
                }
            }.showAsDropDown(container.line)
        }
        container.search.setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java).putExtra("type", 3))
        }

        // The filter options are requested only once, at creation, while the content itself is
        // loaded in onResume.
        model.getFormulaEducation()
        model.getFormulaSubject()
    }

    override fun onResume() {
        super.onResume()
        // This runs on first start and again each time the screen returns to view, such as after
        // preview or search.
        model.getContent()
    }

    override fun getStatusBarView(): View = container.statusBar

    override fun getBaseModel(): CoreModel = model

    override fun getContainer(): View = container

    override fun onContentClick(content: Content13) {
        FilePreviewActivity.start(mActivity, "formula", content.id, content.des)
    }
}
