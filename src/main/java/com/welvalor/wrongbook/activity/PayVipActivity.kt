/*
 * Shows the VIP purchase screen and runs Alipay and WeChat payments for the chosen package.
 * onCreate registers observers on PayVipActivityModel LiveData before it fires the loading
 * requests, so each result fills its part of the page: package types, monthly offer, privileges
 * and the user header. The confirm button picks a payment path from the package type and the
 * selected pay way. Both payment paths converge on the same success handling: set rechargeState,
 * clear the stored unpaid-order mark and reload the user's VIP data. rechargeState and the VIP
 * flag decide whether leaving the screen asks the user first.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.actor.qq_wechat.WeChatUtils
import com.actor.qq_wechat.WxPayListener
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.welvalor.base.bean.Privilege
import com.welvalor.base.mmkv.userAvatar
import com.welvalor.base.mmkv.userName
import com.welvalor.base.mmkv.userNo
import com.welvalor.base.mmkv.userStudyPoint
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.mmkv.userVipDay
import com.welvalor.base.mmkv.notPayOrder
import com.welvalor.base.request.Pay
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.adapter.PrivilegeAdapter
import com.welvalor.wrongbook.adapter.TypeAdapter
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.core.extension.select
import com.welvalor.wrongbook.databinding.ActivityPayVipBinding
import com.welvalor.wrongbook.dialog.HintDialog10
import com.welvalor.wrongbook.dialog.HintDialog9
import com.welvalor.wrongbook.dialog.LQHYDialog
import com.welvalor.wrongbook.model.PayVipActivityModel
import com.welvalor.wrongbook.web.WebDialog
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.xulin.drawable.CirclePictureDrawable
import java.text.NumberFormat
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PayVipActivity : BaseActivity2<ActivityPayVipBinding>(), PrivilegeAdapter.Listener {

    companion object {

        @JvmStatic
        fun start(context: Context, hb: Int = 0) {
            context.startActivity(Intent(context, PayVipActivity::class.java).putExtra("hb", hb))
        }
    }

    /**
     * Set true only after a successful payment; onBackPressed then leaves without any dialog.
     */
    internal var rechargeState = false

    /**
     * True between starting a WeChat payment and handling its first result, so a repeated or late
     * callback is ignored.
     */
    private var wxPaying = false

    private val model by viewModels<PayVipActivityModel>()

    /**
     * Lazy, because decoding the launcher bitmap needs resources that are only ready once the
     * activity exists; the same circular drawable serves as placeholder and error image.
     */
    private val circleOptions by
        lazy {
            val bmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_rect)
            val d = CirclePictureDrawable(bmp)
            RequestOptions().priority(Priority.HIGH).placeholder(d).error(d).circleCrop()
        }

    /**
     * Hands the base class this screen's view model.
     */
    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model.hb = intent.getIntExtra("hb", 0)
        viewBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        // Null fields of the WeChat order are passed as empty strings; both callbacks go through
        // dealWeChatPayResult, which checks wxPaying.
        model.wxPay.observe(this) { obj ->
            wxPaying = true
            WeChatUtils.pay(
                obj?.partnerid ?: "",
                obj?.prepayId ?: "",
                obj?.nonceStr ?: "",
                obj?.timestamp ?: "",
                obj?.sign ?: "",
                object : WxPayListener {
                    override fun onPaySuccess(baseResp: BaseResp) {
                        dealWeChatPayResult(true)
                    }

                    override fun onPayError(baseResp: BaseResp) {
                        dealWeChatPayResult(false)
                    }
                }
            )
        }
        // payV2 blocks, so it runs on the IO dispatcher; the result is handled on Main because it
        // touches the UI and the view model.
        model.aliPay.observe(this) { s ->
            GlobalScope.launch(Dispatchers.IO) {
                val map =PayTask(mActivity).payV2(s, true)
                GlobalScope.launch(Dispatchers.Main){
                    //处理支付结果
                    if (map != null) {
                        when (map["resultStatus"] ?:"") {
//                    9000支付结果确定为成功
                            "9000" -> {
                                // Same success steps as dealWeChatPayResult: mark recharged, clear
                                // the unpaid-order mark, then refresh the header after the VIP
                                // data reloads.
                                rechargeState = true
                                ToasterUtilsI.success("支付成功")
                                notPayOrder = ""
                                model.getUserVip {
                                    updateUser()
                                }
                            }
                            "8000" -> {
                                ToasterUtilsI.warning("支付失败")
                            }
                            else -> {
                                ToasterUtilsI.warning("支付失败")
                            }
                        }

                    }
                }

            }
        }
        viewBinding.itemVipType.getContact().setOnClickListener {
            startActivity(Intent(this, ContactActivity::class.java))
        }
        // A new type list rebuilds the adapter; tapping an item stores it as selectedType and
        // recomputes the price text. hideLoading runs here, ending the spinner started at the end
        // of onCreate.
        model.type.observe(this) {
            refreshSure()
            viewBinding.itemVipType.getType().adapter = TypeAdapter(it) { bean ->
                model.selectedType = bean
                refreshSure()
            }
            hideLoading()
        }
        model.monthly.observe(this) {
            // Discount in tenths, e.g. package 15 over line price 30 gives 15/30*10 = 5.0,
            // formatted "5.00". A zero line price would divide by zero, so the text is then left
            // empty and the computed value is unused.
            val discount = it.showPackageMoney.toDouble() / it.showLineMoney.toDouble() * 10.0
            val discoutText =
                if (it.showLineMoney.toDouble() == 0.0)
                    ""
                else
                    NumberFormat.getInstance().apply {
                        maximumFractionDigits = 2//最大小数位
                        minimumFractionDigits = 2//最小小数位
                    }.format(discount)
            // Prices show at most two decimals and no trailing zeros, e.g. 30.0 shows as "30", in
            // the device's default number format.
            viewBinding.monthlyPay.setInfo(
                NumberFormat.getInstance().apply {
                    maximumFractionDigits = 2//最大小数位
                    minimumFractionDigits = 0//最小小数位
                }.format(it.showPackageMoney.toFloat()),
                NumberFormat.getInstance().apply {
                    maximumFractionDigits = 2//最大小数位
                    minimumFractionDigits = 0//最小小数位
                }.format(it.showLineMoney.toFloat()),
                NumberFormat.getInstance().apply {
                    maximumFractionDigits = 2//最大小数位
                    minimumFractionDigits = 0//最小小数位
                }.format(it.showCyclePackageMoney.toFloat()),
                discoutText
            )
        }
        model.privilege.observe(this) {
            viewBinding.recyclerViewPrivilege.adapter = PrivilegeAdapter(it, this)
        }
        model.showMonthly.observe(this) {
            if (it) {
                viewBinding.monthlyPay.visibility = View.VISIBLE
            } else {
                viewBinding.monthlyPay.visibility = View.GONE
            }
        }
        // The two pay ways behave as radio buttons: selecting one clears the other's selector.
        viewBinding.itemPayWays.ali.setOnClickListener {
            viewBinding.itemPayWays.ali.selector.isSelected = true
            viewBinding.itemPayWays.wx.selector.isSelected = false
        }
        viewBinding.itemPayWays.wx.setOnClickListener {
            viewBinding.itemPayWays.wx.selector.isSelected = true
            viewBinding.itemPayWays.ali.selector.isSelected = false
        }
        viewBinding.monthlyPay.selector.setOnClickListener {
            it.select()
        }
        // Tapping the hint text replays a tap on the selector, so both behave the same.
        viewBinding.monthlyPay.selectorHint.setOnClickListener {
            viewBinding.monthlyPay.selector.callOnClick()
        }
        // The "000" unpaid-order mark is stored before paying and cleared only on success. Without
        // the agreement selector ticked, HintDialog10 is shown; its first action ticks the
        // selector and re-taps this button, and this time the ticked branch runs.
        viewBinding.monthlyPay.pay.setOnClickListener {
            notPayOrder = "000"
            if (viewBinding.monthlyPay.selector.isSelected) {
                model.aliPayMonthly()
            } else {
                val hintD =
                    HintDialog10(
                        {
                            viewBinding.monthlyPay.selector.isSelected = true
                            viewBinding.monthlyPay.pay.callOnClick()
                        }
                    ) { url ->
                        showAgreement(url)
                    }
                hintD.show(supportFragmentManager)

            }
        }
        viewBinding.stvSure.setOnClickListener {
            notPayOrder = "000"
            // Package type 1 is always paid through aliPayMonthly with the package id and needs
            // the agreement selector, just like the monthly button; refreshSure already hides
            // WeChat for this type.
            when (model.selectedType?.packageType) {
                1 -> {
                    if (viewBinding.monthlyPay.selector.isSelected) {
                        model.aliPayMonthly(
                            model.selectedType?.id ?: ""
                        )
                    } else {
                        val hintD =
                            HintDialog10(
                                {
                                    viewBinding.monthlyPay.selector.isSelected = true
                                    viewBinding.stvSure.callOnClick()
                                }
                            ) { url ->
                                showAgreement(url)
                            }
                        hintD.show(supportFragmentManager)
                    }
                }
                else -> {
                    // With no type selected, amount falls back to 0 and the id to empty. WeChat is
                    // used only if its selector is ticked and the app is installed; in every other
                    // case, including no pay way ticked, Alipay is used.
                    val amount = model.selectedType?.packageMoney ?: 0
                    val packageId = model.selectedType?.id ?: ""
                    if (viewBinding.itemPayWays.wx.selector.isSelected) {
                        if (WeChatUtils.isWXAppInstalled()) {
                            model.wxPay(Pay(amount, packageId, 0))
                        } else {
                            ToasterUtilsI.info("请安装最新版本微信")
                        }
                    } else {
                        model.aliPay(Pay(amount, packageId, 0))
                    }
                }
            }
        }
        // The observers above are already registered, so each response lands in its handler.
        model.getLQHYState()
        showLoading()
        model.getVipPrivilege()
        model.getVipMonthly()
        model.getUserVip {
            updateUser()
        }

    }

    /**
     * Refreshes the header each time the screen returns, e.g. after the contact page.
     */
    override fun onResume() {
        super.onResume()
        updateUser()
    }

    override fun onContentClick(content: Privilege) {

    }


    /**
     * Only acts while wxPaying is true and clears it first, so one payment yields at most one
     * success or failure toast.
     */
    internal fun dealWeChatPayResult(isPaySuccess: Boolean) {
        if (wxPaying) {
            wxPaying = false
            if (isPaySuccess) {
                rechargeState = true
                ToasterUtilsI.success("支付成功")
                notPayOrder = ""
                model.getUserVip {
                    updateUser()
                }
            } else {
                ToasterUtilsI.info("支付失败")
            }
        }
    }

    /**
     * Leaves at once after a payment here or when already VIP. Otherwise HintDialog9 is shown; its
     * right action either leaves, or, when lqhyState is true, shows LQHYDialog, whose first action
     * leaves and second opens LQHYActivity and finishes this screen.
     */
    override fun onBackPressed() {
        if (rechargeState) {
            super.onBackPressed()
        } else {
            if (userVip)
                super.onBackPressed()
            else {
                HintDialog9(
                    "",
                    sure = {
                        if(model.lqhyState){
                            LQHYDialog({
                                super.onBackPressed()
                            }, {
                                startActivity(Intent(mActivity, LQHYActivity::class.java))
                                finish()
                            }).show(supportFragmentManager)
                        }else{
                            super.onBackPressed()
                        }
                    }
                ).show(supportFragmentManager)
            }
        }
    }

    internal fun updateUser() {
        // The hint is only ever made visible here, never hidden again, once count reaches 10.
        if (model.count >= 10)
            viewBinding.itemVipType.getHint().visibility = View.VISIBLE
        viewBinding.tvStorage.text = "${model.count}M/${model.sum}M"
        // With sum 0 the bar gets 0 of 1 instead of a zero total; e.g. count 3, sum 50 shows
        // "3M/50M" and 3 of 50.
        if (model.sum == 0) viewBinding.storageProgress.setContent(0, 1)
        else
            viewBinding.storageProgress.setContent(model.count, model.sum)
        Glide.with(mActivity).load(userAvatar).apply(circleOptions)
            .into(viewBinding.ivAvatar)
        viewBinding.ivVip.setSelected(userVip)
        viewBinding.tvUserId.text = "ID:${userNo}"
        viewBinding.tvVipDay.text = "${userVipDay}天"
        viewBinding.tvPoint.text = "${userStudyPoint}点"
        viewBinding.tvNickName.setText(userName)
    }

    /**
     * hb is integer-divided by 100, so 250 becomes 2. E.g. package 30, line price 50: button
     * "¥28.0     确认支付", saved text "已优惠22.0元". A zero line price counts only hb as savings.
     */
    internal fun refreshSure() {
        val hb = model.hb / 100
        viewBinding.stvSure.text =
            "¥" + ((model.selectedType?.showPackageMoney ?: 0f) - hb.toFloat()) + "     确认支付"
        val suc =
            (model.selectedType?.showLineMoney
                ?: 0f) - (model.selectedType?.showPackageMoney
                ?: 0f)
        val sux = if (model.selectedType?.showLineMoney == 0f) 0f else suc
        viewBinding.money.text = "已优惠${sux + hb}元"
        // Type 1 hides the WeChat option and taps Alipay so it becomes the selected pay way; other
        // types show WeChat again but leave the current choice.
        if (model.selectedType?.packageType == 1) {
            viewBinding.itemPayWays.wx.visibility = View.GONE
            viewBinding.itemPayWays.ali.callOnClick()
        } else {
            viewBinding.itemPayWays.wx.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the agreement page; its first callback ticks the agreement selector and its second
     * clears it.
     */
    internal fun showAgreement(url: String) {
        WebDialog(url, {
            viewBinding.monthlyPay.selector.isSelected = true
        }
        ) {
            viewBinding.monthlyPay.selector.isSelected = false
        }.show(supportFragmentManager)
    }
}
