/*
 * Hides loading after the error-count call and ignores the scope and result.
 */
package com.welvalor.wrongbook.model

import kotlinx.coroutines.CoroutineScope

class SetErrorCountHideLoading(private val model: ProblemActivityModel) {
    suspend operator fun invoke(scope: CoroutineScope, t: Any?) = model.hideLoading()
}
