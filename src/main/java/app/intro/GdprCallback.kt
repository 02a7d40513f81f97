package app.intro

import com.google.gson.JsonObject
import com.syvinor.applock.appbase.storage.AppPreference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Result of the intro's GDPR request: stores whether the user is in the EEA (or unknown). A failed
 * request or a body without the key leaves the stored flag as it was.
 */
class GdprCallback : Callback<JsonObject> {

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        try {
            val el = response.body()?.get("is_request_in_eea_or_unknown")
            if (el != null) {
                AppPreference.setGdprUser(el.asBoolean)
            }
        } catch (e: Exception) {
        }
    }
}
