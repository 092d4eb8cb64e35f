/*
 * Delegates to rotate with step -1f for the picture at index.
 */
package com.welvalor.wrongbook.model

fun TitleDetailActivity3Model.rotateLeft(index: Int) = rotate(index, -1f)
