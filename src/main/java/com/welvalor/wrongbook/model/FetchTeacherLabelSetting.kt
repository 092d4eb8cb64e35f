/*
 * Fetches the teacher label setting from the api as a ClassLabel response.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.ClassLabel

suspend fun TitleDetailActivityModel.fetchTeacherLabelSetting(): BaseBean<ClassLabel> = api.getTeacherLabelSetting()
