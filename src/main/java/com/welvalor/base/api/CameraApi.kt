/*
 * Declares the question-scanning endpoints as a Retrofit service. Because it extends CoreApi, one
 * proxy built from this interface also serves every core endpoint. Each method suspends until the
 * HTTP exchange finishes, and most unwrap into a BaseBean. The exception is recognizeText, whose
 * body is parsed straight into the response Recognize type. The paths without a leading slash are
 * resolved under the base URL's path. The path of nonMemberCount starts with "/", so Retrofit
 * joins it to the host root and drops any path prefix on the base URL.
 */
package com.welvalor.base.api

import com.welvalor.base.network.BaseBean
import com.welvalor.base.request.AddSubject
import com.welvalor.base.request.Problem
import com.welvalor.base.request.Recognize
import com.welvalor.base.request.RecommendSection
import com.welvalor.base.response.NonMemberCount
import com.welvalor.base.response.PaperDetail
import com.welvalor.base.response.ProblemRepeat
import com.welvalor.base.response.UploadWrongTopic
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 扫题接口
 */
interface CameraApi : CoreApi {

    /**
     * 推荐选择知识点
     */
    @POST("v3/api/knowledge/point/all")
    suspend fun getRecommendSection(@Body request: RecommendSection): BaseBean<com.welvalor.base.response.RecommendSection>

    /**
     * Sends the same "id" query parameter that deleteSourceLabel takes. The answer is a BaseBean
     * holding a list of strings, which the caller reads before deciding what to do with that
     * label.
     */
    @GET("api/errorSource/judge/IsErrorLabel")
    suspend fun checkDeleteSourceLabel(@Query("id") id: String): BaseBean<java.util.ArrayList<String>>

    /**
     * Performs the deletion as a GET with the label id in the query string. The payload is typed
     * Any, so no particular response shape is assumed and callers can rely only on the BaseBean
     * wrapper.
     */
    @GET("api/errorSource/delete")
    suspend fun deleteSourceLabel(@Query("id") id: String): BaseBean<Any>

    /**
     * OCR识别文字
     */
    @POST("release/predict/ocr_system")
    suspend fun recognizeText(@Body request: Recognize): com.welvalor.base.response.Recognize

    /**
     * 添加学科
     */
    @POST("api/user/add/subject")
    suspend fun addSubject(@Body request: AddSubject): BaseBean<com.welvalor.base.response.AddSubject>

    /**
     * 查重
     */
    @GET("api/book/judge/repeat")
    suspend fun problemRepeat(@Query("stemTitle") title: String): BaseBean<ProblemRepeat>

    /**
     * 匹配题目
     */
    @POST("api/book/match/stemTitle")
    suspend fun getProblem(@Body request: Problem): BaseBean<com.welvalor.base.response.Problem>

    /**
     * 查询非会员次数和限制
     */
    @GET("/api/nonMember/getNonMemberCount")
    suspend fun nonMemberCount(@Query("useType") type: Int): BaseBean<NonMemberCount>

    // ==================================== 预览 ====================================

    /**
     * 上传题目图片
     */
    @Multipart
    @POST("api/book/upload/question/image")
    suspend fun uploadWrongTopic2(@Part file: MultipartBody.Part): BaseBean<UploadWrongTopic>

    /***
     * 获取试卷详情
     */
    @GET("api/take/newPaper/detail")
    suspend fun getPaperDetail(@Query("id") id: String): BaseBean<PaperDetail>

    /**
     * html转word
     */
    @POST("api/user/htmlToword")
    suspend fun htmlToWord(@Body request: String): BaseBean<String>

}
