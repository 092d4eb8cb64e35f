/*
 * Marks a deletion as finished by setting the model's deletePaper value to true.
 */
package com.welvalor.wrongbook.model

internal fun TitleDetailActivity3Model.onDeletePaperDone() {
    deletePaper.value = true
}
