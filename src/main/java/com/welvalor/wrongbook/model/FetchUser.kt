/*
 * Fetches the user record, with study points and balance, through mainApi.getUser.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.User

/**
 * 用户积分/余额
 */
internal suspend fun MainActivityModel.fetchUser(): BaseBean<User> {
    return mainApi.getUser()
}
