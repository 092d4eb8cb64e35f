/*
 * Asks model.rotateAnswer to rotate the answer at index with direction -1.
 */
package com.welvalor.wrongbook.model

internal fun rotateAnswerLeftTask(
    model: TitleDetailActivity3Model,
    index: Int,
    listener: () -> Unit
) {
    model.rotateAnswer(index, -1, listener)
}
