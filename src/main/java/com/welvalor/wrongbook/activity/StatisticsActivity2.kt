/*
 * Shows the results of a paper as waiting, correct and wrong counts plus a five-column grid of
 * problems, and sends the user on to correcting. onCreate copies the title, ids and home flag from
 * the intent into the activity and model, wires the views, then asks the model for statistics.
 * Each statisticsRefresh event copies the model's counters into the text views and redraws the
 * grid. The grid's ResultAdapter reads model.problems directly, so the model fills that list and
 * no list is passed to the adapter again.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.welvalor.wrongbook.adapter.ResultAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.StatisticsActivity2Container
import com.welvalor.wrongbook.model.StatisticsActivity2Model

class StatisticsActivity2 : BaseActivity() {

    private val containerLayout by lazy { StatisticsActivity2Container(this) }

    private val model by viewModels<StatisticsActivity2Model>()

    override fun getContainer(): View = containerLayout

    override fun getBaseModel(): CoreModel = model

    override fun getStatusBarView(): View = containerLayout.statusBar

    /**
     * Decides where back leads: true returns to the previous screen, false opens
     * PaperDetailActivity instead.
     */
    private var home = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model.title = intent.getStringExtra("title") ?: ""
        model.ids = intent.getStringArrayListExtra("ids") ?: arrayListOf()
        home = intent.getBooleanExtra("home", false)

        containerLayout.back.setOnClickListener { onBackPressed() }
        model.statisticsRefresh.observe(this) {
            containerLayout.wait.text = model.wait.toString()
            containerLayout.correct.text = model.correct.toString()
            containerLayout.wrong.text = model.wrong.toString()

            // The adapter was built over model.problems, so a notify is enough to show the
            // refreshed items.
            containerLayout.content.adapter?.notifyDataSetChanged()
        }
        containerLayout.cancel.setOnClickListener { onBackPressed() }
        containerLayout.sure.setOnClickListener { gotoCorrecting(0) }

        containerLayout.content.layoutManager = GridLayoutManager(this, 5)
        containerLayout.content.adapter = ResultAdapter(model.problems) {
            gotoCorrecting(it)
        }
        // Runs last so the observer and adapter already exist when the first result arrives.
        model.getStatistics()
    }

    override fun onBackPressed() {
        if (home) {
            super.onBackPressed()
        } else {
            // isCorrect is true only when nothing is waiting, e.g. wait 0 gives true and wait 3
            // gives false.
            startActivity(
                Intent(this, PaperDetailActivity::class.java)
                    .putExtra("isCorrect", model.wait == 0)
                    .putExtra("home", home)
            )
            finish()
        }
    }

    private fun gotoCorrecting(index: Int) {
        startActivity(
            Intent(mActivity, CorrectingActivity::class.java)
                .putExtra("title", model.title)
                .putExtra("index", index).putExtra("home", home)
        )
        // Finishing removes the statistics screen, so backing out of correcting does not return
        // here.
        finish()
    }

    companion object {

        /**
         * A null ids list reaches onCreate as a missing extra and becomes an empty list there.
         */
        @JvmStatic
        fun start(context: Context, title: String = "", ids: ArrayList<String>? = null, home: Boolean = false) {
            context.startActivity(
                Intent(context, StatisticsActivity2::class.java)
                    .putExtra("title", title)
                    .putExtra("ids", ids).putExtra("home", home)
            )
        }
    }
}
