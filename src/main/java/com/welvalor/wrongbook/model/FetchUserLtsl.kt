/*
 * Fetches membership data via CoreApi.isMember; mainApi must be a CoreApi or the cast throws.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.api.CoreApi
import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Vip

internal suspend fun MainActivityModel.fetchUserLtsl(): BaseBean<Vip> {
    return (mainApi as CoreApi).isMember()
}
