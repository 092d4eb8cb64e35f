/*
 * Binds a phone number to an account identified by the openid passed in the launching intent.
 * Click listeners collect the phone and code from the container's views and pass them to
 * BindingActivityModel, whose LiveData observers show toasts, update the code button's label, and
 * open LoginActivity once binding succeeds.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.BindingActivityContainer
import com.welvalor.wrongbook.model.BindingActivityModel

class BindingActivity : BaseActivity() {

    private val bindingContainer by lazy {
        BindingActivityContainer(this)
    }

    private val model: BindingActivityModel by viewModels()

    private val openid by lazy {
        // Falls back to an empty string when the intent has no "openid" extra, so binding still
        // sends a request.
        intent.getStringExtra("openid") ?: ""
    }

    override fun getStatusBarView(): View = bindingContainer.statusBar
    override fun getContainer(): View = bindingContainer
    override fun getBaseModel(): CoreModel = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingContainer.back.setOnClickListener {
            onBackPressed()
        }
        model.getSms.observe(this) {
            ToasterUtilsI.success("发送验证码成功")
        }
        model.countDown.observe(this) {
            // Each countdown value replaces the code button's text.
            bindingContainer.password.code.text = it
        }
        model.change.observe(this) {
            ToasterUtilsI.success("登录成功")
            LoginActivity.start(mActivity)
        }
        bindingContainer.password.code.setOnClickListener {
            val phone = bindingContainer.phone.des.text.toString()
            // Only the length is checked, so any 11 characters, digits or not, pass.
            if (phone.length == 11) {
                model.getSms(Sms(phone))
            } else {
                ToasterUtilsI.info("请输入正确的手机号")
            }
        }
        bindingContainer.sure.setOnClickListener {
            val phone = bindingContainer.phone.des.text.toString()
            val code = bindingContainer.password.des.text.toString()
            if (phone.length != 11) {
                ToasterUtilsI.info("请输入正确的手机号")
            } else {
                // The code field is not checked, so an empty code is sent as it is.
                model.bindingPhone(Login(null, openid, phone, code, null))
            }
        }
    }
}
