/*
 * Shows recommended sections for a textbook so the user can pick one, and returns the choice to
 * the activity that opened it. The launch extras seed the model's id and subjectId, and onResume
 * reloads the sections for the currently selected textbook each time. The list is rebuilt whenever
 * contentSuccess fires. Leaving the screen, by back or by picking an item, always sets a result
 * built from the model's id, secId and des fields.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.bean.Content4
import com.welvalor.base.mmkv.userTextbookSelected
import com.welvalor.wrongbook.adapter.ContentAdapter6
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.PointActivityContainer
import com.welvalor.wrongbook.model.PointActivityModel

class PointActivity : BaseActivity(), ContentAdapter6.Listener {
    private val container2 by lazy { PointActivityContainer(this) }
    val model: PointActivityModel by viewModels()

    override fun getStatusBarView(): View = container2.statusBar

    override fun getBaseModel(): CoreModel = model

    override fun getContainer(): View = container2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so the model never gets null here.
        model.id = intent.getStringExtra("id").orEmpty()
        model.subjectId = intent.getStringExtra("subjectId").orEmpty()
        container2.title.text = intent.getStringExtra("title").orEmpty()
        container2.back.setOnClickListener { onBackPressed() }
        container2.switchClick.setOnClickListener {
            startActivity(Intent(this, TextbookActivity::class.java))
        }
        model.contentSuccess.observe(this) {
            hideLoading()
            container2.content.adapter = ContentAdapter6(model.content, this)
        }
    }

    /**
     * This runs on every return, including after TextbookActivity, so a newly selected textbook is
     * read and its sections are fetched again. The loading indicator is hidden only when
     * contentSuccess fires.
     */
    override fun onResume() {
        super.onResume()
        showLoading()
        model.textbookId = userTextbookSelected?.id.orEmpty()
        model.textbookDes = userTextbookSelected?.des.orEmpty()
        container2.des.text = "（${model.textbookDes}）"
        model.getRecommendSection()
    }

    /**
     * The result code is always 0. If nothing was picked, id is still the launch value and secId
     * and des keep whatever the model already holds.
     */
    override fun onBackPressed() {
        setResult(
            0,
            Intent()
                .putExtra("id", model.id)
                .putExtra("secId", model.secId)
                .putExtra("des", model.des)
        )
        super.onBackPressed()
    }

    /**
     * The model fields are set before onBackPressed, because that method builds the result from
     * them.
     */
    override fun onContentClick(content: Content4) {
        model.id = content.id
        model.secId = content.secId
        model.des = content.des
        onBackPressed()
    }
}
