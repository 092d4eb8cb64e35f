/*
 * Paper files of the stand-in backend (stubs/server; not the maker's code): a composed paper laid out
 * as a page (HTML), a PDF and a Word file, and a PDF turned into a Word file. The files are written
 * here from the stored problems (PDF text in the reader's built-in Chinese font STSong-Light, Word as
 * WordprocessingML in a zip), kept with the uploads and answered with their address.
 */
package stubserver

import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.util.zip.InflaterInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object PaperFiles {

    fun install(s: StubServer) {
        val st = s.store
        // The layout options of a paper (labels and answers shown or not); answered with its name.
        s.route("GET", "api/user/append/html") { c -> layout(c, paperOf(st, c)) }
        s.route("POST", "api/bank/es/append/html") { c -> layout(c, paperOf(st, c)) }
        s.route("POST", "api/user/save/html") { c -> save(st, c, "html", html(st, paperOf(st, c)).toByteArray()) }
        s.route("POST", "api/user/save/pdf") { c -> save(st, c, "pdf", pdf(lines(st, paperOf(st, c), emptyList()))) }
        s.route("GET", "api/user/append/word") { c -> save(st, c, "docx", docx(lines(st, layout(c, paperOf(st, c), true), emptyList()).map { it to null })) }
        // The body holds one answer-space size per problem (blank lines after it).
        s.route("POST", "api/user/append/word/post") { c ->
            val sizes = (c.body as? com.google.gson.JsonArray)?.map { it.asInt } ?: emptyList()
            save(st, c, "docx", docx(lines(st, layout(c, paperOf(st, c), true), sizes).map { it to null }))
        }
        // A PDF of pictures (as the export sheet makes) becomes a Word file with one picture per page.
        s.route("POST", "api/user/pdfToWord") { c ->
            c.user
            val part = c.parts["file"] ?: throw Fail(400, "缺少文件")
            if (!String(part.bytes, 0, minOf(5, part.bytes.size), Charsets.ISO_8859_1).startsWith("%PDF")) throw Fail(400, "文件不是PDF")
            save(st, c, "docx", docx(pdfImages(part.bytes).map { "" to it }))
        }
    }

    private fun paperOf(st: Store, c: Call): JsonObject {
        val u = c.user
        return st.papers.firstOrNull { it.s("userId") == u.id && it.s("paperName") == c.str("paperName") } ?: throw Fail(400, "错题卷不存在")
    }

    private fun layout(c: Call, paper: JsonObject, keep: Boolean = false): JsonObject {
        c.str("label")?.let { paper.addProperty("showLabel", it == "1") }
        c.str("answer")?.let { paper.addProperty("showAnswer", it == "1") }
        return if (keep) paper else obj("paperName" to paper.s("paperName"))
    }

    private fun save(st: Store, c: Call, ext: String, bytes: ByteArray): String = c.host + "files/" + st.saveFile(bytes, ext)

    private fun strip(html: String) = html.replace(Regex("<[^>]*>"), "").replace("&nbsp;", " ").trim()

    /** The paper as text lines: its name, then each problem with its labels and answer when shown, and its answer space. */
    private fun lines(st: Store, paper: JsonObject, sizes: List<Int>): List<String> {
        val out = arrayListOf(paper.s("paperName"), "")
        Problems.paperItems(st, paper).forEachIndexed { i, p ->
            out += "${i + 1}. " + strip(p.s("stemTitle")).ifEmpty { "（图片题）" }
            if (paper.s("showLabel") == "true") out += "【标签】" + listOf("masterLevel", "errorSource", "errorReason", "knowledgeName").map { p.s(it) }.filter { it.isNotEmpty() }.joinToString(" ")
            if (paper.s("showAnswer") == "true" && p.s("stemAnswer").isNotEmpty()) out += "【答案】" + strip(p.s("stemAnswer"))
            repeat(sizes.getOrNull(i) ?: 0) { out += "" }
        }
        return out
    }

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun html(st: Store, paper: JsonObject): String =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(paper.s("paperName"))}</title></head><body>" +
            lines(st, paper, emptyList()).joinToString("") { "<p>${esc(it)}</p>" } + "</body></html>"

    /** A PDF of A4 pages, 36 lines each, in STSong-Light (UniGB-UCS2-H), which PDF readers carry. */
    fun pdf(lines: List<String>): ByteArray {
        val pages = lines.flatMap { l -> if (l.isEmpty()) listOf("") else l.chunked(36) }.chunked(36).ifEmpty { listOf(listOf("")) }
        val objects = ArrayList<ByteArray>()
        fun add(s: String): Int { objects += s.toByteArray(Charsets.ISO_8859_1); return objects.size }
        add("<< /Type /Catalog /Pages 2 0 R >>")
        add("") // pages, filled in below
        add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>")
        add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 4 >> /FontDescriptor 5 0 R >>")
        add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>")
        val kids = pages.map { page ->
            val text = StringBuilder("BT /F1 14 Tf 20 TL 50 800 Td\n")
            page.forEach { l -> text.append("<").append(l.toCharArray().joinToString("") { "%04X".format(it.code) }).append("> Tj T*\n") }
            text.append("ET")
            val stream = add("<< /Length ${text.length} >>\nstream\n$text\nendstream")
            add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents $stream 0 R >>")
        }
        objects[1] = "<< /Type /Pages /Kids [${kids.joinToString(" ") { "$it 0 R" }}] /Count ${kids.size} >>".toByteArray(Charsets.ISO_8859_1)
        val out = ByteArrayOutputStream()
        out.write("%PDF-1.4\n".toByteArray())
        val offsets = objects.mapIndexed { i, o ->
            val at = out.size()
            out.write("${i + 1} 0 obj\n".toByteArray()); out.write(o); out.write("\nendobj\n".toByteArray())
            at
        }
        val xref = out.size()
        out.write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { out.write("%010d 00000 n \n".format(it).toByteArray()) }
        out.write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        return out.toByteArray()
    }

    /** A Word file: one paragraph per entry, a text or a PNG picture. */
    fun docx(paragraphs: List<Pair<String, java.awt.image.BufferedImage?>>): ByteArray {
        val out = ByteArrayOutputStream()
        val pictures = ArrayList<ByteArray>()
        val body = paragraphs.joinToString("") { (text, image) ->
            if (image == null) "<w:p><w:r><w:t xml:space=\"preserve\">${esc(text)}</w:t></w:r></w:p>"
            else {
                pictures += ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
                val n = pictures.size
                val cx = 5_400_000L; val cy = cx * image.height / maxOf(1, image.width)
                "<w:p><w:r><w:drawing><wp:inline><wp:extent cx=\"$cx\" cy=\"$cy\"/><wp:docPr id=\"$n\" name=\"page$n\"/>" +
                    "<a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/picture\"><pic:pic>" +
                    "<pic:nvPicPr><pic:cNvPr id=\"$n\" name=\"page$n.png\"/><pic:cNvPicPr/></pic:nvPicPr>" +
                    "<pic:blipFill><a:blip r:embed=\"rIdImg$n\"/><a:stretch><a:fillRect/></a:stretch></pic:blipFill>" +
                    "<pic:spPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"$cx\" cy=\"$cy\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></pic:spPr>" +
                    "</pic:pic></a:graphicData></a:graphic></wp:inline></w:drawing></w:r></w:p>"
            }
        }
        ZipOutputStream(out).use { zip ->
            fun put(name: String, data: ByteArray) { zip.putNextEntry(ZipEntry(name)); zip.write(data); zip.closeEntry() }
            put("[Content_Types].xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">" +
                "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/><Default Extension=\"xml\" ContentType=\"application/xml\"/>" +
                "<Default Extension=\"png\" ContentType=\"image/png\"/>" +
                "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>").toByteArray())
            put("_rels/.rels", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">" +
                "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>").toByteArray())
            put("word/_rels/document.xml.rels", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">" +
                pictures.indices.joinToString("") { "<Relationship Id=\"rIdImg${it + 1}\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\" Target=\"media/page${it + 1}.png\"/>" } +
                "</Relationships>").toByteArray())
            pictures.forEachIndexed { i, p -> put("word/media/page${i + 1}.png", p) }
            put("word/document.xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\" " +
                "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:wp=\"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing\" " +
                "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:pic=\"http://schemas.openxmlformats.org/drawingml/2006/picture\">" +
                "<w:body>$body</w:body></w:document>").toByteArray(Charsets.UTF_8))
        }
        return out.toByteArray()
    }

    /** The pictures of a PDF (image objects, JPEG or 8-bit RGB/grey, plain or deflated), in file order. */
    fun pdfImages(pdf: ByteArray): List<java.awt.image.BufferedImage> {
        val text = String(pdf, Charsets.ISO_8859_1)
        return Regex("<<((?:(?!>>\\s*stream).)*?/Subtype\\s*/Image.*?)>>\\s*stream\\r?\\n", RegexOption.DOT_MATCHES_ALL).findAll(text).mapNotNull { m ->
            val dict = m.groupValues[1]
            fun num(key: String) = Regex("/$key\\s+(\\d+)").find(dict)?.groupValues?.get(1)?.toInt()
            val length = num("Length") ?: return@mapNotNull null
            val data = pdf.copyOfRange(m.range.last + 1, minOf(pdf.size, m.range.last + 1 + length))
            try {
                if (dict.contains("/DCTDecode")) javax.imageio.ImageIO.read(data.inputStream())
                else {
                    val w = num("Width") ?: return@mapNotNull null; val h = num("Height") ?: return@mapNotNull null
                    val raw = if (dict.contains("/FlateDecode")) InflaterInputStream(data.inputStream()).readBytes() else data
                    val channels = if (dict.contains("/DeviceGray")) 1 else 3
                    if (raw.size < w * h * channels) return@mapNotNull null
                    java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB).apply {
                        for (y in 0 until h) for (x in 0 until w) {
                            val i = (y * w + x) * channels
                            val r = raw[i].toInt() and 255
                            val g = if (channels == 3) raw[i + 1].toInt() and 255 else r
                            val b = if (channels == 3) raw[i + 2].toInt() and 255 else r
                            setRGB(x, y, (r shl 16) or (g shl 8) or b)
                        }
                    }
                }
            } catch (e: Exception) {
                null
            }
        }.toList()
    }
}
