/*
 * Loads the problem types for a subject and education level into a shared list. getProblemType
 * starts a coroutine in the view model scope and hands the API call to the get helper. Its success
 * handler replaces the list contents, and the caller's complete callback goes in as the final
 * lambda.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.RecommendApi
import com.welvalor.base.response.ProblemType
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

open class ProblemTypeModel(application: Application) : CoreModel(application) {
    val api by lazy { RetrofitClient.instance.create(RecommendApi::class.java) }
    val problemType = arrayListOf<ProblemType.ProblemTypeItem>()

    fun getProblemType(subjectId: String, educationId: String, complete: () -> Unit = {}) {
        viewModelScope.launch {
            get({ api.getProblemType(com.welvalor.base.request.ProblemType(educationId, subjectId)) }, {
                // Clearing before adding replaces the old contents, so repeated calls never pile
                // up duplicates.
                problemType.clear()
                problemType.addAll(it)
            }) { complete() }
        }
    }
}
