/*
 * Fetches the question detail for the model's stemId from api in a suspend call.
 */
package com.welvalor.wrongbook.model

internal suspend fun TitleDetailActivity3Model.fetchProblem() = api
    .bookFetchQuestionDetail(stemId)
