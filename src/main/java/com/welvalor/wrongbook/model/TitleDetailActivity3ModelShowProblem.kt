/*
 * Stores a fetched Problem2 in problem, then hides the loading indicator.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Problem2

internal fun TitleDetailActivity3Model.showProblem(problem2: Problem2) {
    problem.value = problem2
    hideLoading()
}
