/*
 * Declares the Retrofit suspend endpoints behind the home, self-test paper, AI paper-building and
 * recommendation screens. Every call returns a BaseBean wrapper around its typed payload, and the
 * Any-typed ones leave parsing to the caller. Grade and subject ids are default arguments that
 * call the stored-selection getters each time a method is called without them. That means they
 * reflect the selection at that moment, and they fall back to an empty string when nothing is
 * selected. The recommendation reads use GET query parameters, while list and smart-building
 * requests send a request object as a POST body.
 */
package com.welvalor.base.api

import com.welvalor.base.mmkv.recommendGradeSelected
import com.welvalor.base.mmkv.recommendSubjectSelected
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.network.BaseBean
import com.welvalor.base.request.GetHomePaper
import com.welvalor.base.request.GetPaper
import com.welvalor.base.request.GetPaperList
import com.welvalor.base.request.RecommendAdvancedPointPaper
import com.welvalor.base.request.RecommendPoint
import com.welvalor.base.request.RecommendSmartPointPaper
import com.welvalor.base.request.Section
import com.welvalor.base.response.Chapter
import com.welvalor.base.response.ControlDetailBean
import com.welvalor.base.response.CountTopicGetIsMemberBean
import com.welvalor.base.response.CountTopicGetIsShowBean
import com.welvalor.base.response.GetMonthStatistics
import com.welvalor.base.response.GetPaper2
import com.welvalor.base.response.Grade
import com.welvalor.base.response.HomeBanner
import com.welvalor.base.response.HomeNotice
import com.welvalor.base.response.HomeRecommend
import com.welvalor.base.response.Paper
import com.welvalor.base.response.Point
import com.welvalor.base.response.RecommendPaperConfig
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * In several methods a defaulted parameter comes before one that has no default. In
 * getMonthStatistics, gradeId comes before year and month, and in the getRecommend*Paper reads,
 * gradeId and subjectId come before the id or name. To keep the stored grade and subject, Kotlin
 * callers must pass the later arguments by name, for example getMonthStatistics(year = 2024, month
 * = 3). A positional call such as getMonthStatistics("g1", 2024, 3) replaces the stored grade
 * instead. changeName-style shared paths do not occur here, but getRecommendPaper and
 * getRecommendPointPaper differ only in sending knowledgeId versus knowledgeName.
 */
interface MainApi : CoreApi {

    //获取横幅
    @GET("api/banner/all")
    suspend fun getHomeBanner(): BaseBean<HomeBanner>

    //获取消息
    @GET("authorize/notice")
    suspend fun getHomeNotice(): BaseBean<HomeNotice>

    //获取推荐
    @GET("api/user/fetch/daily/question")
    suspend fun getHomeRecommend(): BaseBean<HomeRecommend>

    //获取班级消息
    @GET("api/classCircle/judge/mailShow")
    suspend fun getHomeClassNotice(): BaseBean<Boolean>

    //获取自测试卷
    @POST("api/user/fetch/user/paper")
    suspend fun getHomePaper(
        @Body request: GetHomePaper = GetHomePaper()
    ): BaseBean<com.welvalor.base.response.GetHomePaper>

    //获取每月学习统计
    @GET("api/user/every/month/study")
    suspend fun getMonthStatistics(
        @Query("gradeId") gradeId: String = userGradeSelected?.id ?: "",
        @Query("year") year: Int,
        @Query("month") month: Int,
    ): BaseBean<GetMonthStatistics>

    //获取AI组卷年级
    @GET("api/take/newPaper/grade")
    suspend fun getPaperGrade(): BaseBean<ArrayList<Grade.GradeListBean>>

    //获取AI组卷列表
    @POST("api/take/newPaper/list")
    suspend fun getPaperList(
        @Body request: GetPaperList
    ): BaseBean<com.welvalor.base.response.GetPaperList>

    //获取试卷根据知识点
    @GET("api/questionBank/knowledge/point/id")
    suspend fun getRecommendPaper(
        @Query("gradeId") gradeId: String = recommendGradeSelected?.id ?: "",
        @Query("subjectId") subjectId: String = recommendSubjectSelected?.id ?: "",
        @Query("knowledgeId") id: String,
    ): BaseBean<Paper>

