/*
 * Shows a PDF document as a vertical list of its pages, each page rendered to fit the view's
 * width; pages are drawn when they scroll into view. open takes the file; close releases it.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xulin.display.extension.dp
import java.io.File

class DocumentViewerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Opened together in open and cleared together in close; while renderer is null the adapter
     * shows no pages.
     */
    private var renderer: PdfRenderer? = null
    private var descriptor: ParcelFileDescriptor? = null

    private val pages by lazy {
        RecyclerView(context).apply {
            overScrollMode = OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            adapter = PageAdapter()
        }
    }

    init {
        setBackgroundColor(0xfff0f0f0.toInt())
        addView(pages, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Returns false when the file is not a readable PDF; the viewer then stays empty.
     */
    fun open(file: File): Boolean {
        // Releases any document already open before the new one replaces it.
        close()
        return try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(descriptor!!)
            pages.adapter?.notifyDataSetChanged()
            true
        } catch (e: Exception) {
            // A non-PDF file makes the PdfRenderer constructor throw after the descriptor is open,
            // so close releases the descriptor and empties the list.
            close()
            false
        }
    }

    fun close() {
        // The renderer is closed before the descriptor it reads from.
        renderer?.close()
        descriptor?.close()
        renderer = null
        descriptor = null
        pages.adapter?.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        close()
        super.onDetachedFromWindow()
    }

    private inner class PageAdapter : RecyclerView.Adapter<PageAdapter.PageHolder>() {
        override fun getItemCount() = renderer?.pageCount ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(AppCompatImageView(parent.context))

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val pdf = renderer ?: return
            // Page width is the view width less the 20dp side margins of PageHolder, kept at least
            // 1 so createBitmap never gets 0 before layout; a 1080px view where 20dp is 40px gives
            // 1000.
            val width = (this@DocumentViewerView.width - 20.dp * 2).coerceAtLeast(1)
            // use closes each page once its bitmap is made, since PdfRenderer keeps only one page
            // open at a time.
            val bitmap = pdf.openPage(position).use { page ->
                val height = (width.toFloat() * page.height / page.width).toInt().coerceAtLeast(1)
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    // White first, since rendering only paints what the page draws and the bitmap
                    // would otherwise stay transparent elsewhere.
                    it.eraseColor(Color.WHITE)
                    page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
            }
            holder.view.setImageBitmap(bitmap)
        }

        inner class PageHolder(val view: AppCompatImageView) : RecyclerView.ViewHolder(view) {
            init {
                view.layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    setMargins(20.dp, 20.dp, 20.dp, 0)
                }
                // Lets the WRAP_CONTENT height follow the bitmap's aspect within the margins.
                view.adjustViewBounds = true
            }
        }
    }
}
