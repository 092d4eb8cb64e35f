/*
 * Holds login, profile, onboarding and selection state as file-level properties over the default
 * MMKV store, each addressed by a public key constant. Every getter decodes straight from storage
 * and every setter encodes at once, so values persist across launches and nothing is cached in
 * memory. Booleans pick their own fallback (true for isFirst, firstVip, showHelp, reviewMode and
 * similar; false for the init and VIP flags). Strings fall back to an empty string, numbers to
 * zero, and Parcelable beans to whatever decodeParcelable returns. Two read-only flags are derived
 * from Global.channel, one of them also from the stored review mode.
 */
package com.welvalor.base.mmkv

import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Grade
import com.welvalor.base.bean.Label
import com.welvalor.base.bean.Subject
import com.welvalor.base.bean.Textbook
import com.welvalor.base.common.Global
import com.tencent.mmkv.MMKV

/**
 * The stored key is the string value, not the constant name: renaming a constant keeps existing
 * data, while changing its value leaves old entries unread.
 */
const val FIRST = "FIRST"
const val FIRST_VIP = "FIRST_VIP"
const val SHOW_HELP = "SHOW_HELP"
/**
 * 是否显示初始教程
 */
const val SHOW_TUTORIAL = "SHOW_TUTORIAL"
/**
 * 审核模式
 */
const val REVIEW_MODE = "REVIEW_MODE"

/**
 * 需要评论
 */
const val NEED_RECOMMEND = "NEED_RECOMMEND"

/**
 * 首次登录
 */
const val FIRST_LOGIN = "FIRST_LOGIN"

const val WELFARE_GET_DIALOG_OPEN = "WELFARE_GET_DIALOG_OPEN"

/**
 * 设备ID
 */
const val DEVICE_ID = "DEVICE_ID"

/**
 * 是否是成年人
 */
const val ADULT = "ADULT"

const val TOKEN = "TOKEN"

const val REFRESH_TOKEN = "REFRESH_TOKEN"

const val BAIDU_TOKEN = "BAIDU_TOKEN"

const val USER_COMPLETE_INFORMATION = "USER_COMPLETE_INFORMATION"

/**
 * id
 */
const val USER_ID = "USER_ID"

/**
 * 老用户ID
 */
const val OLD_USER_ID = "OLD_USER_ID"

/**
 * 工号
 */
const val USER_NO = "USER_NO"

/**
 * 姓名
 */
const val USER_NAME = "USER_NAME"

const val USER_PHONE = "USER_PHONE"

/**
 * 头像
 */
const val USER_AVATAR = "USER_AVATAR"

/**
 * 用户教育Id
 */
const val USER_EDUCATION_ID = "USER_EDUCATION_ID"

/**
 * 用户省份Id
 */
const val USER_PROVINCE = "USER_PROVINCE"

/**
 * 用户城市Id
 */
const val USER_CITY = "USER_CITY"

/**
 * 用户地区Id
 */
const val USER_AREA = "USER_AREA"

/**
 * 用户学校
 */
const val USER_SCHOOL = "USER_SCHOOL"

/**
 * 该本身用户身份
 */
const val USER_TYPE = "USER_TYPE"

/**
 * 会员
 */
const val USER_VIP = "USER_VIP"

/**
 * 会员天数
 */
const val USER_VIP_DAY = "USER_VIP_DAY"

/**
 * 学习币
 */
const val USER_STUDY_POINT = "USER_STUDY_POINT"

const val USER_MONEY = "USER_MONEY"

/**
 * 首次界面
 */
const val INIT_GRADE = "INIT_GRADE"
const val INIT_TEXTBOOK = "INIT_TEXTBOOK"
const val INIT_USER_SUBJECT = "INIT_USER_SUBJECT"
const val INIT_RECOMMEND = "INIT_RECOMMEND"
const val INIT_RECOMMEND_SUBJECT = "INIT_RECOMMEND_SUBJECT"

const val RECOMMEND_SUBJECT = "RECOMMEND_SUBJECT"
const val RECOMMEND_GRADE_SELECTED = "RECOMMEND_GRADE_SELECTED"
const val RECOMMEND_SUBJECT_SELECTED = "RECOMMEND_SUBJECT_SELECTED"

