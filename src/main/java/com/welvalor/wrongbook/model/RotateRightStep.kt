/*
 * Delegates to rotate with the given picture index and a fixed step argument of 1.
 */
package com.welvalor.wrongbook.model

suspend fun TitleDetailActivityModel.rotateRightStep(index: Int) {
    rotate(index, 1).join()
}
