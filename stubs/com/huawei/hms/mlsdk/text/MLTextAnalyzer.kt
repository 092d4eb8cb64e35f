/*
 * Stand-in for Huawei ML Kit's on-device text recognition (com.huawei.hms.mlsdk.text
 * .MLTextAnalyzer): the recognising is handed on to Debian's tesseract, run as
 * `tesseract IMAGE stdout -l LANGS`, so the text comes from the picture. Paragraphs (parted by blank
 * lines) become blocks, lines become text lines. Tesseract reads upright text, so every line's
 * rotatingDegree is 0.
 */
package com.huawei.hms.mlsdk.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.SparseArray
import com.huawei.hms.mlsdk.common.MLFrame
import java.io.File
import java.io.IOException

class MLTextAnalyzer private constructor(private val languages: String) {

    class Factory(context: Context) {
        private var language = "en"

        /** Only on-device recognition exists here, whatever the mode. */
        fun setLocalOCRMode(mode: Int): Factory = this

        fun setLanguage(language: String): Factory {
            this.language = language
            return this
        }

        /** "zh" reads simplified Chinese mixed with Latin text; anything else reads English. */
        fun create() = MLTextAnalyzer(if (language == "zh") "chi_sim+eng" else "eng")
    }

    @Volatile
    private var running: Process? = null

    @Volatile
    private var stopped = false

    /** Recognises the frame's picture; throws IOException when tesseract fails or was stopped. */
    fun analyseFrame(frame: MLFrame): SparseArray<MLText.Block> {
        if (stopped) throw IOException("analyzer stopped")
        val image = File.createTempFile("mlframe", ".ppm")
        try {
            writePpm(frame.previewBitmap, image)
            val process = ProcessBuilder("tesseract", image.path, "stdout", "-l", languages)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .apply { environment()["OMP_THREAD_LIMIT"] = "1" }
                .start()
            running = process
            val text = process.inputStream.bufferedReader(Charsets.UTF_8).readText()
            val exit = process.waitFor()
            running = null
            if (exit != 0 || stopped) throw IOException("tesseract ended with $exit")
            return toBlocks(text)
        } finally {
            image.delete()
        }
    }

    /** Ends a recognition that is still running; the analyzer is not used again. */
    fun stop() {
        stopped = true
        running?.destroy()
    }

    /** Writes the bitmap as a binary PPM, which tesseract reads; see-through pixels go on white. */
    private fun writePpm(bitmap: Bitmap, file: File) {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val header = "P6\n$w $h\n255\n".toByteArray(Charsets.US_ASCII)
        val body = ByteArray(w * h * 3)
        for (i in pixels.indices) {
            val c = pixels[i]
            val a = Color.alpha(c)
            body[i * 3] = overWhite(Color.red(c), a)
            body[i * 3 + 1] = overWhite(Color.green(c), a)
            body[i * 3 + 2] = overWhite(Color.blue(c), a)
        }
        file.outputStream().use {
            it.write(header)
            it.write(body)
        }
    }

    private fun overWhite(channel: Int, alpha: Int) = ((channel * alpha + 255 * (255 - alpha)) / 255).toByte()

    private fun toBlocks(text: String): SparseArray<MLText.Block> {
        val blocks = SparseArray<MLText.Block>()
        text.replace("\u000c", "").split(Regex("\\n\\s*\\n")).forEach { paragraph ->
            val lines = paragraph.lines().map { joinCjk(it.trim()) }.filter { it.isNotEmpty() }
            if (lines.isNotEmpty()) {
                blocks.put(blocks.size(), MLText.Block(lines.map { MLText.TextLine(it, 0f) }))
            }
        }
        return blocks
    }

    /** Tesseract puts spaces between Chinese characters; Chinese text has none. */
    private fun joinCjk(line: String) = line.replace(CJK_GAP, "")

    private companion object {
        private const val CJK = "\\u3000-\\u303f\\u3400-\\u9fff\\uff00-\\uffef"
        val CJK_GAP = Regex("(?<=[$CJK])\\s+(?=[$CJK])")
    }
}
