/*
 * Marks the problems of a self-test paper one by one: getDetails loads them, correctingProblem
 * stores whether the problem at hand was answered right (1) or wrong (2) and signals
 * correctingProblem so the screen moves on.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.GetPaper
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Query

class CorrectingActivityModel(application: Application) : CoreModel(application) {

    /**
     * Created through RetrofitClient and used only by correctingProblem.
     */
    private interface CorrectingApi {
        //批改自测试卷题目
        @GET("api/user/correct/paper")
        suspend fun correctingProblem(
            @Query("paperId") paperId: String,
            @Query("stemId") stemId: String,
            @Query("examId") examId: String,
            @Query("state") state: Int
        ): BaseBean<Any>
    }

    private val api: CoreApi by lazy(ApiFactory)
    private val correctingApi by lazy { RetrofitClient.instance.create(CorrectingApi::class.java) }

    /**
     * title is the key passed to getPaperDetails; index is the position of the problem on screen
     * and is kept inside the loaded list by getDetails.
     */
    var title = ""
    var index = 0
    var sum = 0
    val paper = arrayListOf<GetPaper.GetPaperItem>()
    val paperSuccess = MutableLiveData<Boolean>()
    val correctingProblem = MutableLiveData<Boolean>()

    fun getDetails() {
        showLoading()
        viewModelScope.launch {
            get({ api.getPaperDetails(title) }, {
                paper.clear()
                paper.addAll(it)
                sum = paper.size
                // With 5 problems an index of 7 becomes 4; with none, the upper bound is raised to
                // 0 so coerceIn gets no range below its minimum and index becomes 0.
                index = index.coerceIn(0, (sum - 1).coerceAtLeast(0))
                paperSuccess.value = true
            }, { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }

    fun correctingProblem(paperId: String, stemId: String, examId: String, state: Int) {
        showLoading()
        viewModelScope.launch {
            // correctingProblem fires only when the update succeeds, so on a failure the warning
            // shows and the screen stays on the same problem; complete hides the spinner.
            update({ correctingApi.correctingProblem(paperId, stemId, examId, state) }, { correctingProblem.value = true },
                { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }
}
