/*
 * Sets the model's problemSuccess flag to true after more items load.
 */
package com.welvalor.wrongbook.model

class WrongProblemMoreShowSuccess(private val model: ProblemActivityModel) {
    suspend operator fun invoke() { model.problemSuccess.value = true }
}
