/*
 * Reads the update description from the update service: a GET whose JSON reply holds the fields of
 * UpdateInfo (code, name, apkUrl, notes, force, popup, sha256). It blocks, so UpdateChecker runs it
 * on the IO dispatcher. Any failure (no connection, an HTTP error, a reply that is not such an
 * object) gives null.
 */
package app.eldano.coroutines

import app.remote.RemoteApi
import okhttp3.Request
import org.json.JSONObject

class UpdateFetcher {
    fun run(): UpdateInfo? = try {
        RemoteApi.httpClient.newCall(Request.Builder().url(UPDATE_URL).build()).execute().use { resp ->
            if (!resp.isSuccessful) null
            else JSONObject(resp.body?.string().orEmpty()).let { obj ->
                UpdateInfo(
                    obj.getLong("code"), obj.optString("name"), obj.getString("apkUrl"), obj.optString("notes"),
                    obj.optBoolean("force"), obj.optBoolean("popup"), obj.optString("sha256")
                )
            }
        }
    } catch (e: Exception) {
        null
    }

    private companion object { const val UPDATE_URL = "https://service.example/api/update.php" }
}
