/*
 * Hosts the app's main screen: a bottom tab bar that swaps six lazily created fragments inside
 * R.id.content, plus shortcuts for the camera and QR scanning. onCreate selects the home tab,
 * wires the tab clicks (most of them send logged-out users to login), starts version and update
 * checks through refresh, and clears cached pictures in the background. Camera entry passes
 * through a permission dialog, then a subject check, then a membership check for some modes before
 * CameraActivity starts. onResume re-fetches VIP, grade and control data for logged-in users, and
 * a payment order string observed from PayVipActivityModel is run through Alipay's PayTask on an
 * IO coroutine, with the result shown as a toast.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alipay.sdk.app.PayTask
import com.baidu.ai.aip.auth.AuthService
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.welvalor.base.extension.decodeBase64
import com.welvalor.base.mmkv.appUpdateVersionCode
import com.welvalor.base.mmkv.appVersionCode
import com.welvalor.base.mmkv.apkDownloadPath
import com.welvalor.base.mmkv.baiduToken
import com.welvalor.base.mmkv.educationLevelDisplay
import com.welvalor.base.mmkv.isHomeFragmentShowedGuideDialog
import com.welvalor.base.mmkv.isFirst
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.MainActivityContainer
import com.welvalor.wrongbook.core.extension.getPicturesPath
import com.welvalor.wrongbook.dialog.HintDialog12
import com.welvalor.wrongbook.dialog.HintDialog_tc_2btn
import com.welvalor.wrongbook.dialog.HomeFragmentGuideDialog
import com.welvalor.wrongbook.dialog.UpdateDialog
import com.welvalor.wrongbook.dialog.VipDialog
import com.welvalor.wrongbook.fragment.HomeFragment
import com.welvalor.wrongbook.fragment.MineFragment
import com.welvalor.wrongbook.fragment.ReviewFragment
import com.welvalor.wrongbook.fragment.StatisticsFragment
import com.welvalor.wrongbook.fragment.ValuableBookFragment
import com.welvalor.wrongbook.fragment.WrongPaperFragment
import com.welvalor.wrongbook.mmkv.exitLogin
import com.welvalor.wrongbook.mmkv.isLogin
import com.welvalor.wrongbook.model.MainActivityModel
import com.welvalor.wrongbook.model.PayVipActivityModel
import com.welvalor.wrongbook.network.RetrofitClient
import java.io.File
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {
    companion object {
        /**
         * @param exit    为 true 时重置网络客户端并关闭首页
         * @param id      快捷入口："camera" 打开相机，"qr" 打开扫码
         */
        @JvmStatic
        fun startActivity(context: Context, exit: Boolean = false, id: String? = null) {
            // The intent carries no extra flags, so whether a running instance gets onNewIntent or
            // a new one is created depends on how the activity is declared.
            context.startActivity(
                Intent(
                    context,
                    MainActivity::class.java
                ).putExtra("exit", exit).putExtra("id", id)
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An exit request resets the shared Retrofit client before finishing, so the next screen
        // does not reuse its state; openShortcut below still runs on the same intent.
        if (intent?.getBooleanExtra("exit", false) == true) {
            RetrofitClient.getInstance().reset()
            finish()
        }
        openShortcut(intent)
    }

    override fun getBaseModel(): CoreModel = model

    override fun getContainer(): View = mainContainer

    //-----------------------------------------------------------------------------

    val mainContainer by lazy { MainActivityContainer(this) }

    private val model: MainActivityModel by viewModels()

    private val payModel: PayVipActivityModel by viewModels()

    /**
     * Set by showFirstFragment in onCreate before any tab click can reach showFragment, which
     * hides it and then replaces it.
     */
    private lateinit var currentFragment: Fragment

    /**
     * These two track the highlighted tab so selectTab can clear the old highlight before marking
     * the new one; onCreate sets them to the home tab first.
     */
    private lateinit var selectedTabIcon: View
    private lateinit var selectedTabDes: View

    /**
     * Fragments are built only on first use, so a tab never opened never creates its fragment.
     */
    private val home by lazy { HomeFragment() }//首页
    val wrongPaper by lazy { WrongPaperFragment() }//错题本
    private val valuableBook by lazy { ValuableBookFragment() }//精品册
    private val statisticFragment by lazy { StatisticsFragment() }//统计
    private val reviewFragment by lazy { ReviewFragment.newInstance() }//复习
    private val mine by lazy { MineFragment() }//我的

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedTabIcon = mainContainer.footer.homeIcon
        selectedTabDes = mainContainer.footer.homeDes

        selectedTabIcon.isSelected = true
        selectedTabDes.isSelected = true

        showFirstFragment(home)

        payModel.aliPay.observe(this) {
            // payV2 blocks while the Alipay flow runs, so it runs on an IO coroutine, and the
            // toast is posted back on Main; a null result map shows nothing.
            GlobalScope.launch(Dispatchers.IO) {
                val map = PayTask(this@MainActivity).payV2(it, true)
                GlobalScope.launch(Dispatchers.Main) {
                    map?.run {
                        val s = this["resultStatus"] ?: ""
                        // Only resultStatus "9000" counts as success; "8000", a missing status
                        // (turned into "") and every other value show the same failure toast.
                        when (s) {
                            "9000" -> {
                                ToasterUtilsI.success("支付成功")
                            }
                            "8000" -> {
                                ToasterUtilsI.warning("支付失败")
                            }
                            else -> {
                                ToasterUtilsI.warning("支付失败")
                            }
                        }
                    }
                }
            }
        }

        model.yhltsl.observe(this) {
            if (!userVip) {
                if (reviewMode) {

                }
            }
        }

        mainContainer.footer.homeClick.setOnClickListener {
            selectTab(mainContainer.footer.homeIcon, mainContainer.footer.homeDes, home)
        }

        //错题本
        mainContainer.footer.wordClick.setOnClickListener {
            if (!isLogin()) {
                login()
                return@setOnClickListener
            }
            selectTab(mainContainer.footer.wordIcon, mainContainer.footer.wordDes, wrongPaper)
        }

        //相机
        mainContainer.footer.camera.setOnClickListener {
            // The vibration happens before the login check, so logged-out users still feel it.
            vibrator()
            if (!isLogin()) {
                login()
                return@setOnClickListener
            }
            // Mode 0 is one of the modes that needs the membership check in openCamera.
            checkCameraPermissionsAndOpen(0)
        }

        //推荐
        mainContainer.footer.recommendClick.setOnClickListener {
            if (!isLogin()) {
                login()
                return@setOnClickListener
            }

            val l = (educationLevelDisplay ?: "")
            if (l.isNotEmpty()) {
                if (l == "99") {

                }
            }

            selectTab(
                mainContainer.footer.recommendIcon,
                mainContainer.footer.recommendDes,
                reviewFragment
            )
        }

        //我的
        mainContainer.footer.mineClick.setOnClickListener {
            selectTab(mainContainer.footer.mineIcon, mainContainer.footer.mineDes, mine)
        }

        refresh()

        // Deletes everything inside the parent of the pictures path on an IO thread; the result of
        // the delete is ignored.
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                val file = File(this@MainActivity.getPicturesPath()).parentFile
                return FileUtils.deleteAllInDir(file)
            }

            override fun onSuccess(result: Boolean?) {

            }
        })

        // Handles the shortcut in the launching intent; later intents are handled in onNewIntent.
        openShortcut(intent)

        model.loinTime()
        model.getUserLTSL()

        if (!isLogin()) {
            login()
        }

        updateTab()
    }

    private val REQUEST_CODE_SCAN_ONE = 1001

    /**
     * Only a successful scan that carries data and uses REQUEST_CODE_SCAN_ONE is handled; any
     * other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            //导入二维码回调
            if (requestCode == REQUEST_CODE_SCAN_ONE) {
                val obj: HmsScan? = data.getParcelableExtra("SCAN_RESULT")
                if (obj != null) {
                    try {
                        val originalValue = obj.originalValue
                        // The scanned text is expected as two comma-separated fields: a Base64
                        // title and an index. For "A,2", title is A decoded and 2 is passed on
                        // as "index". Text with no comma makes s[1] throw; the catch below logs it
                        // and nothing opens.
                        val s = originalValue.split(",")
                        val title = s[0].decodeBase64
                        val data = s[1]

                        // CorrectingActivity opens only when getPaper invokes the callback with
                        // the decoded title.
                        model.getPaper(title) {
                            startActivity(Intent(mActivity, CorrectingActivity::class.java)
                                .putExtra("title", title)
                                .putExtra("index", data.toInt())
                                .putExtra("home", true)
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 处理快捷入口：打开相机或扫码
     */
    private fun openShortcut(intent: Intent?) {
        when (intent?.getStringExtra("id")) {
            "camera" -> {
                // callOnClick runs the same login and permission checks as a real tap on the
                // camera button.
                mainContainer.footer.camera.callOnClick()
            }
            "qr" -> {
                openQR()
            }
        }
    }

    fun checkCameraPermissionsAndOpen(mode: Int, isCanSwitch: Boolean = true) {
        // Without camera permission, an explanation dialog comes first and the system request is
        // only made from its confirm callback.
        if (!XXPermissions.isGranted(this, Permission.CAMERA)) {
            val dialog = HintDialog_tc_2btn(
                "相机权限",
                "“${AppUtils.getAppName()}”需要相机权限用于拍照。",
                sureListener = {
                    XXPermissions.with(this)
                        .permission(Permission.CAMERA)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                                // The camera opens only when every requested permission was
                                // granted.
                                if (allGranted)
                                    openCamera(mode, isCanSwitch)
                            }

                            override fun onDenied(
                                permissions: List<String>,
                                doNotAskAgain: Boolean
                            ) {
                                super.onDenied(permissions, doNotAskAgain)
                                ToasterUtilsI.info("请先获取权限")
                                // After a denial the user is sent to the permission settings page,
                                // so a "don't ask again" state can still be changed.
                                XXPermissions.startPermissionActivity(mActivity)
                            }
                        })
                }
            )
            dialog.show(supportFragmentManager)
        } else {
            openCamera(mode, isCanSwitch)
        }
    }

    private fun openCamera(mode: Int, isCanSwitch: Boolean) {
        //判断是否有选中的科目
        val s = userSubject?.contents?.count { it.isSelected } ?: 0
        if (s == 0) {
            HintDialog12(
                "请先添加一个科目，点击添加",
                "放弃录题",
                "点击添加",
                {
                    startActivity(Intent(this, SubjectManagementActivity::class.java))
                }
            ).show(supportFragmentManager)
        } else {
            // 模式 0 和 5 需要先确认会员
            if (mode == 0
                || mode == 5
            ) {
                model.isMember { ok ->
                    if (ok) {
                        startActivity(
                            Intent(mActivity, CameraActivity::class.java).putExtra("mode", mode)
                                .putExtra("import", mode == 1 || mode == 5)
                                .putExtra("switch", isCanSwitch)
                        )
                    } else {
                        // Non-members get VipDialog, whose action opens PayVipActivity.
                        VipDialog {
                            startActivity(Intent(mActivity, PayVipActivity::class.java))
                        }.show(supportFragmentManager)
                    }
                }
            } else {
                startActivity(
                    Intent(mActivity, CameraActivity::class.java).putExtra("mode", mode)
                        .putExtra("import", mode == 1 || mode == 5)
                        .putExtra("switch", isCanSwitch)
                )
            }
        }
    }

    /**
     * 打开扫码
     */
    fun openQR() {
        // Limits the scanner to QR and Data Matrix codes; the result comes back through
        // onActivityResult with the same request code.
        val hmsScanAnalyzerOptions =
            HmsScanAnalyzerOptions.Creator().setHmsScanTypes(
                HmsScan.QRCODE_SCAN_TYPE,
                HmsScan.DATAMATRIX_SCAN_TYPE
            ).create()
        ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE, hmsScanAnalyzerOptions)
    }

    override fun onResume() {
        super.onResume()
        onResumeByteTask()
        onResumeGdtTask()
        onResumeKsTask()

        // Runs on every resume, but the state in model.cacheVipCount allows at most one payment
        // request.
        gotoVip()

        // The VIP, grade and control data are only fetched while logged in.
        if (isLogin()) {
            model.getUserVip()
            getGradeAndControl()
        }
    }

    /**
     * 获取年级和控制信息，之后刷新底部标签
     */
    fun getGradeAndControl() {
        model.getGrade {
        }
        // The tabs are refreshed from control data only after controlDetail calls back.
        model.controlDetail {
            updateTab()
        }
    }

    private fun updateTab() {
        val l = (educationLevelDisplay ?: "")
        if (l.isNotEmpty()) {
            if (l == "99") {

            }
        }
    }

    private fun gotoVip() {
        if (!userVip) {
            try {
                // A count of 0 does nothing; 1 moves to 2 before the monthly order is requested,
                // so later resumes skip it. Other values do nothing, and any exception is dropped.
                if (model.cacheVipCount == 0) return
                if (model.cacheVipCount == 1) {
                    model.cacheVipCount = 2
                    if (isLogin()) payModel.aliPayMonthly("825ce0c45d2d48f2aad8fd8b9651609328")
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onBackPressed() {
        // Sends the task to the background instead of finishing, so the tabs and their fragments
        // stay in memory when the user comes back.
        moveTaskToBack(true)
    }

    /**
     * 登录
     */
    private fun login() {
        LoginActivity.start(mActivity)
    }

    /**
     * 动画方式显示提示
     */
    fun showCameraHint() {
        vibrator()
        mainContainer.hint.hintAnimation()
    }

    /**
     * 加载需要刷新的数据
     */
    private fun refresh() {
        // The whole version block is skipped while isFirst is true; only the area and textbook fetches below can
        // still run.
        if (!isFirst) {
            val l = AppUtils.getAppVersionCode()
            // A stored update version above the installed one means a downloaded update is
            // pending. With 12 stored and 11 installed, the update dialog is forced and refresh
            // returns early, which also skips getArea.
            if (appUpdateVersionCode > l) {
                showUpdateDialog(true)
                model.getAppVersion { }
                return
            }

            // 安装新版时清理下载的apk安装文件
            if (appUpdateVersionCode == l) {
                appUpdateVersionCode = 0
                apkDownloadPath =
                    ""
            }
            // 新版本启动时缓存新的版本号
            if (appVersionCode < l) {
                appVersionCode = l
                exitLogin()
            }
            model.getAppVersion {
                showUpdateDialog(it)
            }
            // 百度ai身份验证（获取token）
            GlobalScope.launch(Dispatchers.IO) {
                baiduToken =
                    AuthService.getAuth()
            }
        }
        if (isLogin()) {
            model.getArea()
            model.getTextbook()
        }
    }

    private fun showUpdateDialog(isShowUpdateDialog: Boolean) {
        if (isShowUpdateDialog) {
            UpdateDialog().show(supportFragmentManager)
        }
        // The home guide is posted 100 ms later on the container, whether or not the update dialog
        // was shown.
        if (!isHomeFragmentShowedGuideDialog) {
            mainContainer.postDelayed({
                HomeFragmentGuideDialog(mActivity).show()
            }, 100L)
        }
    }

    private fun timer(method: () -> Unit) {
        System.nanoTime()
        method()
        System.nanoTime()
        Objects.toString(method.javaClass)
    }

    /**
     * commitAllowingStateLoss avoids a crash if state was already saved, and
     * executePendingTransactions applies the add at once. Any exception is dropped.
     */
    private fun showFirstFragment(fragment: Fragment) {
        try {
            currentFragment = fragment
            val ft = supportFragmentManager.beginTransaction()
            // Fragments restored into the content area after recreation are not tracked here.
            supportFragmentManager.fragments.filter { it.id == R.id.content }.forEach { ft.remove(it) }
            ft.add(R.id.content, currentFragment)
            ft.commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
        }
    }

    private fun showFragment(fragment: Fragment) {
        try {
            // Tapping the tab that is already visible leaves the stack unchanged and does not
            // vibrate.
            if (fragment.isVisible) return
            vibrator()
            val ft = supportFragmentManager.beginTransaction()
            // The old fragment is hidden before currentFragment is replaced. Fragments that were
            // already added are shown again rather than re-added, so their views and state are
            // kept.
            ft.hide(currentFragment)
            currentFragment = fragment
            if (fragment.isAdded) {
                ft.show(fragment)
            } else {
                ft.add(R.id.content, fragment)
            }
            ft.commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
        }
    }

    /**
     * 更换选中底部的图片和字体
     */
    private fun selectTab(icon: View, des: View, fragment: Fragment) {
        // Clears the previous highlight before the new icon and label become the tracked
        // selection.
        selectedTabIcon.isSelected = false
        selectedTabDes.isSelected = false

        selectedTabIcon = icon
        selectedTabDes = des

        icon.isSelected = true
        selectedTabDes.isSelected = true

        showFragment(fragment)
    }

    private fun onResumeByteTask() {
    }

    private fun onResumeGdtTask() {
    }

    private fun onResumeKsTask() {
    }

}