    //获取推荐试卷配置
    @GET("api/stem/config/getBySubGrade")
    suspend fun getRecommendPaperConfig(
        @Query("gradeId") gradeId: String = recommendGradeSelected?.id ?: "",
        @Query("subjectId") subjectId: String = recommendSubjectSelected?.id ?: "",
    ): BaseBean<RecommendPaperConfig>

    //获取试卷knowledgePointName（知识点）
    @GET("api/questionBank/knowledge/point/name")
    suspend fun getRecommendPointPaper(
        @Query("gradeId") gradeId: String = recommendGradeSelected?.id ?: "",
        @Query("subjectId") subjectId: String = recommendSubjectSelected?.id ?: "",
        @Query("knowledgeName") name: String,
    ): BaseBean<Paper>

    //获取试卷根据单元
    @GET("api/questionBank/unit/name")
    suspend fun getRecommendSectionPaper(
        @Query("gradeId") gradeId: String = recommendGradeSelected?.id ?: "",
        @Query("subjectId") subjectId: String = recommendSubjectSelected?.id ?: "",
        @Query("unitName") name: String,
    ): BaseBean<Paper>

    //获取试卷根据大章节名称
    @GET("api/questionBank/chapter/name")
    suspend fun getRecommendChapterPaper(
        @Query("gradeId") gradeId: String = recommendGradeSelected?.id ?: "",
        @Query("subjectId") subjectId: String = recommendSubjectSelected?.id ?: "",
        @Query("chapterName") name: String,
    ): BaseBean<Paper>

    //获取试卷根据小节名称
    @GET("api/questionBank/section/name")
    suspend fun getRecommendSmallSectionPaper(
        @Query("gradeId") gradeId: String = recommendGradeSelected?.id ?: "",
        @Query("subjectId") subjectId: String = recommendSubjectSelected?.id ?: "",
        @Query("sectionName") name: String,
    ): BaseBean<Paper>

    //获取推荐高级知识点组卷
    @POST("api/questionBank/senior/knowledge/point/name")
    suspend fun getRecommendAdvancedPointPaper(
        @Body request: RecommendAdvancedPointPaper
    ): BaseBean<Any>

    //获取智能知识点
    @POST("api/questionBank/mind/knowledge/point/name")
    suspend fun getRecommendSmartPointPaper(
        @Body request: RecommendSmartPointPaper
    ): BaseBean<Any>

    //智能大章节
    @POST("v2/api/knowledge/chapter/all")
    suspend fun getRecommendSection(
        @Body request: Section
    ): BaseBean<Chapter>

    //智能知识点
    @POST("v3/api/knowledge/point/all")
    suspend fun getRecommendPoint(
        @Body request: RecommendPoint
    ): BaseBean<Point>

    //智能努力度
    @GET("api/user/count/hardKey/percent")
    suspend fun getEfforts(): BaseBean<Any>

    //删除自测试卷
    @GET("api/user/delete/paper")
    suspend fun deletePaper(
        @Query("paperName") titles: String,
    ): BaseBean<Any>

    //全部自测试卷
    @POST("api/user/fetch/all/paper")
    suspend fun fetchAllPaper(@Body request: GetPaper): BaseBean<GetPaper2>

    //控制详情
    @GET("/newqxb/control/detail")
    suspend fun controlDetail(): BaseBean<ControlDetailBean>

    /**
     * The path begins with "/", so Retrofit resolves it against the host root and drops any path
     * segment in the base URL. Paths without the slash, like most here, are appended to the base
     * URL's path.
     */
    @GET("/api/book/countTopic/getIsShow")
    suspend fun countTopicGetIsShow(): BaseBean<CountTopicGetIsShowBean>

    /**
     * This uses the same root-relative rule as the call above. It takes no query or body, so
     * nothing in the request varies between calls apart from what the shared client adds.
     */
    @GET("/api/book/countTopic/getIsMember")
    suspend fun countTopicGetIsMember(): BaseBean<CountTopicGetIsMemberBean>


}
