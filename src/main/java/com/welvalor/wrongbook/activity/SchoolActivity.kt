/*
 * Lets the user type a school name and submit it through SchoolActivityModel, then closes the
 * screen once the model reports success. The confirm button trims the input and rejects blank text
 * with a toast. Only the setSchool result, not the click, shows the success toast and navigates
 * back.
 */
package com.welvalor.wrongbook.activity

import android.os.Bundle
import com.welvalor.base.utils.ToasterUtilsI
import androidx.activity.viewModels
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.SchoolActivityContainer
import com.welvalor.wrongbook.model.SchoolActivityModel

class SchoolActivity : BaseActivity() {

    private val pageContainer by lazy { SchoolActivityContainer(this) }
    override fun getStatusBarView() = pageContainer.statusBar
    override fun getBaseModel() = model
    override fun getContainer() = pageContainer
    private val model: SchoolActivityModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pageContainer.back.setOnClickListener { onBackPressed() }

        // Any emission of setSchool counts as success; the emitted value itself is ignored.
        model.setSchool.observe(this) {
            ToasterUtilsI.success("修改学校成功")
            onBackPressed()
        }
        pageContainer.sure.setOnClickListener {
            val school = pageContainer.content.des.text.toString().trim()
            if (school.isEmpty()) {
                ToasterUtilsI.info("请输入学校名称")
                return@setOnClickListener
            }
            model.setSchool(school)
        }
    }
}
