/*
 * Declares the shared backend endpoints as suspend Retrofit methods. Most of them return a
 * BaseBean wrapper, and CameraApi inherits all of them. Kotlin evaluates the default argument
 * values on every call, not once. As a result, userPhone, the selected grade id and the lowercased
 * device values from Global are read fresh each time. When no grade is selected, getSubject and
 * getShowSubject send an empty gradeId. The method name getPaperWord is overloaded. One version
 * posts a Paper body to "api/user/save/word". The other posts query fields plus a list of ints to
 * a different path. The argument types decide which one a call reaches.
 */
package com.welvalor.base.api

import com.blankj.utilcode.util.AppUtils
import com.welvalor.base.common.Global
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userPhone
import com.welvalor.base.network.BaseBean
import com.welvalor.base.request.AddAdult
import com.welvalor.base.request.AddMaterialDetailRequest
import com.welvalor.base.request.AddPaperRequest
import com.welvalor.base.request.AddProblemRequest
import com.welvalor.base.request.Delete
import com.welvalor.base.request.DeletePaper
import com.welvalor.base.request.EditMaterial
import com.welvalor.base.request.Ids
import com.welvalor.base.request.LearningCreatePaper
import com.welvalor.base.request.LearningCreatePaperOld
import com.welvalor.base.request.Material
import com.welvalor.base.request.Paper
import com.welvalor.base.request.ProblemContentView_Problem
import com.welvalor.base.request.ShowSubject
import com.welvalor.base.request.SourceLabel
import com.welvalor.base.request.SubjectWrongTopic
import com.welvalor.base.request.UpdateProblem
import com.welvalor.base.request.UpdateUser
import com.welvalor.base.response.AddMaterialDetailResponse
import com.welvalor.base.response.AddPaperResponse
import com.welvalor.base.response.AddProblemResponse
import com.welvalor.base.response.Adult
import com.welvalor.base.response.AllArea
import com.welvalor.base.response.AppVersion
import com.welvalor.base.response.ClassLabel
import com.welvalor.base.response.CountTopicGetRecordBean
import com.welvalor.base.response.GetPaper
import com.welvalor.base.response.Grade
import com.welvalor.base.response.GradeInfoResponse
import com.welvalor.base.response.GradeName
import com.welvalor.base.response.LQHYStateResponse
import com.welvalor.base.response.Label
import com.welvalor.base.response.MaterialDetail
import com.welvalor.base.response.Paper2
import com.welvalor.base.response.Problem2
import com.welvalor.base.response.SelectedSetting
import com.welvalor.base.response.Setting
import com.welvalor.base.response.Subject
import com.welvalor.base.response.SubjectName
import com.welvalor.base.response.Textbook
import com.welvalor.base.response.Tutorial
import com.welvalor.base.response.Upload
import com.welvalor.base.response.User
import com.welvalor.base.response.Vip
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 基础接口集
 */
interface CoreApi {

    /**
     * 判断用户是否为会员
     */
    @GET("api/user/get/isMember")
    suspend fun isMember(@Query("appUseSys") appUseSys: Int = 1): BaseBean<Vip>

    /**
     * 登录
     */
    @GET("api/user/count/loinTime")
    suspend fun loinTime(
        @Query("brand") type: String = Global.brand.lowercase(),
        @Query("model") brand: String = Global.model.lowercase()
    ): BaseBean<Any>

    /**
     * 获取用户信息
     */
    @GET("api/user/student/extend")
    suspend fun getUser(): BaseBean<User>

    /**
     * 获取年级
     */
    @GET("api/user/fetch/grade")
    suspend fun getGrade(): BaseBean<java.util.ArrayList<Grade>>

    /**
     * 获取所有课本
     */
    @GET("api/chapter/edition/all")
    suspend fun getTextbook(): BaseBean<Textbook>

    /**
     * 获取教辅
     */
    @GET("v2/api/errorSource/error/all")
    suspend fun errorSourceErrorAll(@Query("subjectId") id: String? = null): BaseBean<Label>

    /**
     * 获取出卷方式
     */
    @GET("v2/api/errorSource/print/all")
    suspend fun getSetting(@Query("model") mode: Int): BaseBean<Setting>

    /**
     * 获取刷题卷子已选择的内容
     */
    @GET("api/print/power/get/all")
    suspend fun getSelectedSetting(): BaseBean<SelectedSetting>

