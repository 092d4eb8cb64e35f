/*
 * Stand-in for the app's backend, which can't be had (stubs/server; not the maker's code). A small
 * HTTP server on the JDK's com.sun.net.httpserver and Gson, mounted at the host root and bound to
 * 127.0.0.1 only. It keeps its state in memory: it stores what is posted and answers from what it
 * stores; the fixed dictionaries come from seed.json (see Seed). Every reply is the app's wrapper
 * {"status","code","message","msg","data"} with HTTP 200; a success always has data, a failure none.
 *
 * Start from a test:   val server = StubServer.start(0)   // 0 = a free port
 *                      serverApiUrl = server.baseUrl      // "http://127.0.0.1:<port>/"
 *                      ... server.stop()
 * Run standalone:      main(args): [port] [--side]  (default port 8080; --side also starts the
 *                      OCR/photo/qutu listeners, see SideServices).
 * SMS codes are printed to stdout ("[stubserver] SMS to <phone>: <code>"), as an SMS would arrive,
 * and can be read in-process with lastSmsCode(phone).
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executors

class StubServer private constructor(private val requestedPort: Int, seedPath: String?) {

    val store = Store(Seed.load(seedPath))
    private var http: HttpServer? = null
    private var side: SideServices? = null
    private val routes = HashMap<String, (Call) -> Any?>()

    /** Port actually bound (useful with port 0). */
    val port: Int get() = http?.address?.port ?: -1

    /** Base URL for the serverApiUrl setting, ending with "/". */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    init {
        Routes.install(this)
    }

    /** Registers a handler for "GET path" or "POST path" (path without the leading "/"). */
    fun route(method: String, path: String, handler: (Call) -> Any?) {
        routes["$method ${path.trimStart('/')}"] = handler
    }

    /** Registers one handler for GET and POST. */
    fun any(path: String, handler: (Call) -> Any?) {
        route("GET", path, handler); route("POST", path, handler)
    }

    private fun listen(): StubServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", requestedPort), 0)
        server.createContext("/") { ex -> handle(ex) }
        server.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stubserver").apply { isDaemon = true } }
        server.start()
        http = server
        log("listening on $baseUrl")
        return this
    }

    /** Starts the listeners for the fixed OCR / photo / qutu hosts (ports 8013, 8012, 8021 by default). */
    fun startSideServices(ocrPort: Int = 8013, photoPort: Int = 8012, ocr2Port: Int = 8021): StubServer {
        side = SideServices(store).also { it.start(ocrPort, photoPort, ocr2Port) }
        return this
    }

    fun stop() {
        side?.stop(); side = null
        http?.stop(0); http = null
    }

    /** The last SMS code the server issued for a phone (what the user would read from the SMS). */
    fun lastSmsCode(phone: String): String? = synchronized(store) { store.smsCodes[phone] }

    /** Makes the access tokens of the user with this phone expire now (to exercise the refresh path). */
    fun expireTokens(phone: String) = synchronized(store) { store.userByPhone(phone)?.let { store.expireTokens(it.id) } }

    // Class circles have no creating screen in the app (teachers use another client); tests and
    // demos set them up here. Each returns the stored record.

    /** A class circle owned by the user with this phone (created if new), who becomes its teacher member. */
    fun createClassCircle(ownerPhone: String, circleName: String, schoolName: String = "", gradeName: String = "", className: String = ""): JsonObject =
        synchronized(store) {
            val owner = store.userByPhone(ownerPhone) ?: store.createUser(ownerPhone)
            val id = store.newId()
            val cl = obj(
                "classId" to id, "classNo" to "C$id", "circleName" to circleName, "schoolName" to schoolName,
                "gradeName" to gradeName, "className" to className, "ownerId" to owner.id
            )
            store.classes += cl
            Social.join(store, owner, cl, "老师")
            cl
        }

    /** Invites the user with this phone into the class (shown under invitations until accepted or refused). */
    fun inviteToClass(classNo: String, phone: String) = synchronized(store) {
        val cl = store.classes.first { it.s("classNo") == classNo }
        val u = store.userByPhone(phone) ?: store.createUser(phone)
        store.classMembers.removeIf { it.s("userId") == u.id && it.s("classId") == cl.s("classId") }
        store.classMembers += obj("classId" to cl.s("classId"), "userId" to u.id, "roleName" to "学生", "state" to "invited")
    }

    /** A message to a class, shown to its members. */
    fun postClassMessage(classNo: String, content: String) = synchronized(store) {
        store.classMessages += obj("classNo" to classNo, "content" to content)
    }

    private fun handle(ex: HttpExchange) {
        try {
            val call = Call(ex, store)
            val path = call.path
            if (ex.requestMethod == "GET" && path.startsWith("files/")) {
                val bytes = store.files[path.removePrefix("files/")]
                if (bytes == null) sendRaw(ex, 404, "text/plain", "not found".toByteArray())
                else sendRaw(ex, 200, contentTypeOf(path), bytes)
                return
            }
            val handler = routes["${ex.requestMethod} $path"]
                ?: routes["${if (ex.requestMethod == "GET") "POST" else "GET"} $path"]
                ?: prefixRoute(ex.requestMethod, path)
            if (handler == null) {
                log("no route: ${ex.requestMethod} /$path")
                send(ex, envelope(404, "接口不存在", null))
                return
            }
            val result = try {
                synchronized(store) { handler(call) }
            } catch (e: Fail) {
                if (e.expiredToken) ex.responseHeaders.add("tokenMsg", "401")
                send(ex, envelope(e.code, e.message ?: "请求失败", null))
                return
            }
            send(ex, envelope(200, "success", result))
        } catch (e: Exception) {
            log("error: $e")
            try { send(ex, envelope(500, "服务器错误: ${e.message}", null)) } catch (_: Exception) { }
        } finally {
            ex.close()
        }
    }

    /** Routes registered with a trailing "/" + "*" match any path below that prefix (path parameters). */
    private fun prefixRoute(method: String, path: String): ((Call) -> Any?)? =
        routes.entries.firstOrNull { (k, _) ->
            k.endsWith("/*") && k.startsWith("$method ") && path.startsWith(k.removePrefix("$method ").removeSuffix("*"))
        }?.value

    private fun envelope(status: Int, message: String, data: Any?): String {
        val o = JsonObject()
        o.addProperty("status", status)
        o.addProperty("code", status)
        o.addProperty("message", message)
        o.addProperty("msg", message)
        // A failure carries no data (any placeholder would not parse into the caller's type); a
        // success always carries data ("" when the handler had none).
        if (status == 200) {
            val d: JsonElement = gson.toJsonTree(data ?: "")
            o.add("data", if (d is JsonNull) gson.toJsonTree("") else d)
        }
        return gson.toJson(o)
    }

    private fun send(ex: HttpExchange, json: String) =
        sendRaw(ex, 200, "application/json; charset=utf-8", json.toByteArray(StandardCharsets.UTF_8))

    companion object {
        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

        /** Starts a server on 127.0.0.1:port (0 = a free port). The seed file is found as Seed.load says. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, seedPath: String? = null): StubServer = StubServer(port, seedPath).listen()

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull { it.all(Char::isDigit) }?.toInt() ?: 8080
            val server = start(port)
            if ("--side" in args) server.startSideServices()
            log("base URL ${server.baseUrl} (press Ctrl+C to stop)")
            Thread.currentThread().join()
        }

        fun log(s: String) = println("[stubserver] $s")

        internal fun sendRaw(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
            ex.responseHeaders.set("Content-Type", type)
            ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        }

        internal fun contentTypeOf(name: String) = when (name.substringAfterLast('.').lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "pdf" -> "application/pdf"
            "html" -> "text/html; charset=utf-8"
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            else -> "application/octet-stream"
        }
    }
}

/** A failed request: becomes {"status": code, "message": message}; expiredToken adds "tokenMsg: 401". */
class Fail(val code: Int, message: String, val expiredToken: Boolean = false) : RuntimeException(message)

/** One request: path, query, JSON or multipart body, and the caller's account. */
class Call(val ex: HttpExchange, private val store: Store) {
    val path: String = ex.requestURI.rawPath.trimStart('/').let { decode(it) }
    val query: Map<String, String> = parseQuery(ex.requestURI.rawQuery)
    val bytes: ByteArray = ex.requestBody.readBytes()
    private val contentType = ex.requestHeaders.getFirst("Content-Type").orEmpty()
    val parts: Map<String, Multipart.Part> =
        if (contentType.startsWith("multipart/")) Multipart.parse(bytes, contentType) else emptyMap()

    /** The body as JSON: an object, an array, a string, or an empty object when there is none. */
    val body: JsonElement by lazy {
        if (parts.isNotEmpty() || bytes.isEmpty()) JsonObject()
        else try {
            JsonParser.parseString(String(bytes, StandardCharsets.UTF_8))
        } catch (e: Exception) {
            JsonObject()
        }
    }
    val obj: JsonObject get() = body as? JsonObject ?: JsonObject()

    /** Host the client used, for URLs the client fetches back. */
    val host: String = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${ex.localAddress.port}") + "/"

    /** First non-empty value among query parameters and top-level body fields with these names. */
    fun str(vararg names: String): String? {
        for (n in names) {
            query[n]?.takeIf { it.isNotEmpty() }?.let { return it }
            val e = obj.get(n)
            if (e != null && !e.isJsonNull) {
                val s = if (e.isJsonPrimitive) e.asString else e.toString()
                if (s.isNotEmpty()) return s
            }
            parts[n]?.let { p -> if (p.filename == null) return String(p.bytes, StandardCharsets.UTF_8) }
        }
        return null
    }

    /** Ids sent as a bare JSON array, or in the first array field of the body (for request classes whose field name varies). */
    fun anyIds(): List<String> {
        val arr = (body as? com.google.gson.JsonArray) ?: obj.entrySet().firstOrNull { it.value.isJsonArray }?.value?.asJsonArray ?: return emptyList()
        return arr.mapNotNull { if (it.isJsonPrimitive) it.asString else null }.filter { it.isNotEmpty() }
    }

    fun int(vararg names: String): Int? = str(*names)?.toDoubleOrNull()?.toInt()

    /** A list field: a JSON array of values, or a comma-joined string. */
    fun list(vararg names: String): List<String> {
        for (n in names) {
            val e = obj.get(n)
            if (e != null && e.isJsonArray) return e.asJsonArray.mapNotNull { if (it.isJsonNull) null else if (it.isJsonPrimitive) it.asString else it.toString() }.filter { it.isNotEmpty() }
            str(n)?.let { s -> return s.split(',').map { it.trim() }.filter { it.isNotEmpty() } }
        }
        return emptyList()
    }

    private fun bearer(value: String?): String {
        var v = value.orEmpty().trim()
        while (v.startsWith("Bearer ", ignoreCase = true)) v = v.substring(7).trim()
        return v
    }

    val token: String = bearer(ex.requestHeaders.getFirst("Authorization"))

    /** The logged-in user; a missing token fails with 401, an expired or unknown one also sets tokenMsg. */
    val user: User
        get() {
            if (token.isEmpty()) throw Fail(401, "请先登录")
            return store.userForToken(token) ?: throw Fail(401, "登录已过期，请重新登录", expiredToken = true)
        }

    /** The user if a valid token came with the request, else null (for endpoints open before login). */
    val userOrNull: User? get() = if (token.isEmpty()) null else store.userForToken(token)

    fun bearerOf(value: String?) = bearer(value)

    companion object {
        fun decode(s: String): String = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")
        fun parseQuery(raw: String?): Map<String, String> {
            if (raw.isNullOrEmpty()) return emptyMap()
            val m = LinkedHashMap<String, String>()
            raw.split('&').forEach { kv ->
                if (kv.isEmpty()) return@forEach
                val i = kv.indexOf('=')
                val k = URLDecoder.decode(if (i < 0) kv else kv.substring(0, i), "UTF-8")
                val v = if (i < 0) "" else URLDecoder.decode(kv.substring(i + 1), "UTF-8")
                m[k] = v
            }
            return m
        }
    }
}

/** Minimal multipart/form-data reader: name, filename and bytes of each part. */
object Multipart {
    class Part(val name: String, val filename: String?, val bytes: ByteArray)

    fun parse(body: ByteArray, contentType: String): Map<String, Part> {
        val boundary = contentType.substringAfter("boundary=", "").trim('"', ' ').substringBefore(';')
        if (boundary.isEmpty()) return emptyMap()
        val delim = "--$boundary".toByteArray(StandardCharsets.ISO_8859_1)
        val result = LinkedHashMap<String, Part>()
        var pos = indexOf(body, delim, 0)
        while (pos >= 0) {
            var start = pos + delim.size
            if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            if (start + 1 < body.size && body[start] == '\r'.code.toByte()) start += 2
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
            if (headerEnd < 0) break
            val headers = String(body, start, headerEnd - start, StandardCharsets.UTF_8)
            val next = indexOf(body, delim, headerEnd + 4)
            if (next < 0) break
            var end = next
            if (end >= 2 && body[end - 2] == '\r'.code.toByte() && body[end - 1] == '\n'.code.toByte()) end -= 2
            val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) }.orEmpty()
            val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1).orEmpty()
            val filename = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            result[name] = Part(name, filename, body.copyOfRange(headerEnd + 4, end))
            pos = next
        }
        return result
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}
