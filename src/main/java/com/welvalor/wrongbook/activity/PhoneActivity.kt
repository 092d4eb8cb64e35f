/*
 * Lets the user change their phone number by entering a new number and an SMS code, with the view
 * model doing the requests and the activity reacting through LiveData. Tapping the code button
 * asks the model to send an SMS, and the model's countdown text then shows on that button. Tapping
 * confirm sends the number and code to the model, and a successful change closes the screen.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.request.Sms
import com.welvalor.base.request.UpdateUser2
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.PhoneActivityContainer
import com.welvalor.wrongbook.model.PhoneActivityModel

class PhoneActivity : BaseActivity() {
    private val container2 by lazy { PhoneActivityContainer(this) }
    private val model: PhoneActivityModel by viewModels()

    override fun getStatusBarView(): View = container2.statusBar

    override fun getContainer(): View = container2


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container2.back.setOnClickListener { onBackPressed() }
        model.getSms.observe(this) {
            ToasterUtilsI.success("发送验证码成功")
        }
        // The countdown text from the model replaces the label on the same view that triggers the
        // SMS request.
        model.countDown.observe(this) {
            container2.password.code.text = it
        }
        model.change.observe(this) {
            ToasterUtilsI.success("手机号修改成功")
            onBackPressed()
        }
        // Only the length is checked: any 11-character input is sent, and anything else only shows
        // a hint.
        container2.password.code.setOnClickListener {
            container2.phone.des.text.toString().let {
                if (it.length == 11)
                    model.getSms(Sms(it))
                else
                    ToasterUtilsI.info("请输入正确的手机号")
            }
        }
        // The text from the code field is passed in the password field of UpdateUser2, next to the
        // new phone number.
        container2.sure.setOnClickListener {
            val phone = container2.phone.des.text.toString()
            val code = container2.password.des.text.toString()
            if (phone.length != 11)
                ToasterUtilsI.info("请输入正确的手机号")
            else
                model.changePhone(
                    UpdateUser2(
                        phone = phone,
                        password = code
                    )
                )
        }
    }
}
