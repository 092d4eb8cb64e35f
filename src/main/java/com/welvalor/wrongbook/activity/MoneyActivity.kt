/*
 * Shows the user's balance screen with a service link and two copy-to-clipboard contact entries.
 * BaseActivity gets the view model and the lazily built MoneyActivityContainer through its
 * overrides. onCreate wires the click handlers, shows loading, then asks the model for study type
 * and user data; the getUser callback redraws the balance. onResume redraws it as well, so the
 * balance text always comes from the stored value at that moment.
 */
package com.welvalor.wrongbook.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.mmkv.userMoney
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.base.utils.WeChatUtils1
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.MoneyActivityContainer
import com.welvalor.wrongbook.model.MoneyActivityModel

class MoneyActivity : BaseActivity() {

    private val model by viewModels<MoneyActivityModel>()

    override fun getBaseModel(): CoreModel {
        return model
    }

    private val containerLayout by lazy {
        MoneyActivityContainer(this)
    }

    override fun getContainer(): View {
        return containerLayout
    }

    override fun getStatusBarView(): View {
        return containerLayout.statusBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerLayout.back.setOnClickListener {
            onBackPressed()
        }
        containerLayout.content.run {
            payALI.setOnClickListener {
                WeChatUtils1.gotoOfficialService()
            }
            studyType.setOnClickListener {
                copyBoard(mActivity, "13000000000")
            }
            studyType2.setOnClickListener {
                copyBoard(mActivity, "0510-00000000")
            }
        }
        showLoading()
        model.run {
            getStudyType()
            // When the user request finishes, success re-reads the balance through getUserMoney,
            // so the value that request brings in is shown.
            getUser {
                success()
            }
        }
    }

    private fun success() {
        containerLayout.content.run {
            // The stored amount gets a 元 suffix, so a stored 12.5 shows as "12.5元".
            studyPoint.text = "${userMoney}元"
        }
    }

    private fun copyBoard(context: Context, text: String) {
        val service = context.getSystemService(Context.CLIPBOARD_SERVICE)
        // If the system service is not a ClipboardManager, nothing is copied and no toast appears.
        if (service is ClipboardManager) {
            val clipData: ClipData = ClipData.newPlainText("text", text)
            service.setPrimaryClip(clipData)
            ToasterUtilsI.success("已复制到粘贴板")
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs before the user request returns, so the old stored balance shows first and is
        // replaced when success runs again from the callback.
        success()
    }

}
