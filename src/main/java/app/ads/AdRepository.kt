/*
 * Fetches two kinds of ad data from the server and keeps the latest non-empty answer of each in
 * Realm. The public getAdList and getAdListHouse each start a chain of three asynchronous
 * requests. Each callback parses the body into a shared buffer and then starts the next request.
 * The parse methods replace the whole Realm table in one transaction. Ad options and house ads use
 * separate buffers and tables, so the two chains run independently.
 */
package app.ads

import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.util.device.SystemUtils
import com.google.gson.JsonObject
import com.syvinor.applock.network.RetrofitApi as ApiClient
import com.syvinor.applock.ad.AdOptionRealm
import com.syvinor.applock.appcommon.realm.HouseAdRealm
import io.realm.Realm
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 광고 데이터를 서버에서 읽어와서 Realm 데이터에 삽입하는 Repository 클래스
 */
object AdRepository {

    /**
     * Buffer reused across calls and held by the singleton. It is filled from the JSON first, then
     * written to Realm.
     */
    private val adOptions = ArrayList<AdOptionRealm>()

    // Replaces the stored ad options with the given list; null or empty lists are ignored
    private fun setAdList(list: List<JsonObject>?) {
        if (list != null && list.isNotEmpty()) {
            adOptions.clear()
            for (json in list) {
                // A missing key makes json[...] null, so the asInt call throws
                // NullPointerException, which the callbacks catch. If that happens mid-loop, the
                // buffer is left half filled but Realm is untouched, because the write only runs
                // after the loop.
                adOptions.add(
                    AdOptionRealm()
                        .setAd_no(json["ad_no"].asInt)
                        .setAd_type(json["ad_type"].asInt)
                        .setVorder(json["vorder"].asInt)
                        .setSts(json["sts"].asInt)
                )
            }
            if (adOptions.size > 0) {
                Realm.getDefaultInstance().use { realm ->
                    if (realm.isInTransaction) {
                        realm.cancelTransaction()
                    }
                    realm.beginTransaction()
                    // The delete and the insert share one transaction, so the table ends up
                    // holding exactly the new rows and is never seen empty in between.
                    realm.where(AdOptionRealm::class.java).findAll().deleteAllFromRealm()
                    realm.insertOrUpdate(adOptions)
                    realm.commitTransaction()
                }
            }
        }
    }

    /**
     * First stage of the ad-option chain. It stores what it got and always moves on to the second
     * request.
     */
    private class AdListCallback : Callback<List<JsonObject>> {
        override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
            try {
                setAdList(response.body())
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } finally {
                // This runs in finally, so the second request is sent even when the body was null,
                // empty or unparsable. The chain sends "AA", then "AA" again, then the user country
                // code (the ad list path takes only a country code). Each non-empty body replaces the
                // stored rows, so the last non-empty one wins.
                ApiClient.instance.api.getAdList(
                    "AA"
                ).enqueue(AdListRetryCallback())
            }
        }

        /**
         * A transport failure ends the chain here, because the next request is only sent from
         * onResponse.
         */
        override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
        }

        private class AdListRetryCallback : Callback<List<JsonObject>> {
            override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                try {
                    setAdList(response.body())
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } finally {
                    ApiClient.instance.api.getAdList(
                        AppPreferences.getUserCountryCode()
                    ).enqueue(AdListFailureCallback())
                }
            }

            override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
            }

            /**
             * Last stage: it stores the country-specific list and sends nothing further.
             */
            private class AdListFailureCallback : Callback<List<JsonObject>> {
                override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                    try {
                        setAdList(response.body())
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    /**
     * Same role as adOptions, but for house ads.
     */
    private val houseAds = ArrayList<HouseAdRealm>()

    // Replaces the stored house ads with the given list; null or empty lists are ignored
    private fun setHouseAdList(list: List<JsonObject>?) {
        if (list != null && list.isNotEmpty()) {
            houseAds.clear()
            for (json in list) {
                // view_type, view_url and rending_url are read as strings and is_rending as a
                // boolean. A missing key throws NullPointerException, just as in setAdList.
                houseAds.add(
                    HouseAdRealm()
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
                        realm.cancelTransaction()
                    }
                    realm.beginTransaction()
                    realm.where(HouseAdRealm::class.java).findAll().deleteAllFromRealm()
                    realm.insertOrUpdate(houseAds)
                    realm.commitTransaction()
                }
            }
        }
    }

    /**
     * Mirrors AdListCallback for house ads: it sends the "AA" house-ad request again, then the
     * user country code.
     */
    private class HouseAdListCallback : Callback<List<JsonObject>> {
        override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
            try {
                setHouseAdList(response.body())
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } finally {
                ApiClient.instance.api.getAdHouseList(
                    "AA"
                ).enqueue(HouseAdListRetryCallback())
            }
        }

        /**
         * An empty handler, so a failure here stops the house-ad chain silently.
         */
        override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
        }

        private class HouseAdListRetryCallback : Callback<List<JsonObject>> {
            override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                try {
                    setHouseAdList(response.body())
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } finally {
                    ApiClient.instance.api.getAdHouseList(
                        AppPreferences.getUserCountryCode()
                    ).enqueue(HouseAdListFailureCallback())
                }
            }

            override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
            }

            /**
             * Final house-ad stage, with no further request.
             */
            private class HouseAdListFailureCallback : Callback<List<JsonObject>> {
                override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
                    try {
                        setHouseAdList(response.body())
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns at once. The ad options reach Realm later, through the three-step callback chain.
     */
    fun getAdList() {
        ApiClient.instance.api.getAdList("AA").enqueue(AdListCallback())
    }

    /**
     * Returns at once and starts the house-ad chain. Its results arrive asynchronously in the
     * HouseAdRealm table.
     */
    fun getAdListHouse() {
        ApiClient.instance.api.getAdHouseList("AA").enqueue(HouseAdListCallback())
    }
}
