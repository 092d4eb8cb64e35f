package com.welvalor.wrongbook.model

// 修改正确次数时的请求逻辑
suspend fun WrongProblemActivityModel.requestSetRightCount(probId: String, rightCount: Int) =
    api.setRightCount(probId, rightCount)
