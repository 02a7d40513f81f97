/*
 * Loads and shows one interstitial ad by walking an ordered queue of ad network options. loadAds
 * picks one of three groups from the stored order counter modulo 3. It fills the queue from a
 * cached, Realm-backed list for that group, or from a fixed default order, and then calls
 * tryNextAd, which drops the queue head and requests the next entry. AdMobListener reports back
 * through loadFinish on success, through destroyAd plus tryNextAd on failure, and through
 * destroyAd plus closeAd on dismissal. The per-group lists and their load times live in the
 * companion and are shared by every loader.
 */
package ad.interstitial

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.syvinor.applock.ad.AdEnum
import com.syvinor.applock.ad.AdOptionRealm
import ad.mediation.AdServiceType
import ad.mediation.AdType
import app.base.activity.BaseActivity2
import app.permission.BuildMode
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import io.realm.Realm
import io.realm.Sort

/**
 * appbaseActivity is the context for SDK initialization and for the InterstitialAd; every outcome
 * goes to adInterstitialListener.
 */
class InterstitialAdLoader(val appbaseActivity: BaseActivity2, val adInterstitialListener: AdInterstitialCallback){


    /**
     * Holds the AdMob ad between tryNextAd and showAd; destroyAd only drops this reference.
     */
    private var mInterstitialAd: InterstitialAd? = null

    var viewTimestampLast: Long = 0
    /**
     * Guards closeAd so that onAdClose fires once per showAd; showAd resets it to false.
     */
    private var adClosed: Boolean = false
    /**
     * Seconds of the last request, set by loadAds and by each AdMob request in tryNextAd; loadAds
     * ignores calls made within 3 seconds of it.
     */
    private var lastRequestTime: Long = 0
    /**
     * Candidates for the current load; index 0 is the entry in flight, and tryNextAd removes it
     * before moving on.
     */
    private val adQueue: MutableList<AdOptionRealm> = mutableListOf()
    /**
     * Network whose ad is ready; Dummy means none is ready.
     */
    private var currentAdType: AdServiceType = AdServiceType.Dummy

    /**
     * Seconds when the current waterfall started; hasAd and loadAds treat a ready ad as stale 600
     * seconds after this time.
     */
    private var lastAttemptTime: Long = 0


    /**
     * Set in loadAds and read by tryNextAd, so loadAds must run first or the AdMob request gets an
     * empty id.
     */
    private var adUnitId:String = ""


    fun onPause(){

    }

    fun onStop(){

    }

    fun onStart(){

    }

    fun onResume(){

    }

    /**
     * Only the first call after a showAd reaches the listener, because both showAd and
     * AdMobListener.onAdClosed can call it.
     */
    fun closeAd(adEnum: AdServiceType){
        if(adClosed == false) {
            adClosed = true
            adInterstitialListener.onAdClose(adEnum)
        }
    }



    /**
     * Records which network is ready and notifies the listener; Dummy here means the queue ran out
     * with no ad.
     */
    fun loadFinish(adEnum: AdServiceType){
        currentAdType = adEnum
        adInterstitialListener.onLoadFinish(adEnum)
    }


    /**
     * The head is dropped first, so index 0 counts as already tried, and the dummy that loadAds
     * puts there is removed on the first call. Example: the default queue Dummy, AdMob,
     * FacebookEcpm, FacebookFillRate becomes AdMob, FacebookEcpm, FacebookFillRate, and then AdMob
     * is requested.
     */
    fun tryNextAd(){

        if(adQueue.size > 0){
            adQueue.removeAt(0)
        }

        // An empty queue ends the waterfall with loadFinish(Dummy), which still reaches
        // onLoadFinish.
        if(adQueue.size < 1){
            loadFinish(AdServiceType.Dummy)
            return
        }

        val adOption = adQueue[0]
        val currentTime = System.currentTimeMillis()/1000
        destroyAd()
        // A number with no mapping falls to else. Only AdMob issues a request, and every other
        // case recurses to the next entry, so recursion depth is at most the queue length.
        when(AdServiceType.adServiceSparseArray.get(adOption.adEnum.NO)) {
            AdServiceType.AdMob -> {
                lastRequestTime = currentTime
                if(BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                    MobileAds.initialize(appbaseActivity, "ca-app-pub-3940256099942544~3347511713")
                }else{
                    MobileAds.initialize(appbaseActivity, "YOUR_ADMOB_APP_ID")
                }

                // AdMobListener(this) routes the result back into loadFinish, or into destroyAd
                // plus tryNextAd.
                mInterstitialAd = InterstitialAd(appbaseActivity)
                mInterstitialAd!!.setAdUnitId(adUnitId)
                mInterstitialAd!!.setAdListener(AdMobListener(this))
                mInterstitialAd!!.loadAd(AdRequest.Builder().build())

            }
            AdServiceType.FacebookFillRate -> {
                tryNextAd()
            }
            AdServiceType.FacebookEcpm -> {
                tryNextAd()
            }
            else -> {
                tryNextAd()
            }
        }
    }

