/*
 * App-wide facts: the store channel the app was installed from, the device's brand and model (sent
 * with every request), the title font, the camera's mode names, and the rules that read a
 * membership flag, an education stage or the channel.
 */
package com.welvalor.base.common

import android.graphics.Typeface
import android.os.Build
import com.blankj.utilcode.util.Utils
import com.welvalor.wrongbook.R

/**
 * Text sizes in pixels.
 */
const val SIZE_26 = 26f
const val SIZE_TITLE = 36f

object Global {

    /**
     * The store the app was installed from; set at start-up when the package tells it.
     */
    var channel: String = "official"

    val brand: String = Build.BRAND ?: ""
    val model: String = Build.MODEL ?: ""

    /**
     * The title font, read from assets the first time it is used.
     */
    val fzssFont: Typeface by lazy { Typeface.createFromAsset(Utils.getApp().assets, "fonts/fzss.ttf") }

    /**
     * The camera's modes by number: 0 one problem, 1 a book, 2 several problems, 3 notes,
     * 4 material, 5 a paper, 6 homework, 7 handwriting removal.
     */
    val MODE_NAMES = arrayOf("拍单题", "拍书籍", "拍多题", "拍笔记", "拍资料", "拍试卷", "拍作业", "去手写")

    /**
     * The id of the adult education stage, whose grades the user makes.
     */
    const val ADULT_EDUCATION_ID = "4"

    fun isAdultEducationId(id: String?): Boolean = id == ADULT_EDUCATION_ID

    /**
     * The channels whose store review sees the app as in review mode.
     */
    fun isSpecialChannel(): Boolean = channel == "huawei" || channel == "honor"

    /**
     * The badge shown for a membership flag: the VIP badge for 1, none otherwise.
     */
    fun getVipState(isMember: Int?): Int = if (isMember == 1) R.drawable.ic_main_mine_vip else 0
}
