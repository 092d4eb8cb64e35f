/*
 * Fetches member status from CoreApi.isMember, casting mainApi, which must implement CoreApi.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.api.CoreApi
import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Vip

/**
 * 会员
 */
internal suspend fun MainActivityModel.fetchUserVip(): BaseBean<Vip> {
    return (mainApi as CoreApi).isMember()
}
