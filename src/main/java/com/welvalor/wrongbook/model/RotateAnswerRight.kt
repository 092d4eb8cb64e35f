/*
 * Delegates to rotateAnswer with step 1, forwarding index and listener.
 */
package com.welvalor.wrongbook.model

fun TitleDetailActivity3Model.rotateAnswerRight(index: Int, listener: () -> Unit) = rotateAnswer(index, 1, listener)
