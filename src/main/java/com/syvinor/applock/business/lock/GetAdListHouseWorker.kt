/*
 * Downloads house ad rows through a chain of three requests and stores them as HouseAdRealm
 * objects. doWork starts the first request and blocks on the done latch. Each Retrofit callback
 * parses its body with setAdList and starts the next request; the last one counts the latch down,
 * while any transport failure sets failed and counts it down at once. setAdList replaces the whole
 * stored table, so the last nonempty response wins. enqueueSelf schedules the worker as unique
 * periodic work that needs a network connection.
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
import com.google.gson.JsonObject
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appcommon.realm.HouseAdRealm
import com.syvinor.applock.network.RetrofitApi as ApiClient
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.util.device.SystemUtils
import io.realm.Realm
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class GetAdListHouseWorker(mContext: Context, params: WorkerParameters) : Worker(mContext, params) {

    /**
     * Reused for each parse and cleared first, so rows from an earlier response in the same run do
     * not pile up.
     */
    private val houseAds = arrayListOf<HouseAdRealm>()

    /**
     * doWork waits on this until the request chain ends; failed marks a network failure.
     */
    private val done = CountDownLatch(1)

    /**
     * Only onFailure sets this, so an HTTP error or an empty body still ends in success; doWork
     * reads it after done.await().
     */
    @Volatile
    private var failed = false

    override fun doWork(): Result {
        // Whether this body parses or not, the versioned request and then the country request
        // follow, so a normal run makes three calls.
        ApiClient.instance.api.getAdListHouse("AA").enqueue(object : Callback<List<JsonObject>> {
            override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                // A field missing from a row makes json[...] null, so the NullPointerException
                // branch only logs. Any other parse error is logged and starts the versioned and
                // country requests instead.
                try {
                    setAdList(response.body())
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: Throwable) {
                    ApiClient.instance.api.getAdListHouse(SystemUtils.getAppVersionCode().toString(), "AA").enqueue(object : Callback<List<JsonObject>> {
                        override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                            try { setAdList(response.body()) } catch (e: NullPointerException) { e.printStackTrace() }
                            ApiClient.instance.api.getAdListHouse(SystemUtils.getAppVersionCode().toString(), AppPreferences.getUserCountryCode()).enqueue(object : Callback<List<JsonObject>> {
                                override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                                    try { setAdList(response.body()) } catch (e: NullPointerException) { e.printStackTrace() }
                                    done.countDown()
                                }

                                override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
                                    t.printStackTrace()
                                    failed = true
                                    done.countDown()
                                }
                            })
                        }

                        override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
                            failed = true
                            done.countDown()
                        }
                    })
                    e.printStackTrace()
                    // Leaves onResponse so the same chain is not started a second time below.
                    return
                }
                // Reached after a clean parse or a NullPointerException; starts the same
                // versioned-then-country chain as the catch branch.
                val adListHouse = ApiClient.instance.api.getAdListHouse(SystemUtils.getAppVersionCode().toString(), "AA")
                val adListHouseCallback = object : Callback<List<JsonObject>> {
                    override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                        try { setAdList(response.body()) } catch (e: NullPointerException) { e.printStackTrace() }
                        // Chained after the versioned response, so its nonempty body is written
                        // last. Example: 3 rows first, an empty versioned body, then 2 rows here
                        // leaves 2 rows stored.
                        ApiClient.instance.api.getAdListHouse(SystemUtils.getAppVersionCode().toString(), AppPreferences.getUserCountryCode()).enqueue(object : Callback<List<JsonObject>> {
                            override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                                try { setAdList(response.body()) } catch (e: NullPointerException) { e.printStackTrace() }
                                done.countDown()
                            }

                            override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
                                t.printStackTrace()
                                failed = true
                                done.countDown()
                            }
                        })
                    }

                    override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
                        failed = true
                        done.countDown()
                    }
                }
                adListHouse.enqueue(adListHouseCallback)
            }

            override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
                failed = true
                done.countDown()
            }
        })

        // No timeout: blocks until some callback counts the latch down.
        done.await()
        return if (failed) Result.retry() else Result.success()
    }

    private fun setAdList(list: List<JsonObject>?) {
        // A null body, as Retrofit gives for an HTTP error, or an empty list leaves the database
        // untouched.
        if (!list.isNullOrEmpty()) {
            houseAds.clear()
            for (json in list) {
                // A missing key throws NullPointerException and a value of the wrong type throws
                // from Gson, both before the Realm write, so the stored rows stay as they were.
                houseAds.add(HouseAdRealm()
                        .setAdType(json["ad_type"].asInt)
                        .setViewType(json["view_type"].asString)
                        .setViewUrl(json["view_url"].asString)
                        .setRendingUrl(json["rending_url"].asString)
                        .setRending(json["is_rending"].asBoolean)
                )
            }

            if (houseAds.size > 0) {
                Realm.getDefaultInstance().use { realm ->
                    if (realm.isInTransaction) {
                        // Drops an uncommitted transaction left open on this thread so
                        // beginTransaction does not fail.
                        realm.cancelTransaction()
                    }
                    realm.beginTransaction()
                    // Delete and insert share one transaction, so readers never see the table
                    // empty between them.
                    realm.where(HouseAdRealm::class.java).findAll().deleteAllFromRealm()
                    realm.insertOrUpdate(houseAds)
                    realm.commitTransaction()
                }
            }
        }
    }

    companion object {
        val repeatInterval = 15L
        val flexInterval = 5L

        fun enqueueSelf() {
            // KEEP leaves already scheduled work under this name in place, so new interval values
            // do not reach it. With 15 and 5 minutes, each run falls in the last 5 minutes of a
            // 15-minute period.
            WorkManager.getInstance(App.instance.applicationContext)
                .enqueueUniquePeriodicWork(
                    GetAdListHouseWorker::class.java.name,
                    ExistingPeriodicWorkPolicy.KEEP,
                    PeriodicWorkRequest.Builder(GetAdListHouseWorker::class.java,
                        repeatInterval, TimeUnit.MINUTES,
                        flexInterval, TimeUnit.MINUTES)
                        .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED).build()).build()
                )
        }
    }
}
