/*
 * Backs VIP purchase: getUserVip refreshes the stored membership (state, days, storage used and
 * total) and then the VIP packages, selecting one; getVipPrivilege and getVipMonthly load what
 * the page shows around them. wxPay, aliPay and aliPayMonthly create orders whose payloads the
 * screen hands to the WeChat and Alipay SDKs; hb (red packet, in cents) is taken off the monthly
 * order.
 * rechargeCardApply redeems a VIP card code.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.PayApi
import com.welvalor.base.mmkv.userPhone
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.mmkv.userVipDay
import com.welvalor.base.request.Pay
import com.welvalor.base.response.RechargeCardApplyInfo
import com.welvalor.base.response.VipMonthly
import com.welvalor.base.response.VipPrivilege
import com.welvalor.base.response.VipType
import com.welvalor.base.response.WXPay
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.xulin.retrofit.bean.Error
import kotlinx.coroutines.launch

open class PayVipActivityModel(application: Application) : CoreModel(application) {

    private val api by lazy { RetrofitClient.instance.create(PayApi::class.java) }

    var hb = 0
    var count = 0
    var sum = 0
    var lqhyState = false
    var selectedType: VipType.VipTypeItem? = null

    val type = MutableLiveData<VipType>()
    val privilege = MutableLiveData<VipPrivilege>()
    val monthly = MutableLiveData<VipMonthly>()
    val showMonthly = MutableLiveData<Boolean>()
    val wxPay = MutableLiveData<WXPay?>()
    val aliPay = MutableLiveData<String>()

    fun getUserVip(listener: () -> Unit) {
        viewModelScope.launch {
            get({ api.isMember() }, { vip ->
                userVip = vip.state == "true"
                userVipDay = vip.days ?: "0"
                count = vip.currentNum?.toIntOrNull() ?: 0
                sum = vip.totalNum?.toIntOrNull() ?: 0
                listener()
            })
            get({ api.getVipType() }, {
                // The package chosen before, else the first, starts selected.
                selectedType = (it.firstOrNull { t -> t.id == selectedType?.id } ?: it.firstOrNull())?.apply { isSelect = true }
                type.value = it
            })
        }
    }

    fun getVipPrivilege() {
        viewModelScope.launch {
            get({ api.getVipPrivilege() }, { privilege.value = it })
        }
    }

    fun getVipMonthly() {
        viewModelScope.launch {
            get({ api.showMonthly() }, { showMonthly.value = it })
            get({ api.getVipMonthly() }, { monthly.value = it })
        }
    }

    /**
     * True while the follow reward can still be claimed.
     */
    fun getLQHYState() {
        viewModelScope.launch {
            get({ api.getLQHYState(userPhone) }, { lqhyState = it.followReceiveMemStatus != 1 })
        }
    }

    fun wxPay(request: Pay) {
        showLoading()
        viewModelScope.launch {
            get({ api.wxVipPay(request) }, { wxPay.value = it }, { ToasterUtilsI.warning(it.message) },
                complete = { hideLoading() })
        }
    }

    fun aliPay(request: Pay) {
        showLoading()
        viewModelScope.launch {
            get({ api.aliVipPay(request) }, { aliPay.value = it }, { ToasterUtilsI.warning(it.message) },
                complete = { hideLoading() })
        }
    }

    /**
     * Without a package id the first auto-renewal package (package type 1) among the loaded
     * packages is ordered.
     */
    fun aliPayMonthly(packageId: String = type.value?.firstOrNull { it.packageType == 1 }?.id ?: "") {
        showLoading()
        viewModelScope.launch {
            get({ api.aliVipPayMonthly(packageId, hb) }, { aliPay.value = it }, { ToasterUtilsI.warning(it.message) },
                complete = { hideLoading() })
        }
    }

    /**
     * Redeems a recharge card code; the server tells through isUse whether the code was taken.
     */
    fun rechargeCardApply(code: String, success: RechargeCardApplyInfo.() -> Unit, error: (Error) -> Unit) {
        showLoading()
        viewModelScope.launch {
            get({ api.rechargeCardApply(code) }, { it.success() }, { error(it) }, complete = { hideLoading() })
        }
    }
}
