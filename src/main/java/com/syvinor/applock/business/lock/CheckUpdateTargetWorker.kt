/*
 * Polls two remote endpoints on a schedule and saves the answers as app preferences. enqueueSelf
 * registers a unique, network-constrained request every 50 minutes. Each run starts two
 * asynchronous Retrofit calls, and their callbacks write the update-target flag and the GDPR flag.
 */
package com.syvinor.applock.business.lock

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.syvinor.applock.network.RetrofitApi as ApiClient
import app.util.device.SystemUtils
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import com.google.gson.JsonObject
import com.syvinor.applock.appbase.application.App
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckUpdateTargetWorker(mContext: Context, params: WorkerParameters) : Worker(mContext, params) {

    override fun doWork(): Result {

        val client = ApiClient.instance
        client.api.getVersionCode().enqueue(VersionCodeCallback())
        client.apiGdpr.isGdpr().enqueue(GdprCallback())
        // Both calls were only enqueued, so success is returned before either callback runs, and
        // WorkManager never sees or retries a failed request.
        return Result.success()
    }

    private class GdprCallback : Callback<JsonObject> {

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        }

        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

            try {
                val json = response.body()
                if (json != null) {
                    // A null body or a missing key leaves the stored GDPR flag as it was. A value
                    // that asBoolean cannot read, such as a JSON object, throws, and the empty
                    // catch swallows the exception.
                    val el = json.get("is_request_in_eea_or_unknown")
                    if (el != null) {
                        val enable = el.asBoolean
                        AppPreferences.setGdprUser(enable)
                    }
                }
            } catch (e: Exception) {
            } finally {
            }
        }
    }

    private class VersionCodeCallback : Callback<Long> {

        override fun onFailure(call: Call<Long>, t: Throwable) {
            t.printStackTrace()
        }

        override fun onResponse(call: Call<Long>, response: Response<Long>) {

            val newVersionCode = response.body()
            if (newVersionCode != null) {
                // Example: the server returns 42 and the installed code is 41, so true is stored.
                // An equal or lower code stores false, which clears the flag after an update.
                AppPreferences.setUpdateTarget(newVersionCode > SystemUtils.getAppVersionCode())
            }
        }
    }

    companion object {

        private val repeatMinutes = 50L
        private val flexMinutes = 5L

        fun enqueueSelf() {

            // The period is 50 minutes, with a 5-minute flex window at the end of each period.
            // Runs wait for a connected network, and KEEP preserves any existing schedule.
            val request = PeriodicWorkRequest.Builder(CheckUpdateTargetWorker::class.java, repeatMinutes, TimeUnit.MINUTES, flexMinutes, TimeUnit.MINUTES)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build()
            val workManager = WorkManager.getInstance(App.getInstance().applicationContext)
            workManager.enqueueUniquePeriodicWork(CheckUpdateTargetWorker::class.java.name, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
