/*
 * Lets the user pick one of three study-point packages, pay for it by Alipay or WeChat, and see
 * the updated point balance. Package data arrives through the model's type LiveData, and the three
 * buttons map to list indices 0, 1 and 2. currentType records which button is highlighted. The pay
 * buttons hand a Pay request to the model, whose aliPay or wxPay LiveData then delivers the order
 * back here to launch the matching SDK. On success the user is reloaded through model.getUser, and
 * refresh() redraws the balance from userStudyPoint.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.actor.qq_wechat.WeChatUtils
import com.actor.qq_wechat.WxPayListener
import com.alipay.sdk.app.PayTask
import com.welvalor.base.mmkv.userStudyPoint
import com.welvalor.base.request.Pay
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.PayStudyActivityContainer
import com.welvalor.wrongbook.model.PayStudyActivityModel
import com.welvalor.wrongbook.view.BorderTextView8
import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode

class PayStudyActivity : BaseActivity() {
	private val viewContainer by lazy { PayStudyActivityContainer(this) }

	private val model: PayStudyActivityModel by viewModels()
	/**
	 * Starts as studyType in onCreate, so the first package is the default; which button this is
	 * decides the list index both pay buttons use.
	 */
	private var currentType: BorderTextView8? = null
	/**
	 * Set just before WeChatUtils.pay is called and cleared by dealWeChatPayResult.
	 */
	private var wxPaying = false

	override fun getBaseModel(): CoreModel {
		return model
	}

	override fun getContainer(): View {
		return viewContainer
	}

	override fun getStatusBarView(): View {
		return viewContainer.statusBar
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		currentType = viewContainer.studyType

		viewContainer.back.setOnClickListener {
			onBackPressed()
		}
		viewContainer.detail.setOnClickListener {
			startActivity(Intent(this, DetailActivity::class.java))
		}

		model.type.observe(this) { studyType ->
			if (studyType.size > 2) {
				viewContainer.studyType.text = studyType[0].packageName + "点"
				viewContainer.studyType2.text = studyType[1].packageName + "点"
				viewContainer.studyType3.text = studyType[2].packageName + "点"
				// Shows the first package's price because studyType is the default selection.
				// packageMoney is divided by 100 and rounded half-up to two places, so 1999 shows
				// as 19.99 and 500 as 5.00.
				val money = (model.type.value?.get(0)?.packageMoney ?: 0) / 100.0
				val nice = BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toString()
				viewContainer.payHint.text = "支付金额：${nice}元"
				hideLoading()
			}
		}

		// Each package handler returns the previous selection to the grey-on-white style, paints
		// itself blue with white text, then shows its own price. The three handlers differ only in
		// the button and index.
		viewContainer.studyType.setOnClickListener {
			currentType?.setTextColor(0xff666666.toInt())
			currentType?.backgroundPaint?.color = 0xffffffff.toInt()
			currentType?.backgroundBorderPaint?.color = 0xff666666.toInt()
			currentType = viewContainer.studyType
			currentType?.setTextColor(0xffffffff.toInt())
			currentType?.backgroundPaint?.color = 0xff296cd6.toInt()
			currentType?.backgroundBorderPaint?.color = 0xff296cd6.toInt()
			val money = (model.type.value?.get(0)?.packageMoney ?: 0) / 100.0
			val nice = BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toString()
			viewContainer.payHint.text = "支付金额：${nice}元"
		}
		viewContainer.studyType2.setOnClickListener {
			currentType?.setTextColor(0xff666666.toInt())
			currentType?.backgroundPaint?.color = 0xffffffff.toInt()
			currentType?.backgroundBorderPaint?.color = 0xff666666.toInt()
			currentType = viewContainer.studyType2
			currentType?.setTextColor(0xffffffff.toInt())
			currentType?.backgroundPaint?.color = 0xff296cd6.toInt()
			currentType?.backgroundBorderPaint?.color = 0xff296cd6.toInt()
			val money = (model.type.value?.get(1)?.packageMoney ?: 0) / 100.0
			val nice = BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toString()
			viewContainer.payHint.text = "支付金额：${nice}元"
		}
		viewContainer.studyType3.setOnClickListener {
			currentType?.setTextColor(0xff666666.toInt())
			currentType?.backgroundPaint?.color = 0xffffffff.toInt()
			currentType?.backgroundBorderPaint?.color = 0xff666666.toInt()
			currentType = viewContainer.studyType3
			currentType?.setTextColor(0xffffffff.toInt())
			currentType?.backgroundPaint?.color = 0xff296cd6.toInt()
			currentType?.backgroundBorderPaint?.color = 0xff296cd6.toInt()
			val money = (model.type.value?.get(2)?.packageMoney ?: 0) / 100.0
			val nice = BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toString()
			viewContainer.payHint.text = "支付金额：${nice}元"
		}

		// Runs once per order the model publishes. Missing order fields are passed as empty
		// strings, and both callbacks go through dealWeChatPayResult.
		model.wxPay.observe(this) { pay ->
			wxPaying = true
			WeChatUtils.pay(
				pay?.partnerid ?: "",
				pay?.prepayId ?: "",
				pay?.nonceStr ?: "",
				pay?.timestamp ?: "",
				pay?.sign ?: "",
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

		model.aliPay.observe(this) {
			// payV2 blocks, so it runs on the IO dispatcher; the result is handled on Main so the
			// toasts and refresh touch the UI from the main thread.
			GlobalScope.launch(Dispatchers.IO) {
				val result = PayTask(this@PayStudyActivity).payV2(it, true)
				GlobalScope.launch(Dispatchers.Main) {
					result?.let {
						val resultStatus = result["resultStatus"] ?: ""
						// Only resultStatus "9000" counts as success and reloads the user. Every
						// other status, including a missing one, shows the failure toast.
						when {
							resultStatus == "9000" -> {
								ToasterUtilsI.success("支付成功")
								model.getUser { refresh() }
							}
							resultStatus == "8000" -> ToasterUtilsI.warning("支付失败")
							else -> ToasterUtilsI.warning("支付失败")
						}
					}
				}
			}
		}

		viewContainer.payALI.setOnClickListener {
			// Falls back to index 0 when no button matches. The amount and the point count are
			// both read from the package at this index.
			val position = when (currentType) {
				viewContainer.studyType -> 0
				viewContainer.studyType2 -> 1
				viewContainer.studyType3 -> 2
				else -> 0
			}
			val pay = model.type.value?.get(position)?.packageMoney ?: 0
			val position2 = when (currentType) {
				viewContainer.studyType -> 0
				viewContainer.studyType2 -> 1
				viewContainer.studyType3 -> 2
				else -> 0
			}
			val point = model.type.value?.get(position2)?.packageName ?: "0"
			// packageName must hold an integer string, because it is parsed and sent as the point
			// count.
			model.aliPay(Pay(pay, "", point.toInt()))
		}
		viewContainer.payWX.setOnClickListener {
			val position = when (currentType) {
				viewContainer.studyType -> 0
				viewContainer.studyType2 -> 1
				viewContainer.studyType3 -> 2
				else -> 0
			}
			val pay = model.type.value?.get(position)?.packageMoney ?: 0
			val position2 = when (currentType) {
				viewContainer.studyType -> 0
				viewContainer.studyType2 -> 1
				viewContainer.studyType3 -> 2
				else -> 0
			}
			val point = model.type.value?.get(position2)?.packageName ?: "0"
			// The order is only requested when WeChat is installed; otherwise a hint is shown and
			// the model is not called.
			if (WeChatUtils.isWXAppInstalled()) {
				model.wxPay(Pay(pay, "", point.toInt()))
			} else {
				ToasterUtilsI.info("请安装最新版本微信")
			}
		}


		showLoading()
		model.getStudyType()
		model.getUser { refresh() }
	}

	private fun refresh() {
		viewContainer.studyPoint.text = "${userStudyPoint}点"
	}

	/**
	 * Redraws the balance each time the screen returns, picking up changes to userStudyPoint made
	 * meanwhile.
	 */
	override fun onResume() {
		super.onResume()
		refresh()
	}

	private fun dealWeChatPayResult(isPaySuccess: Boolean) {
		// wxPaying 保证每次发起的支付只处理一次结果
		if (wxPaying) {
			wxPaying = false
			// A success reloads the user and then redraws the balance, the same way the Alipay
			// success path does.
			if (isPaySuccess) {
				ToasterUtilsI.success("支付成功")
				model.getUser { refresh() }
			} else {
				ToasterUtilsI.info("支付失败")
			}
		}
	}
}
