/*
 * The device's saved activation state: the preferences that hold the entered code ("code") and the
 * last code that worked ("last_code"), the device id sent as stbid (made once and kept, so it is
 * stable across starts) and the model name sent with it.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import java.util.UUID

class AuthStore(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("eldano_auth", Context.MODE_PRIVATE)

    fun deviceId(): String =
        preferences.getString("device_id", null) ?: UUID.randomUUID().toString().replace("-", "").take(16).uppercase()
            .also { preferences.edit().putString("device_id", it).apply() }

    companion object {
        @JvmStatic
        fun getModelName(): String = "${Build.MANUFACTURER} ${Build.MODEL}".trim()
    }
}
