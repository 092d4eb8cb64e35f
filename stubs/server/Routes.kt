/*
 * Endpoints of the stand-in backend (stubs/server; not the maker's code), written from the app's
 * API interfaces and their callers (see /work/shared/notes/api.md). Paths are relative to the host
 * root. Request field names follow the app's request classes; where callers disagree, every alias
 * is accepted. Replies are plain JSON trees wrapped by StubServer. Nothing grants membership: orders
 * stay unpaid, recharge cards are refused, free limits are counted.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Calendar

object Routes {

    fun install(s: StubServer) {
        Accounts.install(s)
        Dictionaries.install(s)
        Problems.install(s)
        Review.install(s)
        Home.install(s)
        Membership.install(s)
        Social.install(s)
        PaperFiles.install(s)
    }

    /** Wraps list results for Gson. */
    fun arr(items: Iterable<Any?>): JsonArray = JsonArray().also { a -> items.forEach { a.add(StubServer.gson.toJsonTree(it)) } }

    fun now() = System.currentTimeMillis()

    fun startOfDay(ms: Long = now()): Long = Calendar.getInstance().apply {
        timeInMillis = ms; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    const val DAY = 24L * 3600 * 1000
}

/** SMS codes, login, tokens, profile. */
object Accounts {
    fun loginReply(st: Store, u: User): JsonObject {
        val (access, refresh) = st.login(u)
        val reply = obj(
            "accessToken" to access, "refreshToken" to refresh, "userId" to u.id, "realName" to u.realName,
            "userName" to u.phone, "studyNo" to u.studyNo, "avatar" to u.avatar, "gradeId" to u.gradeId,
            "gradeName" to Dictionaries.gradeName(st, u.gradeId), "educationId" to u.educationId,
            "studyPoint" to u.studyPoint, "remAmount" to u.remAmount, "newUser" to u.newUser
        )
        u.newUser = false
        return reply
    }

    fun phoneOf(c: Call): String {
        val phone = c.str("phone", "mobile", "telephone", "userName", "userPhone").orEmpty().trim()
        if (!Regex("1\\d{10}").matches(phone)) throw Fail(400, "请输入正确的手机号")
        return phone
    }

    fun install(s: StubServer) {
        val st = s.store
        // Login SMS and binding SMS: the code is printed to stdout as the SMS.
        s.route("POST", "authorize/provider/sendSms") { c -> st.issueSms(phoneOf(c)); true }
        s.route("POST", "authorize/provider/bind/mobile/sendSms") { c -> st.issueSms(phoneOf(c)); true }
        s.route("POST", "authorize/sms/auth") { c ->
            val phone = phoneOf(c)
            if (!st.checkSms(phone, c.str("code", "smsCode", "verifyCode", "password"))) throw Fail(400, "验证码错误")
            val u = st.userByPhone(phone) ?: st.createUser(phone)
            c.str("openId", "openid")?.let { u.openId = it }
            loginReply(st, u)
        }
        // One-click (carrier) login cannot be verified without the carrier: always refused.
        s.route("POST", "authorize/ali/auth") { throw Fail(400, "一键登录不可用，请使用验证码登录") }
        // WeChat login: only an openId already bound to a phone logs in; else the client binds a phone.
        s.route("POST", "authorize/verify/wechat") { c ->
            val openId = c.str("openId", "openid") ?: throw Fail(400, "缺少openId")
            val u = st.users.values.firstOrNull { it.openId == openId } ?: throw Fail(201, "请绑定手机号")
            loginReply(st, u)
        }
        s.route("POST", "authorize/bind/mobile") { c ->
            val phone = phoneOf(c)
            if (!st.checkSms(phone, c.str("code", "smsCode", "verifyCode", "password"))) throw Fail(400, "验证码错误")
            val u = st.userByPhone(phone) ?: st.createUser(phone)
            c.str("openId", "openid")?.let { u.openId = it }
            loginReply(st, u)
        }
        s.route("POST", "authorize/refresh/token") { c ->
            val (access, refresh) = st.refresh(c.bearerOf(c.str("refreshToken")), c.str("userId"))
                ?: throw Fail(401, "登录已过期，请重新登录")
            obj("accessToken" to access, "refreshToken" to refresh)
        }
        s.route("GET", "api/user/student/extend") { c ->
            val u = c.user
            obj(
                "userId" to u.id, "avatar" to u.avatar, "realName" to u.realName, "nickName" to u.realName,
                "phone" to u.phone, "userName" to u.phone, "studyNo" to u.studyNo, "province" to u.province,
                "school" to u.school, "gradeId" to u.gradeId, "gradeName" to Dictionaries.gradeName(st, u.gradeId),
                "educationId" to u.educationId, "studyPoint" to u.studyPoint, "remAmount" to u.remAmount
            )
        }
        // Partial profile update; aliases of the callers' request classes are all accepted.
        s.route("POST", "api/user/update/person") { c ->
            val u = c.user
            c.str("educationId", "userEducationId")?.let { u.educationId = it }
            c.str("gradeId", "userGradeId", "grade")?.let { g ->
                u.gradeId = g
                if (c.str("educationId", "userEducationId") == null) Dictionaries.educationOf(st, u, g)?.let { u.educationId = it }
            }
            c.str("nickName", "realName", "name")?.let { u.realName = it }
            c.str("province")?.let { u.province = it }
            c.str("school")?.let { u.school = it }
            c.str("phone", "mobile")?.let { phone ->
                if (phone != u.phone) {
                    if (!st.checkSms(phone, c.str("password", "code", "smsCode"))) throw Fail(400, "验证码错误")
                    if (st.userByPhone(phone) != null) throw Fail(400, "该手机号已绑定其他账号")
                    u.phone = phone
                }
            }
            true
        }
        s.route("POST", "api/user/update/avatar") { c ->
            val u = c.user
            val part = c.parts["file"] ?: throw Fail(400, "缺少文件")
            val name = st.saveFile(part.bytes, part.filename?.substringAfterLast('.', "jpg") ?: "jpg")
            u.avatar = c.host + "files/" + name
            obj("url" to u.avatar, "avatar" to u.avatar)
        }
        s.route("GET", "api/user/destroy/account") { c -> st.deleteUser(c.user); true }
        s.route("POST", "api/user/feedback") { c ->
            val content = c.str("content") ?: throw Fail(400, "请输入反馈内容")
            st.feedback += obj("userId" to c.user.id, "content" to content, "contact" to c.str("contact").orEmpty(), "createTime" to Store.time(Routes.now()))
            true
        }
        // Whether the user has been asked to comment (0 = not yet).
        s.route("GET", "api/user/need/isCommend") { c -> c.user; 0 }
        s.route("GET", "api/user/ai/isShow") { c -> c.user.personalized }
        s.route("GET", "api/user/ai/update/state") { c -> c.user.personalized = c.int("state") ?: 1; true }
        s.route("GET", "api/user/count/loinTime") { c -> c.user.lastLogin = Routes.now(); true }
    }
}

/** Grades, subjects, labels, print settings, textbooks, knowledge points and other dictionaries. */
object Dictionaries {
    /** Education stages with their grades (response.Grade: {id, name, gradeList[{id, name, isUpdate}]}): seed grades plus the user's own. */
    fun grades(st: Store, u: User?): List<JsonObject> = st.seed.arr("grades").map { it.asJsonObject }.map { stage ->
        val list = JsonArray()
        stage.getAsJsonArray("childs")?.forEach { g -> list.add(obj("id" to g.asJsonObject.s("id"), "name" to g.asJsonObject.s("des"), "isUpdate" to 0)) }
        st.customGrades.filter { it.s("userId") == u?.id && it.s("educationId") == stage.s("id") }.forEach { g ->
            list.add(obj("id" to g.s("id"), "name" to g.s("des"), "isUpdate" to 1))
        }
        // The adult stage ends with the entry the pickers turn into "add a grade" (or drop).
        if (stage.s("des") == "成人") list.add(obj("id" to "自定义", "name" to "自定义", "isUpdate" to 0))
        obj("id" to stage.s("id"), "name" to stage.s("des"), "gradeList" to list)
    }

    fun allGradeEntries(st: Store): List<Pair<String, JsonObject>> =
        st.seed.arr("grades").flatMap { stage -> stage.asJsonObject.getAsJsonArray("childs").map { stage.asJsonObject.s("id") to it.asJsonObject } } +
            st.customGrades.map { it.s("educationId") to it }

    fun gradeName(st: Store, gradeId: String): String = allGradeEntries(st).firstOrNull { it.second.s("id") == gradeId }?.second?.s("des").orEmpty()

    fun educationOf(st: Store, u: User, gradeId: String): String? =
        allGradeEntries(st).firstOrNull { it.second.s("id") == gradeId && (it.second.s("userId").isEmpty() || it.second.s("userId") == u.id) }?.first

    /** Subjects of a grade: the seed subjects of its stage plus the user's own, with show flags and wrong counts. */
    fun subjects(st: Store, u: User, gradeId: String): List<JsonObject> {
        val education = educationOf(st, u, gradeId) ?: u.educationId
        val hidden = u.hiddenSubjects[gradeId].orEmpty()
        val seed = st.seed.obj("subjects").getAsJsonArray(education)?.map { it.asJsonObject } ?: emptyList()
        val own = st.customSubjects.filter { it.s("userId") == u.id && it.s("gradeId") == gradeId }
        val problems = st.problemsOf(u).filter { it.s("gradeId") == gradeId }
        return (seed.map { it to 0 } + own.map { it to 1 }).map { (sub, isUpdate) ->
            val id = sub.s("id")
            obj(
                "id" to id, "des" to sub.s("des"), "subjectId" to id, "subjectName" to sub.s("des"),
                "count" to problems.count { it.s("subjectId") == id }.toString(),
                "isSelected" to (id !in hidden), "isUpdate" to isUpdate
            )
        }
    }

    /** A subject as response.Subject has it: {subjectId, subjectName, count, isShow (1/0), isUpdate}. */
    fun subjectView(sub: JsonObject) = obj(
        "subjectId" to sub.s("id"), "subjectName" to sub.s("des"), "count" to sub.s("count"),
        "isShow" to if (sub.get("isSelected").asBoolean) 1 else 0, "isUpdate" to sub.i("isUpdate")
    )

