/*
 * The server's answer to saving a wrong problem: the new problem's stem id.
 */
package com.welvalor.base.response

data class AddProblemResponse(
    val errorQuestionStemId: String?
)
