/*
 * Hides the loading state by delegating to the shared model.
 */
package com.welvalor.wrongbook.model

class WrongProblemHideLoading(private val model: ProblemActivityModel) {
    suspend operator fun invoke() = model.hideLoading()
}