    fun subjectName(st: Store, subjectId: String): String =
        (st.seed.obj("subjects").entrySet().flatMap { it.value.asJsonArray.map { s -> s.asJsonObject } } + st.customSubjects)
            .firstOrNull { it.s("id") == subjectId }?.s("des").orEmpty()

    /** System labels from the seed, with ids "L<group>", "L<group>-<child>", "L<group>-<child>-<grandchild>". */
    fun systemLabels(st: Store): List<JsonObject> {
        val out = ArrayList<JsonObject>()
        st.seed.arr("labelGroups").forEachIndexed { gi, g ->
            val group = g.asJsonObject
            val gid = "L$gi"
            out += obj("id" to gid, "parentId" to "", "content" to group.s("name"), "contentAlias" to group.s("alias"), "system" to true)
            group.getAsJsonArray("childs")?.forEachIndexed { ci, ch ->
                val child = ch.asJsonObject
                val cid = "$gid-$ci"
                out += obj("id" to cid, "parentId" to gid, "content" to child.s("des"), "contentAlias" to group.s("alias"), "system" to true)
                child.getAsJsonArray("childs")?.forEachIndexed { ki, k ->
                    out += obj("id" to "$cid-$ki", "parentId" to cid, "content" to k.asString, "contentAlias" to group.s("alias"), "system" to true)
                }
            }
        }
        return out
    }

    fun labelsFor(st: Store, u: User?, subjectId: String): List<JsonObject> =
        systemLabels(st) + st.userLabels.filter { it.s("userId") == u?.id && (subjectId.isEmpty() || it.s("subjectId") == subjectId) }

    fun labelName(st: Store, id: String): String =
        if (id.isEmpty()) "" else id.split(',').mapNotNull { one ->
            (systemLabels(st) + st.userLabels).firstOrNull { it.s("id") == one.trim() }?.s("content")
        }.joinToString(",")

    /** Keys of response.Label for the seed's group aliases (the "knowledge" group has none there). */
    private val labelKeys = mapOf("source" to "source", "mastery" to "mastery", "reason" to "reason", "type" to "topicType", "custom" to "custom")

    /**
     * The labels of a subject as response.Label: {source, mastery, reason, topicType, custom}, each a group
     * {id, name (its alias, sent back as contentAlias), contents[{id, content, isUpdate, childs[…same…]}]}.
     */
    fun labelTree(st: Store, u: User?, subjectId: String): JsonObject {
        val all = labelsFor(st, u, subjectId)
        fun item(l: JsonObject): JsonObject = obj(
            "id" to l.s("id"), "content" to l.s("content"), "isUpdate" to if (l.s("system") == "true") 0 else 1,
            "childs" to all.filter { it.s("parentId") == l.s("id") }.map { item(it) }
        )
        val out = JsonObject()
        all.filter { it.s("parentId").isEmpty() }.forEach { g ->
            val key = labelKeys[g.s("contentAlias")] ?: return@forEach
            out.add(key, obj("id" to g.s("id"), "name" to g.s("contentAlias"), "contents" to all.filter { it.s("parentId") == g.s("id") }.map { item(it) }))
        }
        return out
    }

    /** Print options as a flat tree {id, parentId, content}; ids "P<group>" and "P<group>-<option>". */
    fun printSource(st: Store): List<JsonObject> = st.seed.arr("printSettings").flatMapIndexed { gi, g ->
        val group = g.asJsonObject
        listOf(obj("id" to "P$gi", "parentId" to "", "content" to group.s("content"))) +
            group.getAsJsonArray("childs").mapIndexed { ci, c -> obj("id" to "P$gi-$ci", "parentId" to "P$gi", "content" to c.asString) }
    }

    private val selectedFields = listOf(
        "纸张大小（必选）" to "paperSize", "打印顺序（必选）" to "printOrder", "题目尺寸（必选）" to "stemSize",
        "题号显示（必选）" to "numberShow", "答题区（必选）" to "writeAnswerPlace", "答案显示位置（必选）" to "answerShowPlace",
        "全局题干图片选择" to "stemPicture", "全局答案图片选择" to "answerRemarkPicture", "标签内容" to "labelContent", "答案内容" to "answerContent"
    )

    fun defaultSelection(st: Store, model: String): JsonObject {
        val o = obj("model" to (model.toIntOrNull() ?: 1))
        st.seed.arr("printSettings").forEachIndexed { gi, g ->
            val group = g.asJsonObject
            val field = selectedFields.firstOrNull { it.first == group.s("content") }?.second ?: return@forEachIndexed
            val ci = group.getAsJsonArray("childs").indexOfFirst { it.asString == group.s("default") }
            o.addProperty(field, if (ci >= 0) "P$gi-$ci" else "")
        }
        return o
    }

    fun install(s: StubServer) {
        val st = s.store
        s.route("GET", "api/app/getVersion") { st.seed.obj("appVersion") }
        s.route("GET", "newqxb/control/detail") { c -> st.seed.obj("control").deepCopy().apply { addProperty("userId", c.userOrNull?.id.orEmpty()) } }
        s.route("GET", "authorize/notice") { obj("content" to st.seed.str("notice")) }
        // Splash announcement: empty (its dialog would close the app).
        s.any("authorize/announcement") { obj("html" to st.seed.str("announcement"), "content" to st.seed.str("announcement")) }
        s.route("GET", "api/banner/all") { Routes.arr(st.seed.arr("banners")) }
        s.route("GET", "api/practice/area/lastRealTopic") { st.seed.arr("areas") }
        s.route("GET", "api/chapter/edition/all") { st.seed.arr("textbooks").map { obj("id" to it.asJsonObject.s("id"), "name" to it.asJsonObject.s("des")) } }
        s.route("POST", "api/hand/course/all") { tutorials(st) }
        s.route("POST", "api/hand/course/MJ/all") { tutorials(st) }
        s.route("GET", "api/hand/course/addWatchTimes") { c ->
            val id = c.str("id") ?: throw Fail(400, "缺少id")
            st.tutorialWatch[id] = (st.tutorialWatch[id] ?: 0) + 1; true
        }

        s.route("GET", "api/user/fetch/grade") { c -> grades(st, c.user) }
        s.route("GET", "api/take/newPaper/grade") { c -> grades(st, c.user).flatMap { it.getAsJsonArray("gradeList").filter { g -> g.asJsonObject.s("id") != "自定义" } } }
        s.route("GET", "api/user/fetch/other/grade") { c -> st.customGrades.filter { it.s("userId") == c.user.id }.map { obj("id" to it.s("id"), "name" to it.s("des")) } }
        s.route("GET", "dict/dictionaryData/id/getGradeId") { c -> obj("gradeName" to gradeName(st, c.str("gradeId").orEmpty())) }
        s.route("GET", "dict/dictionaryData/id/getSubjectId") { c -> obj("subjectName" to subjectName(st, c.str("subjectId").orEmpty())) }
        // Whether to ask before adding a grade: true while the user has not opted out and the name is a seed grade.
        s.route("GET", "api/user/fetch/default/grade") { c ->
            val u = c.user
            val name = c.str("gradeName").orEmpty()
            u.needRecommend && allGradeEntries(st).any { it.second.s("des") == name && it.second.s("userId").isEmpty() }
        }
        s.route("GET", "api/user/need/update/state") { c -> c.user.needRecommend = c.int("state") != 1; true }
        s.route("POST", "api/user/grade/add") { c ->
            val u = c.user
            val name = c.str("gradeName", "educationTitle", "des", "name") ?: throw Fail(400, "请输入年级名称")
            val education = c.str("educationId") ?: st.seed.arr("grades").map { it.asJsonObject }.first { it.s("des") == "成人" }.s("id")
            if (st.customGrades.any { it.s("userId") == u.id && it.s("des") == name }) throw Fail(400, "年级已存在")
            val g = obj("id" to "G" + st.newId(), "des" to name, "educationId" to education, "userId" to u.id)
            st.customGrades += g
            obj("id" to g.s("id"), "gradeId" to g.s("id"), "des" to name)
        }
        s.route("POST", "api/user/grade/edit") { c ->
            val u = c.user
            val g = st.customGrades.firstOrNull { it.s("userId") == u.id && it.s("id") == c.str("id", "gradeId") } ?: throw Fail(400, "年级不存在")
            g.addProperty("des", c.str("des", "name", "gradeName") ?: throw Fail(400, "请输入年级名称")); true
        }
        s.route("GET", "api/user/grade/delete") { c ->
            val u = c.user
            val id = c.str("gradeId", "id").orEmpty()
            if (!st.customGrades.removeIf { it.s("userId") == u.id && it.s("id") == id }) throw Fail(400, "年级不存在")
            if (u.gradeId == id) u.gradeId = ""
            true
        }
        // Wrong counts per grade, from the stored problems.
        s.route("POST", "mistakes/count/countErrorWordNum") { c ->
            val u = c.user
            st.problemsOf(u).groupBy { it.s("gradeId") }.map { (g, list) -> obj("gradeId" to g, "errorNum" to list.size, "wordNum" to 0) }
        }

        s.route("GET", "api/user/fetch/subject") { c -> val u = c.user; subjects(st, u, c.str("gradeId") ?: u.gradeId).map { subjectView(it) } }
        s.route("GET", "api/user/default/show/subject") { c ->
            val u = c.user; subjects(st, u, c.str("gradeId") ?: u.gradeId).filter { it.get("isSelected").asBoolean }.map { subjectView(it) }
        }
        // Shown subjects of a grade: the listed ids are shown, the others hidden.
        s.route("POST", "api/user/save/check/subject") { c ->
            val u = c.user
            val gradeId = c.str("gradeId") ?: u.gradeId
            val shown = c.list("subjectIds", "ids", "subjectId", "subjects").ifEmpty { c.anyIds() }.toSet()
            u.hiddenSubjects[gradeId] = subjects(st, u, gradeId).map { it.s("id") }.filter { it !in shown }.toMutableSet()
            true
        }
        s.route("POST", "api/user/add/subject") { c ->
            val u = c.user
            val name = c.str("subjectName", "name") ?: throw Fail(400, "请输入科目名称")
            val gradeId = c.str("gradeId") ?: u.gradeId
            if (subjects(st, u, gradeId).any { it.s("des") == name }) throw Fail(400, "科目已存在")
            val id = "S" + st.newId()
            st.customSubjects += obj("id" to id, "des" to name, "gradeId" to gradeId, "educationId" to (c.str("educationId") ?: u.educationId), "userId" to u.id)
            obj("id" to id, "subjectId" to id, "subjectName" to name)
        }
        s.route("GET", "api/user/update/subject") { c ->
            val u = c.user
            val sub = st.customSubjects.firstOrNull { it.s("userId") == u.id && it.s("id") == c.str("subjectId") } ?: throw Fail(400, "只能修改自建科目")
            sub.addProperty("des", c.str("subjectName") ?: throw Fail(400, "请输入科目名称")); true
        }
        s.route("POST", "api/user/delete/subject") { c ->
            val u = c.user
            val ids = c.list("ids", "subjectIds", "id", "list").ifEmpty { c.anyIds() }
            st.customSubjects.removeIf { it.s("userId") == u.id && it.s("id") in ids }
            true
        }

        s.route("GET", "v2/api/errorSource/error/all") { c -> labelTree(st, c.userOrNull, c.str("subjectId").orEmpty()) }
        // Add a label, or rename one of the user's labels when an id is given.
        s.route("POST", "api/errorSource/add") { c ->
            val u = c.user
            val content = c.str("content", "name", "sl_title", "title") ?: throw Fail(400, "请输入标签名称")
            val id = c.str("id")
            if (id != null) {
                val l = st.userLabels.firstOrNull { it.s("userId") == u.id && it.s("id") == id } ?: throw Fail(400, "系统标签不能修改")
                l.addProperty("content", content)
                return@route obj("id" to id, "content" to content)
            }
            val parentId = c.str("parentId", "sl_parent_id").orEmpty()
            val subjectId = c.str("subjectId", "sl_sub_id").orEmpty()
            val alias = c.str("contentAlias", "alias", "sl_cnt_alias")
                ?: labelsFor(st, u, subjectId).firstOrNull { it.s("id") == parentId }?.s("contentAlias").orEmpty()
            if (labelsFor(st, u, subjectId).any { it.s("parentId") == parentId && it.s("content") == content }) throw Fail(400, "标签已存在")
            val l = obj("id" to "U" + st.newId(), "parentId" to parentId, "subjectId" to subjectId, "content" to content, "contentAlias" to alias, "userId" to u.id)
            st.userLabels += l
            obj("id" to l.s("id"), "content" to content)
        }
        // Problems that still use the label (empty = it can be deleted).
        s.route("GET", "api/errorSource/judge/IsErrorLabel") { c ->
            val u = c.user
            val id = c.str("id").orEmpty()
            st.problemsOf(u).filter { p -> labelFields.any { f -> id in p.s(f).split(',') } }.map { it.s("stemTitle").ifEmpty { it.s("id") } }
        }
        s.route("GET", "api/errorSource/delete") { c ->
            val u = c.user
            val id = c.str("id").orEmpty()
            val ids = HashSet<String>().apply { add(id) }
            var grew = true
            while (grew) grew = st.userLabels.filter { it.s("parentId") in ids }.map { ids.add(it.s("id")) }.any { it }
            if (!st.userLabels.removeIf { it.s("userId") == u.id && it.s("id") in ids }) throw Fail(400, "系统标签不能删除")
            true
        }
        s.route("GET", "api/classCircle/get/teacherLabelSetting") { c ->
            val u = c.user
            st.classes.filter { cl -> st.classMembers.any { it.s("classId") == cl.s("classId") && it.s("userId") == u.id && it.s("state") == "member" } }
                .map { obj("classNo" to it.s("classNo"), "circleName" to it.s("circleName"), "label" to JsonArray()) }
        }

        s.route("GET", "v2/api/errorSource/print/all") { c ->
            val model = c.str("model") ?: "1"
            val selected = c.userOrNull?.printSelected?.get(model) ?: defaultSelection(st, model)
            obj("selected" to selected, "source" to printSource(st))
        }
        s.route("GET", "api/print/power/get/all") { c -> c.user.printSelected["1"] ?: defaultSelection(st, "1") }
        s.route("POST", "api/print/power/add/power") { c ->
            val model = c.str("model") ?: "1"
            c.user.printSelected[model] = c.obj.deepCopy(); true
        }

        // Knowledge-point tree of a subject (flat; the client builds the tree).
        s.route("POST", "v3/api/knowledge/point/all") { c ->
            val subjectId = c.str("subjectId").orEmpty()
            st.seed.arr("knowledgePoints").map { it.asJsonObject }
                .filter { kp -> subjectId.isEmpty() || kp.getAsJsonArray("subjects").any { it.asString == subjectId } }
                .sortedBy { it.s("parentId") } // siblings together, roots first: the client groups consecutive items by parent
                .map { obj("id" to it.s("id"), "parentId" to it.s("parentId"), "secId" to it.i("secId"), "knowledgeName" to it.s("knowledgeName"), "subjectId" to subjectId) }
        }
        s.route("POST", "v2/api/knowledge/chapter/all") { c -> emptyList<Any>().also { c.userOrNull } }
    }

