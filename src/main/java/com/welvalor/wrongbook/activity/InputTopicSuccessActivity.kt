/*
 * Shows the screen after a question is entered: today's count and a percentile from the model,
 * plus two buttons that lead to the problem list or the camera. Both button taps pass through
 * check(). On the first tap for a new date, check() shows a calendar hint and swallows the tap.
 * Accepting the hint calls addCalendarEvent, which asks for calendar permission and then writes
 * two weekly reminders. The model's yhltsl value and camera callbacks open further dialogs, and
 * payModel's aliPay stream feeds order strings into the Alipay SDK, while MMKV flags keep the hint
 * and reminders from repeating.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.actor.myandroidframework.utils.MMKVUtils
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.SnackbarUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.welvalor.base.mmkv.showTutorial
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.utils.CalendarReminderUtils
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityInputTopicSuccessBinding
import com.welvalor.wrongbook.dialog.FirstDialog
import com.welvalor.wrongbook.dialog.HBDialog
import com.welvalor.wrongbook.dialog.HintDialog2
import com.welvalor.wrongbook.dialog.LQHYDialog
import com.welvalor.wrongbook.dialog.SpaceDialog
import com.welvalor.wrongbook.model.InputTopicSuccessActivityModel
import com.welvalor.wrongbook.model.PayVipActivityModel
import com.xulin.extension.date
import com.xulin.extension.getWeek
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

class InputTopicSuccessActivity : BaseActivity2<ActivityInputTopicSuccessBinding>() {
    private val model by viewModels<InputTopicSuccessActivityModel>()
    /**
     * Read from the launch intent in onCreate, with null stored as an empty string, and passed
     * unchanged to WrongProblemActivity.
     */
    private var subjectId = ""
    private var subjectName = ""
    val payModel by viewModels<PayVipActivityModel>()
    /**
     * Per-instance guard for check(): it turns false once the hint has been shown, so later taps
     * on this screen go straight through even if the stored date still differs.
     */
    var check = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subjectId = intent.getStringExtra("subjectId") ?: ""
        subjectName = intent.getStringExtra("subjectName") ?: ""

        // Each order string is paid through PayTask.payV2 on the IO dispatcher, because that call
        // blocks until the Alipay flow returns; the result is then handled on Main.
        payModel.aliPay.observe(this) {
            GlobalScope.launch(Dispatchers.IO) {
                val result = PayTask(mActivity).payV2(it, true)

                GlobalScope.launch(Dispatchers.Main) {
                    // Only resultStatus 9000 shows the success toast; 8000, any other code and a
                    // missing key all show the warning.
                    result?.let { res ->
                        when (res["resultStatus"] ?: "") {
                            "9000" -> ToasterUtilsI.success("支付成功")
                            "8000" -> ToasterUtilsI.warning("支付失败")
                            else -> ToasterUtilsI.warning("支付失败")
                        }
                    }
                    // Runs whether or not a result map came back.
                    SnackbarUtils.dismiss()
                }
            }
        }

        viewBinding.cancel.setOnClickListener {
            // A false result means the calendar hint was just shown, so this tap does nothing and
            // the user must tap again.
            if (check()) {
                WrongProblemActivity.start(mActivity, subjectId, subjectName)
                finish()
            }
        }

        viewBinding.sure.setOnClickListener {
            if (check()) {
                // openCamera reports a boolean: true opens CameraActivity and closes this screen,
                // false shows the openSpace dialog instead.
                model.openCamera {
                    if (it) {
                        startActivity(Intent(mActivity, CameraActivity::class.java))
                        finish()
                    } else {
                        openSpace()
                    }
                }
            }
        }
        showTutorial = false

        model.yhltsl.observe(this) {
            // Only the exact values 5, 10 and 15 trigger this, and only for non-VIP users; the
            // dialog's ok opens LQHYActivity and closes this screen.
            if (it == 5 || it == 10 || it == 15) {
                if (userVip.not()) {
                    LQHYDialog(
                        sure = {
                            startActivity(Intent(mActivity, LQHYActivity::class.java))
                            finish()
                        }
                    ).show(supportFragmentManager)
                }
            } else if (it in 41..49 && userVip.not()) {
                // Reached for 41 to 49 inclusive when not VIP; hb is assigned before aliPayMonthly
                // so that call sees 1000, and any order string payModel emits goes through the
                // aliPay observer above.
                HBDialog(
                    sure = {
                        payModel.hb = 1000
                        payModel.aliPayMonthly("1a11111111111111111111111111111111")
                    }).show(supportFragmentManager)
            }
        }

        // The key defaults to true, so the hint shows on every visit until hintButton stores
        // false.
        if (MMKVUtils.getBoolean("camera_success_hint_show", true)) {
            viewBinding.hint.visibility = View.VISIBLE
            viewBinding.hintButton.visibility = View.VISIBLE
        } else {
            viewBinding.hint.visibility = View.GONE
            viewBinding.hintButton.visibility = View.GONE
        }

        viewBinding.hintButton.setOnClickListener {
            MMKVUtils.putBoolean("camera_success_hint_show", false)
            viewBinding.hint.visibility = View.GONE
            viewBinding.hintButton.visibility = View.GONE
        }

        model.getUserVip()
        // Only a true result shows FirstDialog, whose ok handler is empty.
        model.getCameraWelfare {
            if (it) {
                FirstDialog(
                    listener = {

                    }
                ).show(supportFragmentManager)
            }
        }

        model.countTopicGetRecord {
            // A null record shows 0 for both views; a surpass of 83 shows as 83%.
            viewBinding.tvTopicCount.text = "${it?.countToDay ?: 0}"
            viewBinding.tvPercent.text = "${it?.surpass ?: 0}%"
        }
    }

    /**
     * Back always opens MainActivity and finishes this screen rather than returning to the caller.
     */
    override fun onBackPressed() {
        MainActivity.startActivity(this)
        finish()
    }

    /**
     * Hands model to BaseActivity2 as this screen's CoreModel.
     */
    override fun getBaseModel(): CoreModel = model

    /**
     * start accepts null ids and names; onCreate turns them into empty strings.
     */
    companion object {
        /**
         * MMKV flag shared by check() and addCalendarEvent(); it defaults to true, and the first
         * addCalendarEvent call sets it false, which ends the hint for good.
         */
        private const val ADD_CALENDAR_EVENT = "ADD_CALENDAR_EVENT_1"
        // 入口静态方法
        @JvmStatic
        fun start(context: Context, subjectId: String?, subjectName: String?) {
            // 1. 创建意图
            val intent = Intent(context, InputTopicSuccessActivity::class.java)
                .putExtra("subjectId", subjectId)
                .putExtra("subjectName", subjectName)
            // 2. 启动Activity
            context.startActivity(intent)

        }
    }

    /**
     * Shows the hint at most once per stored date and once per instance, only while the flag is
     * true; on a first run nothing is stored, so the empty default differs from date, the hint
     * shows and false is returned.
     */
    private fun check(): Boolean {
        val string = MMKVUtils.getString("ADD_CALENDAR_EVENT_DATE", "")
        if ((string ?: "") != date && check && MMKVUtils.getBoolean(ADD_CALENDAR_EVENT, true)) {
            check = false
            // Saved before the user answers, so choosing cancel still suppresses the hint for this
            // date.
            MMKVUtils.putString("ADD_CALENDAR_EVENT_DATE", date)
            HintDialog2(
                "【温馨提示】为了方便提醒您录入错题，并定期回顾，请在随后弹出的授权提示中选择允许使用日历权限。",
                "取消",
                "同意",
                sure = {
                    addCalendarEvent()
                }
            ).show(supportFragmentManager)
            return false
        }
        return true
    }

    /**
     * Without clear, this runs only while the flag is true; clear lets the retry after a
     * permission grant pass once the flag is already off.
     */
    private fun addCalendarEvent(clear: Boolean = false) {
        if (MMKVUtils.getBoolean(ADD_CALENDAR_EVENT, true) || clear) {
            // The flag is turned off before permission is known, so a denial or an exception below
            // still means a plain call never runs again.
            MMKVUtils.putBoolean(ADD_CALENDAR_EVENT, false)
            if (XXPermissions.isGranted(this, Permission.READ_CALENDAR, Permission.WRITE_CALENDAR).not()) {
                XXPermissions.with(this)
                    .permission(Permission.READ_CALENDAR, Permission.WRITE_CALENDAR)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            // A partial grant does nothing; a full grant retries with clear set,
                            // and the permission check then passes into the else branch.
                            if (allGranted) {
                                addCalendarEvent(true)
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            super.onDenied(permissions, doNotAskAgain)
                            ToasterUtilsI.info("请先获取权限")
                            // After the toast, XXPermissions opens the app's permission settings
                            // screen.
                            XXPermissions.startPermissionActivity(mActivity)
                        }
                    })
            } else {
                // Any exception while computing dates or writing events is swallowed without a
                // message, and the flag stays false.
                try {
                    // 根据今天是星期几计算两条提醒的首次时间
                    val week = getWeek(date) - 1
                    // date starts the Wednesday/Friday 17:30 rule and date2 the Sunday 10:00 rule;
                    // both begin at the current time, and if week is negative no branch matches,
                    // so they keep that time.
                    var date = Date()
                    var date2 = Date()
                    val calendar = Calendar.getInstance()
                    // Week 0 puts date three days ahead at 17:30 and date2 today at 10:00.
                    if (week == 0) {
                        calendar.time = date
                        calendar.set(Calendar.HOUR_OF_DAY, 17)
                        calendar.set(Calendar.MINUTE, 30)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 3)
                        date = calendar.time
                        calendar.time = date2
                        calendar.set(Calendar.HOUR_OF_DAY, 10)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        date2 = calendar.time
                    } else if (week == 3) {
                        calendar.time = date
                        calendar.set(Calendar.HOUR_OF_DAY, 17)
                        calendar.set(Calendar.MINUTE, 30)
                        calendar.set(Calendar.SECOND, 0)
                        date = calendar.time
                        calendar.time = date2
                        calendar.set(Calendar.HOUR_OF_DAY, 10)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 4)
                        date2 = calendar.time
                    } else if (week == 5) {
                        calendar.time = date
                        calendar.set(Calendar.HOUR_OF_DAY, 17)
                        calendar.set(Calendar.MINUTE, 30)
                        calendar.set(Calendar.SECOND, 0)
                        date = calendar.time
                        calendar.time = date2
                        calendar.set(Calendar.HOUR_OF_DAY, 10)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 2)
                        date2 = calendar.time
                    } else if (week > 5) {
                        calendar.time = date
                        calendar.set(Calendar.HOUR_OF_DAY, 17)
                        calendar.set(Calendar.MINUTE, 30)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 4)
                        date = calendar.time
                        calendar.time = date2
                        calendar.set(Calendar.HOUR_OF_DAY, 10)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1)
                        date2 = calendar.time
                    } else if (week > 3) {
                        calendar.time = date
                        calendar.set(Calendar.HOUR_OF_DAY, 17)
                        calendar.set(Calendar.MINUTE, 30)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1)
                        date = calendar.time
                        calendar.time = date2
                        calendar.set(Calendar.HOUR_OF_DAY, 10)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 3)
                        date2 = calendar.time
                    } else if (week > 0) {
                        calendar.time = date
                        calendar.set(Calendar.HOUR_OF_DAY, 17)
                        calendar.set(Calendar.MINUTE, 30)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 3 - week)
                        date = calendar.time
                        calendar.time = date2
                        calendar.set(Calendar.HOUR_OF_DAY, 10)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 7 - week)
                        date2 = calendar.time
                    }
                    // These deletions match on the exact title strings, line break included, so a
                    // title change must be mirrored here.
                    CalendarReminderUtils.deleteCalendarEvent(this, "《巧学错题本》提醒（详情）\n拍试卷， 拍笔记， 拍错题")
                    CalendarReminderUtils.deleteCalendarEvent(this, "《巧学错题本》录题提醒\n不要忘记为孩子录入孩子做错的题目哦，持之以恒，方成大器！")
                    // The series starts at date in milliseconds and repeats weekly on Wednesday
                    // and Friday at 17:30.
                    CalendarReminderUtils.addCalendarEvent(
                        this,
                        "《巧学错题本》提醒（详情）\n拍试卷， 拍笔记， 拍错题",
                        "每一个学霸背后都有一个默默为孩子整理错题，整理试卷，整理笔记的伟大父母。",
                        date.time,
                        0,
                        "FREQ=WEEKLY;INTERVAL=1;BYHOUR=${17};BYMINUTE=${30};BYSECOND=0;BYDAY=WE,FR",
                    )
                    // Same title and text as the first event, but it starts at date2 and repeats
                    // every Sunday at 10:00.
                    CalendarReminderUtils.addCalendarEvent(
                        this,
                        "《巧学错题本》提醒（详情）\n拍试卷， 拍笔记， 拍错题",
                        "每一个学霸背后都有一个默默为孩子整理错题，整理试卷，整理笔记的伟大父母。",
                        date2.time,
                        0,
                        "FREQ=WEEKLY;INTERVAL=1;BYHOUR=${10};BYMINUTE=${0};BYSECOND=0;BYDAY=SU",
                    )
                } catch (ignore: Exception) {
                }
            }
        }
    }

    /**
     * The dialog's ok opens PayVipActivity without finishing this screen, so back returns here.
     */
    internal fun openSpace() {
        SpaceDialog(
            sure = {
                startActivity(Intent(mActivity, PayVipActivity::class.java))
            }
        ).show(supportFragmentManager)
    }
}
