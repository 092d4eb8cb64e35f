package com.welvalor.wrongbook.model

// 加载更多错题时的请求逻辑
suspend fun WrongProblemActivityModel.requestWrongProblemMore() =
    api.getWrongProblemList(com.welvalor.base.request.GetWrongProblemList(subjectId = subjectId, startDate = startDate, endDate = endDate, mastery = mastery, source = source, reason = reason, topicType = topicType, rightCount = rightCount, errorCount = errorCount, custom = custom, knowledge = knowledge, order = order, page = ++page))
