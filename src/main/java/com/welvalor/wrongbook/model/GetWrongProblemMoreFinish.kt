/*
 * Ends a load-more request by hiding the model's loading indicator.
 */
package com.welvalor.wrongbook.model

// 获取更多错题结束后的处理逻辑
fun WrongProblemActivityModel.finishGetWrongProblemMore() {
    hideLoading()
}
