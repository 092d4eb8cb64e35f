/*
 * Saves study points and remaining amount, defaulting nulls to 0, then sets point and money to
 * true.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.mmkv.setUserMoney
import com.welvalor.base.mmkv.setUserStudyPoint
import com.welvalor.base.response.User

internal fun MainActivityModel.applyUser(user: User?) {
    setUserStudyPoint(user!!.studyPoint ?: 0)
    setUserMoney(user.remAmount ?: 0f)
    point.value = true
    money.value = true
}
