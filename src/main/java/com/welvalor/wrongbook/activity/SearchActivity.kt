/*
 * Shows a searchable list from SearchActivityModel, filtered by a keyword and an integer type read
 * from the launching intent. Searching sets model.search and calls loadContent. The contentSuccess
 * observer then rebuilds the adapter from model.content, toggles the empty placeholder and hides
 * loading. Pull-to-refresh, the keyboard action and clearing the field all lead back to
 * loadContent, and tapping an item opens a file preview.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.bean.Content10
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.adapter.ContentAdapter18
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.SearchActivityContainer
import com.welvalor.wrongbook.model.SearchActivityModel

class SearchActivity : BaseActivity(), ContentAdapter18.Listener {

    private val pageContainer by lazy { SearchActivityContainer(this) }
    override fun getStatusBarView() = pageContainer.statusBar
    override fun getBaseModel() = model
    override fun getContainer() = pageContainer
    private val model: SearchActivityModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any listener can call loadContent; it is 0 when the intent carries no "type"
        // extra.
        model.type = intent.getIntExtra("type", 0)

        pageContainer.back.setOnClickListener { onBackPressed() }

        model.contentSuccess.observe(this) {
            if (model.content.isEmpty()) {
                pageContainer.empty.visibility = View.VISIBLE
            } else {
                pageContainer.empty.visibility = View.INVISIBLE
            }
            // A fresh adapter wraps model.content on every result, with this activity as its click
            // listener.
            pageContainer.content.adapter = ContentAdapter18(model.content, this)
            hideLoading()
        }
        pageContainer.refresh.setOnRefreshListener {
            // The refresh spinner is stopped at once rather than waiting for contentSuccess.
            pageContainer.refresh.isRefreshing = false
            model.loadContent()
        }

        pageContainer.search.edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the keyword reloads the unfiltered list
                if (s != null && s.isEmpty()) {
                    model.search = ""
                    model.loadContent()
                }
            }
        })
        // Every editor action, whatever its action id, runs the same check as the search icon and
        // consumes the event.
        pageContainer.search.edit.setOnEditorActionListener { _, _, _ ->
            pageContainer.search.icon.callOnClick()
            return@setOnEditorActionListener true
        }
        pageContainer.search.icon.setOnClickListener {
            val search = pageContainer.search.edit.text.toString().trim()
            if (search.isEmpty()) {
                ToasterUtilsI.info("请输入关键词")
                return@setOnClickListener
            }
            model.search = search
            model.loadContent()
        }
    }

    override fun onContentClick(content: Content10) {
        // Maps content.type to a preview kind. For example, 3 becomes "formula", and 1 or any
        // unlisted value falls through to "history".
        val type = when (content.type) {
            2 -> "error"
            3 -> "formula"
            4 -> "expand"
            5 -> "tips"
            else -> "history"
        }
        FilePreviewActivity.start(mActivity, type, content.id, content.des)
    }
}
