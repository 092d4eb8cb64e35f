/*
 * Shows a filterable list of past content items and opens a preview when one is tapped. The user
 * filters by grade, subject and area through drop-down popups. A filter change stores the new id
 * and label on the view model and calls getContent. When the model posts contentSuccess, the list
 * and its empty view are rebuilt. Filter options load once per creation, while content reloads on
 * every onResume.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.bean.Content10
import com.welvalor.base.extension.setRequestLayoutText
import com.welvalor.wrongbook.adapter.ContentAdapter18
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.HistoryActivityContainer
import com.welvalor.wrongbook.model.HistoryActivityModel
import com.welvalor.wrongbook.popup.SelectSinglePopup

class HistoryActivity : BaseActivity(), ContentAdapter18.Listener {

    private val historyContainer by lazy { HistoryActivityContainer(this) }

    val model: HistoryActivityModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        historyContainer.back.setOnClickListener { onBackPressed() }

        // Labels come through observers, so a popup that assigns a description on the model also
        // updates the header.
        model.gradeDes.observe(this) { historyContainer.grade.name.setRequestLayoutText(it) }
        model.subjectDes.observe(this) { historyContainer.subject.name.setRequestLayoutText(it) }
        model.areaDes.observe(this) { historyContainer.area.name.setRequestLayoutText(it) }

        model.contentSuccess.observe(this) {
            // INVISIBLE rather than GONE keeps the empty view's layout space reserved while the
            // list has items.
            if (model.content.isEmpty()) historyContainer.empty.visibility = View.VISIBLE
            else historyContainer.empty.visibility = View.INVISIBLE

            // A fresh adapter is attached on every result instead of updating the old one, so
            // scroll position is not kept.
            historyContainer.content.adapter = ContentAdapter18(model.content, this)

            hideLoading()
        }

        historyContainer.refresh.setOnRefreshListener {
            // The swipe indicator is cleared at once; hideLoading in the result observer handles
            // progress.
            historyContainer.refresh.isRefreshing = false

            model.getContent()
        }

        historyContainer.grade.setOnClickListener {
            // The options list stays empty until getHistoryGrade fills it, so earlier taps do
            // nothing.
            if (model.grade.isEmpty()) return@setOnClickListener

            val popup = SelectSinglePopup("年级", model.grade, this) { _, bean, isAll ->
                if (model.gradeId != bean.id) {
                    model.gradeId = bean.id
                    if (isAll) model.gradeDes.value = "全部年级"
                    else model.gradeDes.value = bean.des

                    model.getContent()
                }
            }

            popup.showAsDropDown(historyContainer.line)
        }
        historyContainer.subject.setOnClickListener {
            if (model.subject.isEmpty()) return@setOnClickListener

            val popup = SelectSinglePopup("科目", model.subject, this) { _, bean, isAll ->
                if (model.subjectId != bean.id) {
                    model.subjectId = bean.id
                    if (isAll) model.subjectDes.value = "全部科目"
                    else model.subjectDes.value = bean.des

                    model.getContent()
                }
            }

            popup.showAsDropDown(historyContainer.line)
        }
        historyContainer.area.setOnClickListener {
            if (model.area.isEmpty()) return@setOnClickListener

            val popup = SelectSinglePopup("地区", model.area, this) { _, bean, isAll ->
                if (model.areaId != bean.id) {
                    model.areaId = bean.id
                    if (isAll) model.areaDes.value = "所在地区"
                    else model.areaDes.value = bean.des

                    model.getContent()
                }
            }

            popup.showAsDropDown(historyContainer.line)
        }
        historyContainer.search.setOnClickListener { startActivity(Intent(this, SearchActivity::class.java).putExtra("type", 1)) }

        // These calls run once per creation; content itself is fetched in onResume.
        model.getHistoryGrade()
        model.getHistorySubject()
        model.getHistoryArea()
    }

    override fun onResume() {
        super.onResume()

        // Runs on first display and again on return from preview or search, so the list is
        // reloaded each time.
        model.getContent()
    }

    override fun getStatusBarView(): View { return historyContainer.statusBar }

    override fun getBaseModel(): CoreModel { return model }

    override fun getContainer(): View { return historyContainer }

    override fun onContentClick(content: Content10) {
        FilePreviewActivity.start(mActivity, "history", content.id, content.des)
    }
}
