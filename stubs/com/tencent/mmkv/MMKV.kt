/*
 * Replacement for Tencent's MMKV key-value store, written from its callers
 * (every file in com/welvalor/base/mmkv, wrongbook/mmkv/LoginModel2.kt, web/WebActivity.kt,
 * web/WebVideoActivity.kt and the actor MMKVUtils). The real MMKV is native code (.so) that cannot
 * load on a JVM; this one keeps the default store in the application's SharedPreferences file
 * "mmkv_mmkv.default", so values persist like MMKV's files do. Parcelable values are marshalled with
 * android.os.Parcel and stored as Base64 text.
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class MMKV private constructor(private val mmapID: String) {

    /**
     * Looked up on every use from the context given to the latest initialize(), so an instance
     * kept in a static field follows a new Application (as under Robolectric, one per test).
     */
    private val prefs: SharedPreferences
        get() = (appContext ?: throw IllegalStateException("You should Call MMKV.initialize() first."))
            .getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE)

    fun encode(key: String, value: String?): Boolean {
        prefs.edit().apply { if (value == null) remove(key) else putString(key, value) }.commit()
        return true
    }

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    fun encode(key: String, value: Float): Boolean = prefs.edit().putFloat(key, value).commit()

    /** A null value removes the key, as MMKV does. */
    fun encode(key: String, value: Parcelable?): Boolean {
        if (value == null) return prefs.edit().remove(key).commit()
        val parcel = Parcel.obtain()
        return try {
            value.writeToParcel(parcel, 0)
            val text = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)
            prefs.edit().putString(key, text).commit()
        } finally {
            parcel.recycle()
        }
    }

    fun decodeString(key: String): String? = decodeString(key, null)

    fun decodeString(key: String, defaultValue: String?): String? =
        try { prefs.getString(key, defaultValue) } catch (e: ClassCastException) { defaultValue }

    fun decodeBool(key: String): Boolean = decodeBool(key, false)

    fun decodeBool(key: String, defaultValue: Boolean): Boolean =
        try { prefs.getBoolean(key, defaultValue) } catch (e: ClassCastException) { defaultValue }

    fun decodeInt(key: String): Int =
        try { prefs.getInt(key, 0) } catch (e: ClassCastException) { 0 }

    fun decodeFloat(key: String): Float =
        try { prefs.getFloat(key, 0f) } catch (e: ClassCastException) { 0f }

    /**
     * Rebuilds the value with the class's public static CREATOR. Returns null when the key is
     * absent, or when the stored bytes do not unmarshal into that class; like a Java library's
     * result, the type doesn't say so, and callers read it into non-null properties (T's bound is
     * nullable so that null passes through unchecked, as it does from Java).
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Parcelable?> decodeParcelable(key: String, tClass: Class<T>): T {
        val text = decodeString(key) ?: return null as T
        val parcel = Parcel.obtain()
        return try {
            val bytes = Base64.decode(text, Base64.NO_WRAP)
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
            creator.createFromParcel(parcel)
        } catch (e: Exception) {
            null as T
        } finally {
            parcel.recycle()
        }
    }

    /** Removes every key of this instance from storage. */
    fun clearAll() {
        prefs.edit().clear().commit()
    }

    /** SharedPreferences keeps no separate cache that could go stale here, so there is nothing to drop. */
    fun clearMemoryCache() {
    }

    companion object {
        private const val DEFAULT_ID = "mmkv.default"
        @Volatile
        private var appContext: Context? = null
        private val defaultInstance = MMKV(DEFAULT_ID)

        /** Remembers the application context; returns the storage root name, as MMKV returns its root dir. */
        @JvmStatic
        fun initialize(context: Context): String {
            appContext = context.applicationContext ?: context
            return "mmkv"
        }

        /** The shared default store; reading or writing it before initialize() throws IllegalStateException. */
        @JvmStatic
        fun defaultMMKV(): MMKV = defaultInstance
    }
}