const val USER_SUBJECT = "USER_SUBJECT"
const val USER_GRADE = "USER_GRADE"
/**
 * 选择的年级/阶段
 */
const val USER_GRADE_SELECTED = "USER_GRADE_SELECTED"
/**
 * 选择的教材
 */
const val TEXTBOOK_SELECTED = "USER_TEXTBOOK_SELECTED"

/**
 * 缓存的选择的 年级/阶段
 */
const val CACHE_USER_GRADE_SELECTED = "CACHE_USER_GRADE_SELECTED"

/**
 * 用户教材
 */
const val USER_TEXTBOOK = "USER_TEXTBOOK"

/**
 * Stored under "NOT_PAY", which differs from the constant's name.
 */
const val NOT_PAY_ORDER = "NOT_PAY"

/**
 * 全部地址
 */
const val USER_ALL_AREA = "USER_ALL_AREA"

/**
 * All key constants in this file share this one store with the other model files, so their values
 * must not collide with keys used there.
 */
private val mmkv = MMKV.defaultMMKV()

/**
 * Reads true until something writes false.
 */
var isFirst: Boolean
    get() = mmkv.decodeBool(FIRST, true)
    set(value) {
        mmkv.encode(FIRST, value)
    }

var firstVip: Boolean
    get() = mmkv.decodeBool(FIRST_VIP, true)
    set(value) {
        mmkv.encode(FIRST_VIP, value)
    }

/**
 * Backed by the NEED_RECOMMEND key rather than a key of its own, and defaults to true.
 */
var isUserIsComment: Boolean
    get() = mmkv.decodeBool(NEED_RECOMMEND, true)
    set(value) {
        mmkv.encode(NEED_RECOMMEND, value)
    }

var isFirstLogin: Boolean
    get() = mmkv.decodeBool(FIRST_LOGIN, true)
    set(value) {
        mmkv.encode(FIRST_LOGIN, value)
    }

/**
 * decodeBool is called without a default here, so this reads false until written.
 */
var isAdult: Boolean
    get() = mmkv.decodeBool(ADULT)
    set(value) {
        mmkv.encode(ADULT, value)
    }

/**
 * Defaults to true, so review mode is on until a stored false turns it off.
 */
var reviewMode: Boolean
    get() = mmkv.decodeBool(REVIEW_MODE, true)
    set(value) {
        mmkv.encode(REVIEW_MODE, value)
    }

/**
 * True only when REVIEW_MODE is stored as true and Global.channel is not found in the
 * comma-separated literal. This decodeBool has no default, so an unset key gives false here even
 * though reviewMode reports true. The test is a substring search over the whole literal, so a
 * listed name matches, and so does any fragment of the text, such as a single letter.
 */
val reviewModeHuawei: Boolean
    get() = mmkv.decodeBool(REVIEW_MODE) && !"xiaomi,vivo,yingyongbao".contains(Global.channel)

/**
 * 设备标识
 */
var deviceId: String
    get() = mmkv.decodeString(DEVICE_ID) ?: ""
    set(value) {
        mmkv.encode(DEVICE_ID, value)
    }

var notPayOrder: String
    get() = mmkv.decodeString(NOT_PAY_ORDER) ?: ""
    set(value) {
        mmkv.encode(NOT_PAY_ORDER, value)
    }

/**
 * The setter adds a "Bearer " prefix and the getter returns the string with it, so pass the bare
 * token. Setting "abc" reads back "Bearer abc", and assigning that back would store "Bearer Bearer
 * abc".
 */
var token: String
    get() = mmkv.decodeString(TOKEN) ?: ""
    set(value) {
        mmkv.encode(TOKEN, "Bearer $value")
    }


/**
 * Same prefix rule as token: assign the bare refresh token, never the value read from this
 * property.
 */
var refreshToken: String
    get() = mmkv.decodeString(REFRESH_TOKEN) ?: ""
    set(value) {
        mmkv.encode(REFRESH_TOKEN, "Bearer $value")
    }

/**
 * Stored exactly as given, without the prefix the two setters above add.
 */
