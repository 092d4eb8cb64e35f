/*
 * Second step of SMS login: the phone number comes in the "phone" extra and a code is requested
 * for it on entry. The four code cells mirror a hidden number field (masked, but holding focus and
 * the keyboard); the fourth digit sends the login. The resend label counts down and becomes
 * clickable again at zero. A successful login returns success=true to SmsActivity, which then
 * closes itself as well.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.CodeActivityContainer
import com.welvalor.wrongbook.model.CodeActivityModel

class CodeActivity : BaseActivity() {

    private val phone by lazy { intent.getStringExtra("phone") ?: "" }

    private val codeContainer by lazy { CodeActivityContainer(this) }

    private val model: CodeActivityModel by viewModels()

    override fun getContainer(): View = codeContainer

    override fun getStatusBarView(): View = codeContainer.statusBar

    override fun getBaseModel(): CoreModel = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        codeContainer.back.setOnClickListener { onBackPressed() }
        // Shown with a space every four digits from the end: 138 0013 8000.
        codeContainer.hint2.text = "验证码已发送至 +86 ${
            if (phone.length == 11) "${phone.substring(0, 3)} ${phone.substring(3, 7)} ${phone.substring(7)}" else phone
        }"
        model.countDown.observe(this) {
            codeContainer.hint3.text = it
            // Only the resend label at zero is blue and clickable.
            codeContainer.hint3.setTextColor(if (model.countDownLoading) 0xff999999.toInt() else 0xff296cd6.toInt())
        }
        codeContainer.hint3.setOnClickListener {
            if (!model.countDownLoading) model.getSms(Sms(phone))
        }
        model.smsLogin.observe(this) {
            setResult(Activity.RESULT_OK, Intent().putExtra("success", true))
            finish()
        }
        val cells = arrayOf(codeContainer.code1, codeContainer.code2, codeContainer.code3, codeContainer.code4)
        codeContainer.phone.filters = arrayOf(android.text.InputFilter.LengthFilter(4))
        codeContainer.phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                cells.forEachIndexed { i, cell -> cell.text = if (i < code.length) code[i].toString() else "" }
                // A rejected code leaves the digits in place; deleting one lets the user retype.
                if (code.length == 4) {
                    model.smsLogin(Login(null, null, phone, code, null))
                }
            }
        })
        // Tapping a cell brings the keyboard back to the hidden field.
        cells.forEach { cell ->
            cell.setOnClickListener {
                codeContainer.phone.requestFocus()
                val imm = getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                imm.showSoftInput(codeContainer.phone, 0)
            }
        }
        model.getSms(Sms(phone))
    }
}
