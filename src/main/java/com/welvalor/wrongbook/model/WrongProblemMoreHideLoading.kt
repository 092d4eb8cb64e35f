/*
 * Hides the loading state after a next-page load by delegating to the model.
 */
package com.welvalor.wrongbook.model

class WrongProblemMoreHideLoading(private val model: ProblemActivityModel) {
    suspend operator fun invoke() = model.hideLoading()
}
