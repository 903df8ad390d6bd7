/*
 * Talks to a backend that takes form POSTs and answers in JSON: it registers a device code,
 * restores a saved code, logs in to get a token and a set of per-feature links, then reads
 * categories, movies, series and episodes with that token. Every request goes through fetch, which
 * posts form fields on the IO dispatcher through one shared OkHttp client. Catalogue reads go
 * through fetchCached, which reuses bodies for ten minutes from a shared map keyed by URL plus
 * sorted fields. Parsing is lenient: parseObject and parseArray accept either JSON shape, and
 * firstNonEmpty picks the first non-blank value among alternative key spellings. Catalogue calls
 * need RemoteHelper.currentInfo to be set, or getSession throws ServerException before any request
 * is made.
 */
package app.remote

import app.eldano.coroutines.CategoryEntry
import app.eldano.coroutines.Episode
import app.eldano.coroutines.Item
import app.eldano.coroutines.LoginLinks
import app.eldano.coroutines.RegisterResult
import app.eldano.coroutines.RemoteHelper
import app.eldano.coroutines.RestoreResult
import app.eldano.coroutines.ServerException
import app.eldano.coroutines.VodInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import storage.AuthStore
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/** تواصل مع السيرفر */
object RemoteApi {

    /**
     * One client is shared by every call. It follows redirects and allows 20 s to connect and 40 s
     * per read. A timeout throws out of execute in fetch: register and login pass it on, while
     * restoreSession catches it.
     */
    @JvmField
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .followRedirects(true)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(40, TimeUnit.SECONDS)
        .apply {
            // With the system property eldano.server set to a base url, requests to a host ending
            // in .example go to that base instead (same path and query).
            System.getProperty("eldano.server")?.toHttpUrl()?.let { base ->
                addInterceptor { chain ->
                    val url = chain.request().url
                    chain.proceed(if (!url.host.endsWith(".example")) chain.request() else chain.request().newBuilder()
                        .url(url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()).build())
                }
            }
        }
        .build()

    // Response cache: key = url + sorted fields, value = (time saved in millis, body).
    val responseCache = ConcurrentHashMap<String, Pair<Long, String>>()
    /**
     * This is 600,000 ms. A cached body older than this is fetched again.
     */
    private const val CACHE_TTL_MS = 10L * 60 * 1000

    // فيلتر الكبار
    val adultFilter = Regex("(xxx|adult|adulte|\\+ ?18|18 ?\\+|porn|erotic|for adults)", RegexOption.IGNORE_CASE)

    /**
     * Returns the first run of digits, so "Season 02" gives 2 and "S1E5" gives 1. It returns null
     * when there are no digits or when the run is too large for an Int.
     */
    fun extractNumber(s: String): Int? =
        Pattern.compile("\\d+").matcher(s).takeIf { it.find() }?.group()?.toIntOrNull()

