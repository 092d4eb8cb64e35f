/*
 * Export sheet for a photographed paper. The tabs choose which version of the pages is exported:
 * 打印版, the cleaned black-and-white pages, or 原图, the photographs. The pages are listed and all
 * start ticked; only ticked pages are exported, in their order. The format is PDF, or Word for
 * members (the PDF converted by the server). Non-members get a 错题本 watermark on every page;
 * 去水印 is for members. 导出 builds the file and offers it to another app, 下载 keeps it in the
 * Download folder, 发送到邮箱 hands it to a mail app, 打印 sends the PDF to the system print
 * service. The problem row shows how many problems the paper holds: with problems, 导出错题 goes
 * on to them (onProblem); without, it goes back to framing them (onContinue). After a file has
 * been made, onSave lets the paper screen save its changes.
 */
package com.welvalor.wrongbook.dialog

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvalor.base.bean.Paper5
import com.welvalor.base.mmkv.userVip
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.PayVipActivity
import com.welvalor.wrongbook.adapter.PaperAdapter6
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.DialogExportBinding
import com.welvalor.wrongbook.model.ExportDialogModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Bottom sheet over the papers list it is given: count is the number of problems shown in the
 * problem row, showColor picks the starting tab, and add sends the no-problem button to onProblem
 * instead of onContinue. The selected flag on each Paper5 is changed in place, and the adapter
 * shows those same objects.
 */
