/*
 * Stand-ins for the fixed image hosts the app names (stubs/server; not the maker's code). The names
 * map to 127.0.0.1 through stubs/server/hosts (JVM property jdk.net.hosts.file); these listeners
 * serve their paths on the same ports, bound to 127.0.0.1:
 *   ocr.example:8013/ocr          multipart b64 (base64 JPEG) + filename → {"html": recognised text}
 *   ocr.example:8021/ocr          multipart file upload                  → {"data": [{"text": line}]}
 *   image-service.example:8012/photo  multipart b64 → body = base64 JPEG of the binarised picture, header angle
 *   api.example:8012/qutu, /qutu3 multipart img_name (an uploaded file's name or URL), img_type
 *                                 (jz | shouxie | beijing), repoint (4 normalised corners or "")
 *                                 → {"<img_type>": base64 JPEG, "angle": 0}
 * Text recognition hands the picture to tesseract (`tesseract IMG stdout -l chi_sim+eng`, one thread); the image
 * services compute their result from the uploaded picture with java.awt.image.
 */
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

class SideServices(private val store: Store) {
    private val servers = ArrayList<HttpServer>()

    fun start(ocrPort: Int, photoPort: Int, ocr2Port: Int) {
        listen(ocrPort) { ex, call ->
            val img = call.parts["b64"]?.let { decodeB64(String(it.bytes)) } ?: ByteArray(0)
            val text = ocr(img)
            json(ex, obj("html" to text.lines().filter { it.isNotBlank() }.joinToString("<br/>") { escape(it) }))
        }
        listen(photoPort) { ex, call ->
            when (call.path) {
                "photo" -> {
                    val img = read(call.parts["b64"]?.let { decodeB64(String(it.bytes)) })
                    if (img == null) StubServer.sendRaw(ex, 400, "text/plain", "bad image".toByteArray())
                    else {
                        ex.responseHeaders.set("angle", "0")
                        StubServer.sendRaw(ex, 200, "text/plain", Base64.getEncoder().encode(jpeg(binarize(img))))
                    }
                }
                "qutu", "qutu3" -> {
                    val name = call.str("img_name").orEmpty().substringBefore('?').substringAfterLast('/')
                    val type = call.str("img_type") ?: "jz"
                    val img = read(store.files[name])
                    if (img == null) json(ex, obj("error" to "image not found: $name"))
                    else {
                        val cropped = crop(img, call.str("repoint").orEmpty())
                        val out = when (type) {
                            "shouxie" -> removeInk(cropped)
                            "beijing" -> whitenBackground(cropped)
                            else -> cropped
                        }
                        json(ex, obj(type to Base64.getEncoder().encodeToString(jpeg(out)), "angle" to 0))
                    }
                }
                else -> StubServer.sendRaw(ex, 404, "text/plain", "not found".toByteArray())
            }
        }
        listen(ocr2Port) { ex, call ->
            val part = call.parts.values.firstOrNull { it.filename != null } ?: call.parts.values.firstOrNull()
            val text = ocr(part?.bytes ?: ByteArray(0))
            json(ex, obj("data" to text.lines().filter { it.isNotBlank() }.map { obj("text" to it.trim()) }))
        }
    }

    fun stop() {
        servers.forEach { it.stop(0) }
        servers.clear()
    }

    private fun listen(port: Int, handler: (HttpExchange, Call) -> Unit) {
        try {
            val server = bind(port)
            server.createContext("/") { ex ->
                try {
                    handler(ex, Call(ex, store))
                } catch (e: Exception) {
                    StubServer.log("side service error: $e")
                    try { StubServer.sendRaw(ex, 500, "text/plain", e.toString().toByteArray()) } catch (_: Exception) { }
                } finally {
                    ex.close()
                }
            }
            server.executor = Executors.newFixedThreadPool(2) { r -> Thread(r, "stubserver-side").apply { isDaemon = true } }
            server.start()
            servers += server
            StubServer.log("side service on 127.0.0.1:$port")
        } catch (e: Exception) {
            StubServer.log("side service port $port not started: $e")
        }
    }

