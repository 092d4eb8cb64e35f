/*
 * Fetches wrong-book review data for one screen, each public method making one HomeApi call and
 * handing the parsed result to the caller's callback. Every method shows the loading indicator
 * before launching a coroutine in viewModelScope, then passes request, success and finish hooks to
 * the shared get helper, where finish dismisses the indicator. Only the two methods that take an
 * error callback pass failures back to the caller.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.HomeApi
import com.welvalor.base.response.BookConsolidationGetNewTodayBean
import com.welvalor.base.response.BookConsolidationGetNewTodayResultBean
import com.welvalor.base.response.BookConsolidationGetTodayBean
import com.welvalor.base.response.BookConsolidationGetTodayNumBean
import com.welvalor.base.response.BookConsolidationGetTodayResultBean
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.xulin.retrofit.bean.Error
import java.util.ArrayList
import kotlinx.coroutines.launch

class ReviewFragmentModel(application: Application) : CoreModel(application) {

    /**
     * The Retrofit service is built on the first request, not when the model is constructed, and
     * the same instance is then shared by all methods.
     */
    internal val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    /**
     * Takes no error callback, so a failed request reaches the caller only as the loading
     * indicator closing.
     */
    fun bookConsolidationGetTodayNum(listener: (bean: BookConsolidationGetTodayNumBean) -> Unit) {
        showLoading()
        // The coroutine is tied to viewModelScope, so a request still in flight is cancelled when
        // the ViewModel is cleared, and its callbacks never run.
        viewModelScope.launch {
            get(
                { BookConsolidationGetTodayNumCall(this@ReviewFragmentModel)() },
                { BookConsolidationGetTodayNumSuccess(listener)(it) },
                complete = { BookConsolidationGetTodayNumHideLoading(this@ReviewFragmentModel)() }
            )
        }
    }

    /**
     * Passes the Error from get to the caller, and the list reaches the listener unchanged.
     */
    fun bookConsolidationGetToday(
        error: (error: Error) -> Unit,
        listener: (list: ArrayList<BookConsolidationGetTodayBean>) -> Unit
    ) {
        showLoading()
        viewModelScope.launch {
            get(
                { BookConsolidationGetTodayCall(this@ReviewFragmentModel)() },
                { BookConsolidationGetTodaySuccess(listener)(it) },
                { BookConsolidationGetTodayError(error)(it) },
                complete = { BookConsolidationGetTodayHideLoading(this@ReviewFragmentModel)() }
            )
        }
    }

    /**
     * Works like the method above but returns a single bean instead of a list.
     */
    fun bookConsolidationGetNewToday(
        error: (error: Error) -> Unit,
        listener: (bean: BookConsolidationGetNewTodayBean) -> Unit
    ) {
        showLoading()
        viewModelScope.launch {
            var failure: Error? = null
            get(
                { BookConsolidationNewTodayRequest(this@ReviewFragmentModel)() },
                resultBlock = { BookConsolidationNewTodayBeanListener(listener)(it) },
                error = { failure = it }
            )
            failure?.let { BookConsolidationNewTodayErrorListener(error)(it) }
            BookConsolidationNewTodayHideLoading(this@ReviewFragmentModel)()
        }
    }


    /**
     * 获取今日结果
     */
    fun bookConsolidationGetTodayResult(
        listener: (list: ArrayList<BookConsolidationGetTodayResultBean>) -> Unit
    ) {
        // Has no error hook, so the listener simply never fires when the request fails.
        showLoading()
        viewModelScope.launch {
            get(
                { ReviewFragmentBookConsolidationFetch(this@ReviewFragmentModel)() },
                { ReviewFragmentBookConsolidationListener(listener)(it) },
                complete = { ReviewFragmentBookConsolidationHideLoading(this@ReviewFragmentModel)() }
            )
        }
    }

    /**
     * 获取今日新知结果
     */
    fun bookConsolidationGetNewTodayResult(
        listener: (list: ArrayList<BookConsolidationGetNewTodayResultBean>) -> Unit
    ) {
        showLoading()
        viewModelScope.launch {
            get(
                { BookConsolidationGetNewTodayResultCall(this@ReviewFragmentModel)() },
                { BookConsolidationGetNewTodayResultSuccess(listener)(it) },
                complete = { BookConsolidationGetNewTodayResultHideLoading(this@ReviewFragmentModel)() }
            )
        }
    }

    /**
     * 获取定制结果
     */
    fun bookConsolidationGetCustomResult(
        listener: (list: ArrayList<BookConsolidationGetTodayResultBean>) -> Unit
    ) {
        // The custom result uses the same bean type as today's result, so one list adapter can
        // show both.
        showLoading()
        viewModelScope.launch {
            get(
                { BookConsolidationCustomResultRequest(this@ReviewFragmentModel)() },
                resultBlock = { BookConsolidationCustomResultListener(listener)(it) }
            )
            BookConsolidationCustomResultHideLoading(this@ReviewFragmentModel)()
        }
    }

    /**
     * 获取定制新知结果
     */
    fun bookConsolidationGetNewCustomResult(
        listener: (list: ArrayList<BookConsolidationGetNewTodayResultBean>) -> Unit
    ) {
        // Mirrors the custom result method for new knowledge items, with the same loading and
        // finish handling.
        showLoading()
        viewModelScope.launch {
            get(
                { BookConsolidationNewCustomResultRequest(this@ReviewFragmentModel)() },
                resultBlock = { BookConsolidationNewCustomResultListener(listener)(it) }
            )
            BookConsolidationNewCustomResultHideLoading(this@ReviewFragmentModel)()
        }
    }
}
