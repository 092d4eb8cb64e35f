/*
 * Declares server calls as a Retrofit interface whose suspend functions run inside coroutines, and
 * each call except those returning raw types gets its payload inside a BaseBean envelope. The
 * calls cover the consolidation review flow (fetching today's or custom review items, posting
 * review results, reading back results and counts), problem lists with their right and wrong
 * counters, labels and deletion, self-test papers, and yearly or monthly study statistics. Several
 * calls default gradeId to the grade held in userGradeSelected, so that shared value is read at
 * call time.
 */
package com.welvalor.base.api

import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.network.BaseBean
import com.welvalor.base.request.BookConsolidationAddReviewResultRequest
import com.welvalor.base.request.BookConsolidationGetTodayRequest
import com.welvalor.base.request.CreatePaper2
import com.welvalor.base.request.DeleteProblem
import com.welvalor.base.request.Paper
import com.welvalor.base.request.UpdateProblemLabel
import com.welvalor.base.response.BookConsolidationGetNewTimeResultBean
import com.welvalor.base.response.BookConsolidationGetNewTodayBean
import com.welvalor.base.response.BookConsolidationGetNewTodayResultBean
import com.welvalor.base.response.BookConsolidationGetTodayBean
import com.welvalor.base.response.BookConsolidationGetTodayNumBean
import com.welvalor.base.response.BookConsolidationGetTodayResultBean
import com.welvalor.base.response.GetWrongProblemList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Extends CoreApi, so an instance created from this interface also carries whatever calls CoreApi
 * declares.
 */
interface HomeApi : CoreApi {
    /**
     * Paths in this consolidation group begin with a slash. Retrofit resolves such paths against
     * the host root and drops any path segment in the base URL. The later paths without a slash
     * are appended to the base URL instead.
     */
    @POST("/api/book/consolidation/addNewReviewResult")
    suspend fun bookConsolidationAddNewReviewResult(@Body request: BookConsolidationAddReviewResultRequest): BaseBean<Any>

    /**
     * This call posts the same request type as bookConsolidationGetCustom but returns a single
     * bean rather than a list.
     */
    @POST("/api/book/consolidation/getNewCustom")
    suspend fun bookConsolidationGetNewCustom(@Body request: BookConsolidationGetTodayRequest): BaseBean<BookConsolidationGetNewTodayBean>

    @GET("/api/book/consolidation/getNewCustomResult")
    suspend fun bookConsolidationGetNewCustomResult(): BaseBean<ArrayList<BookConsolidationGetNewTodayResultBean>>

    @GET("/api/book/consolidation/getTodayNum")
    suspend fun bookConsolidationGetTodayNum(): BaseBean<BookConsolidationGetTodayNumBean>

    /**
     * reviewDate is sent as a plain string query value with no conversion here, so its format is
     * whatever the server expects.
     */
    @GET("/api/book/consolidation/getNewTimeResult")
    suspend fun bookConsolidationGetNewTimeResult(@Query("reviewDate") reviewDate: String): BaseBean<BookConsolidationGetNewTimeResultBean>

    @POST("/api/book/consolidation/addReviewResult")
    suspend fun bookConsolidationAddReviewResult(@Body request: BookConsolidationAddReviewResultRequest): BaseBean<Any>

    @POST("/api/book/consolidation/getCustom")
    suspend fun bookConsolidationGetCustom(@Body request: BookConsolidationGetTodayRequest): BaseBean<ArrayList<BookConsolidationGetTodayBean>>

    @GET("/api/book/consolidation/getCustomResult")
    suspend fun bookConsolidationGetCustomResult(): BaseBean<ArrayList<BookConsolidationGetTodayResultBean>>

    @GET("/api/book/consolidation/getToday")
    suspend fun bookConsolidationGetToday(): BaseBean<ArrayList<BookConsolidationGetTodayBean>>

    @GET("/api/book/consolidation/getNewToday")
    suspend fun bookConsolidationGetNewToday(): BaseBean<BookConsolidationGetNewTodayBean>

