/*
 * Lists expansion content filtered by grade and subject, and lets the user pick each filter from a
 * drop-down and reload. The view model holds the filter ids, their labels and the content list.
 * The activity observes the labels and a content-success signal, and rebuilds the list adapter on
 * every load. Grade and subject options are requested once at creation, while content reloads on
 * every resume, pull-to-refresh or filter change.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.bean.Content12
import com.welvalor.base.extension.setRequestLayoutText
import com.welvalor.wrongbook.adapter.ContentAdapter20
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.ExpandActivityContainer
import com.welvalor.wrongbook.model.ExpandActivityModel
import com.welvalor.wrongbook.popup.SelectSinglePopup

class ExpandActivity : BaseActivity(), ContentAdapter20.Listener {

    private val container by lazy { ExpandActivityContainer(this) }
    val model by viewModels<ExpandActivityModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        container.back.setOnClickListener {
            onBackPressed()
        }

        model.gradeDes.observe(this) {
            container.grade.name.setRequestLayoutText(it)
        }

        model.subjectDes.observe(this) {
            container.subject.name.setRequestLayoutText(it)
        }

        model.contentSuccess.observe(this) {
            // The empty view only toggles between VISIBLE and INVISIBLE, so it keeps its layout
            // space either way.
            if (model.content.isEmpty()) {
                container.empty.visibility = View.VISIBLE
            } else {
                container.empty.visibility = View.INVISIBLE
            }
            // A fresh adapter is built from model.content on every success instead of updating the
            // old one, so the list always mirrors the latest load.
            container.content.adapter = ContentAdapter20(model.content, this)
            hideLoading()
        }

        container.refresh.setOnRefreshListener {
            // The spinner is cleared at once rather than when loading ends; progress then shows
            // only through the model's own loading handling.
            container.refresh.isRefreshing = false
            model.getContent()
        }

        container.grade.setOnClickListener {
            // No popup opens until grade options have arrived, for example right after
            // getExpandGrade was called at creation.
            if (model.grade.isEmpty()) {
                return@setOnClickListener
            }
            SelectSinglePopup("年级", model.grade, this) { _, gradeModel, empty ->
                if (model.gradeId != gradeModel.id) {
                    model.gradeId = gradeModel.id
                    if (empty) {
                        model.gradeDes.value = "全部年级"
                    } else {
                        model.gradeDes.value = gradeModel.des
                    }
                    model.getContent()
                }
            }.apply {
                showAsDropDown(this@ExpandActivity.container.line)
            }
        }

        container.subject.setOnClickListener {
            if (model.subject.isEmpty()) {
                return@setOnClickListener
            }
            // Same flow as grades: a new subject id updates the label (the fixed "all subjects"
            // text when empty) and reloads.
            SelectSinglePopup("科目", model.subject, this) { _, subjectModel, empty ->
                if (model.subjectId != subjectModel.id) {
                    model.subjectId = subjectModel.id
                    if (empty) {
                        model.subjectDes.value = "全部科目"
                    } else {
                        model.subjectDes.value = subjectModel.des
                    }
                    model.getContent()
                }
            }.apply {
                showAsDropDown(this@ExpandActivity.container.line)
            }
        }

        container.search.setOnClickListener {
            // The search screen is told which content kind to search through the "type" extra,
            // here 4.
            startActivity(
                Intent(
                    this,
                    SearchActivity::class.java
                ).putExtra("type", 4)
            )
        }
        model.getExpandGrade()
        model.getExpandSubject()
    }

    override fun onResume() {
        super.onResume()

        // onCreate never calls getContent, so the first load comes from here. Returning from
        // preview or search also reloads the list.
        model.getContent()
    }

    override fun getStatusBarView(): View {
        return container.statusBar
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getContainer(): View {
        return container
    }

    override fun onContentClick(content: Content12) {
        // The preview is opened under the "expand" source, with the item's id and des.
        FilePreviewActivity.start(mActivity, "expand", content.id, content.des)
    }
}