    val labelFields = listOf("errorSourceId", "masterLevelId", "knowledgeId", "errorReasonId", "errorTypeId", "customId")

    private fun tutorials(st: Store) = st.seed.arr("tutorials").map { it.asJsonObject.deepCopy().apply { addProperty("watchTimes", st.tutorialWatch[s("id")] ?: 0) } }
}

/** Uploads, wrong problems, error papers (错题卷) and handwriting papers. */
object Problems {
    /** Fields of a stored problem, named as in the app's UpdateProblem/Problem2. */
    private val fields = listOf(
        "gradeId", "stemTitle", "stemImgPath", "stemImgWidth", "stemImgHeight", "stemOldImgPath", "stemOldImgWidth",
        "stemOldImgHeight", "oldStemIsShow", "stemAnswer", "answerImgPath", "answerImgWidth", "answerImgHeight",
        "answerOldImgPath", "answerOldImgWidth", "answerOldImgHeight", "oldAnswerIsShow", "remark", "remarkImgPath",
        "remarkImgWidth", "remarkImgHeight", "remarkOldImgPath", "remarkOldImgWidth", "remarkOldImgHeight",
        "oldRemarkIsShow", "subjectId", "errorSourceId", "masterLevelId", "knowledgeId", "errorReasonId",
        "errorTypeId", "customId", "isShow", "isLike", "teacherLabelId", "analysis"
    )

    /** The artificial names one caller of addProblem uses, mapped onto the stored names. */
    private val sefNames = mapOf(
        "sef_subject_id" to "gradeId", "sef_ss_content" to "stemTitle", "sef_ss_image_bw_pic" to "stemImgPath",
        "sef_ss_image_bw_width" to "stemImgWidth", "sef_ss_image_bw_height" to "stemImgHeight",
        "sef_ss_image_color_pic" to "stemOldImgPath", "sef_ss_image_color_width" to "stemOldImgWidth",
        "sef_ss_image_color_height" to "stemOldImgHeight", "sef_ss_is_color_show" to "oldStemIsShow",
        "sef_sa_content" to "stemAnswer", "sef_sa_image_bw_pic" to "answerImgPath", "sef_sa_image_bw_width" to "answerImgWidth",
        "sef_sa_image_bw_height" to "answerImgHeight", "sef_sa_image_color_pic" to "answerOldImgPath",
        "sef_sa_image_color_width" to "answerOldImgWidth", "sef_sa_image_color_height" to "answerOldImgHeight",
        "sef_sa_is_color_show" to "oldAnswerIsShow", "sef_ss_analysis" to "remark", "sef_sar_image_bw_pic" to "remarkImgPath",
        "sef_sar_image_bw_width" to "remarkImgWidth", "sef_sar_image_bw_height" to "remarkImgHeight",
        "sef_sar_image_color_pic" to "remarkOldImgPath", "sef_sar_image_color_width" to "remarkOldImgWidth",
        "sef_sar_image_color_height" to "remarkOldImgHeight", "sef_sar_is_color_show" to "oldRemarkIsShow",
        "sef_sc_is_favorite" to "isLike", "sef_sc_subject_id" to "subjectId", "sef_sc_source_id" to "errorSourceId",
        "sef_sc_abstract_id" to "masterLevelId", "sef_sc_knowledge_id" to "knowledgeId", "sef_sc_reason_id" to "errorReasonId",
        "sef_sc_type_id" to "errorTypeId", "sef_sc_custom_id" to "customId", "sef_ss_class_id" to "teacherLabelId",
        "sef_ss_show" to "isShow"
    )

    private fun copyFields(c: Call, into: JsonObject) {
        for (f in fields) c.obj.get(f)?.takeIf { !it.isJsonNull }?.let { into.add(f, it) }
        for ((k, f) in sefNames) if (!c.obj.has(f)) c.obj.get(k)?.takeIf { !it.isJsonNull }?.let { into.add(f, it) }
    }

    fun owned(st: Store, u: User, id: String?): JsonObject =
        st.problems[id.orEmpty()]?.takeIf { it.s("userId") == u.id } ?: throw Fail(400, "错题不存在")

    /** A problem as the client reads it (Problem2 / list item). */
    fun view(st: Store, p: JsonObject): JsonObject {
        val o = p.deepCopy()
        o.addProperty("id", p.s("id")); o.addProperty("stemId", p.s("id"))
        o.addProperty("rightNum", p.i("rightNum").toString()); o.addProperty("wrongNum", p.i("wrongNum").toString())
        o.addProperty("subjectName", Dictionaries.subjectName(st, p.s("subjectId")))
        o.addProperty("errorSource", Dictionaries.labelName(st, p.s("errorSourceId")))
        o.addProperty("masterLevel", Dictionaries.labelName(st, p.s("masterLevelId")))
        o.addProperty("errorReason", Dictionaries.labelName(st, p.s("errorReasonId")))
        o.addProperty("errorReasonName", Dictionaries.labelName(st, p.s("errorReasonId")))
        o.addProperty("errorType", Dictionaries.labelName(st, p.s("errorTypeId")))
        o.addProperty("custom", Dictionaries.labelName(st, p.s("customId")))
        val kp = st.seed.arr("knowledgePoints").map { it.asJsonObject }.firstOrNull { it.s("id") == p.s("knowledgeId") || it.s("secId") == p.s("knowledgeId") }
        o.addProperty("knowledgeName", kp?.s("knowledgeName") ?: Dictionaries.labelName(st, p.s("knowledgeId")))
        o.addProperty("secId", kp?.s("secId") ?: p.s("knowledgeId"))
        // A number in the client's class: left out when the problem has no knowledge point.
        (kp?.s("secId") ?: p.s("knowledgeId")).toIntOrNull()?.let { o.addProperty("knowledgeSecId", it) }
        o.addProperty("createTime", Store.time(p.l("created")))
        o.addProperty("updateTime", Store.time(p.l("updated")))
        for (internal in listOf("userId", "created", "updated", "reviewRound", "nextReview")) o.remove(internal)
        return o
    }

