/*
 * Replacement for MyAndroidFrameWork's MMKVUtils, written from its callers (e.g.
 * activity/CameraActivity.kt, activity/BorderActivity.kt, model/AddProblemSuccessHandler.kt,
 * model/SelectDialogModel.kt, service/PaperService.kt, mmkv/LoginModel2.kt): static get/put
 * helpers over the default MMKV store, the same store the app's mmkv models use, so
 * MMKV.clearAll() wipes these keys too.
 */
package com.actor.myandroidframework.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object MMKVUtils {

    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = mmkv.decodeBool(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    /** 0 when the key was never written. */
    @JvmStatic
    fun getInt(key: String): Int = mmkv.decodeInt(key)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String): String = mmkv.decodeString(key, defaultValue) ?: defaultValue

    /** A null value removes the key. */
    @JvmStatic
    fun putString(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T = mmkv.decodeParcelable(key, clazz)

    /** A null value removes the key. */
    @JvmStatic
    fun putParcelable(key: String, value: Parcelable?) {
        mmkv.encode(key, value)
    }
}
