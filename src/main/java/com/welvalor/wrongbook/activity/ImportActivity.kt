/*
 * 导入试卷: lists the pictures and PDF files found where downloads usually land (the Download
 * folder, WeChat's and QQ's received files, and this app's own folder), newest first, and turns
 * the tapped one into paper pages through Goto.byUriGotoPaper, which opens PaperActivity and
 * closes this screen; opened by the camera ("camera"), it hands the file back to it instead. The
 * first entry opens the system file picker for a file kept anywhere else.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ConvertUtils
import com.welvalor.base.bean.Content3
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.adapter.ContentAdapter3
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.container.ImportActivityContainer
import com.welvalor.wrongbook.utils.Goto
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImportActivity : BaseActivity() {

    private val importContainer by lazy { ImportActivityContainer(this) }

    override fun getContainer(): View = importContainer

    override fun getStatusBarView(): View = importContainer.statusBar

    private val contents = ArrayList<Content3>()

    /**
     * The file behind each entry, index for index; the picker entry at 0 has none.
     */
    private val files = ArrayList<File?>()

    private lateinit var pickResult: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pickResult = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            uri?.let { open(it) }
        }
        importContainer.back.setOnClickListener { onBackPressed() }
        contents.add(Content3(icon = R.drawable.ic_core_share_more, name = "从手机文件中选择", size = "图片或PDF", date = ""))
        files.add(null)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        findFiles().forEach {
            contents.add(
                Content3(
                    icon = if (it.extension.equals("pdf", true)) R.drawable.ic_core_share_pdf else R.drawable.ic_core_detail_paper,
                    name = it.name,
                    size = ConvertUtils.byte2FitMemorySize(it.length(), 1),
                    date = format.format(Date(it.lastModified()))
                )
            )
            files.add(it)
        }
        importContainer.content.adapter = ContentAdapter3(contents) { content ->
            val file = files[contents.indexOf(content)]
            if (file == null) pickResult.launch(arrayOf("image/*", "application/pdf"))
            else open(FileProvider.getUriForFile(this, "$packageName.appfileprovider", file))
        }
    }

    private fun open(uri: Uri) {
        if (intent.getBooleanExtra("camera", false)) {
            setResult(RESULT_OK, Intent().setData(uri))
            finish()
        } else Goto.byUriGotoPaper(this, uri)
    }

    private fun findFiles(): List<File> {
        val roots = listOfNotNull(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.mm/MicroMsg/Download"),
            File(Environment.getExternalStorageDirectory(), "Download/WeiXin"),
            File(Environment.getExternalStorageDirectory(), "Tencent/QQfile_recv"),
            getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        )
        val types = setOf("pdf", "jpg", "jpeg", "png")
        return roots.flatMap { root ->
            try {
                root.walkTopDown().maxDepth(2)
                    .filter { it.isFile && it.extension.lowercase(Locale.ROOT) in types }
                    .toList()
            } catch (e: SecurityException) {
                emptyList()
            }
        }.distinctBy { it.absolutePath }.sortedByDescending { it.lastModified() }
    }
}