    fun upload(st: Store, c: Call): JsonObject {
        c.user
        val part = c.parts["file"] ?: c.parts.values.firstOrNull { it.filename != null } ?: throw Fail(400, "缺少文件")
        val name = st.saveFile(part.bytes, part.filename?.substringAfterLast('.', "jpg")?.lowercase() ?: "jpg")
        val img = try { javax.imageio.ImageIO.read(part.bytes.inputStream()) } catch (e: Exception) { null }
        return obj("url" to c.host + "files/" + name, "width" to (img?.width ?: 0).toString(), "height" to (img?.height ?: 0).toString())
    }

    /** Character bigrams, for matching OCR text against stored stems. */
    private fun bigrams(s: String): Set<String> {
        val t = s.filter { it.isLetterOrDigit() }
        return if (t.length < 2) setOf(t) else (0 until t.length - 1).map { t.substring(it, it + 2) }.toSet()
    }

    fun similarity(a: String, b: String): Double {
        val x = bigrams(a); val y = bigrams(b)
        if (x.isEmpty() || y.isEmpty()) return 0.0
        return x.intersect(y).size.toDouble() / minOf(x.size, y.size)
    }

    private fun matchesCount(value: Int, wanted: List<String>): Boolean =
        wanted.isEmpty() || wanted.contains("-1") || wanted.any { w -> if (w.endsWith("+")) value >= (w.dropLast(1).toIntOrNull() ?: 0) else w.toIntOrNull() == value }

    private fun matchesLabel(p: JsonObject, field: String, wanted: List<String>) =
        wanted.isEmpty() || p.s(field).split(',').any { it in wanted }

    fun install(s: StubServer) {
        val st = s.store
        s.route("POST", "api/book/upload/error/image") { c -> upload(st, c) }
        s.route("POST", "api/book/upload/error/answer") { c -> upload(st, c) }
        s.route("POST", "api/book/upload/error/remark") { c -> upload(st, c) }
        s.route("POST", "api/book/upload/question/image") { c -> upload(st, c) }

        // Candidates for OCR'd stem text among all stored problems (the question bank).
        s.route("POST", "api/book/match/stemTitle") { c ->
            val text = c.str("content", "stemTitle", "title", "text").orEmpty()
            if (text.isBlank()) return@route emptyList<Any>()
            st.problems.values.filter { it.s("stemTitle").isNotEmpty() }
                .map { it to similarity(text, it.s("stemTitle")) }.filter { it.second >= 0.5 }
                .sortedByDescending { it.second }.take(5)
                .map { (p, _) -> obj("content" to p.s("stemTitle"), "answer" to p.s("stemAnswer"), "secId" to view(st, p).s("secId")) }
        }
        s.route("GET", "api/book/judge/repeat") { c ->
            val title = c.str("stemTitle").orEmpty()
            obj("repeat" to st.problemsOf(c.user).any { title.isNotEmpty() && it.s("stemTitle") == title })
        }
        s.route("POST", "api/book/upload/question") { c ->
            val u = c.user
            val limit = st.seed.obj("limits").i("freeProblems")
            if (!u.isVip && st.problemsOf(u).size >= limit) throw Fail(403, "免费录题数量（${limit}道）已用完，开通会员可继续录题")
            val p = JsonObject()
            copyFields(c, p)
            val id = st.newId()
            p.addProperty("id", id); p.addProperty("userId", u.id)
            if (p.s("gradeId").isEmpty()) p.addProperty("gradeId", u.gradeId)
            p.addProperty("rightNum", 0); p.addProperty("wrongNum", 0)
            p.addProperty("created", Routes.now()); p.addProperty("updated", Routes.now())
            p.addProperty("reviewRound", 0); p.addProperty("nextReview", Routes.startOfDay())
            st.problems[id] = p
            obj("errorQuestionStemId" to id, "stemId" to id, "id" to id)
        }
        s.route("POST", "api/book/update/questions") { c ->
            val p = owned(st, c.user, c.str("stemId", "id"))
            copyFields(c, p)
            p.addProperty("updated", Routes.now()); true
        }
        s.route("GET", "api/book/fetch/question/detail") { c -> view(st, owned(st, c.user, c.str("stemId", "id"))) }
        s.route("POST", "api/book/delete/question") { c ->
            val u = c.user
            val ids = c.list("ids", "stemIds", "stemId", "id", "list").ifEmpty { c.anyIds() }
            if (ids.isEmpty()) throw Fail(400, "请选择要删除的错题")
            ids.forEach { id -> if (st.problems[id]?.s("userId") == u.id) st.problems.remove(id) }
            true
        }
        s.route("POST", "api/book/fetch/questions") { c ->
            val u = c.user
            val subjectId = c.str("subjectId").orEmpty()
            val from = Store.parseDay(c.str("startDate", "begTimer"))
            val to = Store.parseDay(c.str("endDate", "endTimer"))?.plus(Routes.DAY)
            val page = (c.int("page", "currentPage") ?: 1).coerceAtLeast(1)
            val size = c.int("pageSize", "size") ?: 10
            val ids = c.str("problemIds", "knowledgeIds").orEmpty().split('*', ',').filter { it.isNotEmpty() } // the paper screen sends its problems' ids as knowledgeIds
            val list = st.problemsOf(u).filter { p ->
                (subjectId.isEmpty() || p.s("subjectId") == subjectId) && (ids.isEmpty() || p.s("id") in ids) &&
                    (from == null || p.l("created") >= from) && (to == null || p.l("created") < to) &&
                    matchesLabel(p, "masterLevelId", c.list("mastery", "masterLevelId")) &&
                    matchesLabel(p, "errorSourceId", c.list("source", "sources", "errorSourceId")) &&
                    matchesLabel(p, "errorReasonId", c.list("reason", "errorReasonId")) &&
                    matchesLabel(p, "errorTypeId", c.list("topicType", "errorTypeId")) &&
                    matchesLabel(p, "customId", c.list("custom", "customId")) &&
                    matchesLabel(p, "knowledgeId", c.list("knowledge", "knowledgeId")) &&
                    matchesCount(p.i("rightNum"), c.list("rightCount")) && matchesCount(p.i("wrongNum"), c.list("errorCount"))
            }.let { l ->
                when (c.str("order")) {
                    "2" -> l.sortedBy { it.l("created") }
                    "3" -> l.sortedByDescending { it.i("wrongNum") }
                    "4" -> l.sortedBy { it.i("rightNum") }
                    else -> l.sortedByDescending { it.l("created") }
                }
            }
            list.drop((page - 1) * size).take(size).map { view(st, it) }
        }
        s.route("GET", "api/book/update/rightNum") { c ->
            val p = owned(st, c.user, c.str("stemId"))
            p.addProperty("rightNum", (c.int("rightNum") ?: 0).coerceAtLeast(0)); p.addProperty("updated", Routes.now()); true
        }
        s.route("GET", "api/book/update/wrongNum") { c ->
            val p = owned(st, c.user, c.str("stemId"))
            p.addProperty("wrongNum", (c.int("wrongNum") ?: 0).coerceAtLeast(0)); p.addProperty("updated", Routes.now()); true
        }
        // Problems on the same knowledge point and subject, from all stored problems.
        s.route("GET", "api/bank/es/review/similarStem/recommend") { c ->
            val u = c.user
            val secId = c.str("secId").orEmpty()
            val subjectId = c.str("subjectId").orEmpty()
            val exclude = c.str("gradeId", "stemId").orEmpty()
            st.similarViews += u.id to Routes.now()
            st.problems.values.filter { p ->
                p.s("id") != exclude && (subjectId.isEmpty() || p.s("subjectId") == subjectId) &&
                    secId.isNotEmpty() && view(st, p).s("secId") == secId
            }.take(5).map { view(st, it) }
        }
        s.route("POST", "api/book/update/error/label") { c ->
            val u = c.user
            val ids = c.list("problemIds", "ids", "stemIds").ifEmpty { c.anyIds() }
            ids.forEach { id ->
                val p = owned(st, u, id)
                c.str("gradeId")?.let { p.addProperty("gradeId", it) }
                c.str("subjectId")?.let { p.addProperty("subjectId", it) }
                c.str("sourceId", "errorSourceId")?.let { p.addProperty("errorSourceId", it) }
                c.str("masteryId", "masterLevelId")?.let { p.addProperty("masterLevelId", it) }
                p.addProperty("updated", Routes.now())
            }
            true
        }
        s.route("GET", "/api/book/countTopic/getRecord") { c ->
            val u = c.user
            val today = Routes.startOfDay()
            fun todayCount(id: String) = st.problems.values.count { it.s("userId") == id && it.l("created") >= today }
            val mine = todayCount(u.id)
            val others = st.users.keys.filter { it != u.id }
            val surpass = if (others.isEmpty()) 100 else others.count { todayCount(it) < mine } * 100 / others.size
            obj("countToDay" to mine, "surpass" to surpass, "total" to st.problemsOf(u).size)
        }
        s.route("GET", "api/user/judge/FiveFirstUp") { c -> firstTimeReached(c.user, st, 5) }
        s.route("GET", "api/user/judge/firstUp") { c -> firstTimeReached(c.user, st, 1) }
        s.route("GET", "api/user/limit/customUser") { c -> val u = c.user; u.isVip || st.problemsOf(u).size < st.seed.obj("limits").i("freeProblems") }
        s.route("GET", "/api/nonMember/nonMember/isLimit") { c ->
            val u = c.user
            val type = c.str("useType").orEmpty()
            val used = u.uses[type] ?: 0
            if (u.isVip) true else if (used < st.seed.obj("limits").i("freeUses")) { u.uses[type] = used + 1; true } else false
        }
        s.route("GET", "/api/nonMember/getNonMemberCount") { c ->
            val u = c.user
            val used = u.uses[c.str("useType").orEmpty()] ?: 0
            obj("count" to used, "limit" to st.seed.obj("limits").i("freeUses"), "total" to st.seed.obj("limits").i("freeUses"), "remain" to (st.seed.obj("limits").i("freeUses") - used).coerceAtLeast(0))
        }

        // ---- error papers: named sets of the user's problems ----
        s.route("POST", "api/user/error/question/combination") { c ->
            val u = c.user
            val name = c.str("paperName", "name") ?: throw Fail(400, "请输入错题卷名称")
            val ids = c.list("ids", "stemIds").filter { st.problems[it]?.s("userId") == u.id }
            if (ids.isEmpty()) throw Fail(400, "请选择错题")
            if (st.papers.any { it.s("userId") == u.id && it.s("paperName") == name }) throw Fail(400, "错题卷名称已存在")
            st.papers += obj(
                "paperId" to st.newId(), "paperName" to name, "userId" to u.id, "ids" to ids, "marks" to JsonObject(),
                "subjectId" to (c.str("subjectId") ?: st.problems[ids[0]]!!.s("subjectId")),
                "makeType" to (c.int("makeType", "type") ?: 1), "created" to Routes.now()
            )
            true
        }
        s.route("POST", "api/user/fetch/all/paper") { c ->
            val u = c.user
            val from = Store.parseDay(c.str("startDate")); val to = Store.parseDay(c.str("endDate"))?.plus(Routes.DAY)
            val subjects = c.list("subjectId")
            val list = st.papers.filter { p ->
                p.s("userId") == u.id && (from == null || p.l("created") >= from) && (to == null || p.l("created") < to) &&
                    (subjects.isEmpty() || p.s("subjectId") in subjects) &&
                    (c.str("modeId").isNullOrEmpty() || p.s("makeType") == c.str("modeId"))
            }.map { paperSummary(st, it) }.filter { v ->
                when (c.str("stateId")) { "1" -> v.i("checkNoNum") == 0; "2" -> v.i("checkNoNum") > 0; else -> true }
            }.sortedByDescending { it.s("createTime") }
            val size = c.int("pageSize") ?: 10
            val page = (c.int("page") ?: 0).coerceAtLeast(0)
            obj("content" to list.drop(page * size).take(size), "totalElements" to list.size, "number" to page, "size" to size)
        }
        s.route("GET", "api/user/delete/paper") { c ->
            val u = c.user
            val names = c.str("paperName").orEmpty().split(',').filter { it.isNotEmpty() }
            st.papers.removeIf { it.s("userId") == u.id && it.s("paperName") in names }
            true
        }
        s.route("POST", "api/user/fetch/one/paper") { c ->
            val u = c.user
            val paper = st.papers.firstOrNull { it.s("userId") == u.id && it.s("paperName") == c.str("paperName") } ?: throw Fail(400, "错题卷不存在")
            paperItems(st, paper)
        }
        s.route("POST", "api/bank/es/fetch/one/paper") { c ->
            val u = c.user
            val paper = st.papers.firstOrNull { it.s("userId") == u.id && it.s("paperName") == c.str("paperName") } ?: throw Fail(400, "错题卷不存在")
            paperItems(st, paper)
        }
        // Marking one problem of an error paper right (1) or wrong (2); counts into the problem.
        s.any("api/user/correct/paper") { c ->
            val u = c.user
            val paper = st.papers.firstOrNull { it.s("userId") == u.id && (it.s("paperId") == c.str("paperId") || it.s("paperName") == c.str("paperName")) }
                ?: throw Fail(400, "错题卷不存在")
            val stemId = c.str("stemId") ?: throw Fail(400, "缺少stemId")
            val state = c.int("state") ?: throw Fail(400, "缺少state")
            val p = owned(st, u, stemId)
            paper.getAsJsonObject("marks").addProperty(stemId, state)
            if (state == 1) p.addProperty("rightNum", p.i("rightNum") + 1) else p.addProperty("wrongNum", p.i("wrongNum") + 1)
            true
        }

        // ---- handwriting papers ----
        s.route("POST", "api/take/newPaper/add") { c ->
            val u = c.user
            val id = c.str("id")?.takeIf { st.newPapers[it]?.s("userId") == u.id } ?: st.newId()
            val p = st.newPapers[id] ?: obj("id" to id, "userId" to u.id, "created" to Routes.now())
            p.addProperty("gradeId", c.str("gradeId") ?: u.gradeId)
            p.addProperty("subjectId", c.str("subjectId").orEmpty())
            p.addProperty("paperName", c.str("themeName", "paperName").orEmpty())
            p.addProperty("paperPath", c.str("themePic", "paperPath").orEmpty())
            p.addProperty("paperWidth", c.str("picWidth", "paperWidth").orEmpty())
            p.addProperty("paperHeight", c.str("picHeight", "paperHeight").orEmpty())
            p.addProperty("oldPaperPath", c.str("oldContentPicture", "oldPaperPath").orEmpty())
            p.addProperty("oldPaperWidth", c.str("oldContentWidth", "oldPaperWidth").orEmpty())
            p.addProperty("oldPaperHeight", c.str("oldContentHeight", "oldPaperHeight").orEmpty())
            p.addProperty("oldPaperIsShow", c.str("oldContentMode", "oldPaperIsShow") ?: "2")
            p.addProperty("type", c.str("type").orEmpty())
            st.newPapers[id] = p
            obj("id" to id)
        }
        s.route("POST", "api/take/newPaper/list") { c ->
            val u = c.user
            val from = Store.parseDay(c.str("startDate")); val to = Store.parseDay(c.str("endDate"))?.plus(Routes.DAY)
            val subjects = c.list("subjectId")
            val gradeId = c.str("gradeId").orEmpty()
            val size = c.int("pageSize") ?: 10
            val page = (c.int("page") ?: 0).coerceAtLeast(0)
            st.newPapers.values.filter { p ->
                p.s("userId") == u.id && (gradeId.isEmpty() || p.s("gradeId") == gradeId) && (subjects.isEmpty() || p.s("subjectId") in subjects) &&
                    (from == null || p.l("created") >= from) && (to == null || p.l("created") < to)
            }.sortedByDescending { it.l("created") }.drop(page * size).take(size).map { newPaperView(it) }
        }
        s.route("GET", "api/take/newPaper/detail") { c ->
            val p = st.newPapers[c.str("id").orEmpty()]?.takeIf { it.s("userId") == c.user.id } ?: throw Fail(400, "试卷不存在")
            newPaperView(p)
        }
        s.route("POST", "api/take/newPaper/delete") { c ->
            val u = c.user
            val ids = c.list("ids", "id", "list").ifEmpty { c.anyIds() }
            ids.forEach { if (st.newPapers[it]?.s("userId") == u.id) st.newPapers.remove(it) }
            true
        }
    }

