/*
 * Fills a TitleDetailActivity3Model from a Problem2 for the stem, answer and remark sections,
 * handling each the same way. Each section renders its HTML text to the model's maxWidth, sets a
 * show-old flag, downloads the comma-separated image URLs to local files and copies the size
 * strings. Glide's submit().get() blocks until each file is ready, so this must run off the main
 * thread; resetProblem calls it on Dispatchers.IO. After everything is loaded it sets the subject
 * name and hands the model to applyProblemSubject on the main thread.
 */
package com.welvalor.wrongbook.model

import android.graphics.BitmapFactory
import com.actor.myandroidframework.utils.LogUtils
import com.bumptech.glide.Glide
import com.welvalor.base.extension.getHtml
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.response.Problem2
import com.welvalor.wrongbook.common.MyApplication
import com.xulin.display.extension.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.loadProblemDetail(
    model: TitleDetailActivity3Model,
    problem: Problem2?
) {
    if (problem != null) {
        // Text stays unchanged when stemTitle is null, so the previous value (null after
        // resetProblem) remains.
        problem.stemTitle?.let {
            model.title = it.getHtml(model.maxWidth)
        }
    }
    // The flag is true only for exactly 1; a null problem gives false.
    model.showOldProblemPicture = problem?.oldStemIsShow == 1
    val paths2 = problem?.stemImgPath
    if (!paths2.isNullOrEmpty()) {
        // Each picture adds one entry to titlePictureHeight, titlePictures, titlePaths and degree,
        // so index i means the same image in all four.
        for (p in paths2.split(",")) {
            // Waits for the download and takes the local cached file's path, so later steps can
            // decode the file from disk.
            val path = Glide.with(MyApplication.app).downloadOnly().load(p).submit().get().path
            val bitmap = BitmapFactory.decodeFile(path)
            val width = bitmap.width
            val height = bitmap.height
            // Display height when the picture is scaled to a width of 720dp
            val h = (720.0f.dp * height / width).toInt()
            model.titlePictureHeight.add(h)
            LogUtils.error("去手写图下载?: $path")
            model.titlePictures.add(path)
            model.titlePaths.add(path)
            // Every picture starts with a rotation of 0.
            model.degree.add(0.0f)
        }
        // Old images are fetched only when the new stem image list is non-empty, because this sits
        // inside that check.
        problem?.stemOldImgPath?.split(",")?.forEach { p ->
            val file = Glide.with(MyApplication.app).downloadOnly().load(p).submit().get()
            LogUtils.error("原图下载: ${file.path}")
            model.oldTitlePictures.add(file.path)
            model.oldTitlePaths.add(file.path)
        }
    }
    // Missing sizes become empty strings, not null.
    model.contentWidth = problem?.stemImgWidth ?: ""
    model.contentHeight = problem?.stemImgHeight ?: ""
    if (problem != null) {
        problem.stemAnswer?.let {
            model.answer = it.getHtml(model.maxWidth)
        }
    }
    model.showOldAnswerPicture = problem?.oldAnswerIsShow == 1
    if (!problem?.answerImgPath.isNullOrEmpty()) {
        problem?.answerImgPath?.split(",")?.forEach { p ->
            val path = Glide.with(MyApplication.app).downloadOnly().load(p).submit().get()
            model.answerPictures.add(path.path)
            model.answerPaths.add(path.path)
            // Answer and remark rotations are stored as Int 0, while stem rotations use Float
            // 0.0f.
            model.degreeAnswer.add(0)
        }
        problem?.answerOldImgPath?.split(",")?.forEach { p ->
            val path = Glide.with(MyApplication.app).downloadOnly().load(p).submit().get()
            model.oldAnswerPictures.add(path.path)
            model.oldAnswerPaths.add(path.path)
        }
    }
    model.answerWidth = problem?.answerImgWidth ?: ""
    model.answerHeight = problem?.answerImgHeight ?: ""
    if (problem != null) {
        problem.remark?.let {
            model.remark = it.getHtml(model.maxWidth)
        }
    }
    model.showOldRemarkPicture = problem?.oldRemarkIsShow == 1
    if (!problem?.remarkImgPath.isNullOrEmpty()) {
        problem?.remarkImgPath?.split(",")?.forEach { p ->
            val path = Glide.with(MyApplication.app).downloadOnly().load(p).submit().get()
            model.remarkPictures.add(path.path)
            model.remarkPaths.add(path.path)
            model.degreeRemark.add(0)
        }
        problem?.remarkOldImgPath?.split(",")?.forEach { p ->
            val path = Glide.with(MyApplication.app).downloadOnly().load(p).submit().get()
            model.oldRemarkPictures.add(path.path)
            model.oldRemarkPaths.add(path.path)
        }
    }
    model.remarkWidth = problem?.remarkImgWidth ?: ""
    model.remarkHeight = problem?.remarkImgHeight ?: ""
    // Defaults to 1 when there is no problem.
    model.isShow = problem?.isShow ?: 1
    val subject = userSubject
    // Looks up the subject by id. If several entries match, the last one wins. If none match,
    // subjectName keeps its old value.
    subject?.contents?.forEach {
        if (problem?.subjectId == it.id) {
            model.subjectName = it.des
        }
    }
    // Runs after all blocking downloads finish and switches to Main for the UI-facing step.
    launch(Dispatchers.Main) {
        applyProblemSubject(model, problem)
    }
}
