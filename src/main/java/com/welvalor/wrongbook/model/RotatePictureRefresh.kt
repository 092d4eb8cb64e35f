/*
 * Sets refresh to true first, then calls hideLoading.
 */
package com.welvalor.wrongbook.model

/**
 * 详情：旋转图片后通知刷新并隐藏加载框
 */
suspend fun PaperActivity2Model.rotatePictureRefresh() {
    refresh.value = true
    hideLoading()
}
