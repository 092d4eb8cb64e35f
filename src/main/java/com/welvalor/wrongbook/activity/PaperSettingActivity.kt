/*
 * Lists a paper's items so they can be set up, then hands their sizes back to the calling screen.
 * The ai and title extras are copied into the view model before getDetails runs, and the list
 * adapter is created only once paperSuccess fires.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvalor.base.response.GetPaper
import com.welvalor.wrongbook.adapter.ContentAdapter29
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.PaperSettingActivityContainer
import com.welvalor.wrongbook.model.PaperSettingActivityModel

class PaperSettingActivity : BaseActivity(), ContentAdapter29.Listener {

    private val container: PaperSettingActivityContainer by lazy { PaperSettingActivityContainer(this) }
    private val viewModel: PaperSettingActivityModel by viewModels()

    override fun getStatusBarView(): View {
        return container.statusBar
    }

    override fun getBaseModel(): CoreModel {
        return viewModel
    }

    override fun getContainer(): View {
        return container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.ai = intent.getBooleanExtra("ai", false)
        viewModel.title = intent.getStringExtra("title") ?: ""
        container.back.setOnClickListener {
            onBackPressed()
        }
        viewModel.paperSuccess.observe(this) {
            container.content.adapter = ContentAdapter29(viewModel.paper, this)
        }
        container.button.setOnClickListener {
            // Returns one size per entry in viewModel.paper, in list order, as an ArrayList under
            // the content key. The result is set before onBackPressed, so it is already in place
            // when the screen closes.
            setResult(Activity.RESULT_OK, Intent().putExtra("content", ArrayList(viewModel.paper.map { it.size })))
            onBackPressed()
        }
        // Set after the observer is registered but before getDetails, so the list already has a
        // layout manager when the adapter arrives.
        container.content.layoutManager = LinearLayoutManager(this)
        viewModel.getDetails()
    }

    override fun onContentClick(paper: GetPaper.GetPaperItem) {

    }
}
