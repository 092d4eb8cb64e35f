/*
 * Ends a wrong-problem fetch by hiding the model's loading indicator.
 */
package com.welvalor.wrongbook.model

// 获取错题结束后的处理逻辑
fun WrongProblemActivityModel.finishGetWrongProblem() {
    hideLoading()
}