    @GET("/api/book/consolidation/getNewToDayResult")
    suspend fun bookConsolidationGetNewTodayResult(): BaseBean<ArrayList<BookConsolidationGetNewTodayResultBean>>

    @GET("/api/book/consolidation/getToDayResult")
    suspend fun bookConsolidationGetTodayResult(): BaseBean<ArrayList<BookConsolidationGetTodayResultBean>>

    /**
     * The gradeId default is evaluated on each call by reading userGradeSelected at that moment.
     * With no grade selected it becomes an empty string, which Retrofit still sends as an empty
     * gradeId parameter rather than omitting it. The secId query is filled from the parameter
     * named id.
     */
    @GET("api/bank/es/review/similarStem/recommend")
    suspend fun getSimilarProblem(
        @Query("gradeId") gradeId: String = userGradeSelected?.id ?: "",
        @Query("secId") id: String,
        @Query("subjectId") subjectId: String,
    ): BaseBean<GetWrongProblemList>

    /**
     * The request type is written fully qualified because the response bean imported above has the
     * same simple name, GetWrongProblemList.
     */
    @POST("api/book/fetch/questions")
    suspend fun getWrongProblemList(@Body request: com.welvalor.base.request.GetWrongProblemList): BaseBean<GetWrongProblemList>

    /**
     * The count travels in the rightNum query for the question given by stemId, and setErrorCount
     * mirrors this with wrongNum.
     */
    @GET("api/book/update/rightNum")
    suspend fun setRightCount(
        @Query("stemId") id: String,
        @Query("rightNum") count: Int
    ): BaseBean<Any>

    @GET("api/book/update/wrongNum")
    suspend fun setErrorCount(
        @Query("stemId") id: String,
        @Query("wrongNum") count: Int
    ): BaseBean<Any>

    @POST("api/user/error/question/combination")
    suspend fun createPaper(@Body request: CreatePaper2): BaseBean<Any>

    @POST("api/book/delete/question")
    suspend fun deleteProblem(@Body request: DeleteProblem): BaseBean<Any>

    //删除自测试卷
    @GET("api/user/delete/paper")
    suspend fun deletePaper(@Query("paperName") titles: String): BaseBean<Any>

    @POST("api/book/update/error/label")
    suspend fun updateProblemLabel(@Body request: UpdateProblemLabel): BaseBean<Any>

    @GET("api/user/full/year/study/grade/detail")
    suspend fun getYearStatisticsGradeDetail(
        @Query("gradeId") gradeId: String = userGradeSelected?.id ?: "",
    ): BaseBean<com.welvalor.base.response.GetYearStatistics>

    @GET("api/user/full/year/study/subject/detail")
    suspend fun getYearStatisticsSubjectDetail(
        @Query("gradeId") gradeId: String = userGradeSelected?.id ?: "",
        @Query("subjectId") subjectId: String
    ): BaseBean<com.welvalor.base.response.GetYearStatistics>

    /**
     * year and month are passed through as integers with no range check at this layer.
     */
    @GET("api/user/every/month/study/grade/detail")
    suspend fun getMonthStatisticsGradeDetail(
        @Query("gradeId") gradeId: String = userGradeSelected?.id ?: "",
        @Query("year") year: Int,
        @Query("month") month: Int,
    ): BaseBean<com.welvalor.base.response.GetMonthStatisticsDetail>

    @GET("api/user/every/month/study/subject/detail")
    suspend fun getMonthStatisticsSubjectDetail(
        @Query("gradeId") gradeId: String = userGradeSelected?.id ?: "",
        @Query("year") year: Int,
        @Query("month") month: Int,
        @Query("subjectId") subjectId: String
    ): BaseBean<com.welvalor.base.response.GetMonthStatisticsDetail>

    /**
     * The payload is typed Any, so callers receive whatever the converter produced and must
     * interpret it themselves.
     */
    @POST("api/freeMarker/paper/getAll")
    suspend fun getPaper(@Body request: Paper): BaseBean<Any>
}