    /**
     * 勾选后保存
     */
    @POST("api/print/power/add/power")
    suspend fun setSetting(@Body request: Setting.Selected): BaseBean<Any>

    /**
     * 获取所有分类标签
     */
    @GET("api/practice/area/lastRealTopic")
    suspend fun getAllArea(): BaseBean<AllArea>

    /**
     * 保存题目
     */
    @POST("api/book/upload/question")
    suspend fun addProblem(@Body request: AddProblemRequest): BaseBean<AddProblemResponse>

    /**
     * 删除题目
     */
    @POST("api/book/delete/question")
    suspend fun deleteProblem(@Body request: Delete): BaseBean<Any>

    /**
     * 修改题目
     */
    @POST("api/book/update/questions")
    suspend fun updateProblem(@Body request: UpdateProblem): BaseBean<Any>

    /**
     * 题目库提交样卷信息
     */
    @POST("api/bank/es/append/html")
    suspend fun getAIPaperInfo(@Body request: Paper): BaseBean<Paper2>

    /**
     * 提交样卷信息
     */
    @GET("api/user/append/html")
    suspend fun getPaperInfo(
        @Query("userName") userName: String = userPhone,
        @Query("paperName") paperName: String,
        @Query("label") label: String,
        @Query("answer") answer: String
    ): BaseBean<Paper2>


    /**
     * 保存html
     */
    @POST("api/user/save/html")
    suspend fun getPaperHtml(@Body request: Paper): BaseBean<String>

    /**
     * 保存word
     */
    @POST("api/user/save/word")
    suspend fun getPaperWord(@Body request: Paper): BaseBean<String>

    /**
     * 保存word
     */
    @POST("api/user/append/word/post")
    suspend fun getPaperWord(
        @Query("userName") userName: String = userPhone,
        @Query("paperName") paperName: String,
        @Query("label") label: String,
        @Query("answer") answer: String,
        @Body request: ArrayList<Int>
    ): BaseBean<String>

    /**
     * 保存word
     */
    @GET("api/user/append/word")
    suspend fun getPaperWord2(
        @Query("userName") userName: String = userPhone,
        @Query("paperName") paperName: String,
        @Query("label") label: String,
        @Query("answer") answer: String
    ): BaseBean<String>

    /**
     * 保存pdf
     */
    @POST("api/user/save/pdf")
    suspend fun getPaperPDF(@Body request: Paper): BaseBean<String>

    @GET
    @Streaming
    suspend fun downloadFile(@Url url: String): ResponseBody

    /**
     * 查询题目在题库中的答案 title-题目阅卷过程题
     */
    @POST("api/bank/es/fetch/one/paper")
    suspend fun getAIPaperDetails(@Query("paperName") title: String): BaseBean<GetPaper>

    /**
     * 查询题目在题库中的答案 title-题目阅卷过程题
     */
    @POST("api/user/fetch/one/paper")
    suspend fun getPaperDetails(@Query("paperName") title: String): BaseBean<GetPaper>

    /**
     * 判断是否提供推荐
     */
    @GET("api/user/fetch/default/grade")
    suspend fun isHintRecommend(@Query("gradeName") name: String): BaseBean<Boolean>

    /**
     * 查询题目数量
     */
    @GET("api/bank/es/count/user/checkStem")
    suspend fun getProblemCount(): BaseBean<Int>

    /**
     * 获取用户学科
     */
    @GET("api/user/fetch/subject")
    suspend fun getSubject(@Query("gradeId") id: String = userGradeSelected?.id ?: ""): BaseBean<Subject>

    /**
     * 获取用户要展示的学科
     */
    @GET("api/user/default/show/subject")
    suspend fun getShowSubject(@Query("gradeId") id: String = userGradeSelected?.id ?: ""): BaseBean<Subject>

    /**
     * 设置用户要展示的学科
     */
    @POST("api/user/save/check/subject")
    suspend fun saveShowSubject(@Body request: ShowSubject): BaseBean<Any>

    /**
     * 获取用户的家长端
     */
    @GET("api/user/fetch/other/grade")
    suspend fun getAdult(): BaseBean<Adult>

    /**
     * 添加家长端
     */
    @POST("api/user/grade/add")
    suspend fun addAdult(@Body request: AddAdult): BaseBean<com.welvalor.base.response.AddAdult>

    /**
     * 修改语音默认家长端
     */
    @POST("api/user/update/person")
    suspend fun changeGrade(@Body request: UpdateUser): BaseBean<Any>

