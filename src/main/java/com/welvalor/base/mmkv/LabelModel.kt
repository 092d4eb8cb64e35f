/*
 * Stores the tag configuration and the user's source and more selections as Parcelable objects in
 * the default MMKV store, decoding on every read and encoding on every write.
 */
package com.welvalor.base.mmkv

import com.welvalor.base.bean.Label
import com.welvalor.base.bean.LabelConfig
import com.tencent.mmkv.MMKV

/**
 * 保存后台拉取过来的可切换的标签
 */
const val USER_LABEL_CONFIG = "USER_LABEL_CONFIG"

/**
 * 保存用户选择的资源
 */
const val USER_LABEL_SOURCE = "USER_LABEL_SOURCE"

/**
 * 保存用户选择的更多
 */
const val USER_LABEL_MORE = "USER_LABEL_MORE"

private val mmkv = MMKV.defaultMMKV()

/**
 * The type is non-null and has no default, so a read relies on a configuration having been stored
 * first.
 */
var labelConfig: LabelConfig
    get() = mmkv.decodeParcelable(USER_LABEL_CONFIG, LabelConfig::class.java)
    set(value) {
        mmkv.encode(USER_LABEL_CONFIG, value)
    }

var labelSource: Label
    get() = mmkv.decodeParcelable(USER_LABEL_SOURCE, Label::class.java)
    set(value) {
        mmkv.encode(USER_LABEL_SOURCE, value)
    }

var labelMore: Label
    get() = mmkv.decodeParcelable(USER_LABEL_MORE, Label::class.java)
    set(value) {
        mmkv.encode(USER_LABEL_MORE, value)
    }