    /** Binds the port, waiting up to two minutes while another run on this machine (a second test JVM, a phone session) holds it. */
    private fun bind(port: Int): HttpServer {
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                return HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            } catch (e: BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(200)
            }
        }
    }

    private fun json(ex: HttpExchange, o: Any) =
        StubServer.sendRaw(ex, 200, "application/json; charset=utf-8", StubServer.gson.toJson(o).toByteArray(Charsets.UTF_8))

    companion object {
        fun decodeB64(s: String): ByteArray = try {
            Base64.getMimeDecoder().decode(s.trim())
        } catch (e: Exception) {
            ByteArray(0)
        }

        fun escape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

        fun read(bytes: ByteArray?): BufferedImage? = try {
            if (bytes == null || bytes.isEmpty()) null else ImageIO.read(bytes.inputStream())
        } catch (e: Exception) {
            null
        }

        fun jpeg(img: BufferedImage): ByteArray {
            val rgb = BufferedImage(img.width, img.height, BufferedImage.TYPE_INT_RGB)
            rgb.createGraphics().apply { drawImage(img, 0, 0, Color.WHITE, null); dispose() }
            return ByteArrayOutputStream().also { ImageIO.write(rgb, "jpg", it) }.toByteArray()
        }

        /** Text in a picture, by tesseract; "" when the picture is unreadable or tesseract fails. */
        fun ocr(bytes: ByteArray): String {
            if (read(bytes) == null) return ""
            val file = File.createTempFile("stubserver-ocr", ".png")
            return try {
                ImageIO.write(read(bytes), "png", file)
                // One thread: tesseract's OpenMP threads spin against each other on a busy machine
                // (a page took 60-100 s instead of a few).
                val p = ProcessBuilder("tesseract", file.path, "stdout", "-l", "chi_sim+eng").redirectErrorStream(false)
                    .apply { environment()["OMP_THREAD_LIMIT"] = "1" }.start()
                val out = p.inputStream.bufferedReader(Charsets.UTF_8).readText()
                if (!p.waitFor(60, TimeUnit.SECONDS)) { p.destroy(); "" } else out.trim()
            } catch (e: Exception) {
                StubServer.log("tesseract failed: $e"); ""
            } finally {
                file.delete()
            }
        }

        private fun gray(rgb: Int): Int = ((rgb shr 16 and 255) * 299 + (rgb shr 8 and 255) * 587 + (rgb and 255) * 114) / 1000

        /** Otsu threshold of the grey levels. */
        private fun otsu(img: BufferedImage): Int {
            val hist = IntArray(256)
            for (y in 0 until img.height) for (x in 0 until img.width) hist[gray(img.getRGB(x, y))]++
            val total = img.width * img.height
            var sum = 0.0
            for (i in 0..255) sum += i * hist[i].toDouble()
            var sumB = 0.0; var wB = 0; var best = 0.0; var threshold = 128
            for (t in 0..255) {
                wB += hist[t]; if (wB == 0) continue
                val wF = total - wB; if (wF == 0) break
                sumB += t * hist[t].toDouble()
                val mB = sumB / wB; val mF = (sum - sumB) / wF
                val between = wB.toDouble() * wF * (mB - mF) * (mB - mF)
                if (between > best) { best = between; threshold = t }
            }
            return threshold
        }

        fun binarize(img: BufferedImage): BufferedImage {
            val t = otsu(img)
            val out = BufferedImage(img.width, img.height, BufferedImage.TYPE_BYTE_GRAY)
            for (y in 0 until img.height) for (x in 0 until img.width) {
                out.setRGB(x, y, if (gray(img.getRGB(x, y)) > t) 0xFFFFFF else 0)
            }
            return out
        }

        /** Removes coloured (non-grey) strokes such as pen marks: strongly saturated pixels become white. */
        fun removeInk(img: BufferedImage): BufferedImage {
            val out = BufferedImage(img.width, img.height, BufferedImage.TYPE_INT_RGB)
            for (y in 0 until img.height) for (x in 0 until img.width) {
                val rgb = img.getRGB(x, y)
                val r = rgb shr 16 and 255; val g = rgb shr 8 and 255; val b = rgb and 255
                val sat = maxOf(r, g, b) - minOf(r, g, b)
                out.setRGB(x, y, if (sat > 60) 0xFFFFFF else rgb and 0xFFFFFF)
            }
            return whitenBackground(out)
        }

        /** Light background pixels become white; text keeps its grey level. */
        fun whitenBackground(img: BufferedImage): BufferedImage {
            val t = otsu(img)
            val out = BufferedImage(img.width, img.height, BufferedImage.TYPE_INT_RGB)
            for (y in 0 until img.height) for (x in 0 until img.width) {
                val g = gray(img.getRGB(x, y))
                out.setRGB(x, y, if (g > t) 0xFFFFFF else (g shl 16) or (g shl 8) or g)
            }
            return out
        }

        /** Crops to the box around 4 normalised corner points "[x0,y0,...]"; the whole picture otherwise. */
        fun crop(img: BufferedImage, repoint: String): BufferedImage {
            val v = Regex("-?\\d+(\\.\\d+)?").findAll(repoint).map { it.value.toDouble() }.toList()
            if (v.size < 8) return img
            val xs = v.filterIndexed { i, _ -> i % 2 == 0 }.take(4).map { (it * img.width).toInt().coerceIn(0, img.width - 1) }
            val ys = v.filterIndexed { i, _ -> i % 2 == 1 }.take(4).map { (it * img.height).toInt().coerceIn(0, img.height - 1) }
            val w = xs.max() - xs.min(); val h = ys.max() - ys.min()
            return if (w < 2 || h < 2) img else img.getSubimage(xs.min(), ys.min(), w, h)
        }

        /** The invite card: a PNG (base64) showing the user's invite code. */
        fun inviteCard(code: String): String {
            System.setProperty("java.awt.headless", "true")
            val img = BufferedImage(360, 360, BufferedImage.TYPE_INT_RGB)
            val g = img.createGraphics()
            g.color = Color.WHITE; g.fillRect(0, 0, 360, 360)
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
            // A block pattern derived from the code, then the code itself.
            g.color = Color.BLACK
            val bits = code.toByteArray().fold(17L) { acc, b -> acc * 31 + b }
            for (i in 0 until 64) if ((bits shr (i % 63)) and 1L == 1L || i % 7 == 0) g.fillRect(52 + (i % 8) * 32, 20 + (i / 8) * 32, 28, 28)
            g.font = Font(Font.SANS_SERIF, Font.BOLD, 28)
            g.drawString(code, 180 - g.fontMetrics.stringWidth(code) / 2, 320)
            g.dispose()
            val out = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
            return Base64.getEncoder().encodeToString(out)
        }
    }
}