    fun destroyAd(){
        mInterstitialAd = null
    }


    /**
     * Fallback queue, used when a group yields fewer than 3 entries; it leads with a dummy for
     * tryNextAd to drop.
     */
    fun getDefaultOrder():MutableList<AdOptionRealm>{
        var orders:MutableList<AdOptionRealm> = mutableListOf()

        val dummy = AdOptionRealm().setAdEnum(AdEnum.Dummy)
        orders.add(dummy)
        val admob = AdOptionRealm().setAdEnum(AdEnum.AdMob)
        orders.add(admob)
        val fbecpm = AdOptionRealm().setAdEnum(AdEnum.FacebookEcpm)
        orders.add(fbecpm)
        val fbfr = AdOptionRealm().setAdEnum(AdEnum.FacebookFillRate)
        orders.add(fbfr)

        return orders
    }

    /**
     * True only when a network is ready and the waterfall began under 600 seconds ago. Example:
     * with lastAttemptTime 1000 and now 1500, 900 < 1000 is true; at now 1600, 1000 < 1000 is
     * false.
     */
    fun hasAd():Boolean{
        return (AdServiceType.Dummy != currentAdType) && ((System.currentTimeMillis()/1000 - 600) < lastAttemptTime)
    }

    fun loadAds(){

        val currentTime = System.currentTimeMillis()/1000

        //avoid over load ads
        if(lastRequestTime > (currentTime - 3)){
            // Example: with the last request at 100 and now 102, 100 > 99 returns here; at 103,
            // 100 > 100 is false and loading proceeds.
            return
        }

        lastRequestTime = currentTime

        // The counter modulo 3 selects both the ad unit and the order group, and showAd increments
        // it, so the groups rotate with each shown ad.
        if(AppPreferences.adInterstitialOrder % 3 == 0) {
            adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_1"
        }else if(AppPreferences.adInterstitialOrder % 3 == 1) {
            adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_2"
        }else{
            adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_3"
        }

        // Development mode replaces all three choices with one fixed unit id.
        if(BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
            adUnitId = "ca-app-pub-3940256099942544/1033173712"
        }

        adQueue.clear()

        //a dummy entry is put at the head of each cached order list

        if(AppPreferences.adInterstitialOrder % 3 == 0) {
            // The list is rebuilt when it holds fewer than 3 entries or is older than 1800 seconds
            // (1*60*30). A list holding only the dummy has size 1, so it is fetched again on every
            // call.
            if(orderList1.size < 3 || lastGroup1LoadTime < currentTime - (1 * 60 * 30)) {
                orderList1.clear()
                lastGroup1LoadTime = currentTime
                // Takes rows of this group's type whose sts is not 99, sorted by vorder;
                // copyFromRealm detaches them so they outlive the closed Realm.
                Realm.getDefaultInstance().use { realm ->
                    val adList = realm.where(AdOptionRealm::class.java).equalTo("ad_type", AdType.INTERSTITIAL_1.NO).notEqualTo("sts", 99).sort("vorder", Sort.ASCENDING).findAll()

                    if (adList.size > 0) {
                        val adResults = realm.copyFromRealm(adList)
                        orderList1.addAll(adResults)
                    }else{
                        // With no rows, the counter advances so the next loadAds tries another
                        // group; this call falls back to the default order below.
                        AppPreferences.adInterstitialOrder += 1
                    }
                }
                val dummy = AdOptionRealm().setAdEnum(AdEnum.Dummy)
                orderList1.add(0, dummy)
            }
            // The queue takes the entries by reference, so removals in tryNextAd leave the cached
            // list intact.
            adQueue.addAll(orderList1)
        }else if(AppPreferences.adInterstitialOrder % 3 == 1){
            // Same refresh as the first group, for INTERSTITIAL_2 rows.
            if(orderList2.size < 3 || lastGroup2LoadTime < currentTime - (1 * 60 * 30)) {
                orderList2.clear()
                lastGroup2LoadTime = currentTime
                Realm.getDefaultInstance().use { realm ->
                    val adList = realm.where(AdOptionRealm::class.java).equalTo("ad_type", AdType.INTERSTITIAL_2.NO).notEqualTo("sts", 99).sort("vorder", Sort.ASCENDING).findAll()

                    if (adList.size > 0) {
                        val adResults = realm.copyFromRealm(adList)
                        orderList2.addAll(adResults)
                    }else{
                        AppPreferences.adInterstitialOrder += 1
                    }
                }
                val dummy = AdOptionRealm().setAdEnum(AdEnum.Dummy)
                orderList2.add(0, dummy)
            }
            adQueue.addAll(orderList2)
        }else{
            // Same refresh as the first group, for INTERSTITIAL_3 rows.
            if(orderList3.size < 3 || lastGroup3LoadTime < currentTime - (1 * 60 * 30)) {
                orderList3.clear()
                lastGroup3LoadTime = currentTime
                Realm.getDefaultInstance().use { realm ->
                    val adList = realm.where(AdOptionRealm::class.java).equalTo("ad_type", AdType.INTERSTITIAL_3.NO).notEqualTo("sts", 99).sort("vorder", Sort.ASCENDING).findAll()

                    if (adList.size > 0) {
                        val adResults = realm.copyFromRealm(adList)
                        orderList3.addAll(adResults)
                    }else{
                        AppPreferences.adInterstitialOrder += 1
                    }
                }
                val dummy = AdOptionRealm().setAdEnum(AdEnum.Dummy)
                orderList3.add(0, dummy)
            }
            adQueue.addAll(orderList3)
        }


        // Fewer than 3 means the dummy plus at most one option, so the fixed default order
        // replaces it.
        if(adQueue.size < 3){
            adQueue.clear()
            adQueue.addAll(getDefaultOrder())
        }


        // Members get an empty queue, so tryNextAd ends at once with loadFinish(Dummy).
        if(AppPreferences.memberShipStatus){
            adQueue.clear()
        }

        // A ready ad older than 600 seconds is dropped so that it gets reloaded.
        if(lastAttemptTime < (currentTime - 600)){
            currentAdType = AdServiceType.Dummy
        }

        // A fresh ready ad is reported again without a new request; otherwise lastAttemptTime is
        // stamped and the waterfall starts.
        if(currentAdType != AdServiceType.Dummy){
            loadFinish(currentAdType)
        }else {
            lastAttemptTime = currentTime
            tryNextAd()
        }
    }

