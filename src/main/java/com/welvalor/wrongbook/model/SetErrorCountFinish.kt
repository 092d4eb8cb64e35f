/*
 * Ends an error-count update by hiding the model's loading indicator.
 */
package com.welvalor.wrongbook.model

// 修改错误次数后的处理逻辑
fun WrongProblemActivityModel.finishSetErrorCount(data: Any?) {
    hideLoading()
}
