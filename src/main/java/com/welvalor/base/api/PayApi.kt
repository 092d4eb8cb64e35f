/*
 * Declares the Retrofit endpoints for buying member packages and study-point packages, plus
 * redeeming a recharge card. Member and study-point purchases form two parallel families, one
 * under api/member and one under api/studyPoint. Each family lists its packages, then posts a Pay
 * body to a WeChat endpoint that returns a WXPay payload or to an Alipay endpoint that returns a
 * String. A confirmation call with no body follows.
 */
package com.welvalor.base.api

import com.welvalor.base.network.BaseBean
import com.welvalor.base.request.Pay
import com.welvalor.base.response.RechargeCardApplyInfo
import com.welvalor.base.response.StudyType
import com.welvalor.base.response.VipMonthly
import com.welvalor.base.response.VipPrivilege
import com.welvalor.base.response.VipType
import com.welvalor.base.response.WXPay
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * When omitted, getVipType still sends flag=2 and packageType=0 as query parameters.
 * rechargeCardApply is a POST that carries cardCode in the query string and has no body, so the
 * code appears in the request URL.
 */
interface PayApi : CoreApi {

    //获取VIP套餐
    @GET("api/member/package/all")
    suspend fun getVipType(@Query("flag") flag: Int = 2, @Query("packageType") type: Int = 0): BaseBean<VipType>

    //获取VIP特权
    @GET("api/member/privilege/all")
    suspend fun getVipPrivilege(): BaseBean<VipPrivilege>

    //调用微信支付
    @POST("api/member/wechat/pay")
    suspend fun wxVipPay(@Body request: Pay): BaseBean<WXPay>

    //调用支付宝支付
    @POST("api/member/ali/pay")
    suspend fun aliVipPay(@Body request: Pay): BaseBean<String>

    //微信轮询
    @POST("api/member/notify")
    suspend fun wxVipPaySure(): BaseBean<Any>

    //支付宝轮询
    @POST("api/member/ali/callback")
    suspend fun aliVipPaySure(): BaseBean<Any>

    //支持支付宝免密支付
    @GET("api/member/ali/alone/month")
    suspend fun aliVipPayMonthly(
        @Query("packageId") packageId: String, @Query("disAmount") disAmount: Int
    ): BaseBean<String>

    //支持支付宝免密支付
    @GET("api/member/ali/init/Alone")
    suspend fun getVipMonthly(): BaseBean<VipMonthly>

    //是否显示支付宝免密支付
    @GET("api/member/ali/Alone/isShow")
    suspend fun showMonthly(): BaseBean<Boolean>

    //获取学习类型
    @GET("api/study/point/package/all")
    suspend fun getStudyType(): BaseBean<StudyType>

    //调用微信支付
    @POST("api/studyPoint/wechat/pay")
    suspend fun wxStudyPay(@Body request: Pay): BaseBean<WXPay>

    //调用支付宝支付
    @POST("api/studyPoint/ali/pay")
    suspend fun aliStudyPay(@Body request: Pay): BaseBean<String>

    //微信轮询
    @POST("api/studyPoint/notify")
    suspend fun wxStudyPaySure(): BaseBean<Any>

    //支付宝轮询
    @POST("api/studyPoint/ali/callback")
    suspend fun aliStudyPaySure(): BaseBean<Any>

    //生成卡密订单
    @POST("newqxb/recharge-card/apply")
    suspend fun rechargeCardApply(
        @Query("cardCode") cardCode: String
    ): BaseBean<RechargeCardApplyInfo>


}