class ExportDialog(
    val count: Int,
    val showColor: Boolean,
    val add: Boolean = false,
    val papers: ArrayList<Paper5>,
    val onContinue: () -> Unit = {},
    val onProblem: () -> Unit = {},
    val onSave: () -> Unit = {}
) : MyDialogFragment(height = -2, animation = R.style.dialog_up_slip_anim, gravity = Gravity.BOTTOM) {

    // Handed to the base dialog as baseModel; makePdf wraps the background build in its
    // showLoading and hideLoading, and export uses its toWord for the Word conversion.
    private val model: ExportDialogModel by viewModels()

    override val baseModel: CoreModel
        get() = model

    private lateinit var viewBinding: DialogExportBinding

    // The adapter's showColor is the only record of the current tab: showTab writes it and makePdf
    // reads it to choose between colour and black-and-white pages.
    private val adapter by lazy { PaperAdapter6(showColor, papers) {} }

    // False means PDF; it only becomes true after the member check in the Word button's listener.
    private var word = false
    // Read from userVip when the dialog object is created, so non-members start with the watermark
    // on; a member can switch it off with 去水印.
    private var watermark = !userVip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = DialogExportBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every page is ticked again each time the view is built, so ticks left on the shared
        // Paper5 objects by an earlier export sheet are discarded.
        papers.forEach { it.selected = true }
        viewBinding.content.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        viewBinding.content.adapter = adapter
        showTab(showColor)
        viewBinding.tab.dy.setOnClickListener { showTab(false) }
        viewBinding.tab.yt.setOnClickListener { showTab(true) }
        viewBinding.tab.close.setOnClickListener { dismiss() }

        viewBinding.selected.text = "已选 $count"
        if (count > 0) {
            viewBinding.dcct.text = "导出错题"
            viewBinding.dcct.setOnClickListener { dismiss(); onProblem() }
        } else {
            viewBinding.dcct.text = "去录错题"
            // With add set, both button labels lead to onProblem; without it, an empty paper goes
            // back through onContinue.
            viewBinding.dcct.setOnClickListener { dismiss(); if (add) onProblem() else onContinue() }
        }

        // The VIP badge on the Word option is shown only to non-members.
        viewBinding.wordvip.visibility = if (userVip) View.GONE else View.VISIBLE
        showFormat()
        viewBinding.pdf.setOnClickListener { word = false; showFormat() }
        viewBinding.word.setOnClickListener {
            if (!userVip) askMembership() else { word = true; showFormat() }
        }
        showWatermark()
        viewBinding.qsy.setOnClickListener {
            if (!userVip) askMembership() else { watermark = !watermark; showWatermark() }
        }
        // A null action gives a plain ACTION_SEND chooser with no mail-only filter.
        viewBinding.dcan.setOnClickListener { export { share(it, null) } }
        viewBinding.download.setOnClickListener { export { download(it) } }
        viewBinding.email.setOnClickListener { export { share(it, Intent.ACTION_SENDTO) } }
        viewBinding.print.setOnClickListener {
            // Printing always goes through the PDF, whatever format is chosen.
            makePdf { print(it) }
        }
    }

    // color true highlights the yt (原图) tab and false highlights the dy (打印版) tab. For example,
    // showTab(true) makes yt black and bold with its marker visible, and dy grey with its marker
    // hidden; the adapter is then redrawn in full.
    private fun showTab(color: Boolean) {
        adapter.showColor = color
        adapter.notifyDataSetChanged()
        viewBinding.tab.dy.name.setTextColor(if (color) 0xFF666666.toInt() else 0xFF000000.toInt())
        viewBinding.tab.dy.name.paint.isFakeBoldText = !color
        viewBinding.tab.dy.sign.visibility = if (color) View.INVISIBLE else View.VISIBLE
        viewBinding.tab.yt.name.setTextColor(if (color) 0xFF000000.toInt() else 0xFF666666.toInt())
        viewBinding.tab.yt.name.paint.isFakeBoldText = color
        viewBinding.tab.yt.sign.visibility = if (color) View.VISIBLE else View.INVISIBLE
        viewBinding.tab.dy.name.invalidate()
        viewBinding.tab.yt.name.invalidate()
    }

    private fun showFormat() {
        viewBinding.pdf.isSelected = !word
        viewBinding.word.isSelected = word
    }

    private fun showWatermark() {
        // qsy is selected when the watermark is off, and the qsydb badge shows only while the
        // watermark is on.
        viewBinding.qsy.isSelected = !watermark
        viewBinding.qsydb.visibility = if (watermark) View.VISIBLE else View.INVISIBLE
    }

    private fun askMembership() {
        HintDialog13("此功能为VIP专享，需购买VIP后使用", sure = {
            startActivity(Intent(requireContext(), PayVipActivity::class.java))
        }).show(childFragmentManager)
    }

    // With Word chosen, done and onSave run only when toWord calls back with the converted file;
    // with PDF they run right after the PDF is written. In both cases onSave runs after done.
    private fun export(done: (File) -> Unit) {
        makePdf { pdf ->
            if (word) model.toWord(pdf) { done(it); onSave() } else { done(pdf); onSave() }
        }
    }

    /**
     * Draws every ticked page, in the chosen version, onto a PDF page of the picture's own size.
     */
    private fun makePdf(done: (File) -> Unit) {
        // The ticked pages are taken on the main thread before any background work, so later tick
        // changes cannot affect a build that is already running.
        val pages = papers.filter { it.selected }
        if (pages.isEmpty()) {
            ToasterUtilsI.warning("请选择需要导出的试卷")
            return
        }
        // The tab, the watermark choice and the application context are captured here so the IO
        // block reads no views or fragment state. The application context stays valid even if the
        // dialog is closed during the build.
        val color = adapter.showColor
        val mark = watermark
        val context = requireContext().applicationContext
        model.showLoading()
        lifecycleScope.launch {
            val file = withContext(Dispatchers.IO) {
                val document = PdfDocument()
                try {
                    pages.forEachIndexed { index, paper ->
                        val path = if (color || paper.binaryPath.isEmpty()) paper.colorPath else paper.binaryPath
                        // A page that cannot be decoded is skipped. Page numbers still come from
                        // its list index, so the page numbers that follow it have a gap.
                        val bitmap = BitmapFactory.decodeFile(path) ?: return@forEachIndexed
                        // Each PDF page takes the bitmap's pixel size as its size, so a 1200×1600
                        // picture gives a 1200×1600 page.
                        val page = document.startPage(PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, index + 1).create())
                        try {
                            // The page is filled with white first so that transparent pixels come
                            // out white.
                            page.canvas.drawColor(Color.WHITE)
                            page.canvas.drawBitmap(bitmap, 0f, 0f, null)
                            if (mark) drawWatermark(page.canvas, bitmap)
                        } finally {
                            document.finishPage(page)
                        }
                        bitmap.recycle()
                    }
                    val dir = File(context.cacheDir, "export").apply { mkdirs() }
                    // A timestamp in the file name keeps repeated exports in the shared export
                    // cache folder from overwriting each other.
                    val out = File(dir, "试卷_${System.currentTimeMillis()}.pdf")
                    FileOutputStream(out).use { document.writeTo(it) }
                    out
                } catch (e: Exception) {
                    null
                } finally {
                    document.close()
                }
            }
            // This runs back on the main thread, so the loading indicator is hidden before the
            // toast or done touches the UI.
            model.hideLoading()
            if (file == null) ToasterUtilsI.warning("导出失败") else done(file)
        }
    }

    // Draws translucent black text, rotated 30° anticlockwise about the page centre, at y = h/6,
    // h/2 and 5h/6. The next step, 7h/6, is past the page, so there are always three rows. For
    // example, a 1200×1800 page gets 100px text at y = 300, 900 and 1500. save and restore keep
    // the rotation from affecting anything drawn afterwards.
    private fun drawWatermark(canvas: android.graphics.Canvas, bitmap: Bitmap) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x22000000
            textSize = bitmap.width / 12f
            textAlign = Paint.Align.CENTER
        }
        canvas.save()
        canvas.rotate(-30f, bitmap.width / 2f, bitmap.height / 2f)
        var y = bitmap.height / 6f
        while (y < bitmap.height) {
            canvas.drawText("错题本", bitmap.width / 2f, y, paint)
            y += bitmap.height / 3f
        }
        canvas.restore()
    }

    // Only the extension is checked: anything that is not .pdf is labelled as a Word document.
    private fun mime(file: File) =
        if (file.extension == "pdf") "application/pdf"
        else "application/vnd.openxmlformats-officedocument.wordprocessingml.document"

    private fun share(file: File, action: String?) {
        val context = requireContext()
        // getUriForFile throws if the provider with this authority does not cover the cache export
        // folder. That exception is not caught here.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        // The read grant lets the receiving app open the content URI without access to this app's
        // storage.
        val intent = Intent(Intent.ACTION_SEND).setType(mime(file)).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (action == Intent.ACTION_SENDTO) {
            // Mail apps accept an attachment with a subject; the chooser lists only them.
            intent.putExtra(Intent.EXTRA_SUBJECT, file.nameWithoutExtension).selector = Intent(Intent.ACTION_SENDTO).setData(android.net.Uri.parse("mailto:"))
        }
        startActivity(Intent.createChooser(intent, "导出试卷"))
    }

    private fun download(file: File) {
        val context = requireContext()
        try {
            // From Android Q on, the file is inserted into MediaStore Downloads. Older versions
            // copy it into the public Download folder directly, which needs storage write
            // permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, file.name)
                    put(MediaStore.Downloads.MIME_TYPE, mime(file))
                }
                val uri = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    ?: throw IllegalStateException("no download folder")
                context.contentResolver.openOutputStream(uri)?.use { out -> FileInputStream(file).use { it.copyTo(out) } }
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                // The true argument overwrites any file of the same name already in Download.
                file.copyTo(File(dir.apply { mkdirs() }, file.name), true)
            }
            ToasterUtilsI.success("已保存到下载目录：${file.name}")
        } catch (e: Exception) {
            ToasterUtilsI.warning("保存失败")
        }
    }

    private fun print(file: File) {
        val manager = requireContext().getSystemService(Context.PRINT_SERVICE) as PrintManager
        manager.print(file.nameWithoutExtension, object : PrintDocumentAdapter() {
            override fun onLayout(
                oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?,
                cancellationSignal: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?
            ) {
                // No page count is given, and true reports the layout as changed on each pass, so
                // the print service works from the written file itself.
                callback.onLayoutFinished(
                    PrintDocumentInfo.Builder(file.name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true
                )
            }

            override fun onWrite(
                pages: Array<out PageRange>?, destination: ParcelFileDescriptor,
                cancellationSignal: CancellationSignal?, callback: WriteResultCallback
            ) {
                try {
                    // The whole PDF is copied whatever page ranges were requested, and ALL_PAGES
                    // is reported to match.
                    FileInputStream(file).use { input -> FileOutputStream(destination.fileDescriptor).use { input.copyTo(it) } }
                    callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                } catch (e: Exception) {
                    // A read or write failure is passed to the print service with the exception's
                    // message.
                    callback.onWriteFailed(e.message)
                }
            }
        }, null)
    }
}
