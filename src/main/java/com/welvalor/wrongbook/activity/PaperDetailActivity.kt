/*
 * Shows a paper's detail list and leads on to the printing, restructuring, grading or statistics
 * screens. onCreate copies the title and name extras into the view model, registers the observer,
 * then calls getDetails, and the list adapter is built only once paperSuccess fires, from the view
 * model's paper list. The isCorrect flag comes from the launching intent and is refreshed in
 * onNewIntent. It decides both the bottom button's label and where that button leads.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvalor.base.response.GetPaper
import com.welvalor.wrongbook.adapter.ContentAdapter17
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.PaperDetailActivityContainer
import com.welvalor.wrongbook.model.PaperDetailActivityModel

class PaperDetailActivity : BaseActivity(), ContentAdapter17.Listener {

    private val container: PaperDetailActivityContainer by lazy { PaperDetailActivityContainer(this) }
    private val viewModel: PaperDetailActivityModel by viewModels()
    /**
     * Read when the button is clicked, not when the listener is set, so a later onNewIntent
     * changes where the button goes without the listener being registered again.
     */
    private var isCorrect = false

    override fun getStatusBarView(): View {
        return container.statusBar
    }

    override fun getBaseModel(): CoreModel {
        return viewModel
    }

    override fun getContainer(): View {
        return container
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the flag and the button label are refreshed here, so title and name keep the values
        // read in onCreate.
        isCorrect = intent?.getBooleanExtra("isCorrect", false) ?: false
        if (isCorrect) {
            container.button.text = "查看批改结果"
        } else {
            container.button.text = "批改试卷"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.title = intent.getStringExtra("title") ?: ""
        viewModel.name = intent.getStringExtra("name") ?: ""
        container.title.text = viewModel.title
        isCorrect = intent.getBooleanExtra("isCorrect", false)
        if (isCorrect) {
            container.button.text = "查看批改结果"
        } else {
            container.button.text = "批改试卷"
        }
        container.back.setOnClickListener {
            onBackPressed()
        }
        // The adapter is rebuilt on every paperSuccess emission, each time from the current
        // contents of viewModel.paper.
        viewModel.paperSuccess.observe(this) {
            container.content.adapter = ContentAdapter17(viewModel.paper, this)
        }
        container.printIcon.setOnClickListener {
            startActivity(Intent(this, PrintActivity::class.java).putExtra("name", viewModel.title))
        }
        container.paperIcon.setOnClickListener {
            startActivity(
                Intent(this, RestructuringActivity::class.java).putExtra("title", viewModel.title).putExtra("name", viewModel.name).putExtra("subjectId", viewModel.subjectId)
            )
        }
        container.button.setOnClickListener {
            if (isCorrect) {
                // A paper with no paperId is passed as an empty string, so the list still has one
                // entry per paper, in the same order.
                StatisticsActivity2.start(this, viewModel.title, ArrayList(viewModel.paper.map { it.paperId ?: "" }))
            } else {
                startActivity(Intent(this, CorrectingActivity::class.java).putExtra("title", viewModel.title))
            }
        }
        container.content.layoutManager = LinearLayoutManager(this)
        viewModel.getDetails()
    }

    override fun onContentClick(paper: GetPaper.GetPaperItem) {

    }
}
