/*
 * State of the stand-in backend (stubs/server; not the maker's code): the seed dictionaries and
 * everything users create, kept in memory. Handlers run one at a time (StubServer locks the store).
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

/** The fixed dictionaries from seed.json. */
class Seed(val json: JsonObject) {
    fun obj(name: String): JsonObject = json.getAsJsonObject(name) ?: JsonObject()
    fun arr(name: String): JsonArray = json.getAsJsonArray(name) ?: JsonArray()
    fun str(name: String): String = json.get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    companion object {
        /**
         * Reads seed.json from, in order: the given path; the system property stubserver.seed;
         * stubs/server/seed.json under the working directory or one of its parents.
         */
        fun load(path: String? = null): Seed {
            val candidates = mutableListOf<File>()
            path?.let { candidates += File(it) }
            System.getProperty("stubserver.seed")?.let { candidates += File(it) }
            var dir: File? = File(System.getProperty("user.dir")).absoluteFile
            while (dir != null) {
                candidates += File(dir, "stubs/server/seed.json"); dir = dir.parentFile
            }
            val file = candidates.firstOrNull { it.isFile }
                ?: throw IllegalStateException("stubserver: seed.json not found (set -Dstubserver.seed=<path>)")
            return Seed(JsonParser.parseString(file.readText(Charsets.UTF_8)).asJsonObject)
        }
    }
}

class User(val id: String, var phone: String) {
    var openId: String = ""
    var studyNo: String = ""
    var realName: String = ""
    var avatar: String = ""
    var province: String = ""
    var school: String = ""
    var educationId: String = ""
    var gradeId: String = ""
    var studyPoint: Int = 0
    var remAmount: Double = 0.0
    var needRecommend: Boolean = true
    var personalized: Int = 1
    /** VIP until this time (ms); only an invitation reward can move it. Payments never do. */
    var vipUntil: Long = 0
    var followStatus: Int = 0
    var followReceiveMemStatus: Int = 0
    var inviterStudyNo: String = ""
    var inviteDays: Int = 0
    var newUser: Boolean = true
    val createdAt: Long = System.currentTimeMillis()
    var lastLogin: Long = 0
    /** Free uses counted per useType (nonMember limit). */
    val uses = HashMap<String, Int>()
    /** Subject ids hidden per grade id (all shown by default). */
    val hiddenSubjects = HashMap<String, MutableSet<String>>()
    /** Print selection per mode ("1"/"2"). */
    val printSelected = HashMap<String, JsonObject>()
    val config = HashMap<String, JsonObject>()
    var qrViews: Int = 0
    val isVip: Boolean get() = vipUntil > System.currentTimeMillis()
}

class Store(val seed: Seed) {
    private val ids = AtomicLong(1000)
    private val random = SecureRandom()
    fun newId(): String = ids.incrementAndGet().toString()

    /** Lifetime of an access token; -Dstubserver.tokenTtlSeconds overrides (tests of the refresh path). */
    var tokenTtlMs: Long = (System.getProperty("stubserver.tokenTtlSeconds")?.toLongOrNull() ?: 7200L) * 1000

    val users = LinkedHashMap<String, User>()
    val smsCodes = HashMap<String, String>()
    private val accessTokens = HashMap<String, Pair<String, Long>>()
    private val refreshTokens = HashMap<String, String>()
    val files = HashMap<String, ByteArray>()

    /** Grades the user made (education "成人" and others): id, des, educationId, userId. */
    val customGrades = ArrayList<JsonObject>()
    /** Subjects the user made: id, des, gradeId, educationId, userId. */
    val customSubjects = ArrayList<JsonObject>()
    /** Labels the user made: id, subjectId, parentId, content, contentAlias, userId. */
    val userLabels = ArrayList<JsonObject>()
    /** Wrong problems (UpdateProblem vocabulary plus id/stemId, userId, counters, createTime). */
    val problems = LinkedHashMap<String, JsonObject>()
    /** Error papers: named sets of problem ids with per-problem marks. */
    val papers = ArrayList<JsonObject>()
    /** Handwriting papers (newPaper). */
    val newPapers = LinkedHashMap<String, JsonObject>()
    val reviewSessions = LinkedHashMap<String, JsonObject>()
    val reviewResults = ArrayList<JsonObject>()
    val orders = ArrayList<JsonObject>()
    val feedback = ArrayList<JsonObject>()
    val tutorialWatch = HashMap<String, Int>()
    /** Class circles: classId, classNo, circleName, schoolName, gradeName, className, ownerId. */
    val classes = ArrayList<JsonObject>()
    /** Memberships: classId, userId, roleName, state ("member" | "invited" | "applied"). */
    val classMembers = ArrayList<JsonObject>()
    val classMessages = ArrayList<JsonObject>()
    /** Learning basket: userId → selected question ids (from the question bank = stored problems). */
    val basket = HashMap<String, LinkedHashSet<String>>()
    /** Count of "similar problem" views per user and date, for the statistics. */
    val similarViews = ArrayList<Pair<String, Long>>()

