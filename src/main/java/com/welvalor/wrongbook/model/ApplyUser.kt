/*
 * Saves study points and remaining amount, defaulting nulls to 0, then sets point and money to
 * true.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.mmkv.userMoney
import com.welvalor.base.mmkv.userStudyPoint
import com.welvalor.base.response.User

internal fun MainActivityModel.applyUser(user: User?) {
    userStudyPoint = user!!.studyPoint ?: 0
    userMoney = user.remAmount ?: 0f
    point.value = true
    money.value = true
}
