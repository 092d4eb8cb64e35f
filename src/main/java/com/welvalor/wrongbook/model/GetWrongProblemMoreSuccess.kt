/*
 * Appends another page of wrong problems to the model off the main thread, filling in each item's
 * display fields, then flags success on the main dispatcher.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.extension.getHtml
import com.welvalor.base.response.GetWrongProblemList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 获取更多错题成功后的处理逻辑
fun CoroutineScope.getWrongProblemMoreSuccess(model: WrongProblemActivityModel, list: GetWrongProblemList) {
    launch(Dispatchers.IO) {
        for (item in list) {
            if (item.stemTitle.isNullOrEmpty())
                item.picture = """${item.stemImgPath}"""
            item.stemTitle?.let { item.stemTitleShow = it.getHtml(model.maxWidth) }
            if (!model.showSimilar)
                item.secId = null
            model.problem.add(item)
        }
        // The last item's more flag records whether this page returned any items, so an empty page
        // marks the list as exhausted.
        model.problem.lastOrNull()?.more = list.isNotEmpty()
        model.sum = model.problem.size
        launch(Dispatchers.Main) {
            model.problemSuccess.value = true
        }
    }
}
