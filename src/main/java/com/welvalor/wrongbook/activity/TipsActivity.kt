/*
 * Lists tips filtered by stage and subject, and opens a file preview when one is tapped. onCreate
 * wires the header controls, then loads the stage and subject options. The list itself loads
 * through getContent_2 in onResume, on pull to refresh, and whenever a filter changes. Each
 * contentSuccess rebuilds the adapter from model.content, toggles the empty view and hides the
 * loading indicator.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.bean.Content14
import com.welvalor.base.extension.setRequestLayoutText
import com.welvalor.wrongbook.adapter.ContentAdapter22
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.TipsActivityContainer
import com.welvalor.wrongbook.model.TipsActivityModel
import com.welvalor.wrongbook.popup.SelectSinglePopup

class TipsActivity : BaseActivity(), ContentAdapter22.Listener {
    override fun getStatusBarView(): View = containerLayout.statusBar
    override fun getBaseModel(): CoreModel = model
    override fun getContainer(): View = containerLayout

    private val containerLayout by lazy { TipsActivityContainer(this) }
    val model: TipsActivityModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerLayout.back.setOnClickListener {
            onBackPressed()
        }
        model.educationDes.observe(this) {
            containerLayout.education.name.setRequestLayoutText(it)
        }
        model.subjectDes.observe(this) {
            containerLayout.subject.name.setRequestLayoutText(it)
        }
        model.contentSuccess.observe(this) {
            // INVISIBLE keeps the empty view's space in the layout rather than removing it.
            containerLayout.empty.visibility = if (model.content.isEmpty()) View.VISIBLE else View.INVISIBLE
            containerLayout.content.adapter = ContentAdapter22(model.content, this)
            hideLoading()
        }
        containerLayout.refresh.setOnRefreshListener {
            // The refresh spinner is dismissed straight away instead of waiting for the reload to
            // finish.
            containerLayout.refresh.isRefreshing = false
            model.getContent_2()
        }
        containerLayout.education.setOnClickListener {
            // With no stage options loaded yet, the tap does nothing, so no empty popup opens.
            if (model.education.isEmpty()) return@setOnClickListener
            SelectSinglePopup("阶段", model.education, this) { position, item, isAll ->
                if (model.educationId != item.id) {
                    model.educationId = item.id
                    if (isAll) model.educationDes.value = "全部阶段" else model.educationDes.value = item.des
                    model.getContent_2()
                }
            }.showAsDropDown(containerLayout.line)
        }
        containerLayout.subject.setOnClickListener {
            if (model.subject.isEmpty()) return@setOnClickListener
            SelectSinglePopup("科目", model.subject, this) { position, item, isAll ->
                if (model.subjectId != item.id) {
                    model.subjectId = item.id
                    if (isAll) model.subjectDes.value = "全部科目" else model.subjectDes.value = item.des
                    model.getContent_2()
                }
            }.showAsDropDown(containerLayout.line)
        }
        containerLayout.search.setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java).putExtra("type", 5))
        }
        model.getTipsEducation()
        model.getTipsSubject()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, so the list reloads after coming back from
        // search or preview.
        model.getContent_2()
    }

    override fun onContentClick(content: Content14) {
        // Opens the preview with the "tips" type, the item's id and its des.
        FilePreviewActivity.start(mActivity, "tips", content.id, content.des)
    }
}
