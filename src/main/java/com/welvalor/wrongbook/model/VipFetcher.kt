/*
 * Asks the API, cast to CoreApi, whether the user is a member.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.api.CoreApi
import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.Vip

internal suspend fun fetchVip(model: PaperActivity2Model): BaseBean<Vip> {
    return (model.api as CoreApi).isMember()
}
