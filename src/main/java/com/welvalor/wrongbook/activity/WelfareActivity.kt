/*
 * Builds a benefits screen from a container view whose buttons open a membership screen, open the
 * personal-info form, submit an invitation code, dial a support number, open this app's store
 * listing, or jump to official accounts. The model reports its results through LiveData
 * (lqhyState) and through boolean callbacks, and the activity turns those into button labels and
 * visibility. onCreate wires every listener and registers the observer before calling
 * getLQHYState, so the first result is rendered. onResume asks the model again each time the
 * screen returns, so the person and code labels pick up changes made on other screens.
 */
package com.welvalor.wrongbook.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.welvalor.base.mmkv.userCompleteInformation
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.base.utils.WeChatUtils1
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.WelfareActivityContainer
import com.welvalor.wrongbook.model.WelfareActivityModel
import com.xulin.extension.dialPhone
import com.xulin.extension.hideSoftKeyboard

class WelfareActivity : BaseActivity() {

    /**
     * Created lazily on first access; onCreate, onResume and the BaseActivity overrides all share
     * this single instance.
     */
    private val welfareContainer by lazy { WelfareActivityContainer(this) }

    private val model by viewModels<WelfareActivityModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(welfareContainer) {
            back.setOnClickListener {
                onBackPressed()
            }
            model.lqhyState.observe(this@WelfareActivity) {
                // The entry hides only when both flags equal 1; for example, followStatus 1 with
                // followReceiveMemStatus 0 keeps it visible.
                if (it.followStatus == 1 && it.followReceiveMemStatus == 1) {
                    lqhy.visibility = View.GONE
                } else {
                    lqhy.visibility = View.VISIBLE
                }
            }
            lqhy.button.setOnClickListener {
                startActivity(Intent(mActivity, LQHYActivity::class.java))
            }
            person.button.setOnClickListener {
                // Once userCompleteInformation is true, this button does nothing.
                if (!userCompleteInformation) {
                    startActivity(Intent(this@WelfareActivity, PersonalInfoActivity::class.java))
                }
            }
            code.button.setOnClickListener {
                code.edit.hideSoftKeyboard()
                // Compares against the label that setButtonText writes, so an already-submitted
                // code returns before the input is read.
                if (code.button.text == "已填写") return@setOnClickListener
                val content = code.edit.text.toString().trim()
                if (content.isEmpty()) {
                    ToasterUtilsI.warning("请输入推广码")
                    return@setOnClickListener
                }
                model.enterInvitationCode(
                    content,
                    {
                        ToasterUtilsI.success(it)
                    },
                    {
                        // The model's boolean decides the state: true keeps entry open with "确定",
                        // and false clears the field and locks the button as "已填写", which the
                        // check above then short-circuits.
                        if (it) {
                            code.setButtonText("确定")
                        } else {
                            code.edit.setText("")
                            code.setButtonText("已填写", true)
                        }
                    }
                )
            }
            share.button.setOnClickListener {
                this@WelfareActivity.dialPhone("010-55550123")
            }
            good.button.setOnClickListener {
                jumpToMarket(this@WelfareActivity)
            }
            star.button.setOnClickListener {
                WeChatUtils1.gotoOfficialAccounts()
            }
        }
        // Called after the observer is registered, so the result reaches the lqhy visibility
        // logic.
        model.getLQHYState()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from PersonalInfoActivity refreshes the label: true
        // shows "去完善" and false shows "已完善" with the extra flag set.
        model.getUser { success ->
            if (success) {
                welfareContainer.person.setButtonText("去完善")
            } else {
                welfareContainer.person.setButtonText("已完善", true)
            }
        }
        // Sends an empty code with only the enter callback, mapping the boolean the same way as the
        // click handler so the code button reflects the current state on each return.
        model.enterInvitationCode("", enter = { success ->
            if (success) {
                welfareContainer.code.setButtonText("确定")
            } else {
                welfareContainer.code.setButtonText("已填写", true)
            }
        })
    }

    override fun getStatusBarView(): View = welfareContainer.statusBar

    override fun getContainer(): View = welfareContainer

    override fun getBaseModel(): CoreModel = model

    private fun jumpToMarket(context: Activity) {
        val packageName: String = context.packageName
        // Exact match on the lowercase brand string; this branch returns right after the call,
        // whatever result it reports.
        if (Build.BRAND == "samsung") { //三星应用商城
            goToSamsungMarket(context, packageName)
            return
        }
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) { //打不开应用商店
            e.printStackTrace()
        }
    }

    /**
     * 打开三星应用商城
     */
    private fun goToSamsungMarket(context: Context, packageName: String): Boolean {
        val uri =
            Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // Returns false only when no activity can handle the web URL, and true otherwise.
            return false
        }
        return true
    }

    /**
     * The plain-text clip is labelled "text", and the toast shows only when the system service
     * really is a ClipboardManager.
     */
    private fun copyBoard(context: Context, content: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE)
        if (manager is ClipboardManager) {
            manager.setPrimaryClip(ClipData.newPlainText("text", content))
            ToasterUtilsI.success("已复制到粘贴板")
        }
    }
}