    /** يلم الحلقات: إذا الشيء عندو لينك مباشر فهو حلقة، أما إذا عندو مفاتيح-موسم نمشي فيه */
    fun collectEpisodes(out: ArrayList<Episode>, node: Any?, defaultSeason: Int) {
        // Arrays recurse into each element with the same default season. Objects are either an
        // episode leaf or a container. Strings, numbers and other scalars add nothing.
        when (node) {
            is JSONArray -> for (i in 0 until node.length()) collectEpisodes(out, node.opt(i), defaultSeason)
            is JSONObject -> {
                // An object with any non-blank url key counts as an episode, and its children are
                // not walked any further.
                if (node.firstNonEmpty("url", "epUrl", "streamUrl").isNotEmpty()) {
                    // The season comes from the object's own field or is inherited from its
                    // container. A missing number becomes 0, which getEpisodes later replaces.
                    out += Episode(
                        node.firstNonEmpty("title", "name", "epName"),
                        node.firstNonEmpty("url", "epUrl", "streamUrl"),
                        node.firstNonEmpty("image", "img", "epImg", "cover"),
                        extractNumber(node.firstNonEmpty("season", "season_num", "seasonNumber", "saison", "seasonId")) ?: defaultSeason,
                        extractNumber(node.firstNonEmpty("episode_num", "episodeNumber", "episode", "epNum", "num")) ?: 0,
                    )
                } else {
                    // Here the generic "number" key is read as the container's season, not as an
                    // episode number.
                    val seasonNum = extractNumber(
                        node.firstNonEmpty("season", "season_number", "seasonNumber", "saison", "number"),
                    ) ?: defaultSeason
                    // Only array or object children are visited. Scalar fields such as the
                    // container's title are skipped.
                    for (key in node.keys()) {
                        val child = node.opt(key)
                        if (child is JSONArray || child is JSONObject) {
                            // A numeric key overrides the season, so {"1":[...],"2":[...]} gives
                            // seasons 1 and 2. A key like "episodes" passes the container's season
                            // down.
                            collectEpisodes(out, child, key.toIntOrNull() ?: seasonNum)
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Every catalogue call starts here, so a missing session stops the call before any network
     * traffic.
     */
    fun getSession(): LoginLinks = RemoteHelper.currentInfo
        ?: throw ServerException("الجلسة وفات، عاود حلّ التطبيق.")

    /**
     * Skips keys that are absent, JSON null, or only whitespace, and returns the trimmed value.
     * Non-string values go through optString, so 1 becomes "1". It returns "" when nothing
     * matches, which lets callers use ifEmpty for their defaults.
     */
    fun JSONObject.firstNonEmpty(vararg keys: String): String {
        for (key in keys) {
            if (has(key) && !isNull(key)) {
                val raw = optString(key).trim()
                if (raw.isNotEmpty()) return raw
            }
        }
        return ""
    }

    /**
     * Accepts "1", or "true" in any case, which also covers JSON true and 1 read through
     * optString. A missing flag counts as failure.
     */
    fun isSuccess(obj: JSONObject): Boolean {
        val flag = obj.firstNonEmpty("success")
        return flag == "1" || flag.equals("true", ignoreCase = true)
    }

    fun JSONArray.toObjectList(): ArrayList<JSONObject> {
        val out = ArrayList<JSONObject>()
        // Elements that are not objects are dropped silently.
        for (i in 0 until length()) optJSONObject(i)?.let(out::add)
        return out
    }

    /** Reads the body as a JSON array; from an object it takes the first array value, else wraps the object. */
    fun parseArray(body: String): JSONArray {
        // An unparseable body becomes null here, so parseArray ends up returning an empty array
        // and never throws.
        val parsed = try {
            JSONTokener(body.trim()).nextValue()
        } catch (e: Exception) {
            null
        }
        return when (parsed) {
            is JSONArray -> parsed
            is JSONObject -> {
                // Takes the first array value met while iterating keys, so {"data":[...]} yields
                // that array. An object with no array is wrapped as a one-element array.
                val nested = parsed.keys().asSequence()
                    .map { parsed.opt(it) }
                    .firstOrNull { it is JSONArray } as? JSONArray
                nested ?: JSONArray().put(parsed)
            }
            else -> JSONArray()
        }
    }

    /**
     * Unlike parseArray, this throws ServerException when the body is neither an object nor an
     * array. An array gives its first element, or an empty object if that element is not an
     * object.
     */
    fun parseObject(body: String): JSONObject {
        val parsed = try {
            JSONTokener(body.trim()).nextValue()
        } catch (e: Exception) {
            null
        }
        return when (parsed) {
            is JSONObject -> parsed
            is JSONArray -> parsed.optJSONObject(0) ?: JSONObject()
            else -> throw ServerException("ردّ السرفور موش مفهوم.")
        }
    }

    // Posts the fields as a form on the IO dispatcher and returns the body.
    suspend fun fetch(url: String, fields: Map<String, String>, failOnError: Boolean = false): String = withContext(Dispatchers.IO) {
        // Fields are added in the map's iteration order, and the linkedMapOf callers keep their
        // written order.
        val form = FormBody.Builder()
        fields.forEach { (name, value) -> form.add(name, value) }
        val request = Request.Builder().url(url).post(form.build()).build()
        // The body is read fully inside use, so the response is closed before returning. A null
        // body becomes "".
        httpClient.newCall(request).execute().use { response ->
            // With failOnError, an error status throws, so its body is never cached as data.
            if (failOnError && !response.isSuccessful) throw IOException("HTTP ${response.code} ($url)")
            response.body?.string().orEmpty()
        }
    }

    // نسخة بالكاش. الهوية = العنوان + الحقول.
    suspend fun fetchCached(url: String, fields: Map<String, String>): String {
        // Sorting makes the key independent of map order, so both field orders map to
        // "url?catid=5&token=t".
        val key = "$url?${fields.entries.sortedBy { it.key }.joinToString("&") { "${it.key}=${it.value}" }}"
        val cached = responseCache[key]
        // A hit is used only while it is younger than CACHE_TTL_MS. Otherwise the request is sent
        // again.
        if (cached != null && System.currentTimeMillis() - cached.first < CACHE_TTL_MS) return cached.second
        val body = fetch(url, fields, true)
        // Once more than 300 entries exist, the whole map is emptied before the new body is
        // stored.
        if (responseCache.size > 300) responseCache.clear()
        responseCache[key] = Pair(System.currentTimeMillis(), body)
        return body
    }

    // === كود التسجيل ===
    suspend fun register(code: String, stbId: String, model: String): RegisterResult {
        val body = fetch(
            "https://service.example/api/register.php",
            linkedMapOf("model" to model, "code" to code, "stbid" to stbId),
        )
        val obj = parseObject(body)
        // The error text comes from msg or message, with a fixed fallback when both are blank.
        if (!isSuccess(obj)) {
            throw ServerException(obj.firstNonEmpty("msg", "message").ifEmpty { "الكود موش صالح ولا وفى." })
        }

        // start and expire become 0 when they are missing or not numeric.
        return RegisterResult(
            obj.firstNonEmpty("user"),
            obj.firstNonEmpty("pass"),
            obj.firstNonEmpty("token"),
            obj.firstNonEmpty("loginLink", "loginlink", "login_link"),
            obj.firstNonEmpty("msg"),
            obj.firstNonEmpty("product").ifEmpty { "Flix" },
            obj.firstNonEmpty("start").toLongOrNull() ?: 0L,
            obj.firstNonEmpty("expire").toLongOrNull() ?: 0L,
        )
    }

    // === كود الريستور — يجي الكود من الباك إند ===
    suspend fun restoreSession(store: AuthStore): RestoreResult {
        // Any exception from the prefs read, the request or the parse turns into
        // RestoreResult(null, message) instead of propagating. A code is kept only when the
        // success flag is set and the code is non-empty.
        return runCatching {
            val stbId = store.deviceId()
            val model = AuthStore.getModelName()
            val body = fetch(
                "https://service.example/api/restore.php",
                linkedMapOf("stbid" to stbId, "model" to model),
            )
            val obj = parseObject(body)
            val code = obj.firstNonEmpty("code").takeIf { isSuccess(obj) && it.isNotEmpty() }
            RestoreResult(code, obj.firstNonEmpty("msg").takeIf { it.isNotEmpty() })
        }.getOrElse { RestoreResult(null, it.message) }.let { firstTry ->
            // ما رجعش كود من السرفور؟ نمشيو للكود المحفوظ (last_code ولا code).
            if (firstTry.code != null) firstTry
            else {
                // last_code is preferred over code, and blank values are ignored. If neither is
                // usable, the first result is returned with its message.
                val fallback = (store.preferences.getString("last_code", null)?.takeIf { it.isNotBlank() }
                    ?: store.preferences.getString("code", null))
                    ?.takeIf { it.isNotBlank() }
                if (fallback != null) RestoreResult(fallback, null) else firstTry
            }
        }
    }

    // === Login ===
    suspend fun login(session: RegisterResult, pinCode: String, stbId: String): LoginLinks {
        // The login URL and credentials come from the RegisterResult, so register has to succeed
        // first.
        val body = fetch(
            session.loginLink,
            linkedMapOf(
                "user" to session.user,
                "pass" to session.pass,
                "token" to session.token,
                "code" to pinCode,
                "stbid" to stbId,
            ),
        )
        val obj = parseObject(body)
        if (!isSuccess(obj)) {
            throw ServerException(obj.firstNonEmpty("msg", "message").ifEmpty { "ما نجّمناش ندخلو للحساب." })
        }

        // The token falls back to the registration token. Links missing from the reply become "",
        // which later catalogue calls would post to.
        return LoginLinks(
            obj.firstNonEmpty("token").ifEmpty { session.token },
            obj.firstNonEmpty("catVodLink"),
            obj.firstNonEmpty("vodsLink"),
            obj.firstNonEmpty("vodInfoLink"),
            obj.firstNonEmpty("catSeriesLink"),
            obj.firstNonEmpty("seriesLink"),
            obj.firstNonEmpty("serieInfoLink"),
        )
    }

    // === Vod info ===
    suspend fun getVodInfo(vodId: String): VodInfo {
        val session = getSession()
        val body = fetchCached(
            session.vodInfoLink,
            linkedMapOf("token" to session.token, "vodid" to vodId),
        )
        // Only the first object is used. An empty or unparseable reply gives a VodInfo whose
        // fields are all "".
        val first = parseArray(body).toObjectList().firstOrNull() ?: JSONObject()

        return VodInfo(
            first.firstNonEmpty("plot", "description"),
            first.firstNonEmpty("genre"),
            first.firstNonEmpty("releaseDate", "releasedate", "year").take(4),
            first.firstNonEmpty("duration"),
            first.firstNonEmpty("rating"),
            first.firstNonEmpty("vodImg", "img", "cover", "backdrop"),
        )
    }

    // === Series info ===
    suspend fun getEpisodes(seriesId: String): List<Episode> {
        val session = getSession()
        val body = fetchCached(
            session.serieInfoLink,
            linkedMapOf("token" to session.token, "serieid" to seriesId),
        )
        // An unparseable body returns an empty list instead of throwing.
        val root = try {
            JSONTokener(body.trim()).nextValue()
        } catch (e: Exception) {
            null
        } ?: return emptyList()

        val episodes = ArrayList<Episode>()
        // Season 0 marks the season as unknown, so the fix-up below can tell which episodes lacked
        // one.
        collectEpisodes(episodes, root, 0)

        // Missing season/number: read them from the title (S../E..), else season 1 and the position in the list.
        return episodes.mapIndexed { index, episode ->
            val safeSeason = if (episode.season > 0) {
                episode.season
            } else {
                // A title like "Show S02E07" gives season 2. Without such a tag the season is 1.
                Pattern.compile("[Ss](\\d+)").matcher(episode.title).takeIf { it.find() }?.let {
                    it.group(1)?.toIntOrNull()
                } ?: 1
            }
            val safeNumber = if (episode.number > 0) episode.number else {
                // A title like "S02E07" gives 7. Otherwise the episode's position in collection
                // order is used, so an untagged third entry gets 3.
                Pattern.compile("[Ee](\\d+)").matcher(episode.title).takeIf { it.find() }?.let {
                    it.group(1)?.toIntOrNull()
                } ?: (index + 1)
            }
            // After the fix-up the list is sorted by season, then by number.
            Episode(episode.title, episode.url, episode.image, safeSeason, safeNumber)
        }.sortedWith(compareBy<Episode> { it.season }.thenBy { it.number })
    }

    // === Categories ===
    suspend fun getCategories(link: String): List<CategoryEntry> {
        val session = getSession()
        // The caller supplies the category link, and only the token is posted.
        val body = fetchCached(link, Collections.singletonMap("token", session.token))
        val arr = parseArray(body)
        return arr.toObjectList().map {
                CategoryEntry(it.firstNonEmpty("catId", "catid", "id"), it.firstNonEmpty("catName", "catname", "name"))
            }.filter {
                // Drops entries with a blank id and any name in which adultFilter matches
                // anywhere.
                it.id.isNotBlank() && !adultFilter.containsMatchIn(it.name)
            }
    }

    // === Items (movies/series) in a category ===
    suspend fun getVods(categoryId: String): List<Item> {
        val session = getSession()
        val body = fetchCached(
            session.vodsLink,
            linkedMapOf("token" to session.token, "catid" to categoryId),
        )
        // Each object becomes a "vod" Item. Fields missing under every spelling become "".
        return parseArray(body).toObjectList().map {
                Item(
                    "vod",
                    it.firstNonEmpty("vodId", "vodid", "id"),
                    it.firstNonEmpty("vodName", "name"),
                    it.firstNonEmpty("vodImg", "img"),
                    it.firstNonEmpty("vodUrl", "url"),
                )
            }
    }

    suspend fun getSeries(categoryId: String): List<Item> {
        val session = getSession()
        val body = fetchCached(
            session.seriesLink,
            linkedMapOf("token" to session.token, "catid" to categoryId),
        )
        // Series items always carry an empty url.
        return parseArray(body).toObjectList().map {
                Item(
                    "series",
                    it.firstNonEmpty("serieId", "serieid", "id"),
                    it.firstNonEmpty("serieName", "name"),
                    it.firstNonEmpty("serieImg", "img"),
                    "",
                )
            }
    }
}
