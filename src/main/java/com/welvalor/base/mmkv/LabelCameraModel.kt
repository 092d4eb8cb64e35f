/*
 * Persists the label-camera selections as Parcelable Content values in the default MMKV store,
 * with one public key constant per selection so other code can reach the same entries. Every
 * property is a thin pass-through: the getter decodes by key and class, and the setter encodes the
 * value, so nothing is cached and the latest write always wins. Subject, source and mastery are
 * typed non-null; the other five are nullable.
 */
package com.welvalor.base.mmkv

import com.welvalor.base.bean.Content
import com.tencent.mmkv.MMKV

const val USER_LABEL_CAMERA_SUBJECT = "USER_LABEL_CAMERA_SUBJECT"
const val USER_LABEL_CAMERA_SOURCE = "USER_LABEL_CAMERA_SOURCE"
const val USER_LABEL_CAMERA_MASTERY = "USER_LABEL_CAMERA_MASTERY"
const val USER_LABEL_CAMERA_KNOWLEDGE = "USER_LABEL_CAMERA_KNOWLEDGE"
const val USER_LABEL_CAMERA_REASON = "USER_LABEL_CAMERA_REASON"
const val USER_LABEL_CAMERA_TOPIC_TYPE = "USER_LABEL_CAMERA_TOPIC_TYPE"
const val USER_LABEL_CAMERA_CUSTOM = "USER_LABEL_CAMERA_CUSTOM"
const val USER_LABEL_CAMERA_CLASS = "USER_LABEL_CAMERA_CLASS"

/**
 * This is the same default instance the other model files use, so these key strings share one
 * namespace with theirs; MMKV must be initialized before any property here is first touched.
 */
private val mmkv = MMKV.defaultMMKV()

var labelCameraSubject: Content?
    get() = mmkv.decodeParcelable(USER_LABEL_CAMERA_SUBJECT, Content::class.java)
    set(value) {
        mmkv.encode(USER_LABEL_CAMERA_SUBJECT, value)
    }

var labelCameraSource: Content?
    get() = mmkv.decodeParcelable(USER_LABEL_CAMERA_SOURCE, Content::class.java)
    set(value) {
        mmkv.encode(USER_LABEL_CAMERA_SOURCE, value)
    }

var labelCameraMastery: Content?
    get() = mmkv.decodeParcelable(USER_LABEL_CAMERA_MASTERY, Content::class.java)
    set(value) {
        mmkv.encode(USER_LABEL_CAMERA_MASTERY, value)
    }

/**
 * Declared nullable, so reading before any write yields null rather than a Content.
 */
var labelCameraKnowledge: Content?
    get() = mmkv.decodeParcelable(USER_LABEL_CAMERA_KNOWLEDGE, Content::class.java)
    set(value) {
        mmkv.encode(USER_LABEL_CAMERA_KNOWLEDGE, value)
    }

var labelCameraReason: Content?
    get() = mmkv.decodeParcelable(USER_LABEL_CAMERA_REASON, Content::class.java)
    set(value) {
        mmkv.encode(USER_LABEL_CAMERA_REASON, value)
    }

var labelCameraTopicType: Content?
    get() = mmkv.decodeParcelable(USER_LABEL_CAMERA_TOPIC_TYPE, Content::class.java)
    set(value) {
        mmkv.encode(USER_LABEL_CAMERA_TOPIC_TYPE, value)
    }

var labelCameraCustom: Content?
    get() = mmkv.decodeParcelable(USER_LABEL_CAMERA_CUSTOM, Content::class.java)
    set(value) {
        mmkv.encode(USER_LABEL_CAMERA_CUSTOM, value)
    }

var labelCameraClass: Content?
    get() = mmkv.decodeParcelable(USER_LABEL_CAMERA_CLASS, Content::class.java)
    set(value) {
        mmkv.encode(USER_LABEL_CAMERA_CLASS, value)
    }
