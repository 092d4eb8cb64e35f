/*
 * Flattens one problem into an AddProblemRequest and sends it through api.addProblem. The stem
 * comes from currentContent and the answer from currentAnswer. The analysis, label ids and class
 * come from the model's current problem. Every image list is sent as a comma-joined string.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Problem2
import com.welvalor.base.network.BaseBean
import com.welvalor.base.request.AddProblemRequest
import com.welvalor.base.response.AddProblemResponse

internal suspend fun TitleDetailActivityModel.addProblemCall(
    currentContent: Problem2.Content,
    currentAnswer: Problem2.Content
): BaseBean<AddProblemResponse> {
    val request = AddProblemRequest(
        sef_subject_id = problem.gradeId,
        sef_ss_content = currentContent.text,
        sef_ss_image_bw_pic = currentContent.binaryPicture.joinToString(","),
        sef_ss_image_bw_width = currentContent.binaryPictureWidth.joinToString(","),
        sef_ss_image_bw_height = currentContent.binaryPictureHeight.joinToString(","),
        sef_ss_image_color_pic = currentContent.colorPicture.joinToString(","),
        sef_ss_image_color_width = currentContent.colorPictureWidth.joinToString(","),
        sef_ss_image_color_height = currentContent.colorPictureHeight.joinToString(","),
        sef_ss_is_color_show = if (currentContent.showColor) 1 else 2,
        sef_sa_content = currentAnswer.text,
        sef_sa_image_bw_pic = currentAnswer.binaryPicture.joinToString(","),
        sef_sa_image_bw_width = currentAnswer.binaryPictureWidth.joinToString(","),
        sef_sa_image_bw_height = currentAnswer.binaryPictureHeight.joinToString(","),
        sef_sa_image_color_pic = currentAnswer.colorPicture.joinToString(","),
        sef_sa_image_color_width = currentAnswer.colorPictureWidth.joinToString(","),
        sef_sa_image_color_height = currentAnswer.colorPictureHeight.joinToString(","),
        sef_sa_is_color_show = if (currentAnswer.showColor) 1 else 2,
        sef_ss_analysis = problem.remark.text,
        sef_sar_image_bw_pic = problem.remark.binaryPicture.joinToString(","),
        sef_sar_image_bw_width = problem.remark.binaryPictureWidth.joinToString(","),
        sef_sar_image_bw_height = problem.remark.binaryPictureHeight.joinToString(","),
        sef_sar_image_color_pic = problem.remark.colorPicture.joinToString(","),
        sef_sar_image_color_width = problem.remark.colorPictureWidth.joinToString(","),
        sef_sar_image_color_height = problem.remark.colorPictureHeight.joinToString(","),
        sef_sar_is_color_show = if (problem.remark.showColor) 1 else 2,
        sef_sc_is_favorite = if (currentContent.like) 1 else 0,
        sef_sc_subject_id = problem.subjectId,
        sef_sc_source_id = problem.sourceId,
        sef_sc_abstract_id = problem.masteryId,
        sef_sc_knowledge_id = problem.knowledgeId,
        sef_ss_id = currentContent.id,
        sef_sa_id = currentAnswer.id,
        sef_sc_reason_id = problem.reasonId,
        sef_sc_type_id = problem.typeId,
        sef_sc_custom_id = problem.customId,
        sef_ss_class_id = problem.classId,
        sef_ss_show = if (currentContent.show) 1 else 2
    )
    return api.addProblem(request)
}
