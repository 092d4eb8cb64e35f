/*
 * Lets the user pick a VIP package in a bottom-sheet dialog and pay for it through Alipay or
 * WeChat. PayDialogModel publishes the package list and the payment parameters as observable
 * values, and this dialog reacts to them: the type list fills the four option labels, and each
 * payment payload starts the matching SDK. The model's selectedType is the state shared by the
 * option clicks, refreshPrice and the pay button, so a package must be selected before paying is
 * meaningful. A confirmed payment reloads the user's VIP status, then dismisses and reports true
 * to the caller's listener.
 */
package com.welvalor.wrongbook.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.viewModels
import com.actor.qq_wechat.WeChatUtils
import com.actor.qq_wechat.WxPayListener
import com.alipay.sdk.app.PayTask
import com.welvalor.base.mmkv.notPayOrder
import com.welvalor.base.request.Pay
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.LQHYActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.PayDialogContainer
import com.welvalor.wrongbook.model.PayDialogModel
import com.welvalor.wrongbook.web.WebActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.xulin.display.extension.dp
import java.text.NumberFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The listener receives true once a payment is confirmed and the VIP status has been reloaded; no
 * path in this class invokes it with false.
 */
class PayDialog(
    private val listener: (Boolean) -> Unit
) : MyDialogFragment(
    height = 1120.dp,
    animation = R.style.dialog_up_slip_anim,
    gravity = Gravity.BOTTOM,
) {

    /**
     * Lazy so the container is built only when the fragment first asks for its view, by which time
     * requireActivity() has an activity to return.
     */
    private val container: PayDialogContainer by lazy {  PayDialogContainer(requireActivity()) }
    override fun view(): View = container

    private val model by viewModels<PayDialogModel>()

    override val baseModel: CoreModel
        get() = model

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Closing does not dismiss directly; it opens LQHYDialog, whose first callback only
        // dismisses and whose second also opens LQHYActivity.
        container.close.setOnClickListener {
            LQHYDialog(
                { this.dismiss() },
                {
                    this.dismiss()
                    requireActivity().startActivity(Intent(requireActivity(), LQHYActivity::class.java))
                }
            ).show(childFragmentManager)
        }
        // Marking wxPaying before handing off to WeChat is what lets dealWeChatPayResult accept
        // the callback that follows; missing fields are passed as empty strings.
        model.wxPay.observe(this) {wxpay ->
            wxPaying = true
            WeChatUtils.pay(
                wxpay?.partnerid ?: "",
                wxpay?.prepayId ?: "",
                wxpay?.nonceStr ?: "",
                wxpay?.timestamp ?: "",
                wxpay?.sign ?: "",
                object : WxPayListener {
                override fun onPaySuccess(baseResp: BaseResp) {
                   dealWeChatPayResult(true)
                }

                override fun onPayError(baseResp: BaseResp) {
                   dealWeChatPayResult(false)
                }

            })
        }
        // payV2 blocks until the Alipay flow finishes, so it runs on the IO dispatcher and the
        // result is handled on Main, where toasts and view updates are allowed.
        model.aliPay.observe(this) { aliPayInfo ->
            GlobalScope.launch(Dispatchers.IO) {
                val result = PayTask(requireActivity()).payV2(aliPayInfo, true)
                GlobalScope.launch (Dispatchers.Main) {
                    result?.let {
                        // Alipay reports a completed payment with status 9000
                        when (it["resultStatus"] ?: "") {
                            "9000" -> {
                                ToasterUtilsI.success("支付成功")
                                notPayOrder = ""
                                // Dismissal and the listener wait for the refreshed VIP status, so
                                // the caller sees the new membership state.
                                model.getUserVip { dismiss();listener(true) }
                            }
                            "8000" -> ToasterUtilsI.warning("支付失败")
                            else -> ToasterUtilsI.warning("支付失败")
                        }
                    }
                }
            }
        }

        // List positions 0, 1, 2 and 4 feed vip1 to vip4; position 3 is not shown. The first entry
        // becomes the default selection, so the price area is filled before any click.
        model.type.observe(this) {
            val size = it.size
            if(size > 0) {
                it.get(0).let {type ->
                    model.selectedType = type
                    refreshPrice()
                    // The yearly packages are shown per month, so a showPackageMoney of 120
                    // becomes 120 / 12 = 10.00.
                    container.vip1.text = "${type.packageName}\t\t【${type.showPackageMoney.div(12f).formatNumber()}元/月】高性价比、巨划算"
                }
            }
            if(size > 1) {
                it.get(1).let {type ->
                    container.vip2.text = "${type.packageName}\t\t【${type.showPackageMoney.formatNumber()}元/月】比连续包年贵30元/年"
                }
            }
            if(size > 2) {
                it.get(2).let {type ->
                    container.vip3.text = "${type.packageName}\t\t【${type.showPackageMoney.formatNumber()}元/月】仅用一个月"
                }
            }
            if(size > 4) {
                it.get(4).let {type ->
                    container.vip4.text = "${type.packageName}\t\t【${type.showPackageMoney.div(12f).formatNumber()}元/月】一次付一年"
                }
            }
        }

        // vip1 and vip2 force Alipay: clicking payzfb deselects paywx before it is hidden, so the
        // pay button cannot route these packages to WeChat.
        container.vip1.setOnClickListener {
            container.setVipState(true, container.vip1)
            container.setVipState(false, container.vip2)
            container.setVipState(false, container.vip3)
            container.setVipState(false, container.vip4)
            model.type.value?.let {
                if (it.size > 0){
                    it.get(0).let {type ->
                        model.selectedType = type
                        refreshPrice()
                        container.vip1.text = "${type.packageName}\t\t【${type.showPackageMoney.div(12f).formatNumber()}元/月】高性价比、巨划算"
                    }
                }
            }
            container.payzfb.callOnClick()
            container.paywx.visibility = View.INVISIBLE
        }

        container.vip2.setOnClickListener {
            container.setVipState(false, container.vip1)
            container.setVipState(true, container.vip2)
            container.setVipState(false, container.vip3)
            container.setVipState(false, container.vip4)
            model.type.value?.let {
                if (it.size > 1){
                    it.get(1).let {type ->
                        model.selectedType = type
                        refreshPrice()
                        container.vip2.text = "${type.packageName}\t\t【${type.showPackageMoney.formatNumber()}元/月】比连续包年贵30元/年"
                    }
                }
            }
            container.payzfb.callOnClick()
            container.paywx.visibility = View.INVISIBLE
        }

        // vip3 and vip4 show the WeChat option again but keep whichever payment method is
        // currently selected.
        container.vip3.setOnClickListener {
            container.setVipState(false, container.vip1)
            container.setVipState(false, container.vip2)
            container.setVipState(true, container.vip3)
            container.setVipState(false, container.vip4)
            model.type.value?.let {
                if (it.size > 2){
                    it.get(2).let {type ->
                        model.selectedType = type
                        refreshPrice()
                        container.vip3.text = "${type.packageName}\t\t【${type.showPackageMoney.formatNumber()}元/月】仅用一个月"
                    }
                }
            }

            container.paywx.visibility = View.VISIBLE
        }

        container.vip4.setOnClickListener {
            container.setVipState(false, container.vip1)
            container.setVipState(false, container.vip2)
            container.setVipState(false, container.vip3)
            container.setVipState(true, container.vip4)
            model.type.value?.let {
                if (it.size > 4){
                    it.get(4).let {type ->
                        model.selectedType = type
                        refreshPrice()
                        container.vip4.text = "${type.packageName}\t\t【${type.showPackageMoney.div(12f).formatNumber()}元/月】一次付一年"
                    }
                }
            }
            container.paywx.visibility = View.VISIBLE
        }

        // The pending-order marker is set to "000" here and cleared to "" only on a confirmed
        // payment.
        container.ljjh.setOnClickListener {
            notPayOrder = "000"
            val selTpe = model.selectedType
            // Packages with packageType 1 go through the Alipay monthly flow regardless of the
            // selected payment method.
            if(selTpe != null && selTpe.packageType == 1) {
                model.aliPayMonthly(selTpe.id ?: "")
            } else {
                // Charges packageMoney, not the showPackageMoney used for display; with no
                // selection the amount is 0 and the id is empty.
                val show = selTpe?.packageMoney ?: 0
                // WeChat is used only when its option is selected and the app is installed;
                // otherwise only a toast is shown and no request is made.
                if (container.paywx.isSelected) {
                    if(WeChatUtils.isWXAppInstalled()) {
                        model.wxPay(Pay(show, selTpe?.id ?: "", 0))
                    } else {
                        ToasterUtilsI.info("请安装最新版本微信")
                    }
                } else {
                    model.aliPay(Pay(show, selTpe?.id ?: "", 0))
                }
            }
        }

        // paywx and payzfb act as a two-way toggle; the pay button reads paywx.isSelected to
        // choose the channel.
        container.paywx.setOnClickListener {
            container.paywx.isSelected = true
            container.payzfb.isSelected = false
        }

        container.payzfb.setOnClickListener {
            container.payzfb.isSelected = true
            container.paywx.isSelected = false
        }

        container.yhxy.setOnClickListener {
            WebActivity.loadUrl(
                requireActivity(),
                "https://policy.example/yhxy/yhxy.html"
            )
        }

        container.yszc.setOnClickListener {
            WebActivity.loadUrl(
                requireActivity(),
                "https://policy.example/yhxy/yhys.html"
            )
        }

        container.zdxf.setOnClickListener {
            WebActivity.loadUrl(
                requireActivity(),
                "https://policy.example/yhxy/zdxfxy.html"
            )
        }

        // Loads the VIP status once on open, with nothing done on completion.
        model.getUserVip {  }
    }


    /**
     * True only between starting a WeChat payment and handling its first result.
     */
    private var wxPaying = false
    /**
     * Clearing the flag first means a result is handled once per payment, and a call made with no
     * payment in progress does nothing.
     */
    fun dealWeChatPayResult(paySuccess: Boolean) {
        if(wxPaying) {
            wxPaying = false
            if (paySuccess) {
                ToasterUtilsI.success("支付成功")
                notPayOrder = ""
                model.getUserVip { dismiss();listener(true) }
            } else {
                ToasterUtilsI.info("支付失败")
            }
        }
    }

    /**
     * Computes the shown price as showPackageMoney minus hb / 100, plus the saving against
     * showLineMoney.
     */
    private fun refreshPrice() {
        val i = model.hb.div(100)
        // For showLineMoney 198 and showPackageMoney 168 the saving is 30; with no selection both
        // default to 0.
        var f = (model.selectedType?.showLineMoney ?: 0f) - (model.selectedType?.showPackageMoney ?: 0f)
        // A showLineMoney of 0 means there is no reference price, so the saving is forced to 0
        // rather than becoming negative.
        if(model.selectedType?.showLineMoney == 0f) {
            f = 0f
        }
        // With showPackageMoney 168 and hb 500, the price passed is 168 - 5 = 163.
        container.setPrice((model.selectedType?.showPackageMoney ?: 0f) - i, f)
    }

    // Formats a price with exactly two fraction digits
    private fun Float.formatNumber(): String {
        // Uses the default locale, so the decimal and grouping separators follow the device
        // settings, e.g. 1234.5 becomes 1,234.50 in an English locale.
        val instance = NumberFormat.getInstance()
        instance.maximumFractionDigits = 2
        instance.minimumFractionDigits = 2
        return instance.format(this)
    }
}
