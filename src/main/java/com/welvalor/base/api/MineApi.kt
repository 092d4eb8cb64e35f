package com.welvalor.base.api

import com.welvalor.base.mmkv.userNo
import com.welvalor.base.network.BaseBean
import com.welvalor.base.request.AddSubject2
import com.welvalor.base.request.Delete
import com.welvalor.base.request.NoticeInfo
import com.welvalor.base.request.Sms
import com.welvalor.base.request.TGSYFSRequest
import com.welvalor.base.request.UpdateUser2
import com.welvalor.base.response.ChangeAvatar
import com.welvalor.base.response.ClassInfo
import com.welvalor.base.response.GetInviteRewardInfo
import com.welvalor.base.response.Invitation
import com.welvalor.base.response.InviteInfo
import com.welvalor.base.response.MemberInfo
import com.welvalor.base.response.Order
import com.welvalor.base.response.TGSYFSResponse
import com.welvalor.base.response.UserConfigEditInfo
import com.welvalor.base.response.UserGetInviteInfo
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 用户相关服务器请求
 */
interface MineApi : CoreApi {

    //获取短信
    @POST("authorize/provider/bind/mobile/sendSms")
    suspend fun getSms(@Body request: Sms): BaseBean<Any>

    //注销账号
    @GET("api/user/destroy/account")
    suspend fun unsubscribeUser(): BaseBean<Any>

    //获取邀请码
    @GET("api/user/getInvite")
    suspend fun userGetInvite(): BaseBean<ArrayList<UserGetInviteInfo>>

    //获取VIP订单数据
    @GET("api/member/tradeOrder/detail")
    suspend fun getVipOrder(): BaseBean<Order>

    //获取积分订单数据
    @GET("api/studyPoint/tradeOrder/detail")
    suspend fun getPointOrder(): BaseBean<Order>

    //拉取邀请数据
    @GET("api/user/getInviteReward")
    suspend fun getInviteReward(): BaseBean<GetInviteRewardInfo>

    //输入邀请码
    @GET("api/user/agent/fill/Member")
    suspend fun enterInvitationCode(@Query("studyNo") code: String): BaseBean<Invitation>

    //反馈
    @POST("api/user/feedback")
    suspend fun feedback(
        @Query("content") content: String,
        @Query("contact") contact: String
    ): BaseBean<Any>

    //添加学科
    @POST("api/user/add/subject")
    suspend fun addSubject(@Body request: AddSubject2): BaseBean<com.welvalor.base.response.AddSubject2>

    //删除学科
    @POST("api/user/delete/subject")
    suspend fun deleteSubject(@Body request: Delete): BaseBean<Any>

    //修改学科
    @GET("api/user/update/subject")
    suspend fun updateSubject(
        @Query("subjectId") subjectId: String,
        @Query("subjectName") subjectName: String
    ): BaseBean<Any>

    //修改头像
    @Multipart
    @POST("api/user/update/avatar")
    suspend fun changeAvatar(@Part file: MultipartBody.Part): BaseBean<ChangeAvatar>

    //修改姓名
    @POST("api/user/update/person")
    suspend fun changeName(@Body request: UpdateUser2): BaseBean<Any>

    //修改年级
    @POST("api/user/update/person")
    suspend fun changeGrade(@Body request: UpdateUser2): BaseBean<Any>

    //获取班级信息
    @GET("api/classCircle/get/circleList")
    suspend fun getClassInfo(@Query("studyNo") id: String = userNo): BaseBean<ClassInfo>

    //获取班级成员
    @GET("api/classCircle/get/circleMemberList")
    suspend fun getClassMemberInfo(
        @Query("classId") id: String
    ): BaseBean<MemberInfo>

    //修改手机号
    @POST("api/user/update/person")
    suspend fun changePhone(@Body request: UpdateUser2): BaseBean<Any>

    //获取班级消息
    @POST("api/classCircle/get/classCircleMessageList")
    suspend fun getClassNoticeInfo(@Body request: NoticeInfo): BaseBean<com.welvalor.base.response.NoticeInfo>

    //填充省份
    @POST("api/user/update/person")
    suspend fun setProvince(@Body request: UpdateUser2): BaseBean<Any>

    //填充学校
    @POST("api/user/update/person")
    suspend fun setSchool(@Body request: UpdateUser2): BaseBean<Any>

    //获取在线班级邀请
    @GET("api/classCircle/invite/classCircle")
    suspend fun getClassInviteInfo(): BaseBean<InviteInfo>

    //申请加入班级
    @GET("api/classCircle/join/classCircle")
    suspend fun applyJoinClass(
        @Query("classNo") classNo: String
    ): BaseBean<Any>

    //邀请你加入班级
    @GET("api/classCircle/invite/join/classCircle")
    suspend fun inviteJoinClass(
        @Query("classId") classId: String,
        @Query("classNo") classNo: String
    ): BaseBean<Any>


    //拒绝邀请你加入班级
    @GET("api/classCircle/refuse/join/classCircle")
    suspend fun rejectJoinClass(
        @Query("classId") classId: String
    ): BaseBean<Any>

    //脱离班级
    @GET("api/classCircle/remove/classCircle")
    suspend fun exitClass(
        @Query("classId") classId: String,
        @Query("studyNo") id: String = userNo
    ): BaseBean<Any>

    //获取小程序码
    @GET("newqxb/createQrCode")
    suspend fun createXcxQrCode(): BaseBean<String>

    //获取智能组合配置
    @POST("recite/user-config/query")
    suspend fun userConfigQuery(
        @Query("appUseSys") appUseSys: Int = 1,
    ): BaseBean<TGSYFSResponse>

    //设置智能组合配置
    @POST("recite/user-config/edit")
    suspend fun userConfigEdit(@Body request: TGSYFSRequest): BaseBean<UserConfigEditInfo>

}