var baiduToken: String
    get() = mmkv.decodeString(BAIDU_TOKEN) ?: ""
    set(value) {
        mmkv.encode(BAIDU_TOKEN, value)
    }

var showHelp: Boolean
    get() = mmkv.decodeBool(SHOW_HELP, true)
    set(value) {
        mmkv.encode(SHOW_HELP, value)
    }

var showTutorial: Boolean
    get() = mmkv.decodeBool(SHOW_TUTORIAL, true)
    set(value) {
        mmkv.encode(SHOW_TUTORIAL, value)
    }

/**
 * 信息是否完整
 */
var userCompleteInformation: Boolean
    get() = mmkv.decodeBool(USER_COMPLETE_INFORMATION, false)
    set(value) {
        mmkv.encode(USER_COMPLETE_INFORMATION, value)
    }

var userId: String
    get() = mmkv.decodeString(USER_ID) ?: ""
    set(value) {
        mmkv.encode(USER_ID, value)
    }

var oldUserId: String
    get() = mmkv.decodeString(OLD_USER_ID) ?: ""
    set(value) {
        mmkv.encode(OLD_USER_ID, value)
    }

var userNo: String
    get() = mmkv.decodeString(USER_NO) ?: ""
    set(value) {
        mmkv.encode(USER_NO, value)
    }

var userName: String
    get() = mmkv.decodeString(USER_NAME) ?: ""
    set(value) {
        mmkv.encode(USER_NAME, value)
    }

var userPhone: String
    get() = mmkv.decodeString(USER_PHONE) ?: ""
    set(value) {
        mmkv.encode(USER_PHONE, value)
    }

var userAvatar: String
    get() = mmkv.decodeString(USER_AVATAR) ?: ""
    set(value) {
        mmkv.encode(USER_AVATAR, value)
    }

/**
 * 教育ID
 */
var userEducationId: String
    get() = mmkv.decodeString(USER_EDUCATION_ID) ?: ""
    set(value) {
        mmkv.encode(USER_EDUCATION_ID, value)
    }

var userProvince: String
    get() = mmkv.decodeString(USER_PROVINCE) ?: ""
    set(value) {
        mmkv.encode(USER_PROVINCE, value)
    }

var userCity: String
    get() = mmkv.decodeString(USER_CITY) ?: ""
    set(value) {
        mmkv.encode(USER_CITY, value)
    }

var userArea: String
    get() = mmkv.decodeString(USER_AREA) ?: ""
    set(value) {
        mmkv.encode(USER_AREA, value)
    }

var userSchool: String
    get() = mmkv.decodeString(USER_SCHOOL) ?: ""
    set(value) {
        mmkv.encode(USER_SCHOOL, value)
    }

/**
 * decodeInt without a default reads 0 when absent, so an unset type cannot be told apart from a
 * stored 0.
 */
var userType: Int
    get() = mmkv.decodeInt(USER_TYPE)
    set(value) {
        mmkv.encode(USER_TYPE, value)
    }

var userVip: Boolean
    get() = mmkv.decodeBool(USER_VIP, false)
    set(value) {
        mmkv.encode(USER_VIP, value)
    }

/**
 * Kept as a String. When absent it reads "0", unlike the other string properties here.
 */
var userVipDay: String
    get() = mmkv.decodeString(USER_VIP_DAY) ?: "0"
    set(value) {
        mmkv.encode(USER_VIP_DAY, value)
    }

/**
 * Reads 0 when never written.
 */
var userStudyPoint: Int
    get() = mmkv.decodeInt(USER_STUDY_POINT)
    set(value) {
        mmkv.encode(USER_STUDY_POINT, value)
    }

/**
 * Float keeps about seven significant digits. For example, 123456.78 is stored as 123456.78125,
 * and absent reads 0.0.
 */
var userMoney: Float
    get() = mmkv.decodeFloat(USER_MONEY)
    set(value) {
        mmkv.encode(USER_MONEY, value)
    }

/**
 * Each init flag is independent of its value property: writing userGrade leaves initGrade
 * untouched, so the two are updated separately.
 */
var initGrade: Boolean
    get() = mmkv.decodeBool(INIT_GRADE, false)
    set(value) {
        mmkv.encode(INIT_GRADE, value)
    }

