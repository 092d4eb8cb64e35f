/*
 * Assigns a fetched LQHYStateResponse to the model's lqhyState value.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.LQHYStateResponse

internal fun MainActivityModel.setLqhyStateValue(response: LQHYStateResponse) {
    lqhyState.value = response
}