    private fun firstTimeReached(u: User, st: Store, n: Int): Boolean {
        val key = "firstUp$n"
        if ((u.uses[key] ?: 0) > 0 || st.problemsOf(u).size < n) return false
        u.uses[key] = 1
        return true
    }

    private fun newPaperView(p: JsonObject) = p.deepCopy().apply { remove("userId"); addProperty("createTime", Store.time(p.l("created"))) }

    fun paperSummary(st: Store, paper: JsonObject): JsonObject {
        val marks = paper.getAsJsonObject("marks")
        val ids = paper.getAsJsonArray("ids").map { it.asString }
        return obj(
            "paperId" to paper.s("paperId"), "paperName" to paper.s("paperName"), "createTime" to Store.time(paper.l("created")),
            "rightNum" to ids.count { marks.s(it) == "1" }, "wrongNum" to ids.count { marks.s(it) == "2" },
            "checkNoNum" to ids.count { marks.s(it).isEmpty() }, "subjectId" to paper.s("subjectId"),
            "subjectName" to Dictionaries.subjectName(st, paper.s("subjectId")), "makeType" to paper.i("makeType"), "total" to ids.size
        )
    }

    fun paperItems(st: Store, paper: JsonObject): List<JsonObject> {
        val marks = paper.getAsJsonObject("marks")
        return paper.getAsJsonArray("ids").mapIndexedNotNull { i, id ->
            st.problems[id.asString]?.let { p ->
                view(st, p).apply {
                    addProperty("paperId", paper.s("paperId")); addProperty("paperName", paper.s("paperName"))
                    addProperty("examId", paper.s("paperId")); addProperty("orderBy", i + 1)
                    addProperty("content", p.s("stemTitle")); addProperty("labelId", p.s("masterLevelId")); addProperty("state", marks.s(id.asString).toIntOrNull() ?: 0)
                }
            }
        }
    }
}

/** Review sessions (巩固复习): spaced repetition over the stored problems. */
object Review {
    /** Days until the next review after each finished round. */
    private val intervals = listOf(1, 2, 4, 7, 15, 30)

    private fun masteredId(st: Store): String {
        val gi = st.seed.arr("labelGroups").indexOfFirst { it.asJsonObject.s("alias") == "mastery" }
        val n = st.seed.arr("labelGroups")[gi].asJsonObject.getAsJsonArray("childs").size()
        return "L$gi-${n - 1}"
    }

    fun due(st: Store, u: User): List<JsonObject> {
        val end = Routes.startOfDay() + Routes.DAY
        val mastered = masteredId(st)
        return st.problemsOf(u).filter { it.l("nextReview") < end && it.s("masterLevelId") != mastered }.sortedBy { it.l("nextReview") }
    }

