/*
 * Request data for saving a new wrong problem. The fields keep the names the form uses: sef_ss_*
 * is the stem, sef_sa_* the answer, sef_sar_* and sef_ss_analysis the remark, sef_sc_* the labels.
 * Picture fields are comma-joined urls with comma-joined widths and heights; *_is_color_show and
 * sef_ss_show are 1 (colour / shown) or 2, sef_sc_is_favorite 1 or 0. sef_subject_id carries the
 * grade id.
 */
package com.welvalor.base.request

data class AddProblemRequest(
    val sef_subject_id: String? = null,
    val sef_ss_id: String? = null,
    val sef_ss_content: String? = null,
    val sef_ss_image_bw_pic: String? = null,
    val sef_ss_image_bw_width: String? = null,
    val sef_ss_image_bw_height: String? = null,
    val sef_ss_image_color_pic: String? = null,
    val sef_ss_image_color_width: String? = null,
    val sef_ss_image_color_height: String? = null,
    val sef_ss_is_color_show: Int? = null,
    val sef_sa_id: String? = null,
    val sef_sa_content: String? = null,
    val sef_sa_image_bw_pic: String? = null,
    val sef_sa_image_bw_width: String? = null,
    val sef_sa_image_bw_height: String? = null,
    val sef_sa_image_color_pic: String? = null,
    val sef_sa_image_color_width: String? = null,
    val sef_sa_image_color_height: String? = null,
    val sef_sa_is_color_show: Int? = null,
    val sef_ss_analysis: String? = null,
    val sef_sar_image_bw_pic: String? = null,
    val sef_sar_image_bw_width: String? = null,
    val sef_sar_image_bw_height: String? = null,
    val sef_sar_image_color_pic: String? = null,
    val sef_sar_image_color_width: String? = null,
    val sef_sar_image_color_height: String? = null,
    val sef_sar_is_color_show: Int? = null,
    val sef_sc_is_favorite: Int? = null,
    val sef_sc_subject_id: String? = null,
    val sef_sc_source_id: String? = null,
    val sef_sc_abstract_id: String? = null,
    val sef_sc_knowledge_id: String? = null,
    val sef_sc_reason_id: String? = null,
    val sef_sc_type_id: String? = null,
    val sef_sc_custom_id: String? = null,
    val sef_ss_class_id: String? = null,
    val sef_ss_show: Int? = null
)
