/*
 * Fills the model's source list from the stored labelSource rather than the passed Source, and
 * does nothing when none is stored. Selections update sourceId through SourceIdSetter.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Source
import com.welvalor.base.mmkv.labelSource

class SourceLabelHandler(private val model: ProblemLabelModel) : (Source) -> Unit {
    override fun invoke(source: Source) {
        labelSource?.run {
            model.initContent2(
                model.sourceId,
                contents,
                model.source,
                "更多",
                contents.size,
                SourceIdSetter(model)
            )
        }
    }
}
