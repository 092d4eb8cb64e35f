/*
 * App-level settings in the default MMKV store: the server the app talks to, the pending update
 * (its version, name, download url, notes, whether it is mandatory, and where its apk was saved),
 * the version code the app last ran as, the two display codes the server's control data sets, and
 * the one-shot hand-off of a supplement picture or text from the capture screens.
 */
package com.welvalor.base.mmkv

import com.tencent.mmkv.MMKV

const val SERVER_API_URL = "SERVER_API_URL"
const val APK_DOWNLOAD_PATH = "APK_DOWNLOAD_PATH"
const val APP_UPDATE_VERSION_CODE = "APP_UPDATE_VERSION_CODE"
const val APP_UPDATE_VERSION_NAME = "APP_UPDATE_VERSION_NAME"
const val APP_UPDATE_URL = "APP_UPDATE_URL"
const val APP_UPDATE_CONTENT = "APP_UPDATE_CONTENT"
const val APP_UPDATE_MANDATORY = "APP_UPDATE_MANDATORY"
const val APP_VERSION_CODE = "APP_VERSION_CODE"
const val EDUCATION_LEVEL_DISPLAY = "EDUCATION_LEVEL_DISPLAY"
const val LEARN_MATERIAL_DISPLAY = "LEARN_MATERIAL_DISPLAY"
const val SUPPLEMENT_PATH = "SUPPLEMENT_PATH"
const val SUPPLEMENT_CONTENT = "SUPPLEMENT_CONTENT"

/**
 * Where the server is reached when nothing else was stored: this machine.
 */
const val DEFAULT_SERVER_API_URL = "http://127.0.0.1:8080/"

private val mmkv = MMKV.defaultMMKV()

/**
 * The base url of the server, ending with "/".
 */
var serverApiUrl: String
    get() = mmkv.decodeString(SERVER_API_URL) ?: DEFAULT_SERVER_API_URL
    set(value) {
        mmkv.encode(SERVER_API_URL, value)
    }

/**
 * The downloaded update apk; empty when there is none.
 */
var apkDownloadPath: String
    get() = mmkv.decodeString(APK_DOWNLOAD_PATH) ?: ""
    set(value) {
        mmkv.encode(APK_DOWNLOAD_PATH, value)
    }

/**
 * The version code of the newest version the server offered; 0 when none is pending.
 */
var appUpdateVersionCode: Int
    get() = mmkv.decodeInt(APP_UPDATE_VERSION_CODE)
    set(value) {
        mmkv.encode(APP_UPDATE_VERSION_CODE, value)
    }

var appUpdateVersionName: String
    get() = mmkv.decodeString(APP_UPDATE_VERSION_NAME) ?: ""
    set(value) {
        mmkv.encode(APP_UPDATE_VERSION_NAME, value)
    }

var appUpdateUrl: String
    get() = mmkv.decodeString(APP_UPDATE_URL) ?: ""
    set(value) {
        mmkv.encode(APP_UPDATE_URL, value)
    }

var appUpdateContent: String
    get() = mmkv.decodeString(APP_UPDATE_CONTENT) ?: ""
    set(value) {
        mmkv.encode(APP_UPDATE_CONTENT, value)
    }

var appUpdateMandatory: Boolean
    get() = mmkv.decodeBool(APP_UPDATE_MANDATORY, false)
    set(value) {
        mmkv.encode(APP_UPDATE_MANDATORY, value)
    }

/**
 * The version code the app last ran as; 0 before the first run.
 */
var appVersionCode: Int
    get() = mmkv.decodeInt(APP_VERSION_CODE)
    set(value) {
        mmkv.encode(APP_VERSION_CODE, value)
    }

/**
 * Which education stages the grade screens offer: "00" to "03", or "99" for adult; null when the
 * server has not said.
 */
var educationLevelDisplay: String?
    get() = mmkv.decodeString(EDUCATION_LEVEL_DISPLAY)
    set(value) {
        mmkv.encode(EDUCATION_LEVEL_DISPLAY, value)
    }

/**
 * Which study materials the practice page lists, as two-digit codes; null when the server has not
 * said.
 */
var learnMaterialDisplay: String?
    get() = mmkv.decodeString(LEARN_MATERIAL_DISPLAY)
    set(value) {
        mmkv.encode(LEARN_MATERIAL_DISPLAY, value)
    }

/**
 * A picture captured for a supplement, as "colourPath,path". Reading takes it: the stored value
 * is cleared, so each capture is added once.
 */
var supplementPath: String
    get() = take(SUPPLEMENT_PATH)
    set(value) {
        mmkv.encode(SUPPLEMENT_PATH, value)
    }

/**
 * Text recognized for a supplement. Reading takes it, as for supplementPath.
 */
var supplementContent: String
    get() = take(SUPPLEMENT_CONTENT)
    set(value) {
        mmkv.encode(SUPPLEMENT_CONTENT, value)
    }

private fun take(key: String): String {
    val value = mmkv.decodeString(key) ?: ""
    if (value.isNotEmpty()) mmkv.encode(key, null as String?)
    return value
}
