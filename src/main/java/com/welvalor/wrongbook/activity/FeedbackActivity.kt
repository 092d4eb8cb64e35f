/*
 * Collects feedback text and an optional contact, submits them through the view model, and closes
 * the screen with a success toast when the model's feedback LiveData emits. It also keeps a live
 * character counter and offers a button that opens an external chat link.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.FeedbackActivityContainer
import com.welvalor.wrongbook.model.FeedbackActivityModel

class FeedbackActivity : BaseActivity() {

    private val container by lazy { FeedbackActivityContainer(this) }
    private val model by viewModels<FeedbackActivityModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        container.back.setOnClickListener {
            onBackPressed()
        }

        model.feedback.observe(this) {
            ToasterUtilsI.success("意见反馈成功")
            onBackPressed()
        }

        container.assistant.setOnClickListener {
            try {
                // Any exception, such as no installed app handling the link, is caught and
                // ignored, so the tap then does nothing instead of crashing.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&version=1&uin=123456789")).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            } catch (e: Exception) {
            }
        }

        container.sure.setOnClickListener {
            val content = container.content.text.toString().trim()
            // Only the feedback text is required. After trim, the contact may be an empty string
            // and is still sent.
            if (content.isEmpty()) {
                ToasterUtilsI.info("请输入意见反馈")
                return@setOnClickListener
            }
            val contact = container.contact.text.toString().trim()
            model.feedback(content, contact)
        }

        container.content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 200, e.g. 37 characters gives "37/200", and a
                // null Editable gives "0/200". This listener only displays the count and does not
                // cut the text.
                container.limit.text = "${s?.length ?: 0}/200"
            }
        })
    }

    override fun getStatusBarView(): View {
        return container.statusBar
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getContainer(): View {
        return container
    }
}