    /**
     * 修改家长端
     */
    @POST("api/user/grade/edit")
    suspend fun updateAdult(@Body request: AddAdult): BaseBean<Any>

    /**
     * 删除家长端
     */
    @GET("api/user/grade/delete")
    suspend fun deleteAdult(@Query("gradeId") id: String): BaseBean<Any>

    /**
     * 更新语音显示年级
     */
    @GET("api/user/need/update/state")
    suspend fun setNeedRecommend(@Query("state") state: Int): BaseBean<Any>

    /**
     * 是否提供智能组卷
     */
    @GET("api/user/ai/isShow")
    suspend fun getPersonalized(): BaseBean<Int>

    /**
     * 更新个性化开关状态
     */
    @GET("api/user/ai/update/state")
    suspend fun setPersonalized(@Query("state") state: Int): BaseBean<Any>

    /**
     * 检查是否可以增加错因标签
     */
    @GET("api/user/limit/customUser")
    suspend fun canAddWrongTopic(): BaseBean<Boolean>

    /**
     * 添加自定义类型
     */
    @POST("api/errorSource/add")
    suspend fun addSourceLabel(@Body request: SourceLabel): BaseBean<com.welvalor.base.response.SourceLabel>

    /**
     * pdf转word
     */
    @Multipart
    @POST("api/user/pdfToWord")
    suspend fun pdfToWord(@Part file: MultipartBody.Part?): BaseBean<String>

    /**
     * word转pdf
     */
    @Multipart
    @POST("api/user/wordToPdf")
    suspend fun word2pdf(@Part file: MultipartBody.Part?): BaseBean<String>

    /**
     * 判断用户是否需要评论
     */
    @GET("api/user/need/isCommend")
    suspend fun userIsComment(): BaseBean<Int>

    /**
     * 上传图片
     */
    @Multipart
    @POST("api/book/upload/error/image")
    suspend fun uploadPictureProblem(@Part file: MultipartBody.Part?): BaseBean<Upload>

    /**
     * 上传图片
     */
    @Multipart
    @POST("api/book/upload/error/answer")
    suspend fun uploadPictureAnswer(@Part file: MultipartBody.Part?): BaseBean<Upload>

    /**
     * 上传图片
     */
    @Multipart
    @POST("api/book/upload/error/remark")
    suspend fun uploadPictureRemark(@Part file: MultipartBody.Part?): BaseBean<Upload>

    /**
     * 布置手写批改习题
     */
    @POST("api/take/newPaper/add")
    suspend fun addPaper(@Body request: AddPaperRequest): BaseBean<AddPaperResponse>

    /**
     * 删除卷子
     */
    @POST("api/take/newPaper/delete")
    suspend fun newPaperDelete(@Body request: DeletePaper): BaseBean<Any>

    /**
     * 填写基础信息
     */
    @POST("recite/material/add/Material")
    suspend fun addMaterial(@Body request: Material): BaseBean<Any>

    /**
     * 获取单科资料
     */
    @GET("recite/material/list/getMaterial")
    suspend fun getMaterial(@Query("materialType") type: Int): BaseBean<com.welvalor.base.response.Material>

    /**
     * 添加资料
     */
    @POST("recite/material-info/add/materialInfo")
    suspend fun addMaterialDetail(@Body request: AddMaterialDetailRequest): BaseBean<AddMaterialDetailResponse>

    /**
     * 添加资料-根据上章获取id
     */
    @POST("recite/material-info-img/add/materialInfoId")
    suspend fun addMaterialDetailById(@Body request: ArrayList<AddMaterialDetailRequest.Picture>): BaseBean<Any>

    /**
     * 获取对应课程资料
     */
    @GET("recite/material-info-img/list/materialInfoId")
    suspend fun getMaterialDetail(@Query("materialInfoId") id: String): BaseBean<MaterialDetail>

    /**
     * 删除资料
     */
    @POST("recite/material/delete/Material/ids")
    suspend fun deleteMaterial(@Body request: Ids): BaseBean<Any>

    /**
     * 删除资料
     */
    @POST("recite/material-info/delete/materialInfo/ids")
    suspend fun deleteMaterialDetail(@Body request: Ids): BaseBean<Any>

    /**
     * 编辑资料
     */
    @POST("recite/material-info/edit/materialInfo")
    suspend fun editMaterial(@Body request: EditMaterial): BaseBean<Any>

