/*
 * Runs one review session over a list of wrong questions. copyItems is the working list for the
 * current round, and position picks the question whose detail problem() loads. rightNum and
 * errorNum count the answers given in the round. reSet either starts a fresh round from finalItems
 * or keeps only the questions answered wrongly. Both submit methods send the score, reviewType,
 * errorNum and elapsed seconds, and on success they advance index.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.HomeApi
import com.welvalor.base.request.BookConsolidationAddReviewResultRequest
import com.welvalor.base.response.BookConsolidationGetNewTodayBean
import com.welvalor.base.response.Problem2
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

class TodayReviewActivityModel(application: Application) : SourceModel(application) {
    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    var reviewId: String? = null
    var position = 0

    /**
     * Counts the rounds submitted so far. While it is 0, each submit copies the current counts
     * into the firstTime fields.
     */
    var index = 0

    // 一轮复习的对错数据
    var rightNum = 0
    var errorNum = 0
    var firstTimeRightNum = 0
    var firstTimeErrorNum = 0
    var totalNum = 0
    private var startTime = System.currentTimeMillis()

    val finalItems = arrayListOf<BookConsolidationGetNewTodayBean.ErrorQuestion>()
    val copyItems = arrayListOf<BookConsolidationGetNewTodayBean.ErrorQuestion>()

    // 复习类型
    var reviewType = 1

    /**
     * When isNextLun is true, a new round starts from finalItems and the first-round data is
     * cleared. Otherwise the questions whose isRight is true are dropped for a retry.
     */
    fun reSet(isNextLun: Boolean) {
        if (isNextLun) {
            copyItems.clear()
            copyItems.addAll(finalItems)
            index = 0
            firstTimeRightNum = 0
            firstTimeErrorNum = 0
        } else {
            // 只保留答错的题
            for (i in copyItems.indices.reversed()) {
                if (copyItems[i].isRight == true) {
                    copyItems.removeAt(i)
                }
            }
        }
        problemDetail = null
        position = 0
        rightNum = 0
        errorNum = 0
        // Score is taken against the questions left after trimming, not against finalItems.
        totalNum = copyItems.size
        startTime = System.currentTimeMillis()
    }
    var problemDetail: Problem2? = null
    fun problem(listener: ()->Unit) {
        // A position past the end sends an empty stemId instead of throwing.
        val stemId =copyItems.getOrNull(position)?.stemId?: ""
        showLoading()
        viewModelScope.launch {
            get({
                api.bookFetchQuestionDetail(stemId)
            }, {
                problemDetail = it
                listener()
            }, finally = {
                hideLoading()
            })
        }
    }

    fun bookConsolidationAddReviewResult(listener: (Any?) -> Unit) {
        if (index == 0) {
            firstTimeRightNum = rightNum
            firstTimeErrorNum = errorNum
        }
        showLoading()
        viewModelScope.launch {
            get({
                api.bookConsolidationAddReviewResult(BookConsolidationAddReviewResultRequest(null, score, reviewType, errorNum, times))
            }, {
                // Only a successful submit moves index forward, so a failed first submit takes the
                // first-round snapshot again.
                index++
                listener(it)
            }, finally = {
                hideLoading()
            })
        }
    }

    fun bookConsolidationAddNewReviewResult(listener: (Any?) -> Unit) {
        if (index == 0) {
            firstTimeRightNum = rightNum
            firstTimeErrorNum = errorNum
        }
        showLoading()
        viewModelScope.launch {
            get({
                // Sends reviewId, while the other submit method sends null.
                api.bookConsolidationAddNewReviewResult(BookConsolidationAddReviewResultRequest(reviewId, score, reviewType, errorNum, times))
            }, {
                index++
                listener(it)
            }, finally = {
                hideLoading()
            })
        }
    }

    /**
     * Example: 7 right out of 9 gives 700 / 9 = 77 by integer division. An empty list gives 0
     * rather than dividing by zero.
     */
    private inline val score: Int get() = if (totalNum == 0)
        0 else (rightNum * 100 / totalNum)

    /**
     * Whole seconds since the last reSet, or since the model was built, with the fraction dropped.
     */
    private inline val times: String get() = ((System.currentTimeMillis() - startTime) / 1000).toString()
}
