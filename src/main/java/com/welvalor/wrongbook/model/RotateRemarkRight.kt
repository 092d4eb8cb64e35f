/*
 * Delegates to rotateRemark with step 1, forwarding index and listener unchanged.
 */
package com.welvalor.wrongbook.model

fun TitleDetailActivity3Model.rotateRemarkRight(index: Int, listener: () -> Unit) = rotateRemark(index, 1, listener)
