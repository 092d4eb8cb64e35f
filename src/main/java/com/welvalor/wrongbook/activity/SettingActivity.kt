/*
 * Shows a settings screen where a list of three Setting entries opens separate activities, and
 * extra buttons open UnsubscribeActivity, log out, or call WeChatUtils1. The setting list is built
 * once and shared between the adapter and onResume. Each time the screen returns to the
 * foreground, onResume updates the selected flag of the permission entry and refreshes the list.
 * The view model is exposed to BaseActivity through baseModel, and loadPersonalized is requested
 * once when the screen is created.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvalor.base.bean.Setting
import com.welvalor.base.utils.WeChatUtils1
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.adapter.SettingAdapter
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.SettingActivityContainer
import com.welvalor.wrongbook.core.extension.areNotificationsEnabled
import com.welvalor.wrongbook.mmkv.exitLogin
import com.welvalor.wrongbook.model.SettingActivityModel

class SettingActivity : BaseActivity() {
    private val settingContainer by lazy { SettingActivityContainer(this) }
    private val model by viewModels<SettingActivityModel>()

    /**
     * Order matters here: onResume reaches the permission entry by index 1, so inserting or
     * reordering items means updating that index too.
     */
    private val setting by lazy {
        arrayListOf(
            Setting(
                R.drawable.ic_mine_setting_gr,
                "个人设置"
            ),
            Setting(R.drawable.ic_mine_setting_qx, "权限设置"),
            Setting(
                R.drawable.ic_mine_setting_dy,
                "打印设置"
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingContainer.back.setOnClickListener {
            onBackPressed()
        }
        settingContainer.content.layoutManager = LinearLayoutManager(this)
        // The click handler matches name against the exact label strings written above, so a label
        // changed in only one of the two places leaves that row doing nothing.
        settingContainer.content.adapter = SettingAdapter(setting) {
            when (name) {
                "权限设置" -> {
                    startActivity(Intent(mActivity, QXActivity::class.java))
                }
                "个人设置" -> {
                    startActivity(Intent(mActivity, PersonalInfoActivity::class.java))
                }
                "打印设置" -> {
                    startActivity(Intent(mActivity, PrintSettingActivity::class.java))
                }
            }
        }

        settingContainer.zxzh.setOnClickListener {
            startActivity(Intent(mActivity, UnsubscribeActivity::class.java))
        }

        // exitLogin runs before the screen closes, so the logout takes effect before the previous
        // screen is shown again.
        settingContainer.tcdl.setOnClickListener {
            exitLogin()
            onBackPressed()
        }

        settingContainer.gfkf.button.setOnClickListener {
            //跳转微信客服
            WeChatUtils1.gotoOfficialService()
        }

        model.loadPersonalized()
    }


    override fun onResume() {
        super.onResume()
        // 第二项为权限设置，按通知权限显示选中状态
        setting[1].isSelected = areNotificationsEnabled()
        // The flag was changed on the list object given to the adapter, and a full refresh makes
        // every row rebind from it.
        settingContainer.content.adapter?.notifyDataSetChanged()
    }

    override fun getStatusBarView(): View = settingContainer.statusBar

    override fun getContainer(): View = settingContainer

    override fun getBaseModel(): CoreModel = model
}