/**
 * Non-null with no default, so a read relies on a Grade having been stored first; userTextbook,
 * userSubject and the selected Content properties follow the same rule.
 */
var userGrade: Grade
    get() = mmkv.decodeParcelable(USER_GRADE, Grade::class.java)
    set(value) {
        mmkv.encode(USER_GRADE, value)
    }

var userGradeSelected: Content
    get() = mmkv.decodeParcelable(USER_GRADE_SELECTED, Content::class.java)
    set(value) {
        mmkv.encode(USER_GRADE_SELECTED, value)
    }

/**
 * Nullable, unlike userGradeSelected, so a missing cached selection reads as null.
 */
var cacheUserGradeSelected: Content?
    get() = mmkv.decodeParcelable(CACHE_USER_GRADE_SELECTED, Content::class.java)
    set(value) {
        mmkv.encode(CACHE_USER_GRADE_SELECTED, value)
    }

var initTextbook: Boolean
    get() = mmkv.decodeBool(INIT_TEXTBOOK, false)
    set(value) {
        mmkv.encode(INIT_TEXTBOOK, value)
    }

var userTextbook: Textbook
    get() = mmkv.decodeParcelable(USER_TEXTBOOK, Textbook::class.java)
    set(value) {
        mmkv.encode(USER_TEXTBOOK, value)
    }

/**
 * Stored under "USER_TEXTBOOK_SELECTED", the value of TEXTBOOK_SELECTED.
 */
var userTextbookSelected: Content
    get() = mmkv.decodeParcelable(TEXTBOOK_SELECTED, Content::class.java)
    set(value) {
        mmkv.encode(TEXTBOOK_SELECTED, value)
    }

var initSubject: Boolean
    get() = mmkv.decodeBool(INIT_USER_SUBJECT, false)
    set(value) {
        mmkv.encode(INIT_USER_SUBJECT, value)
    }

var userSubject: Subject
    get() = mmkv.decodeParcelable(USER_SUBJECT, Subject::class.java)
    set(value) {
        mmkv.encode(USER_SUBJECT, value)
    }

/**
 * 是否初始化了推荐
 */
var initRecommend: Boolean
    get() = mmkv.decodeBool(INIT_RECOMMEND, false)
    set(value) {
        mmkv.encode(INIT_RECOMMEND, value)
    }

/**
 * 推荐选择的年级
 */
var recommendGradeSelected: Content
    get() = mmkv.decodeParcelable(RECOMMEND_GRADE_SELECTED, Content::class.java)
    set(value) {
        mmkv.encode(RECOMMEND_GRADE_SELECTED, value)
    }

/**
 * 是否初始化了推荐科目
 */
var initRecommendSubject: Boolean
    get() = mmkv.decodeBool(INIT_RECOMMEND_SUBJECT, false)
    set(value) {
        mmkv.encode(INIT_RECOMMEND_SUBJECT, value)
    }

/**
 * The recommend values sit under their own keys, apart from userSubject and userGradeSelected, so
 * changing one set leaves the other as it was.
 */
var recommendSubject: Subject
    get() = mmkv.decodeParcelable(RECOMMEND_SUBJECT, Subject::class.java)
    set(value) {
        mmkv.encode(RECOMMEND_SUBJECT, value)
    }

/**
 * 推荐选择的科目Content
 */
var recommendSubjectSelected: Content
    get() = mmkv.decodeParcelable(RECOMMEND_SUBJECT_SELECTED, Content::class.java)
    set(value) {
        mmkv.encode(RECOMMEND_SUBJECT_SELECTED, value)
    }

/**
 * Holds the full area list as one Label, encoded whole on each write.
 */
var allArea: Label
    get() = mmkv.decodeParcelable(USER_ALL_AREA, Label::class.java)
    set(value) {
        mmkv.encode(USER_ALL_AREA, value)
    }

/**
 * True only when Global.channel exactly equals one of the two literal names, unlike the substring
 * test in reviewModeHuawei.
 */
val isDedicated: Boolean
    get() = Global.channel == "xiaomi" || Global.channel == "vivo"