    private fun session(st: Store, u: User, type: Int, problems: List<JsonObject>): JsonObject {
        val id = st.newId()
        val items = problems.map { p ->
            obj(
                "id" to p.s("id"), "stemId" to p.s("id"), "labelId" to p.s("masterLevelId"), "rightNum" to p.i("rightNum"),
                "wrongNum" to p.i("wrongNum"), "userId" to u.id, "createTime" to Store.time(p.l("created")), "updateTime" to Store.time(p.l("updated"))
            )
        }
        val sess = obj(
            "reviewId" to id, "reviewType" to type, "questionNum" to items.size, "resultNum" to 0, "userId" to u.id,
            "errorQuestionList" to items, "createTime" to Store.time(Routes.now()), "created" to Routes.now()
        )
        st.reviewSessions[id] = sess
        return sess.deepCopy().apply { remove("created") }
    }

    private fun resultView(st: Store, sess: JsonObject): JsonObject {
        val rounds = st.reviewResults.filter { it.s("reviewId") == sess.s("reviewId") }
        val last = rounds.lastOrNull()
        return obj(
            "reviewId" to sess.s("reviewId"), "reviewType" to sess.i("reviewType"), "questionNum" to sess.i("questionNum"),
            "resultNum" to rounds.size, "reviewScore" to (last?.i("reviewScore") ?: 0), "stemNum" to (last?.i("stemNum") ?: 0),
            "takeTime" to (last?.s("takeTime") ?: "0"), "createTime" to sess.s("createTime"), "userId" to sess.s("userId"),
            "updateTime" to (last?.let { Store.time(it.l("created")) } ?: sess.s("createTime")),
            "errorResultNumList" to rounds.mapIndexed { i, r ->
                obj("num" to i + 1, "stemNum" to r.i("stemNum"), "reviewId" to r.s("reviewId"), "reviewNumId" to r.s("id"),
                    "createTime" to Store.time(r.l("created")), "updateTime" to Store.time(r.l("created")))
            }
        )
    }

    private fun results(st: Store, u: User, type: Int, day: Long? = null) =
        st.reviewSessions.values.filter { s ->
            s.s("userId") == u.id && s.i("reviewType") == type && st.reviewResults.any { it.s("reviewId") == s.s("reviewId") } &&
                (day == null || (s.l("created") >= day && s.l("created") < day + Routes.DAY))
        }.sortedByDescending { it.l("created") }.map { resultView(st, it) }

    /** A custom session over the problems matching the request's filters (BookConsolidationGetTodayRequest). */
    private fun customSession(st: Store, c: Call): JsonObject {
        val u = c.user
        val sources = c.list("errorSourceList"); val levels = c.list("masterLevelList"); val subjects = c.list("subjectIdList")
        val now = Routes.now(); val today = Routes.startOfDay()
        val (from, to) = when (c.int("timeType") ?: 5) {
            1 -> today - 13 * Routes.DAY to Long.MAX_VALUE
            2 -> today - 29 * Routes.DAY to Long.MAX_VALUE
            3 -> today - 59 * Routes.DAY to Long.MAX_VALUE
            4 -> today - 89 * Routes.DAY to Long.MAX_VALUE
            6 -> (Store.parseDay(c.str("begTimer")) ?: 0L) to ((Store.parseDay(c.str("endTimer")) ?: now) + Routes.DAY)
            else -> 0L to Long.MAX_VALUE
        }
        val list = st.problemsOf(u).filter { p ->
            p.l("created") in from until to &&
                (sources.isEmpty() || p.s("errorSourceId").split(',').any { it in sources }) &&
                (levels.isEmpty() || p.s("masterLevelId") in levels) && (subjects.isEmpty() || p.s("subjectId") in subjects)
        }
        if (list.isEmpty()) throw Fail(400, "没有符合条件的错题")
        return session(st, u, 2, list.take(50))
    }

    fun install(s: StubServer) {
        val st = s.store
        s.route("GET", "/api/book/consolidation/getTodayNum") { c -> obj("num" to due(st, c.user).size) }
        s.route("GET", "/api/book/consolidation/getNewToday") { c ->
            val u = c.user
            val list = due(st, u)
            if (list.isEmpty()) throw Fail(400, "今日暂无需要复习的错题")
            session(st, u, 1, list.take(20))
        }
        s.route("POST", "/api/book/consolidation/getNewCustom") { c -> customSession(st, c) }
        s.route("POST", "/api/book/consolidation/addNewReviewResult") { c ->
            val u = c.user
            val sess = st.reviewSessions[c.str("reviewId").orEmpty()]?.takeIf { it.s("userId") == u.id } ?: throw Fail(400, "复习记录不存在")
            val r = obj(
                "id" to st.newId(), "reviewId" to sess.s("reviewId"), "reviewScore" to (c.int("reviewScore") ?: 0),
                "reviewType" to (c.int("reviewType") ?: sess.i("reviewType")), "stemNum" to (c.int("stemNum") ?: 0),
                "takeTime" to c.str("takeTime").orEmpty(), "created" to Routes.now()
            )
            st.reviewResults += r
            if (sess.i("reviewType") == 1) {
                // A finished round moves each reviewed problem to its next review date.
                sess.getAsJsonArray("errorQuestionList").forEach { q ->
                    st.problems[q.asJsonObject.s("stemId")]?.let { p ->
                        val round = p.i("reviewRound")
                        p.addProperty("reviewRound", round + 1)
                        p.addProperty("nextReview", Routes.startOfDay() + intervals[minOf(round, intervals.size - 1)] * Routes.DAY)
                    }
                }
            }
            sess.addProperty("resultNum", sess.i("resultNum") + 1)
            resultView(st, sess)
        }
        // The older review calls (still declared, reached only from old model code): the same
        // sessions, answered in the older shapes.
        s.route("GET", "/api/book/consolidation/getToday") { c ->
            val u = c.user
            val list = due(st, u)
            if (list.isEmpty()) emptyList<Any>() else session(st, u, 1, list.take(20)).getAsJsonArray("errorQuestionList")
        }
        s.route("POST", "/api/book/consolidation/getCustom") { c ->
            val sess = customSession(st, c)
            sess.getAsJsonArray("errorQuestionList")
        }
        s.route("POST", "/api/book/consolidation/addReviewResult") { c ->
            val u = c.user
            val sess = st.reviewSessions[c.str("reviewId").orEmpty()]?.takeIf { it.s("userId") == u.id }
                ?: st.reviewSessions.values.lastOrNull { it.s("userId") == u.id && it.i("reviewType") == (c.int("reviewType") ?: 1) }
                ?: throw Fail(400, "复习记录不存在")
            st.reviewResults += obj(
                "id" to st.newId(), "reviewId" to sess.s("reviewId"), "reviewScore" to (c.int("reviewScore") ?: 0),
                "reviewType" to (c.int("reviewType") ?: sess.i("reviewType")), "stemNum" to (c.int("stemNum") ?: 0),
                "takeTime" to c.str("takeTime").orEmpty(), "created" to Routes.now()
            )
            true
        }
        for ((path, type) in listOf("/api/book/consolidation/getToDayResult" to 1, "/api/book/consolidation/getCustomResult" to 2)) {
            s.route("GET", path) { c ->
                val u = c.user
                val mine = st.reviewSessions.values.filter { it.s("userId") == u.id && it.i("reviewType") == type }.map { it.s("reviewId") }.toSet()
                st.reviewResults.filter { it.s("reviewId") in mine }.mapIndexed { i, r ->
                    obj("reviewId" to r.s("reviewId"), "reviewScore" to r.i("reviewScore"), "reviewType" to type, "stemNum" to r.i("stemNum"),
                        "takeTime" to r.s("takeTime"), "num" to i + 1, "userId" to u.id,
                        "createTime" to Store.time(r.l("created")), "updateTime" to Store.time(r.l("created")))
                }.reversed()
            }
        }
        s.route("GET", "/api/book/consolidation/getNewToDayResult") { c -> results(st, c.user, 1) }
        s.route("GET", "/api/book/consolidation/getNewCustomResult") { c -> results(st, c.user, 2) }
        s.route("GET", "/api/book/consolidation/getNewTimeResult") { c ->
            val u = c.user
            val day = Store.parseDay(c.str("reviewDate")) ?: Routes.startOfDay()
            obj("errorResultList1" to results(st, u, 1, day), "errorResultList2" to results(st, u, 2, day))
        }
    }
}