    /**
     * The counter increments first, so the next load uses the next group even when nothing is
     * shown.
     */
    fun showAd(){
        AppPreferences.adInterstitialOrder += 1
        adClosed = false

        if(AdServiceType.Dummy == currentAdType){
            destroyAd()
            closeAd(currentAdType)
            return
        }

        try {

            when (currentAdType) {
                AdServiceType.AdMob -> {
                    // Reset before show so that a second showAd cannot replay this ad; the close
                    // then arrives through AdMobListener.onAdClosed.
                    currentAdType = AdServiceType.Dummy
                    if(mInterstitialAd != null && mInterstitialAd!!.isLoaded()) {
                        mInterstitialAd!!.show()
                    }else{
                        destroyAd()
                        closeAd(AdServiceType.AdMob)
                    }
                }
                AdServiceType.Dummy -> {
                    destroyAd()
                    closeAd(currentAdType)
                }
                // These types have no show path here; they close at once and report Dummy, since
                // currentAdType was just reset.
                AdServiceType.FacebookEcpm -> {
                    currentAdType = AdServiceType.Dummy
                    destroyAd()
                    closeAd(currentAdType)
                }
                AdServiceType.FacebookFillRate -> {
                    currentAdType = AdServiceType.Dummy
                    destroyAd()
                    closeAd(currentAdType)
                }
                else -> {
                    currentAdType = AdServiceType.Dummy
                    destroyAd()
                    closeAd(currentAdType)
                }
            }
        }catch (e:Exception){
            // Any exception still ends in a close, so callers always receive onAdClose.
            currentAdType = AdServiceType.Dummy
            destroyAd()
            closeAd(currentAdType)
        }
    }


    /**
     * Shared by every loader instance, so the group lists and their load times survive when
     * InterstitialAdManager replaces its loader.
     */
    companion object{
        val TAG = InterstitialAdLoader::class.java.simpleName

        val orderList1: MutableList<AdOptionRealm> = mutableListOf()
        val orderList2: MutableList<AdOptionRealm> = mutableListOf()
        val orderList3: MutableList<AdOptionRealm> = mutableListOf()

        var lastGroup1LoadTime: Long = 0
        var lastGroup2LoadTime: Long = 0
        var lastGroup3LoadTime: Long = 0
    }

}
