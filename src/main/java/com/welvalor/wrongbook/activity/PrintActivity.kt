/*
 * 打印: shows a composed paper (extra "name"; "ai" for a paper built from the question bank) as the
 * page the server lays out, and prints or exports it. 标签 and 答案 switch the labels and answers
 * on the page and lay it out again. 设置答题区 opens the paper settings, whose item sizes go into
 * the Word file. 设置 opens the print settings. The bar below exports (PDF for everyone, Word for
 * members) or prints through the system print service, both from the PDF. 去水印 is for members:
 * others are sent to the membership page.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import com.welvalor.base.mmkv.userVip
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityPrintBinding
import com.welvalor.wrongbook.dialog.HintDialog13
import com.welvalor.wrongbook.dialog.SelectDialog2
import com.welvalor.wrongbook.model.PrintActivityModel
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * The paper options live in the model: name, the ai flag, the label and answer switches, and the
 * answer-area sizes. Every change calls model.load(), whose html value is loaded into the WebView
 * as a URL. Export and print both ask the model for a file path through a callback. The path is
 * then either shared through FileProvider or copied byte for byte to the print service.
 */
class PrintActivity : BaseActivity2<ActivityPrintBinding>() {

    private val model by viewModels<PrintActivityModel>()

    override fun getBaseModel(): CoreModel = model

    override fun getStatusBarView(): View = viewBinding.statusBar

    private lateinit var sizeResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model.name = intent.getStringExtra("name") ?: ""
        model.ai = intent.getBooleanExtra("ai", false)
        // PaperSettingActivity returns the sizes as an ArrayList<Int> under "content", and they
        // replace model.sizes entirely. If the result has no data or the extra has another type,
        // the previous sizes stay.
        sizeResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            @Suppress("UNCHECKED_CAST")
            (it.data?.getSerializableExtra("content") as? ArrayList<Int>)?.let { sizes ->
                model.sizes.clear()
                model.sizes.addAll(sizes)
            }
        }
        viewBinding.ivBack.setOnClickListener { onBackPressed() }
        // JavaScript is turned on before the first load, because the page comes from the server.
        viewBinding.webView.settings.javaScriptEnabled = true
        model.html.observe(this) { viewBinding.webView.loadUrl(it) }
        viewBinding.tvRemoveWatermark.visibility = if (userVip) View.GONE else View.VISIBLE
        viewBinding.tvRemoveWatermark.setOnClickListener { askMembership() }
        // Each switch flips the model flag and mirrors it in the button's selected state. It then
        // requests a fresh layout, so the page always matches the flags.
        viewBinding.tvLabel.setOnClickListener {
            model.label = !model.label
            it.isSelected = model.label
            model.load()
        }
        viewBinding.tvAnswer.setOnClickListener {
            model.answer = !model.answer
            it.isSelected = model.answer
            model.load()
        }
        viewBinding.tvSzdtq.setOnClickListener {
            sizeResult.launch(
                Intent(this, PaperSettingActivity::class.java).putExtra("ai", model.ai).putExtra("title", model.name)
            )
        }
        viewBinding.tvSetting.setOnClickListener { startActivity(Intent(this, PrintSettingActivity::class.java)) }
        // The bar's settings button only forwards to the top settings button, so both open the
        // same print settings screen.
        viewBinding.functionView.setting.setOnClickListener { viewBinding.tvSetting.callOnClick() }
        viewBinding.functionView.export.setOnClickListener {
            SelectDialog2 { key ->
                if (key == "word") {
                    // Word export checks membership before anything is generated. PDF export never
                    // does.
                    if (!userVip) askMembership() else model.word { share(it, "application/vnd.openxmlformats-officedocument.wordprocessingml.document") }
                } else {
                    model.pdf { share(it, "application/pdf") }
                }
            }.show(supportFragmentManager)
        }
        // Printing always goes through the PDF that the model produces, never through the WebView
        // content.
        viewBinding.functionView.print.setOnClickListener { model.pdf { print(it) } }
        model.load()
    }

    override fun onResume() {
        super.onResume()
        // Membership bought meanwhile takes the watermark button away.
        viewBinding.tvRemoveWatermark.visibility = if (userVip) View.GONE else View.VISIBLE
    }

    private fun askMembership() {
        HintDialog13("此功能为VIP专享，需购买VIP后使用", sure = {
            startActivity(Intent(this, PayVipActivity::class.java))
        }).show(supportFragmentManager)
    }

    private fun share(path: String, type: String) {
        // Shares a content URI rather than the raw path. The read-permission flag lets the app
        // picked in the chooser open the file.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", File(path))
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                "导出试卷"
            )
        )
    }

    private fun print(path: String) {
        val manager = getSystemService(Context.PRINT_SERVICE) as PrintManager
        // The whole PDF is handed over as one document. The layout step reports no page count and
        // leaves pagination to the print system.
        manager.print(model.name, object : PrintDocumentAdapter() {
            override fun onLayout(
                oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?,
                cancellationSignal: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?
            ) {
                if (cancellationSignal?.isCanceled == true) {
                    callback.onLayoutCancelled()
                    return
                }
                // The true flag tells the framework the content changed, so it always asks for a
                // fresh write.
                callback.onLayoutFinished(
                    PrintDocumentInfo.Builder("${model.name}.pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(),
                    true
                )
            }

            override fun onWrite(
                pages: Array<out PageRange>?, destination: ParcelFileDescriptor,
                cancellationSignal: CancellationSignal?, callback: WriteResultCallback
            ) {
                try {
                    FileInputStream(path).use { input ->
                        FileOutputStream(destination.fileDescriptor).use { input.copyTo(it) }
                    }
                    // The full file is written whatever page ranges were requested, so ALL_PAGES
                    // is reported. Any read or write error fails the job with the exception's
                    // message, which may be null.
                    callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                } catch (e: Exception) {
                    callback.onWriteFailed(e.message)
                }
            }
        }, null)
    }
}