    /***
     * html转其他格式
     */
    @POST("api/user/jsonToword")
    suspend fun jsonToWord(@Body request: ProblemContentView_Problem): BaseBean<String>

    /**
     * html转其他格式
     */
    @POST("api/user/jsonTowordMultiple")
    suspend fun jsonToWordMultiple(@Body request: ArrayList<ProblemContentView_Problem>): BaseBean<String>

    /**
     * The leading "/" makes Retrofit resolve this path, and the ocr and countTopicGetRecord paths,
     * from the host root, so any path segment in the base URL is dropped. It takes the same
     * useType query as CameraApi.nonMemberCount and answers with a Boolean inside BaseBean.
     */
    @GET("/api/nonMember/nonMember/isLimit")
    suspend fun nonMember(@Query("useType") type: Int): BaseBean<Boolean>

    /**
     * 扫描免费使用的次数
     */
    @POST("/ocr")
    suspend fun ocr(): BaseBean<CountTopicGetRecordBean>

    /**
     * 获取手写批改示例教程
     */
    @POST("api/hand/course/all")
    suspend fun tutorial(): BaseBean<Tutorial>

    /**
     * 获取手写批改示例教程
     */
    @POST("api/hand/course/MJ/all")
    suspend fun tutorialMj(): BaseBean<Tutorial>

    /**
     * 观看教学
     */
    @GET("api/hand/course/addWatchTimes")
    suspend fun tutorialWatch(@Query("id") id: String): BaseBean<Any>

    /**
     * 获取移动端当前最高版本
     */
    @GET("api/app/getVersion")
    suspend fun getAppVersion(
        @Query("appUseSys") appUseSys: Int = 1, // 设备编号
        @Query("appType") appType: Int = 1, //app请求类型
        @Query("model") brand: String = Global.channel.lowercase(),
        @Query("newVersion") version: String = AppUtils.getAppVersionCode().toString() //用户端版本号
    ): BaseBean<com.welvalor.base.response.AppVersion>

    /**
     * 学习诊断创建试卷
     */
    @POST("api/bank/es/weak/mind/addMakePaperList")
    suspend fun learningCreatePaper(@Body request: LearningCreatePaper): BaseBean<Any>

    /**
     * 学习诊断创建试卷
     */
    @POST("api/bank/es/count/makePaper")
    suspend fun learningCreatePaperOld(@Body request: LearningCreatePaperOld): BaseBean<Any>

    /**
     * 是否领取年级好友礼
     */
    @GET("api/follow/get/members/{telephone}")
    suspend fun getLQHYState(
        @Path("telephone") phone: String,
        @Query("appUseSys") appUseSys: Int = 1 // 设备编号
    ): BaseBean<LQHYStateResponse>

    /**
     * 查询学生的错题总数
     */
    @POST("mistakes/count/countErrorWordNum")
    suspend fun getGradeInfo(): BaseBean<GradeInfoResponse>

    /**
     * 获取唯一标签
     */
    @GET("api/classCircle/get/teacherLabelSetting")
    suspend fun getTeacherLabelSetting(): BaseBean<ClassLabel>

    /**
     * 获取年级名称
     */
    @GET("dict/dictionaryData/id/getGradeId")
    suspend fun getGradeName(@Query("gradeId") id: String): BaseBean<GradeName>

    /**
     * 获取学科名称
     */
    @GET("dict/dictionaryData/id/getSubjectId")
    suspend fun getSubjectName(@Query("subjectId") id: String): BaseBean<SubjectName>

    /**
     * 获取首页学科错题
     */
    @POST("api/book/fetch/books")
    suspend fun getHomeSubjectWrongTopic(@Body request: SubjectWrongTopic): BaseBean<com.welvalor.base.response.SubjectWrongTopic>

    /**
     * 获取题目准确答案
     */
    @GET("api/book/fetch/question/detail")
    suspend fun bookFetchQuestionDetail(@Query("stemId") id: String): BaseBean<Problem2>

    /**
     * 获取错题计数记录
     */
    @GET("/api/book/countTopic/getRecord")
    suspend fun countTopicGetRecord(): BaseBean<CountTopicGetRecordBean>

    /**
     * 判断是否首次上传
     */
    @GET("api/user/judge/firstUp")
    suspend fun getCameraWelfare(): BaseBean<Boolean>

    /**
     * 判断是否前五次上传
     */
    @GET("api/user/judge/FiveFirstUp")
    suspend fun getCameraFiveWelfare(): BaseBean<Boolean>
}
