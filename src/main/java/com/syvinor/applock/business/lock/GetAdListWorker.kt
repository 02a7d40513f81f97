/*
 * Refreshes the stored AdOptionRealm table from the server with a chain of three getAdList
 * requests run inside one WorkManager job. doWork starts the first request and waits on a local
 * latch. Each Retrofit callback hands its body to setAdList and starts the next request. Only the
 * last response or a transport failure releases the latch. setAdList swaps the whole table in one
 * Realm transaction, so a later nonempty response replaces an earlier one. enqueueSelf registers
 * the job as unique periodic work that needs a connected network.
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
import com.syvinor.applock.ad.AdOptionRealm
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.network.RetrofitApi as ApiClient
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.util.device.SystemUtils
import io.realm.Realm
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class GetAdListWorker(mContext: Context, params: WorkerParameters) : Worker(mContext, params) {

    /**
     * Buffer of parsed options, cleared at the start of each nonempty parse and written to Realm
     * only once the whole list parses.
     */
    private val ads = arrayListOf<AdOptionRealm>()

    override fun doWork(): Result {
        // Local to each run. The callbacks capture failed by reference, and the latch orders the
        // write before countDown ahead of the read after await.
        val done = CountDownLatch(1)
        var failed = false

        // Any response, parsed or not, leads on to the versioned request and then the country
        // request; a transport failure here ends the run with retry.
        ApiClient.instance.api.getAdList("AA").enqueue(object : Callback<List<JsonObject>> {
            override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                // A field missing from a row makes json[...] null, so the NullPointerException
                // branch only logs. Any other parse error starts the versioned and country
                // requests before it is logged.
                try {
                    setAdList(response.body())
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: Throwable) {
                    // Started only for a parse error other than NullPointerException. It mirrors
                    // the chain below, and the return keeps that chain from starting too.
                    ApiClient.instance.api.getAdList(SystemUtils.getAppVersionCode().toString(), "AA").enqueue(object : Callback<List<JsonObject>> {
                        override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                            try { setAdList(response.body()) } catch (e: NullPointerException) { e.printStackTrace() }
                            ApiClient.instance.api.getAdList(SystemUtils.getAppVersionCode().toString(), AppPreferences.getUserCountryCode()).enqueue(object : Callback<List<JsonObject>> {
                                override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                                    try { setAdList(response.body()) } catch (e: NullPointerException) { e.printStackTrace() }
                                    done.countDown()
                                }

                                override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
                                    t.printStackTrace()
                                    // failed becomes true only in onFailure callbacks, so a late
                                    // network error turns the whole run into Result.retry() even
                                    // though earlier rows may already be stored.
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
                    return
                }
                // Reached after a clean parse or a NullPointerException.
                val adList = ApiClient.instance.api.getAdList(SystemUtils.getAppVersionCode().toString(), "AA")
                val adListCallback = object : Callback<List<JsonObject>> {
                    override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                        try { setAdList(response.body()) } catch (e: NullPointerException) { e.printStackTrace() }
                        // Example: first body 4 rows, versioned body null, country body 1 row; the
                        // table holds 4 rows, then still 4, then 1.
                        ApiClient.instance.api.getAdList(SystemUtils.getAppVersionCode().toString(), AppPreferences.getUserCountryCode()).enqueue(object : Callback<List<JsonObject>> {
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
                adList.enqueue(adListCallback)
            }

            override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
                failed = true
                done.countDown()
            }
        })

        done.await()
        // Result.retry() lets WorkManager run this job again with backoff; success waits for the
        // next period.
        return if (failed) Result.retry() else Result.success()
    }

    private fun setAdList(list: List<JsonObject>?) {
        // Empty or null input leaves the stored options unchanged.
        if (!list.isNullOrEmpty()) {
            ads.clear()
            for (json in list) {
                // ad_no, ad_type, vorder and sts must each be present and convertible to int.
                // Otherwise parsing throws before the Realm write and the old rows remain.
                ads.add(AdOptionRealm()
                        .setAd_no(json["ad_no"].asInt)
                        .setAd_type(json["ad_type"].asInt)
                        .setVorder(json["vorder"].asInt)
                        .setSts(json["sts"].asInt)
                )
            }

            if (ads.size > 0) {
                Realm.getDefaultInstance().use { realm ->
                    if (realm.isInTransaction) {
                        // Cancelled so beginTransaction below is not called inside an open
                        // transaction.
                        realm.cancelTransaction()
                    }
                    realm.beginTransaction()
                    // Delete-all plus insert in one transaction makes the swap atomic for readers.
                    realm.where(AdOptionRealm::class.java).findAll().deleteAllFromRealm()
                    realm.insertOrUpdate(ads)
                    realm.commitTransaction()
                }
            }
        }
    }

    companion object {
        val repeatInterval = 50L
        val flexInterval = 5L

        fun enqueueSelf() {
            // With KEEP, an existing job of this name is left as it is, so a changed interval does
            // not reach work already scheduled. With 50 and 5 minutes, each run falls in the last
            // 5 minutes of a 50-minute period.
            WorkManager.getInstance(App.instance.applicationContext)
                    .enqueueUniquePeriodicWork(
                            GetAdListWorker::class.java.name,
                            ExistingPeriodicWorkPolicy.KEEP,
                            PeriodicWorkRequest.Builder(GetAdListWorker::class.java,
                                    repeatInterval, TimeUnit.MINUTES,
                                    flexInterval, TimeUnit.MINUTES)
                                    .setConstraints(Constraints.Builder()
                                            .setRequiredNetworkType(NetworkType.CONNECTED).build()).build())
        }
    }
}
