package com.welvalor.wrongbook.model

// 修改错误次数时的请求逻辑
suspend fun WrongProblemActivityModel.requestSetErrorCount(probId: String, errorCount: Int) =
    api.setErrorCount(probId, errorCount)
