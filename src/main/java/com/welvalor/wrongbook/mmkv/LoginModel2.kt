/*
 * Keeps the login session in the default MMKV store: a LOGIN flag plus profile properties that are
 * imported from the base module. The public setLogin copies a Login response into those
 * properties, turning each null field into an empty string or zero, then refreshes shortcuts and
 * sets the flag last. exitLogin signs out of analytics, clears the flag and shortcuts, and zeroes
 * the session values. It then saves a few app-wide values, wipes the store, and writes them back.
 */
package com.welvalor.wrongbook.mmkv

import com.actor.myandroidframework.utils.MMKVUtils
import com.blankj.utilcode.util.AppUtils
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.appVersionCode
import com.welvalor.base.mmkv.isAdult
import com.welvalor.base.mmkv.isFirst
import com.welvalor.base.mmkv.isFirstLogin
import com.welvalor.base.mmkv.notPayOrder
import com.welvalor.base.mmkv.oldUserId
import com.welvalor.base.mmkv.refreshToken
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.mmkv.token
import com.welvalor.base.mmkv.userAvatar
import com.welvalor.base.mmkv.userEducationId
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userId
import com.welvalor.base.mmkv.userMoney
import com.welvalor.base.mmkv.userName
import com.welvalor.base.mmkv.userNo
import com.welvalor.base.mmkv.userPhone
import com.welvalor.base.mmkv.userStudyPoint
import com.welvalor.base.mmkv.userVipDay
import com.welvalor.base.response.Login
import com.welvalor.wrongbook.utils.clearShortcut
import com.welvalor.wrongbook.utils.initShortcut
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

const val LOGIN = "LOGIN"

/**
 * Every read and write of LOGIN here goes through this single default instance, which exitLogin
 * also clears completely.
 */
private val mmkv = MMKV.defaultMMKV()

private fun setLogin(login: Boolean) {
    mmkv.encode(LOGIN, login)
}
/**
 * decodeBool yields false for a key that was never written, so a fresh install counts as logged
 * out.
 */
fun isLogin() = mmkv.decodeBool(LOGIN)

fun setLogin(type: String, login: Login) {
    MobclickAgent.onProfileSignIn(type, login.userId)
    token = login.accessToken ?: ""
    refreshToken = login.refreshToken ?: ""
    userId = login.userId ?: ""
    userName = login.realName ?: ""
    userPhone = login.userName ?: ""
    userNo = login.studyNo ?: ""
    userAvatar = login.avatar ?: ""
    // The grade from the response replaces the selected grade only for non-adult users; adults
    // keep the grade they already chose.
    if (!isAdult) {
        val content = Content(
            login.gradeId ?: "",
            gradeName = login.gradeName ?: "",
            isSelected = true
        )
        userGradeSelected = content
    }
    userEducationId = login.educationId ?: ""
    userStudyPoint = login.studyPoint ?: 0
    userMoney = login.remAmount ?: 0f
    initShortcut()
    isFirstLogin = login.newUser ?: false
    // The flag is written last, so isLogin turns true only after every profile field has been
    // stored.
    setLogin(true)
}

fun exitLogin() {
    MobclickAgent.onProfileSignOff()
    setLogin(false)
    clearShortcut()
    oldUserId = userId
    token = ""
    refreshToken = ""
    userStudyPoint = 0
    userMoney = 0f
    userVipDay = "0"
    // keep these values across the wipe below
    var reviewMode2 = reviewMode
    var isFirst2 = isFirst
    var isFirstLogin2 = isFirstLogin
    var notPayOrder2 = notPayOrder
    var isAdult2 = isAdult
    var userGradeSelected2 = userGradeSelected
    // This flag is read through MMKVUtils rather than mmkv, and it is written back at the end.
    var openWelfare = MMKVUtils.getBoolean("WELFARE_GET_DIALOG_OPEN", false)
    mmkv.clearMemoryCache()
    mmkv.clearAll()
    isFirst = isFirst2
    // appVersionCode is not saved before the wipe; instead it is set to the installed app's
    // current version code.
    appVersionCode = AppUtils.getAppVersionCode()
    reviewMode = reviewMode2
    isFirstLogin = isFirstLogin2
    notPayOrder = notPayOrder2
    isAdult = isAdult2
    // The grade is restored only if it was non-null before the wipe, so a missing grade stays
    // unset.
    userGradeSelected2?.let {
        userGradeSelected = it
    }
    MMKVUtils.putBoolean("WELFARE_GET_DIALOG_OPEN", openWelfare)
}
