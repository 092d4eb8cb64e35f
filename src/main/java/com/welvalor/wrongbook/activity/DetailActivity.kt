/*
 * Screen that shows a detail list. It builds its view container on demand, hands that view and its
 * status bar to BaseActivity through the overrides, and wires the back button. It then sets a
 * vertical list layout and asks the model to load the wrong problem; the loaded study-point orders
 * are listed with their points.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvalor.base.bean.Content7
import com.welvalor.wrongbook.adapter.ContentAdapter10
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.DetailActivityContainer
import com.welvalor.wrongbook.model.DetailActivityModel

class DetailActivity : BaseActivity() {
    /**
     * Created lazily on first access, once the activity exists, so getContainer and
     * getStatusBarView both return this same instance.
     */
    private val detailContainer: DetailActivityContainer by lazy {
        DetailActivityContainer(this)
    }
    val model: DetailActivityModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        detailContainer.back.setOnClickListener { onBackPressed() }
        model.problemSuccess.observe(this) {
            detailContainer.content.adapter = ContentAdapter10(ArrayList(model.orders.orEmpty().map {
                Content7(it.id ?: "", it.tradeOrderName ?: "", it.createTime ?: "", "${it.studyPoint ?: 0}点")
            }))
        }
        detailContainer.content.layoutManager = LinearLayoutManager(this)
        model.getWrongProblem()
    }

    override fun getStatusBarView(): View {
        return detailContainer.statusBar
    }

    override fun getContainer(): View {
        return detailContainer
    }
}
