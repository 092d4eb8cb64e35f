/*
 * Fetches a consolidation result for the chosen date and hands it to the caller, showing a loading
 * state until the request completes.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.HomeApi
import com.welvalor.base.response.BookConsolidationGetNewTimeResultBean
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.xulin.extension.getDate
import kotlinx.coroutines.launch

class ReviewDataActivityModel(application: Application) : CoreModel(application) {
    private val homeApi: HomeApi by lazy {
        RetrofitClient.instance.create(HomeApi::class.java)
    }

    /**
     * Set this before calling the fetch, since the request reads it only when it runs.
     */
    var selectedDate: String = getDate()

    fun bookConsolidationGetNewTimeResult(onSuccess: (BookConsolidationGetNewTimeResultBean) -> Unit) {
        // The completion lambda's hideLoading balances this call.
        showLoading()
        viewModelScope.launch {
            // The error handler keeps its default; the trailing lambda runs on completion
            get({
                homeApi.bookConsolidationGetNewTimeResult(selectedDate)
            }, {
                // Runs only on a successful result.
                onSuccess(it)
            }) {
                hideLoading()
            }
        }
    }
}
