/*
 * Shows the user's orders: the model fetches them on start and on pull-to-refresh, and each
 * emission of model.order rebuilds the list adapter and toggles the empty view. The observer reads
 * model.content rather than the emitted value, so the model must fill content before posting to
 * order.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.wrongbook.adapter.ContentAdapter10
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.OrderActivityContainer
import com.welvalor.wrongbook.model.OrderActivityModel

class OrderActivity: BaseActivity()  {

    private val orderContainer by lazy { OrderActivityContainer(this) }

    override fun getStatusBarView(): View {
        return orderContainer.statusBar
    }

    override fun getContainer(): View {
        return orderContainer
    }

    private val model by viewModels<OrderActivityModel>()
    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        orderContainer.back.setOnClickListener {
            onBackPressed()
        }

        model.order.observe(this) {
            if (model.content.isEmpty()) {
                orderContainer.empty.visibility = View.VISIBLE
            } else{
                // INVISIBLE keeps the empty view's space in the layout, unlike GONE.
                orderContainer.empty.visibility = View.INVISIBLE
            }
            // A new adapter is built per emission, replacing the whole list instead of updating
            // items in place.
            orderContainer.content.adapter = ContentAdapter10(model.content)
        }

        orderContainer.refresh.setOnRefreshListener {
            // The spinner is cleared at once, not after the load finishes, so it never waits for
            // getOrder.
            orderContainer.refresh.isRefreshing = false
            model.getOrder()
        }

        // Initial load, requested after the observer above is registered.
        model.getOrder()
    }
}
