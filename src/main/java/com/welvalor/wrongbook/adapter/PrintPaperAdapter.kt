/*
 * Prints a PDF file from disk by turning its pages into bitmaps and redrawing them onto A4 pages
 * for the Android print framework. onLayout opens the file at path, renders every page at twice
 * its point size, keeps the bitmaps in list and reports the page count. onWrite then draws each
 * requested page into the PrintedPdfDocument created during layout and streams it to the
 * destination. Both callbacks share totalpages, the A4 size, list and pdfDocument, and writing
 * closes and clears pdfDocument, so each onWrite depends on an onLayout since the last write.
 */
package com.welvalor.wrongbook.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class PrintPaperAdapter(private val context: Context, private val path: String) : PrintDocumentAdapter() {

    /**
     * Starts at 1 and is replaced by the file's page count when rendering succeeds; onWrite walks
     * zero-based indices below it.
     */
    private var totalpages = 1
    private var pageHeight = 0
    private var pageWidth = 0
    private var list: MutableList<Bitmap>? = null
    private var pdfDocument: PdfDocument? = null

    override fun onLayout(
        oldAttributes: PrintAttributes,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal,
        callback: PrintDocumentAdapter.LayoutResultCallback,
        metadata: Bundle
    ) {
        pdfDocument?.close()
        pdfDocument = PrintedPdfDocument(context, newAttributes)
        // Page size in points (1/72 inch) for A4
        pageHeight =
            PrintAttributes.MediaSize.ISO_A4.heightMils * 72 / 1000
        // With ISO_A4 the integer arithmetic gives 11690 * 72 / 1000 = 841 points for the height
        // and 8270 * 72 / 1000 = 595 for this width.
        pageWidth =
            PrintAttributes.MediaSize.ISO_A4.widthMils * 72 / 1000
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }
        var pfd: ParcelFileDescriptor? = null
        var renderer: PdfRenderer? = null
        var page: PdfRenderer.Page? = null
        try {
            pfd = ParcelFileDescriptor.open(
                File(path),
                ParcelFileDescriptor.MODE_READ_ONLY
            )
            renderer = if (pfd != null) {
                PdfRenderer(pfd)
            } else {
                null
            }
            list = java.util.ArrayList()
            if (renderer!!.pageCount > 0) {
                totalpages = renderer.pageCount
                // PdfRenderer allows only one open page at a time, so the previous page is closed
                // before the next one is opened.
                for (i in 0 until renderer.pageCount) {
                    if (null != page) {
                        page.close()
                        page = null
                    }
                    page = renderer.openPage(i)
                    // Twice the page's point size in each dimension, so a 595 x 841 page becomes
                    // 1190 x 1682 pixels, which drawPage scales back down.
                    val bitmap =
                        Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    list?.add(bitmap)
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            callback.onLayoutFailed(e.toString())
            return
        } catch (e: IOException) {
            e.printStackTrace()
            callback.onLayoutFailed(e.toString())
            return
        } finally {
            page?.close()
            renderer?.close()
            pfd?.close()
        }
        // Return print information to print framework
        if (totalpages > 0) {
            // Content layout reflow is complete
            val builder = PrintDocumentInfo.Builder("${System.currentTimeMillis()}.pdf")
                .setContentType(
                    PrintDocumentInfo.CONTENT_TYPE_DOCUMENT
                ).setPageCount(totalpages)
            val info = builder.build()
            // Passing true tells the framework the content changed, so every layout is followed by
            // a fresh write.
            callback.onLayoutFinished(info, true)
        } else {
            // Otherwise report an error to the print framework
            callback.onLayoutFailed("Page count is zero.")
        }

    }

    override fun onWrite(
        pageRanges: Array<PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: PrintDocumentAdapter.WriteResultCallback
    ) {
        // Indices are zero-based, and only pages inside a requested range get an output page,
        // numbered with the source index.
        for (i in 0 until totalpages) {
            if (pageInRange(pageRanges, i)) {
                val newPage = PdfDocument.PageInfo.Builder(
                    pageWidth,
                    pageHeight, i
                ).create()
                val page = pdfDocument!!.startPage(newPage)
                // On cancellation the document is closed and cleared, so a later onWrite needs
                // another layout first.
                if (cancellationSignal.isCanceled) {
                    callback.onWriteCancelled()
                    pdfDocument!!.close()
                    pdfDocument = null
                    return
                }
                drawPage(page, i)
                pdfDocument!!.finishPage(page)
            }
        }
        try {
            pdfDocument!!.writeTo(FileOutputStream(destination.fileDescriptor))
        } catch (e: IOException) {
            callback.onWriteFailed(e.toString())
            return
        } finally {
            // Runs on success and failure alike, so each PrintedPdfDocument is written at most
            // once.
            pdfDocument!!.close()
            pdfDocument = null
        }
        callback.onWriteFinished(pageRanges)
    }

    /**
     * PageRange bounds are inclusive, so a range of 2..4 matches pages 2, 3 and 4; an empty array
     * matches nothing.
     */
    private fun pageInRange(pageRanges: Array<PageRange>, page: Int): Boolean {
        for (i in pageRanges.indices) {
            if (page >= pageRanges[i].start && page <= pageRanges[i].end) {
                return true
            }
        }
        return false
    }

    private fun drawPage(page: PdfDocument.Page, pagenumber: Int) {
        val canvas = page.canvas
        if (list != null) {
            val paint = Paint()
            val bitmap = list!![pagenumber]
            // Scales by width alone and keeps the aspect ratio: a 1190-pixel-wide bitmap on a
            // 595-point page gives 0.5, and the drawn height follows the source page's
            // proportions.
            val scale =
                pageWidth.toFloat() / bitmap.width
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            canvas.drawBitmap(bitmap, matrix, paint)
        }
    }
}