/** Home page data and statistics, all computed from the stored problems, reviews and views. */
object Home {
    private fun inMonth(ms: Long, year: Int, month: Int): Boolean {
        val cal = Calendar.getInstance().apply { timeInMillis = ms }
        return cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) + 1 == month
    }

    private fun yearOf(ms: Long) = Calendar.getInstance().apply { timeInMillis = ms }.get(Calendar.YEAR)

    private fun merge(a: JsonObject, b: JsonObject) = a.deepCopy().apply { b.entrySet().forEach { (k, v) -> add(k, v) } }

    private fun yearDetail(st: Store, u: User, gradeId: String, subjectId: String, year: Int): JsonObject =
        merge(counts(st, u, gradeId, subjectId) { yearOf(it) == year }, mastery(st, u, gradeId, subjectId) { yearOf(it) == year }).apply {
            add("hardKeyList", Routes.arr((1..12).map { m -> obj("year" to year, "month" to m, "hardKeyNum" to counts(st, u, gradeId, subjectId) { inMonth(it, year, m) }.i("hardKeyNum")) }))
        }

    /** Added problems, reviewed stems and similar views of the user, filtered by a time predicate, grade and (for added problems) subject. */
    private fun counts(st: Store, u: User, gradeId: String, subjectId: String = "", at: (Long) -> Boolean): JsonObject {
        val problems = st.problemsOf(u).filter { (gradeId.isEmpty() || it.s("gradeId") == gradeId) && (subjectId.isEmpty() || it.s("subjectId") == subjectId) && at(it.l("created")) }
        val sessions = st.reviewSessions.values.filter { it.s("userId") == u.id }.associateBy { it.s("reviewId") }
        val reviewed = st.reviewResults.filter { sessions.containsKey(it.s("reviewId")) && at(it.l("created")) }
            .sumOf { sessions[it.s("reviewId")]!!.i("questionNum") }
        val similar = st.similarViews.count { it.first == u.id && at(it.second) }
        return obj(
            "errorStemNum" to problems.size, "errorStemViewNum" to reviewed, "similarStemNum" to similar,
            "hardKeyNum" to problems.size + reviewed + similar
        )
    }

    private fun mastery(st: Store, u: User, gradeId: String, subjectId: String, at: (Long) -> Boolean): JsonObject {
        val gi = st.seed.arr("labelGroups").indexOfFirst { it.asJsonObject.s("alias") == "mastery" }
        val list = st.problemsOf(u).filter {
            (gradeId.isEmpty() || it.s("gradeId") == gradeId) && (subjectId.isEmpty() || it.s("subjectId") == subjectId) && at(it.l("created"))
        }
        fun n(i: Int) = list.count { it.s("masterLevelId") == "L$gi-$i" }
        return obj("noUnderNum" to list.size - n(1) - n(2) - n(3), "littleUnderNum" to n(1), "baseUnderNum" to n(2), "fullUnderNum" to n(3))
    }

    fun install(s: StubServer) {
        val st = s.store
        // Effort: share of the last 7 days with any activity (problem added or review finished).
        s.route("GET", "api/user/count/hardKey/percent") { c ->
            val u = c.user
            val today = Routes.startOfDay()
            val sessions = st.reviewSessions.values.filter { it.s("userId") == u.id }.map { it.s("reviewId") }.toSet()
            val times = st.problemsOf(u).map { it.l("created") } + st.reviewResults.filter { it.s("reviewId") in sessions }.map { it.l("created") }
            val days = (0..6).count { d -> val start = today - d * Routes.DAY; times.any { it >= start && it < start + Routes.DAY } }
            obj("result" to "${days * 100 / 7}%")
        }
        s.route("GET", "api/user/fetch/daily/question") { st.seed.arr("dailyRecommend") }
        s.route("GET", "api/user/every/month/study") { c ->
            counts(st, c.user, c.str("gradeId").orEmpty()) { inMonth(it, c.int("year") ?: 0, c.int("month") ?: 0) }
        }
        // The detail calls answer GetMonthStatisticsDetail / GetYearStatistics whole: counts and mastery together.
        s.route("GET", "api/user/every/month/study/grade/detail") { c ->
            val at = { ms: Long -> inMonth(ms, c.int("year") ?: 0, c.int("month") ?: 0) }
            merge(counts(st, c.user, c.str("gradeId").orEmpty(), "", at), mastery(st, c.user, c.str("gradeId").orEmpty(), "", at))
        }
        s.route("GET", "api/user/every/month/study/subject/detail") { c ->
            val at = { ms: Long -> inMonth(ms, c.int("year") ?: 0, c.int("month") ?: 0) }
            merge(counts(st, c.user, c.str("gradeId").orEmpty(), c.str("subjectId").orEmpty(), at), mastery(st, c.user, c.str("gradeId").orEmpty(), c.str("subjectId").orEmpty(), at))
        }
        s.route("GET", "api/user/full/year/study/grade/detail") { c ->
            val u = c.user
            val gradeId = c.str("gradeId").orEmpty()
            val year = c.int("year") ?: yearOf(Routes.now())
            yearDetail(st, u, gradeId, "", year)
        }
        s.route("GET", "api/user/full/year/study/subject/detail") { c ->
            val year = c.int("year") ?: yearOf(Routes.now())
            yearDetail(st, c.user, c.str("gradeId").orEmpty(), c.str("subjectId").orEmpty(), year)
        }
        // Error papers per subject.
        s.route("POST", "api/user/fetch/user/paper") { c ->
            val u = c.user
            val gradeId = c.str("gradeId").orEmpty()
            // A paper belongs to the grade of its problems (request.GetHomePaper sends the selected grade).
            st.papers.filter { p ->
                p.s("userId") == u.id && (gradeId.isEmpty() || p.getAsJsonArray("ids").any { st.problems[it.asString]?.s("gradeId") == gradeId })
            }.groupBy { it.s("subjectId") }
                .map { (sid, list) -> obj("subjectId" to sid, "subjectName" to Dictionaries.subjectName(st, sid), "total" to list.size) }
        }
        // Wrong counts per subject of a grade.
        s.route("POST", "api/book/fetch/books") { c ->
            val u = c.user
            val gradeId = c.str("gradeId") ?: u.gradeId
            Dictionaries.subjects(st, u, gradeId).map {
                obj("subjectId" to it.s("id"), "subjectName" to it.s("des"), "count" to it.s("count"), "total" to it.s("count").toInt())
            }
        }
        // No ad block in this build.
        s.route("GET", "/api/book/countTopic/getIsShow") { c -> c.userOrNull; obj("isShow" to 0) }
        s.route("GET", "/api/book/countTopic/getIsMember") { c ->
            val u = c.user
            obj("isMember" to if (u.isVip) 1 else 0, "day" to Membership.daysLeft(u))
        }
    }
}

/** Membership: VIP state, packages, orders (never paid), recharge cards (always refused). */
object Membership {
    fun daysLeft(u: User): Int = if (!u.isVip) 0 else ((u.vipUntil - Routes.now() + Routes.DAY - 1) / Routes.DAY).toInt()

    private fun order(st: Store, u: User, c: Call, flag: Int, kind: String): JsonObject {
        val packageId = c.str("packageId").orEmpty()
        val pkg = (st.seed.arr(if (kind == "vip") "vipPackages" else "studyPackages")).map { it.asJsonObject }.firstOrNull { it.s("id") == packageId }
        val o = obj(
            "id" to "O" + st.newId(), "userId" to u.id, "kind" to kind, "flag" to flag, "packageId" to packageId,
            "tradeOrderName" to (pkg?.s("packageName") ?: if (kind == "vip") "会员" else "学点"),
            // An auto-renewal order (alone/month) names only the package and the red packet taken
            // off it (disAmount, in fen).
            "cashFee" to (c.str("amount") ?: pkg?.let { (it.s("packageMoney").toDouble() - (c.int("disAmount") ?: 0) / 100.0).toString() } ?: "0"),
            "studyPoint" to (c.int("studyPoint", "point")?.takeIf { it > 0 } ?: pkg?.i("point") ?: 0), "payState" to 0, "payStateName" to "未支付",
            "createTime" to Store.time(Routes.now())
        )
        st.orders += o
        return o
    }

    /**
     * In this stub the app-pay parameters have an empty appid, partnerid and sign, and the order
     * id is reused as prepayId and nonceStr. In WeChat Pay the prepay id is issued by WeChat Pay,
     * and the parameters handed to the app are signed by the merchant.
     */
    private fun wxPay(o: JsonObject) = obj(
        "partnerid" to "", "prepayId" to o.s("id"), "nonceStr" to o.s("id"), "timestamp" to (Routes.now() / 1000).toString(),
        "sign" to "", "package" to "Sign=WXPay", "appid" to ""
    )

    /**
     * In this stub the order string holds only out_trade_no, total_amount and subject, unsigned
     * and unescaped. An Alipay app-pay order string instead carries app_id, method and a
     * signature, with the trade fields inside biz_content.
     */
    private fun aliPay(o: JsonObject) = "out_trade_no=${o.s("id")}&total_amount=${o.s("cashFee")}&subject=${o.s("tradeOrderName")}"

    fun install(s: StubServer) {
        val st = s.store
        s.route("GET", "api/user/get/isMember") { c ->
            val u = c.user
            obj("state" to u.isVip.toString(), "days" to daysLeft(u).toString(), "currentNum" to st.problemsOf(u).size.toString(),
                "totalNum" to st.seed.obj("limits").s("freeProblems"))
        }
        s.route("GET", "api/member/package/all") { st.seed.arr("vipPackages") }
        s.route("GET", "api/member/privilege/all") { st.seed.arr("vipPrivileges") }
        s.route("GET", "api/member/ali/init/Alone") { st.seed.obj("vipMonthly") }
        s.route("GET", "api/member/ali/Alone/isShow") { false }
        s.route("GET", "api/study/point/package/all") { st.seed.arr("studyPackages") }
        s.route("POST", "api/member/wechat/pay") { c -> wxPay(order(st, c.user, c, 1, "vip")) }
        s.route("POST", "api/member/ali/pay") { c -> aliPay(order(st, c.user, c, 1, "vip")) }
        s.route("GET", "api/member/ali/alone/month") { c -> aliPay(order(st, c.user, c, 1, "vip")) }
        s.route("POST", "api/studyPoint/wechat/pay") { c -> wxPay(order(st, c.user, c, 1, "study")) }
        s.route("POST", "api/studyPoint/ali/pay") { c -> aliPay(order(st, c.user, c, 1, "study")) }
        // Payment confirmations: no payment provider reaches this server, so no order is ever paid.
        for (p in listOf("api/member/notify", "api/member/ali/callback", "api/studyPoint/notify", "api/studyPoint/ali/callback")) {
            s.route("POST", p) { c -> c.user; throw Fail(400, "订单未支付") }
        }
        s.route("GET", "api/member/tradeOrder/detail") { c -> val u = c.user; st.orders.filter { it.s("userId") == u.id && it.s("kind") == "vip" }.reversed() }
        s.route("GET", "api/studyPoint/tradeOrder/detail") { c -> val u = c.user; st.orders.filter { it.s("userId") == u.id && it.s("kind") == "study" }.reversed() }
        // Recharge / VIP card codes: always refused.
        s.route("POST", "newqxb/recharge-card/apply") { c ->
            val u = c.user
            obj("isUse" to 0, "message" to "卡密无效或已使用", "phone" to u.phone)
        }
    }
}

