/*
 * Small text rules: the day part of a server time, base64 text, a new paper's default name and
 * the icon of a subject.
 */
package com.welvalor.base.extension

import android.util.Base64
import com.welvalor.wrongbook.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The day of a "yyyy-MM-dd HH:mm:ss" time, e.g. "2024-03-01".
 */
val String.date: String
    get() = substringBefore(" ")

@JvmName("dateOf")
fun String.getDate(): String = date

val String.decodeBase64: String
    get() = String(Base64.decode(this, Base64.DEFAULT))

/**
 * A new paper's name: the subject, "错题卷" and the time it was made, e.g. "数学错题卷20240301093000".
 */
fun getPaperName(subjectName: String): String =
    subjectName + "错题卷" + SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())

@JvmName("getPaperNameOf")
fun String.getPaperName(): String = getPaperName(this)

val String.paperName: String
    @JvmName("paperNameOf") get() = getPaperName(this)

/**
 * The icon of a subject by its name; "添加科目" and "全部" have their own.
 */
fun subjectIcon(name: String): Int = when {
    name == "添加科目" -> R.drawable.ic_subject_add
    name == "全部" -> R.drawable.ic_subject_all
    "语文" in name -> R.drawable.ic_subject_chinese
    "数学" in name -> R.drawable.ic_subject_math
    "英语" in name -> R.drawable.ic_subject_english
    "物理" in name -> R.drawable.ic_subject_physics
    "化学" in name -> R.drawable.ic_subject_chemistry
    "生物" in name -> R.drawable.ic_subject_biology
    "历史" in name -> R.drawable.ic_subject_history
    "地理" in name -> R.drawable.ic_subject_geography
    "政治" in name || "道德" in name -> R.drawable.ic_subject_politics
    "科学" in name -> R.drawable.ic_subject_science
    else -> R.drawable.ic_subject_other
}
