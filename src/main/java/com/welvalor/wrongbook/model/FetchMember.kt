/*
 * Fetches member data through CoreApi.isMember, the same call fetchUserVip and fetchUserLtsl make.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.api.CoreApi
import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Vip

internal suspend fun MainActivityModel.fetchMember(): BaseBean<Vip> {
    return (mainApi as CoreApi).isMember()
}
