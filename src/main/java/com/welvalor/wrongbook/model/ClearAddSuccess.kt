/*
 * Sets the addSuccess value back to an empty string.
 */
package com.welvalor.wrongbook.model

fun ProblemLabelModel.clearAddSuccess() {
    addSuccess.value = ""
}
