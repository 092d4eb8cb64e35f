/*
 * The question bank: its problems by grade, subject, difficulty, year, knowledge point and type,
 * the question types, and the practice basket the user fills from it. The knowledge-point tree,
 * the basket's count and turning the basket into a paper come from MainApi and CoreApi.
 */
package com.welvalor.base.api

import com.welvalor.base.network.BaseBean
import com.welvalor.base.request.CreatePaper4
import com.welvalor.base.request.LearningList
import com.welvalor.base.request.ProblemType
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RecommendApi : MainApi {

    /**
     * One page (10) of problems; 0 in a filter means any.
     */
    @POST("api/bank/es/stem/list")
    suspend fun getLearningList(@Body request: LearningList): BaseBean<com.welvalor.base.response.LearningList>

    @POST("api/bank/es/stem/style")
    suspend fun getProblemType(@Body request: ProblemType): BaseBean<com.welvalor.base.response.ProblemType>

    /**
     * Puts a problem into the basket.
     */
    @POST("api/bank/es/user/checkStem/add")
    suspend fun addLearningProblem(@Body content: com.welvalor.base.response.LearningList.Content): BaseBean<Any>

    @GET("api/bank/es/user/checkStem/delete")
    suspend fun removeLearningProblem(@Query("stemId") id: Int?): BaseBean<Any>

    /**
     * The problems in the basket.
     */
    @GET("api/bank/es/user/checkStem/list")
    suspend fun getSelectedLearningList(): BaseBean<ArrayList<com.welvalor.base.response.LearningList.Content>>

    @POST("api/bank/es/user/checkStem/deleteAll")
    suspend fun removeLearningProblems(@Body request: CreatePaper4): BaseBean<Any>
}
