/*
 * Offers contact options from one screen. Two rows copy an id to the clipboard and then launch the
 * launcher activity of the com.tencent.mm package. Two other rows dial a phone number, and one row
 * only copies an email address. All copying goes through copyBoard, which also shows a success
 * toast.
 */
package com.welvalor.wrongbook.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.ContactActivityContainer
import com.xulin.extension.dialPhone

class ContactActivity : BaseActivity() {
    private val activityContainer by lazy { ContactActivityContainer(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityContainer.back.setOnClickListener {
            onBackPressed()
        }
        activityContainer.assistant.setOnClickListener {
            // Copy the contact id, then open WeChat so it can be pasted there
            try {
                copyBoard(this, "1234567")
                val intent = Intent(Intent.ACTION_MAIN)
                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                // NEW_TASK starts the target app in its own task rather than on top of this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = cmp
                startActivity(intent)
            } catch (_: Exception) {
            }
        }
        activityContainer.cooperate.setOnClickListener {
            dialPhone(this, "0000-00000000")
        }
        activityContainer.complaint.setOnClickListener {
            // Same copy-then-launch sequence as the assistant row, with failures likewise ignored.
            try {
                copyBoard(this, "1234567")
                val intent = Intent(Intent.ACTION_MAIN)
                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = cmp
                startActivity(intent)
            } catch (_: Exception) {
            }
        }
        activityContainer.customization.setOnClickListener {
            dialPhone(this, "0000-00000000")
        }
        activityContainer.email.setOnClickListener {
            copyBoard(this, "support@mail.example")
        }
    }

    override fun getStatusBarView(): View {
        return activityContainer.statusBar
    }

    override fun getContainer(): View {
        return activityContainer
    }

    private fun copyBoard(context: Context, text: String) {
        // getSystemService returns an untyped object, so the type check guards the cast; if it
        // fails, nothing is copied and no toast appears.
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE)
        if (cm is ClipboardManager) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text))
            ToasterUtilsI.success("已复制到粘贴板")
        }
    }
}
