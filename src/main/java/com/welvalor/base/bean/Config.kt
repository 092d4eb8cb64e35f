/*
 * One switchable label group on the label settings page: its position in LabelConfig, its name
 * and whether it is shown.
 */
package com.welvalor.base.bean

data class Config(
    val index: Int,
    val des: String,
    var isSelected: Boolean
)
