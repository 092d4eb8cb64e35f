/*
 * Lets the user edit their name: the field starts with the stored userName, the confirm button
 * sends the trimmed text to NameActivityModel, and each emission of the model's changeName result
 * shows a success toast and closes the screen.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.mmkv.userName
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.NameActivityContainer
import com.welvalor.wrongbook.model.NameActivityModel

class NameActivity : BaseActivity() {

    private val nameContainer by lazy { NameActivityContainer(this) }

    override fun getStatusBarView(): View {
        return nameContainer.statusBar
    }

    override fun getContainer(): View {
        return nameContainer
    }

    private val model by viewModels<NameActivityModel>()
    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts the field from the stored name, so the user edits it rather than retyping it.
        nameContainer.content.des.setText(userName)

        nameContainer.back.setOnClickListener {
            onBackPressed()
        }

        // Any value posted to changeName counts as success: the payload is ignored and the
        // activity finishes.
        model.changeName.observe(this) {
            ToasterUtilsI.success("姓名修改成功")
            finish()
        }
        nameContainer.sure.setOnClickListener {
            // Trimming makes whitespace-only input, e.g. "  ", empty, so it is rejected before any
            // model call.
            val name = nameContainer.content.des.text.toString().trim()
            if (name.isEmpty()) {
                ToasterUtilsI.info("请输入姓名")
            } else {
                model.changeName(name)
            }
        }
    }
}
