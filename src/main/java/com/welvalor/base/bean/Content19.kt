/*
 * The rows of the question-bank page: items holds each row's data and types its kind (0 a message
 * when empty, 1 loading, 7 a problem). loading is true while more rows may be fetched.
 */
package com.welvalor.base.bean

import android.text.Spanned
import com.welvalor.base.response.LearningList

class Content19 {
    val items = ArrayList<Any>()
    val types = ArrayList<Int>()
    var loading = false

    val size: Int
        get() = items.size

    fun reset() {
        items.clear()
        types.clear()
        loading = false
    }

    fun addEmpty(des: String) {
        items.add(des)
        types.add(0)
    }

    fun addLoading() {
        items.add("")
        types.add(1)
    }

    /**
     * Takes away the loading row at the end, if there is one.
     */
    fun removeLoading() {
        if (types.lastOrNull() == 1) {
            items.removeAt(items.lastIndex)
            types.removeAt(types.lastIndex)
        }
    }

    fun addProblem(problem: Problem) {
        items.add(problem)
        types.add(7)
    }

    /**
     * A problem: its subject, stem, difficulty, year and type texts, whether it is in the basket,
     * and the problem as the server sent it.
     */
    class Problem(
        val subjectId: String,
        val content: Spanned?,
        val difficulty: String,
        val use: String,
        val type: String,
        var selected: Boolean,
        val item: LearningList.Content
    )
}