    // ---- accounts ----

    fun issueSms(phone: String): String {
        val code = String.format("%04d", random.nextInt(10_000)) // the app's code screen has four cells
        smsCodes[phone] = code
        StubServer.log("SMS to $phone: $code")
        return code
    }

    fun checkSms(phone: String, code: String?): Boolean {
        val ok = code != null && code.isNotEmpty() && smsCodes[phone] == code
        if (ok) smsCodes.remove(phone)
        return ok
    }

    fun userByPhone(phone: String): User? = users.values.firstOrNull { it.phone == phone }

    fun createUser(phone: String): User {
        val u = User(newId(), phone)
        u.studyNo = "S" + u.id
        u.realName = if (phone.length >= 4) "用户" + phone.takeLast(4) else "用户" + u.id
        users[u.id] = u
        return u
    }

    private fun randomToken(): String = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    /** New access and refresh tokens for the user. */
    fun login(u: User): Pair<String, String> {
        val access = randomToken()
        val refresh = randomToken()
        accessTokens[access] = u.id to System.currentTimeMillis() + tokenTtlMs
        refreshTokens[refresh] = u.id
        u.lastLogin = System.currentTimeMillis()
        return access to refresh
    }

    fun userForToken(token: String): User? {
        val (uid, expires) = accessTokens[token] ?: return null
        if (System.currentTimeMillis() > expires) return null
        return users[uid]
    }

    /** Exchanges a refresh token (single use) for new tokens; null if unknown or of another user. */
    fun refresh(refresh: String, userId: String?): Pair<String, String>? {
        val uid = refreshTokens[refresh] ?: return null
        if (!userId.isNullOrEmpty() && userId != uid) return null
        refreshTokens.remove(refresh)
        return login(users[uid] ?: return null)
    }

    /** Makes every access token of the user expired now (for tests of the refresh path). */
    fun expireTokens(userId: String) {
        accessTokens.replaceAll { _, v -> if (v.first == userId) v.first to 0L else v }
    }

    fun deleteUser(u: User) {
        users.remove(u.id)
        accessTokens.entries.removeIf { it.value.first == u.id }
        refreshTokens.entries.removeIf { it.value == u.id }
        problems.values.removeIf { it.s("userId") == u.id }
        papers.removeIf { it.s("userId") == u.id }
        newPapers.values.removeIf { it.s("userId") == u.id }
    }

    // ---- files ----

    fun saveFile(bytes: ByteArray, ext: String): String {
        val name = newId() + "." + ext.ifEmpty { "jpg" }
        files[name] = bytes
        return name
    }

    fun problemsOf(u: User): List<JsonObject> = problems.values.filter { it.s("userId") == u.id }

    companion object {
        private val dayFormat = ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT) }
        private val timeFormat = ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT) }
        fun day(ms: Long): String = dayFormat.get().format(Date(ms))
        fun time(ms: Long): String = timeFormat.get().format(Date(ms))
        fun parseDay(s: String?): Long? = try {
            if (s.isNullOrEmpty()) null else dayFormat.get().parse(s.take(10)).time
        } catch (e: Exception) {
            null
        }
    }
}

/** String value of a field ("" when absent or null). */
fun JsonObject.s(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }.orEmpty()

fun JsonObject.l(name: String): Long = s(name).toDoubleOrNull()?.toLong() ?: 0L

fun JsonObject.i(name: String): Int = s(name).toDoubleOrNull()?.toInt() ?: 0

/** Builds a JsonObject from pairs; values go through Gson. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject {
    val o = JsonObject()
    for ((k, v) in pairs) o.add(k, StubServer.gson.toJsonTree(v))
    return o
}