/** Invitations, WeChat-follow state, user config, class circles, learning basket. */
object Social {
    fun install(s: StubServer) {
        val st = s.store
        // Fills in the inviter's study number once. No VIP days are granted (membership is never granted here).
        s.route("GET", "api/user/agent/fill/Member") { c ->
            val u = c.user
            val code = c.str("studyNo").orEmpty()
            if (code.isNotEmpty()) {
                if (u.inviterStudyNo.isNotEmpty()) throw Fail(400, "您已填写过邀请码")
                val inviter = st.users.values.firstOrNull { it.studyNo == code } ?: throw Fail(400, "邀请码不存在")
                if (inviter.id == u.id) throw Fail(400, "不能填写自己的邀请码")
                u.inviterStudyNo = code
            }
            obj("code" to u.inviterStudyNo, "days" to u.inviteDays)
        }
        s.route("GET", "api/user/getInvite") { c ->
            val u = c.user
            st.users.values.filter { it.inviterStudyNo == u.studyNo }.map {
                obj("nickname" to it.realName, "avatar" to it.avatar, "realName" to it.realName, "phone" to it.phone.take(3) + "****" + it.phone.takeLast(4), "createTime" to Store.time(it.createdAt))
            }
        }
        s.route("GET", "api/user/getInviteReward") { c ->
            val u = c.user
            obj("inviteNum" to st.users.values.count { it.inviterStudyNo == u.studyNo }, "days" to 0, "rewardDays" to 0, "studyNo" to u.studyNo)
        }
        s.route("GET", "api/follow/get/members/*") { c -> c.user; obj("followStatus" to c.user.followStatus, "followReceiveMemStatus" to c.user.followReceiveMemStatus) }
        s.route("POST", "recite/user-config/query") { c ->
            val u = c.user
            u.config[c.str("type") ?: "0"] ?: obj("type" to (c.int("type") ?: 0), "value" to 0)
        }
        s.route("POST", "recite/user-config/edit") { c ->
            val u = c.user
            val type = c.str("type") ?: "0"
            u.config[type] = c.obj.deepCopy(); u.config[type]!!
        }
        // The user's invite card as a PNG (base64), drawn from the invite code.
        s.route("GET", "newqxb/createQrCode") { c -> SideServices.inviteCard(c.user.studyNo) }

        s.route("GET", "api/classCircle/get/circleList") { c ->
            val u = c.user
            st.classMembers.filter { it.s("userId") == u.id && it.s("state") == "member" }.mapNotNull { m ->
                st.classes.firstOrNull { it.s("classId") == m.s("classId") }?.deepCopy()?.apply { addProperty("roleName", m.s("roleName")) }
            }
        }
        s.route("GET", "api/classCircle/invite/classCircle") { c ->
            val u = c.user
            st.classMembers.filter { it.s("userId") == u.id && it.s("state") == "invited" }.mapNotNull { m ->
                val cl = st.classes.firstOrNull { it.s("classId") == m.s("classId") } ?: return@mapNotNull null
                val owner = st.users[cl.s("ownerId")]
                obj("classId" to cl.s("classId"), "classNo" to cl.s("classNo"), "realName" to owner?.realName.orEmpty(),
                    "studyNo" to owner?.studyNo.orEmpty(), "gradeName" to cl.s("gradeName"), "className" to cl.s("className"))
            }
        }
        s.route("POST", "api/classCircle/get/classCircleMessageList") { c ->
            val u = c.user
            val body = c.body
            val items = (if (body is JsonArray) body else c.obj.entrySet().firstOrNull { it.value.isJsonArray }?.value?.asJsonArray ?: JsonArray())
            val classNos = items.mapNotNull { (it as? JsonObject)?.s("classNo") }.toSet()
            val mine = st.classMembers.filter { it.s("userId") == u.id && it.s("state") == "member" }.map { it.s("classId") }.toSet()
            st.classMessages.filter { it.s("classNo") in classNos && st.classes.any { cl -> cl.s("classNo") == it.s("classNo") && cl.s("classId") in mine } }
                .map { obj("classNo" to it.s("classNo"), "content" to it.s("content")) }
        }
        s.route("GET", "api/classCircle/judge/mailShow") { c -> val u = c.user; st.classMembers.any { it.s("userId") == u.id && it.s("state") == "invited" } }
        s.route("GET", "api/classCircle/join/classCircle") { c ->
            val u = c.user
            val cl = st.classes.firstOrNull { it.s("classNo") == c.str("classNo") } ?: throw Fail(400, "班级不存在")
            join(st, u, cl, "学生"); true
        }
        s.route("GET", "api/classCircle/invite/join/classCircle") { c ->
            val u = c.user
            val m = st.classMembers.firstOrNull { it.s("userId") == u.id && it.s("classId") == c.str("classId") && it.s("state") == "invited" }
                ?: throw Fail(400, "邀请不存在")
            m.addProperty("state", "member"); true
        }
        s.route("GET", "api/classCircle/refuse/join/classCircle") { c ->
            val u = c.user
            st.classMembers.removeIf { it.s("userId") == u.id && it.s("classId") == c.str("classId") && it.s("state") == "invited" }; true
        }
        s.route("GET", "api/classCircle/remove/classCircle") { c ->
            val u = c.user
            val target = st.users.values.firstOrNull { it.studyNo == c.str("studyNo") } ?: u
            if (target.id != u.id && st.classes.none { it.s("classId") == c.str("classId") && it.s("ownerId") == u.id }) throw Fail(403, "无权操作")
            st.classMembers.removeIf { it.s("userId") == target.id && it.s("classId") == c.str("classId") }; true
        }
        s.route("GET", "api/classCircle/get/circleMemberList") { c ->
            val u = c.user
            val cl = st.classes.firstOrNull { it.s("classId") == c.str("classId") } ?: throw Fail(400, "班级不存在")
            if (st.classMembers.none { it.s("classId") == cl.s("classId") && it.s("userId") == u.id && it.s("state") == "member" }) throw Fail(403, "您不在该班级")
            st.classMembers.filter { it.s("classId") == cl.s("classId") && it.s("state") == "member" }.map { m ->
                obj("userName" to st.users[m.s("userId")]?.realName.orEmpty(), "classNo" to cl.s("classNo"), "roleName" to m.s("roleName"), "studyNo" to st.users[m.s("userId")]?.studyNo.orEmpty())
            }
        }

        // ---- question bank and practice basket (RecommendApi); the bank is every stored problem ----
        fun bankItem(p: JsonObject, u: User) = obj(
            "stemId" to p.s("id").toLongOrNull(), "stemTitle" to p.s("stemTitle"), "subjectId" to p.s("subjectId"),
            "content" to p.s("stemTitle"), "difficulty" to 0, "gradeId" to p.s("gradeId"),
            "year" to Calendar.getInstance().apply { timeInMillis = p.l("created") }.get(Calendar.YEAR),
            "stemStyle" to Dictionaries.labelName(st, p.s("errorTypeId")),
            "showFlag" to (p.s("id") in (st.basket[u.id] ?: emptySet<String>()))
        )
        s.route("POST", "api/bank/es/stem/style") { st.seed.arr("problemTypes") }
        // One page (10) of problems; 0 or "" in a filter means any.
        s.route("POST", "api/bank/es/stem/list") { c ->
            val u = c.user
            val subjectId = c.str("subjectId").orEmpty()
            val secId = c.str("secId").orEmpty().takeIf { it != "0" }.orEmpty()
            val year = c.int("year") ?: 0
            val gradeId = c.str("gradeId").orEmpty().takeIf { it != "0" }.orEmpty()
            val page = (c.int("page") ?: 1).coerceAtLeast(1)
            val all = st.problems.values.filter { p ->
                p.s("stemTitle").isNotEmpty() && (subjectId.isEmpty() || subjectId == "0" || p.s("subjectId") == subjectId) &&
                    (gradeId.isEmpty() || p.s("gradeId") == gradeId) &&
                    (secId.isEmpty() || Problems.view(st, p).s("secId") == secId) &&
                    (year == 0 || Calendar.getInstance().apply { timeInMillis = p.l("created") }.get(Calendar.YEAR) == year)
            }
            obj("count" to all.size, "list" to all.drop((page - 1) * 10).take(10).map { bankItem(it, u) })
        }
        s.route("POST", "api/bank/es/user/checkStem/add") { c ->
            val id = c.str("stemId", "id") ?: throw Fail(400, "缺少stemId")
            if (!st.problems.containsKey(id)) throw Fail(400, "题目不存在")
            st.basket.getOrPut(c.user.id) { LinkedHashSet() }.add(id); true
        }
        s.route("GET", "api/bank/es/user/checkStem/delete") { c -> st.basket[c.user.id]?.remove(c.str("stemId", "id")); true }
        s.route("POST", "api/bank/es/user/checkStem/deleteAll") { c -> st.basket[c.user.id]?.removeAll(c.list("problemIds", "ids").toSet()); true }
        s.route("GET", "api/bank/es/user/checkStem/list") { c ->
            val u = c.user
            (st.basket[u.id] ?: emptySet<String>()).mapNotNull { id -> st.problems[id]?.let { bankItem(it, u) } }
        }
        // Learning materials: the seed's list ("materials"), filtered by the query.
        s.route("GET", "recite/material/list/getMaterial") { c ->
            c.user
            val type = c.str("materialType").orEmpty()
            val search = c.str("search").orEmpty()
            st.seed.arr("materials").map { it.asJsonObject }.filter { m ->
                (type.isEmpty() || m.s("materialType") == type) && (search.isEmpty() || m.s("title").contains(search)) &&
                    listOf("gradeId", "subjectId", "areaId", "editionId", "educationId").all { f -> c.str(f).isNullOrEmpty() || m.s(f).isEmpty() || m.s(f) == c.str(f) }
            }
        }
        s.route("GET", "api/bank/es/count/user/checkStem") { c -> st.basket[c.user.id]?.size ?: 0 }
        s.route("POST", "api/bank/es/weak/mind/addMakePaperList") { c ->
            val u = c.user
            val name = c.str("name", "paperName") ?: throw Fail(400, "请输入试卷名称")
            val ids = c.list("problemIds", "ids").ifEmpty { st.basket[u.id]?.toList() ?: emptyList() }.filter { st.problems.containsKey(it) }
            if (ids.isEmpty()) throw Fail(400, "请选择题目")
            if (st.papers.any { it.s("userId") == u.id && it.s("paperName") == name }) throw Fail(400, "试卷名称已存在")
            st.papers += obj("paperId" to st.newId(), "paperName" to name, "userId" to u.id, "ids" to ids, "marks" to JsonObject(),
                "subjectId" to st.problems[ids[0]]!!.s("subjectId"), "makeType" to 2, "created" to Routes.now())
            st.basket[u.id]?.removeAll(ids.toSet())
            true
        }
    }

    fun join(st: Store, u: User, cl: JsonObject, role: String) {
        st.classMembers.removeIf { it.s("userId") == u.id && it.s("classId") == cl.s("classId") }
        st.classMembers += obj("classId" to cl.s("classId"), "userId" to u.id, "roleName" to role, "state" to "member")
    }
}
