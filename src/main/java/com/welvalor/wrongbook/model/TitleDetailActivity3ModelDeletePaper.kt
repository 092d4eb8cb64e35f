/*
 * Deletes the model's stemId problem through api, sent as a one-element list.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.request.Delete

internal suspend fun TitleDetailActivity3Model.deletePaperRequest() = api
    .deleteProblem(Delete(arrayListOf(stemId)))
