/*
 * Keeps two app-level boolean flags in the default MMKV store; each accessor reads or writes its
 * key directly, with no cached copy.
 */
package com.welvalor.base.mmkv

import com.tencent.mmkv.MMKV

private const val IS_HOME_FRAGMENT_SHOWED_GUIDE_DIALOG = "IS_HOME_FRAGMENT_SHOWED_GUIDE_DIALOG"
private const val SETTING_NOTIFICATION = "SETTING_NOTIFICATION"

private val mmkv = MMKV.defaultMMKV()

var settingNotification: Boolean
    get() = mmkv.decodeBool(SETTING_NOTIFICATION, true)
    set(value) {
        mmkv.encode(SETTING_NOTIFICATION, value)
    }

/**
 * Names the Java accessors getIs…/setIs… rather than Kotlin's default isHome…/setHome… forms.
 */
@get:JvmName("getIsHomeFragmentShowedGuideDialog")
@set:JvmName("setIsHomeFragmentShowedGuideDialog")
var isHomeFragmentShowedGuideDialog: Boolean
    get() = mmkv.decodeBool(IS_HOME_FRAGMENT_SHOWED_GUIDE_DIALOG, false)
    set(value) {
        mmkv.encode(IS_HOME_FRAGMENT_SHOWED_GUIDE_DIALOG, value)
    }
