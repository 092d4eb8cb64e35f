/*
 * Downloads a paper's old and new page images and fills the model's paper list with them. Each
 * comma-separated old path becomes a Paper5 with its cached file and question id, plus an index
 * entry. New paths then overwrite the images of those papers by position. Finally, PaperDetailMain
 * runs on the main dispatcher.
 */
package com.welvalor.wrongbook.model

import com.bumptech.glide.Glide
import com.welvalor.base.bean.Paper5
import com.welvalor.base.response.PaperDetail
import com.welvalor.wrongbook.common.MyApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun loadPaperImages(
    scope: CoroutineScope,
    model: PaperActivity2Model,
    detail: PaperDetail
) {
    detail.oldPaperPath?.let { oldPaperPath ->
        for ((i, path3) in oldPaperPath.split(",").withIndex()) {
            // submit().get() blocks until Glide has cached the file, so this loop must run off the
            // main thread.
            val path = try {
                Glide.with(MyApplication.app)
                    .downloadOnly()
                    .load(path3).submit().get().path
            } catch (e: Exception) {
                ""
            }
            // Question ids follow "?id=" in the image url and are joined with '*'
            var qid = ""
            val split = path3.split("?id=")
            if (split.size > 1) {
                val id = split[1]
                if (id.isNotEmpty()) qid = if (qid.isEmpty()) id else "$qid*$id"
            }
            model.papers.add(Paper5(index = i, binaryPath = path, localPath = "", newInstance = qid))
            model.papersIndex.add(i)
        }
    }
    detail.paperPath?.let { paperPath ->
        for ((i, path3) in paperPath.split(",").withIndex()) {
            val path = try {
                Glide.with(MyApplication.app)
                    .downloadOnly()
                    .load(path3).submit().get().path
            } catch (e: Exception) {
                ""
            }
            // The i-th new path replaces the image of the paper created from the i-th old path.
            val paper = model.papers[i]
            paper.binaryPath = path
        }
    }
    scope.launch(Dispatchers.Main) {
        PaperDetailMain(model)
    }
}
