/*
 * Holds answers by stem id, where the list and each id or answer may be null.
 */
package com.welvalor.base.request

import java.util.ArrayList

data class Answer(

    val stemsAnswer: ArrayList<StemsAnswer>?
){
    data class StemsAnswer(

        val id: String?,
        val answer: String?
    )
}
