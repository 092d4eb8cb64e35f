/*
 * Shows a filterable list of content items and opens a preview when one is tapped. The model holds
 * the grade, subject and edition option lists, the selected ids and the LiveData labels. A popup
 * choice writes the new id and label into the model and then reloads the content. Each
 * contentSuccess event rebuilds the adapter and toggles the empty view. The option lists are
 * requested once in onCreate, while the content is reloaded on every onResume.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.bean.Content11
import com.welvalor.base.extension.setRequestLayoutText
import com.welvalor.wrongbook.adapter.ContentAdapter19
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.ErrorActivityContainer
import com.welvalor.wrongbook.model.ErrorActivityModel
import com.welvalor.wrongbook.popup.SelectSinglePopup

/**
 * Implements the adapter's listener, so each new ContentAdapter19 receives this activity and
 * routes item taps to onContentClick.
 */
class ErrorActivity : BaseActivity(), ContentAdapter19.Listener {

    /**
     * Built lazily on first use, with this activity as its context; both getContainer and the
     * setup in onCreate share this one instance.
     */
    private val pageContainer by lazy { ErrorActivityContainer(this) }
    val model by viewModels<ErrorActivityModel>()

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getContainer(): View {
        return pageContainer
    }

    override fun getStatusBarView(): View? {
        return pageContainer.statusBar
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageContainer.back.setOnClickListener { onBackPressed() }
        model.gradeDes.observe(this) {
            pageContainer.grade.name.setRequestLayoutText(it)
        }
        model.subjectDes.observe(this) {
            pageContainer.subject.name.setRequestLayoutText(it)
        }
        model.editionDes.observe(this) {
            pageContainer.edition.name.setRequestLayoutText(it)
        }
        model.contentSuccess.observe(this) {
            // The empty view is hidden with INVISIBLE rather than GONE, so it keeps its layout
            // space.
            if (model.content.isEmpty()) {
                pageContainer.empty.visibility = View.VISIBLE
            } else {
                pageContainer.empty.visibility = View.INVISIBLE
            }
            // Each success installs a fresh adapter over model.content instead of notifying the
            // old one, so scroll position is not carried across reloads.
            pageContainer.content.adapter = ContentAdapter19(model.content, this)
            hideLoading()
        }
        pageContainer.refresh.setOnRefreshListener {
            // The pull indicator is cleared immediately, before the reload finishes, rather than
            // when results arrive.
            pageContainer.refresh.isRefreshing = false
            model.loadContent()
        }
        pageContainer.grade.setOnClickListener {
            // A tap is ignored until the grade options have loaded, so the popup never opens with
            // an empty list.
            if (model.grade.isEmpty()) return@setOnClickListener
            SelectSinglePopup(
                "年级",
                model.grade,
                this
            ) { _, item, isAll ->
                if (model.gradeId != item.id) {
                    // Picking the already selected id skips the reload. When isAll is true, a
                    // fixed label replaces the item's des.
                    model.gradeId = item.id
                    if (isAll) {
                        model.gradeDes.value = "全部年级"
                    } else {
                        model.gradeDes.value = item.des
                    }
                    model.loadContent()
                }
            }.showAsDropDown(pageContainer.line)
        }
        pageContainer.subject.setOnClickListener {
            if (model.subject.isEmpty()) return@setOnClickListener
            SelectSinglePopup(
                "科目",
                model.subject,
                this
            ) { _, item, isAll ->
                if (model.subjectId != item.id) {
                    // Follows the same rule as grade: an unchanged id means no reload.
                    model.subjectId = item.id
                    if (isAll) {
                        model.subjectDes.value = "全部科目"
                    } else {
                        model.subjectDes.value = item.des
                    }
                    model.loadContent()
                }
            }.showAsDropDown(pageContainer.line)
        }
        pageContainer.edition.setOnClickListener {
            if (model.edition.isEmpty()) return@setOnClickListener
            SelectSinglePopup(
                "教材",
                model.edition,
                this
            ) { _, item, isAll ->
                if (model.editionId != item.id) {
                    // The edition "all" choice sets a fixed label of its own, distinct from the
                    // grade and subject "all" labels.
                    model.editionId = item.id
                    if (isAll) {
                        model.editionDes.value = "教材版本"
                    } else {
                        model.editionDes.value = item.des
                    }
                    model.loadContent()
                }
            }.showAsDropDown(pageContainer.line)
        }
        pageContainer.search.setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java).apply {
                putExtra("type", 2)
            })
        }
        // The three option lists load here once per creation. Content itself loads in onResume,
        // which also runs after onCreate.
        model.getErrorGrade()
        model.getErrorSubject()
        model.getErrorEdition()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, for example after closing a preview.
        model.loadContent()
    }

    override fun onContentClick(content: Content11) {
        // Passes the fixed "error" key together with the tapped item's id and des.
        FilePreviewActivity.start(mActivity, "error", content.id, content.des)
    }
}
