/*
 * Performs one-time setup of third-party SDKs through a lazily created singleton, whose
 * constructor runs every initializer in a fixed order with MyApplication.app as context. The
 * channel is resolved first, from MyApplication.byteChannel or else Global.channel, and Umeng then
 * reads it. X5 web core setup starts again once when its view init reports failure. Helper also
 * receives device ID callbacks from OaidHelper.
 */
package com.welvalor.wrongbook.common

import com.actor.myandroidframework.utils.LogUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.welvalor.base.common.Global
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.oaid.OaidHelper
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.youdao.sdk.app.YouDaoApplication
import java.util.HashMap

class Helper : OaidHelper.AppIdsUpdater {

    private var x5Retried = false

    /**
     * Requires MyApplication.onCreate to have set app already, and the order matters because
     * initUmeng reads the channel that initChannel has just filled.
     */
    init {
        val context = MyApplication.app
        OaidHelper(this).getDeviceIds(context)
        Utils.init(context)
        YouDaoApplication.init(context, "YOUR_YOUDAO_APP_KEY")
        initChannel()
        initBugly()
        initX5()
        initUmeng()
        initByte()
        initGDT()
        initKS()
    }

    /**
     * The JVM initializes the holder class only on first access, so Helper and all SDK setup are
     * built once, on the first getInstance call.
     */
    private object SingletonHolder {
        val INSTANCE = Helper()
    }

    companion object {
        fun getInstance(): Helper {
            return SingletonHolder.INSTANCE
        }
    }

    // Assigned by initChannel during the init block
    lateinit var channel: String

    /**
     * Falls back to Global.channel when byteChannel is empty; for example, byteChannel "" and
     * Global.channel "a" give channel "a".
     */
    private fun initChannel() {
        channel = MyApplication.byteChannel
        if (channel.isEmpty()) {
            channel = Global.channel
        }
        LogUtils.error("initUmeng: 字节渠道 -- ${MyApplication.byteChannel}")
        LogUtils.error("initUmeng: 原生渠道 -- ${Global.channel}")
        LogUtils.error("initUmeng: 最终渠道 -- $channel")
    }

    private fun initBugly() {
        // Beta options are set before Bugly.init so they are already in effect when Bugly starts,
        // with automatic upgrade checks turned off.
        Beta.autoInit = false
        Beta.autoCheckAppUpgrade = false
        Beta.largeIconId = R.mipmap.ic_launcher
        Beta.smallIconId = R.mipmap.ic_launcher
        Beta.defaultBannerId = R.mipmap.ic_launcher
        Beta.enableNotification = true
        Beta.autoDownloadOnWifi = false
        Beta.canShowApkInfo = false
        Bugly.init(MyApplication.app, "YOUR_BUGLY_APP_ID", AppUtils.isAppDebug())
    }

    private fun initX5() {
        // The TBS settings map is applied before initX5Environment starts loading the core.
        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        QbSdk.setDownloadWithoutWifi(true)
        this.initX5Environment()
    }

    private fun initX5Environment() {
        QbSdk.initX5Environment(MyApplication.app, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {

            }

            override fun onViewInitFinished(b: Boolean) {
                // Retry once after resetting when the X5 core failed to load
                if (!b && !x5Retried) {
                    x5Retried = true
                    QbSdk.reset(MyApplication.app)
                    initX5Environment()
                }
            }
        })
    }

    private fun initUmeng() {
        UMConfigure.setLogEnabled(true)
        // preInit and the policy grant are submitted before the full init call, and both calls
        // receive the same channel.
        UMConfigure.preInit(MyApplication.app, "YOUR_UMENG_APP_KEY", channel)
        UMConfigure.submitPolicyGrantResult(MyApplication.app, true)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.init(
            MyApplication.app,
            "YOUR_UMENG_APP_KEY",
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            "YOUR_UMENG_PUSH_SECRET"
        )
    }

    private fun initByte() {

    }

    private fun initGDT() {

    }

    private fun initKS() {

    }

    override fun onIdsValid(ids: String?) {
    }
}
