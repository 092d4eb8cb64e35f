/*
 * Delegates to rotate with float step 1f for the given index.
 */
package com.welvalor.wrongbook.model

fun TitleDetailActivity3Model.rotateRight(index: Int) = rotate(index, 1f)
