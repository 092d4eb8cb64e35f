/*
 * Lets a user delete their account only after typing an exact confirmation sentence into the
 * input. As the user types, the text watcher repaints the sure button in one of two colors
 * depending on whether the input matches. The button's click checks the same sentence again and
 * opens a confirmation dialog whose action calls unsubscribeUser on the model. When the model's
 * unsubscribe signal fires, exitLogin runs, a success toast shows and MainActivity opens.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.UnsubscribeActivityContainer
import com.welvalor.wrongbook.dialog.HintDialog15
import com.welvalor.wrongbook.mmkv.exitLogin
import com.welvalor.wrongbook.model.UnsubscribeActivityModel

class UnsubscribeActivity : BaseActivity() {
    private val unsubscribeContainer: UnsubscribeActivityContainer by lazy {
        UnsubscribeActivityContainer(this@UnsubscribeActivity)
    }
    internal val model: UnsubscribeActivityModel by viewModels()
    override fun getStatusBarView(): View {
        return unsubscribeContainer.statusBar
    }

    override fun getBaseModel(): CoreModel? {
        return model
    }

    override fun getContainer(): View {
        return unsubscribeContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // back
        unsubscribeContainer.back.setOnClickListener { onBackPressed() }
        (unsubscribeContainer.input as TextView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The match must be exact, character for character; extra spaces or partial text leave
            // the button in its other color.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (text == "我已明确风险并确定注销巧学错题本账号") {
                    // Fill and border paints change together, and invalidate forces a redraw
                    // because only the paint objects are altered.
                    unsubscribeContainer.sure.backgroundPaint.color = -0xf3a211
                    unsubscribeContainer.sure.backgroundBorderPaint.color = -0xf3a211
                    unsubscribeContainer.sure.invalidate()
                } else {
                    unsubscribeContainer.sure.backgroundPaint.color = -0x7d4f02
                    unsubscribeContainer.sure.backgroundBorderPaint.color = -0x7d4f02
                    unsubscribeContainer.sure.invalidate()
                }
            }
        })
        unsubscribeContainer.sure.setOnClickListener {
            val text =
                unsubscribeContainer.input.text.toString()
            // The check is repeated here because the color change does not block clicks; with
            // mismatched text the click does nothing.
            if (text == "我已明确风险并确定注销巧学错题本账号") {
                // The dialog warns that the action cannot be undone and deletes all data; the
                // deletion request is passed in as a callback, so nothing is sent until the dialog
                // invokes it.
                val hintDialog15 = HintDialog15(
                    "是否确定注销账号", """
     该操作不可逆，
     注销后当前账号下所有数据将被删除
     """.trimIndent(), "取消", "注销", { model.unsubscribeUser() }
                )
                hintDialog15.show(supportFragmentManager)
            }
        }
        model.unsubscribe.observe(this) {
            // exitLogin runs before MainActivity is started, so it has finished by the time the
            // next screen opens.
            exitLogin()
            ToasterUtilsI.success("账号注销成功")
            MainActivity.startActivity(this)
        }
    }
}
