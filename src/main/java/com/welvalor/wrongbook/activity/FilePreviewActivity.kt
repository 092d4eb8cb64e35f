/*
 * Preview of one learning material (document id and name, opened from the material lists with
 * the list's kind as type). The document is shown from the copy kept in the app's files under its
 * id; without a copy the page is covered and says the full text comes with the download. The
 * remaining study points (巧学点) are shown; printing and downloading are for members, and others
 * are sent to the membership page.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.welvalor.base.mmkv.userStudyPoint
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.FilePreviewActivityContainer
import java.io.File

class FilePreviewActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, type: String, id: String, name: String) {
            context.startActivity(
                Intent(context, FilePreviewActivity::class.java)
                    .putExtra("type", type).putExtra("id", id).putExtra("name", name)
            )
        }
    }

    private val previewContainer by lazy { FilePreviewActivityContainer(this) }

    override fun getContainer(): View = previewContainer

    override fun getStatusBarView(): View = previewContainer.statusBar

    private val document by lazy {
        File(File(filesDir, "materials/${intent.getStringExtra("type") ?: ""}"), "${intent.getStringExtra("id") ?: ""}.pdf")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        previewContainer.title.text = intent.getStringExtra("name") ?: ""
        previewContainer.back.setOnClickListener { onBackPressed() }
        val shown = document.exists() && previewContainer.reader.open(document)
        previewContainer.mask.visibility = if (shown) View.INVISIBLE else View.VISIBLE
        previewContainer.printVip.visibility = if (userVip) View.GONE else View.VISIBLE
        previewContainer.downloadVip.visibility = if (userVip) View.GONE else View.VISIBLE
        previewContainer.print.setOnClickListener { memberOnly() }
        previewContainer.download.setOnClickListener { memberOnly() }
    }

    override fun onResume() {
        super.onResume()
        previewContainer.count.text = "$userStudyPoint"
    }

    private fun memberOnly() {
        if (!userVip) {
            startActivity(Intent(this, PayVipActivity::class.java))
        } else {
            ToasterUtilsI.warning("该资料暂未提供文件")
        }
    }
}
