/*
 * Ends a problem update by calling hideLoading and nothing else.
 */
package com.welvalor.wrongbook.model

fun ProblemLabelModel.finishUpdateProblem() {
    hideLoading()
}
