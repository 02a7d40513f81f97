/*
 * Builds the default lock list, syncs launcher-visible installed apps into the Realm UserAppRealm
 * table, and counts locked apps. getDefaultLockRealm fills the shared in-memory defaultLockList
 * from fixed package names, the AppPackageRegistry lists, and queries for the default SMS,
 * gallery, email and contacts apps, then runs a Realm transaction through ModeDispatcher.
 * getInstalledAppList reads DefaultLockRealm rows back from Realm, not from the in-memory list,
 * merges them with the launcher query and any stored UserAppRealm rows, and replaces the whole
 * table. refreshLockedSize publishes the number of locked rows to lockedSize, and the
 * ObservableValue fields let callers watch state.
 */
package app.catalog

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Telephony
import app.applist.AppListCache
import app.applist.TaskRunner
import app.applist2.PackageInstallerGuard
import app.dispatch2.ModeDispatcher
import app.state.ObservableValue
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appcommon.realm.DefaultLockRealm
import com.syvinor.applock.appcommon.realm.UserAppRealm
import app.applock.lockrules.AppState as AppStateMode
import io.realm.Realm
import io.realm.RealmResults
import java.util.concurrent.CopyOnWriteArrayList

/**
 * アプリリスト（または一部）をロックする機能を提供するUseCaseクラス
 */
object AppLockManager {

    /**
     * Shared in-memory default lock list, rebuilt from scratch by getDefaultLockRealm; each entry
     * pairs a lock_type with a package name. CopyOnWriteArrayList iterators work on a snapshot, so
     * the scan in addDefaultLock does not throw if another thread adds an entry at the same time.
     */
    internal val defaultLockList = CopyOnWriteArrayList<DefaultLockRealm>()

    // アプリ全体の状態
    val appStateMode = ObservableValue(AppStateMode.Dummy)

    // ロック中のアプリ数
    val lockedSize = ObservableValue(0)

    // ロック対象外のアプリ一覧
    val ignoredPackages: Set<String> = setOf(
        ""
    )

    /** デフォルトでロックするアプリを登録（既に登録済みのパッケージは追加しない） */
    private fun addDefaultLock(lock_type : Int, app_package : String) {
        // Scans for the package first, so the first entry for a package wins and a later call with
        // another lock_type is ignored. Example: a package added with type 0 on a fixed line makes
        // addDefaultLock(2, thatPackage) return early, and the entry stays type 0.
        if (defaultLockList.isNotEmpty()) {
            for (defaultLockRealm in defaultLockList) {
                if (defaultLockRealm.package_name == app_package) {
                    return
                }
            }
        }
        // Reached only when no existing entry has the same package_name.
        defaultLockList.add(DefaultLockRealm().setLock_type(lock_type).setPackage_name(app_package))
    }

    fun getDefaultLockRealm() {

        // Clearing first makes each call rebuild the list instead of appending to entries from an
        // earlier call.
        defaultLockList.clear()

        // Fixed lock_type 0 entries are added directly, without the duplicate check in
        // addDefaultLock; in getInstalledAppList, type 0 gives an app SnsOrder 0.
        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.facebook.orca")) // Messenger

        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.facebook.mlite")) // Messenger Lite

        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.zhiliaoapp.musically")) // TikTok

        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.tiktokshop.seller")) // TikTok Shop

        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.whatsapp")) // WhatsApp Messenger

        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.discord")) // Discord : Talk, Chat and Hang Out

        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.viber.voip")) // Viber Messenger: Chats & Calls

        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("org.telegram.messenger")) // Telegram

        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.imo.android.imoim")) // IMO International Calls & Chats

        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("jp.naver.line.android")) // LINE

        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.kakao.talk")) // KakaoTalk: Messaging & Video Calls

        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.tencent.mm")) // WeChat

        defaultLockList.add(DefaultLockRealm().setLock_type(0).setPackage_name("org.thoughtcrime.securesms")) // Signal Private Messenger

        // lock_type 1 entries; getInstalledAppList gives these MessageOrder 0.
        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.snapchat.android")) // Snapchat

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.instagram.android")) // Instagram

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.instagram.barcelona")) // Threads

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.ss.android.ugc.trill")) // TikTok

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.facebook.katana")) // Facebook

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.facebook.lite")) // Facebook Lite

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.pinterest")) // Pinterest

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.google.android.youtube")) // YouTube

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.linkedin.android")) // LinkedIn

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.twitter.android")) // X

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.tumblr")) // Tumblr

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.tiktok.tv")) // TikTok TV

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.zhiliao.musically.livewallpaper")) // Photo Live Wallpapers for TikTok

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.zhiliaoapp.musically.go")) // TikTok Lite

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.ss.android.ugc.tiktok.lite")) // Tiktok Lite Video App

        defaultLockList.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.reddit.frontpage")) // Reddit

        // lock_type 2 entries; getInstalledAppList leaves both orders at 100 for these but still
        // marks newly seen apps as popupOn.
        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.android.chrome")) // Google Chrome: Fast & Secure

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.google.android.gm")) // Gmail

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.google.android.apps.photos")) // Google Photos

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.openai.chatgpt")) // ChatGPT

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("ai.x.grok")) // Grok

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("ai.perplexity.app.android")) // Perplexity - AI Chat & Search

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.deepseek.chat")) // Deepseek

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.anthropic.claude")) // Claude by Anthropic

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("kling.ai.video.chat")) // Kling AI

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.microsoft.copilot")) // Copilot: Smarter with AI

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("ai.character.app")) // Characters: Build AI Characters Chat AI

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.facebook.stella")) // Meta AI

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.poe.android")) // Poe - Fast AI Chat

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.moonshot.kimichat")) // Kimi: Chat & Create with AI

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.larus.nova")) // Doubao - Talk, Learn & Work

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("ai.replika.app")) // Replika: My AI Friend

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.google.android.apps.agentspace")) // Google Agentspace

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.google.android.apps.bard")) // Gemini

        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.google.android.googlequicksearchbox")) // Google

        // Registry lists go through addDefaultLock, so a package already added above keeps its
        // earlier lock_type, and loop order decides between registry lists. Example: a package in
        // both financePackages and videoPackages stays type 2 because the finance loop runs first.
        for (i in AppPackageRegistry.financePackages.indices) {
            addDefaultLock(2, AppPackageRegistry.financePackages.get(i) )
        }

        for (i in AppPackageRegistry.videoPackages.indices) {
            addDefaultLock(1, AppPackageRegistry.videoPackages.get(i))
        }

        for (i in AppPackageRegistry.socialPackages.indices) {
            addDefaultLock(1, AppPackageRegistry.socialPackages.get(i))
        }

        for (i in AppPackageRegistry.shoppingPackages.indices) {
            addDefaultLock(2, AppPackageRegistry.shoppingPackages.get(i))
        }

        for (i in AppPackageRegistry.workPackages.indices) {
            addDefaultLock(2, AppPackageRegistry.workPackages.get(i))
        }

        for (i in AppPackageRegistry.emailPackages.indices) {
            addDefaultLock(2, AppPackageRegistry.emailPackages.get(i))
        }

        for (i in AppPackageRegistry.cloudPackages.indices) {
            addDefaultLock(2, AppPackageRegistry.cloudPackages.get(i))
        }

        for (i in AppPackageRegistry.snsPackages.indices) {
            addDefaultLock(2, AppPackageRegistry.snsPackages.get(i))
        }

        for (i in AppPackageRegistry.messengerPackages.indices) {
            addDefaultLock(2, AppPackageRegistry.messengerPackages.get(i))
        }

        for (i in AppPackageRegistry.aiPackages.indices) {
            addDefaultLock(2, AppPackageRegistry.aiPackages.get(i))
        }

        // getDefaultSmsPackage returns null when no default SMS app is set, which is why the
        // result is checked before adding.
        val defaultSmsPackage =
            Telephony.Sms.getDefaultSmsPackage(App.instance.applicationContext)

        if(defaultSmsPackage != null) {
            defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name(defaultSmsPackage)) // Default SMS Messagges Package
        }

        // Gallery, email and contacts apps are found by app-category queries. Each matching
        // activity yields one entry, so a package with two matching activities is added twice.
        // Packages whose name contains the substring tested in the filter are skipped. These adds
        // do not go through addDefaultLock.
        val galleryIntent = Intent(Intent.ACTION_MAIN)
        galleryIntent.addCategory(Intent.CATEGORY_APP_GALLERY)
        // The context is null-checked; without a package manager this block adds nothing.
        val galleryPackageManager = App.instance.applicationContext?.packageManager
        if (galleryPackageManager != null) {
            galleryPackageManager.queryIntentActivities(galleryIntent,
                PackageManager.GET_META_DATA
            ).forEach {
                val favoriteGalleryPackage = it.activityInfo?.applicationInfo?.packageName
                if(favoriteGalleryPackage!= null && !favoriteGalleryPackage.contains("google")) {
                    defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name(
                        favoriteGalleryPackage)) // Default Gallery Apps
                }
            }
        }

        // Same pattern as the gallery query, with flags 0 instead of GET_META_DATA.
        val emailIntent = Intent(Intent.ACTION_MAIN)
        emailIntent.addCategory(Intent.CATEGORY_APP_EMAIL)
        val emailPackageManager = App.instance.applicationContext?.packageManager
        if (emailPackageManager != null ) {
            emailPackageManager.queryIntentActivities(emailIntent,0).forEach {
                val favoriteEmailPackage = it.activityInfo?.applicationInfo?.packageName
                if(favoriteEmailPackage!= null && !favoriteEmailPackage.contains("google")) {
                    defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name(
                        favoriteEmailPackage)) // Default Email Apps
                }
            }
        }

        val contactsIntent = Intent(Intent.ACTION_MAIN)
        contactsIntent.addCategory(Intent.CATEGORY_APP_CONTACTS)
        val contactsPackageManager = App.instance.applicationContext?.packageManager
        if (contactsPackageManager != null) {
            contactsPackageManager.queryIntentActivities(contactsIntent,0).forEach {
                val favoriteContactsPackage = it.activityInfo?.applicationInfo?.packageName
                if(favoriteContactsPackage!= null && !favoriteContactsPackage.contains("google")) {
                    defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name(
                        favoriteContactsPackage)) // Default Contacts Apps
                }
            }
        }

        // Added last and directly, with no duplicate check.
        defaultLockList.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.android.vending")) // Google Play Store

        // Runs only after the list is complete. use closes the Realm instance even if the
        // transaction throws; ModeDispatcher(12) is passed as the transaction body.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction(ModeDispatcher(12))
        }
    }

    /**
     * インストールされたアプリを取得し、データベースに保存する
     *
     */
    fun getInstalledAppList() {
        // Collects unmanaged UserAppRealm objects built during the scan; they are written together
        // in one transaction at the end.
        val installedAppList = mutableListOf<UserAppRealm>()

        // The Realm stays open for the whole scan because the stored row looked up inside the loop
        // is a managed object that is read after the lookup.
        Realm.getDefaultInstance().use { realm ->

            val defaultLockResults: RealmResults<DefaultLockRealm>? = realm.where(DefaultLockRealm::class.java).findAll()

            // ✅ Realm.where(...).findAll() の結果は一時的な RealmResults なので、
            // 使い終わる前にメモリに持ち込む必要があります。
            //
            // copyFromRealm() は RealmObject（およびその配下のオブジェクト）をディープコピーし、
            // Realmから切り離された "通常のKotlinオブジェクト" に変換します。
            // これにより、realm.close() の後でもデータが壊れることなく使えます。
            val defaultLockList: List<DefaultLockRealm>? =
                if (defaultLockResults != null && defaultLockResults.size > 0) {
                    // The local defaultLockList shadows the object's field, so the lookups below
                    // use rows stored in Realm rather than the in-memory list.
                    realm.copyFromRealm(defaultLockResults)
                } else {
                    // An empty table gives null, which the loops below treat as having no
                    // defaults.
                    null
                }

            // インストールされたアプリを取得
            installedAppList.clear()
            // Only apps with a launcher activity are listed, so an app without one drops out of
            // the table on the next replace. If the context or package manager is null, nothing is
            // collected and the save below is skipped.
            App.instance.applicationContext
                ?.packageManager
                ?.let { packageManager ->
                    val intent = Intent(Intent.ACTION_MAIN, null).apply {
                        addCategory(Intent.CATEGORY_LAUNCHER)
                    }
                    // One ResolveInfo per launcher activity, so a package with two launcher
                    // activities is visited twice.
                    packageManager.queryIntentActivities(intent, 0).forEach { resolveInfo ->
                        resolveInfo.activityInfo?.applicationInfo?.packageName?.let { packageName ->
                            // 特定のアプリをロック対象から除外
                            if (packageName != App.instance.applicationContext?.packageName
                                && !ignoredPackages.contains(packageName)) {
                                // The app's own package and ignoredPackages were excluded before
                                // this lookup.
                                val document: UserAppRealm?

                                // 対象のアプリがDBに存在するかチェック
                                document = realm.where(UserAppRealm::class.java).equalTo("appPackage", packageName).findFirst()

                                // 初めて端末にインストールされたアプリ
                                if (document == null) {

                                    // 100 is the default order; a matching default entry lowers
                                    // one of them to 0 so the app sorts earlier.
                                    var SNSOrder = 100
                                    var MessageOrder = 100

                                    // デフォルトロックリスト中にappPackageがあるかどうか
                                    // デフォルトロックリストに存在するアプリは、はじめから⭐️で表示
                                    var isPopupOn = false

                                    if(defaultLockList != null && defaultLockList.isNotEmpty()) {

                                        // The first matching entry decides, then break. lock_type
                                        // 0 sets SNSOrder to 0, type 1 sets MessageOrder to 0, and
                                        // type 2 changes neither. Example: a new package listed
                                        // with type 1 gets popupOn true, SnsOrder 100 and
                                        // MessageOrder 0.
                                        for (i in defaultLockList.indices) {

                                            if (defaultLockList.get(i).package_name == packageName) {
                                                isPopupOn = true

                                                if(defaultLockList.get(i).lock_type == 0) {
                                                    // 新しいアプリリストのソートにて上位に来るように
                                                    SNSOrder = 0
                                                }

                                                if(defaultLockList.get(i).lock_type == 1) {
                                                    // 新しいアプリリストのソートにて上位に来るように
                                                    MessageOrder = 0
                                                }

                                                break
                                            }
                                        }
                                    }

                                    // DBに登録がなければ、初期値と共にdatabaseに追加
                                    val userAppRealm = UserAppRealm().apply {
                                        this.setAppPackage(packageName)
                                        this.setAppName(resolveInfo.loadLabel(packageManager).toString())
                                        // A newly seen app starts locked only when its package is
                                        // in the default list.
                                        this.setPopupOn(isPopupOn)
                                        this.setDisguiseOn(false) // 偽装はオフで登録
                                        this.setSnsOrder(SNSOrder)
                                        this.setMessageOrder(MessageOrder)
                                    }

                                    // インストールされたアプリをListに追加
                                    installedAppList.add(userAppRealm)

                                } else {
                                    // データベースに保存されている情報を保持する
                                    var SNSOrder = 100
                                    // For stored apps the orders are recomputed from the default
                                    // list on every scan, while popupOn and disguiseOn come from
                                    // the stored row.
                                    var MessageOrder = 100

                                    if(defaultLockList != null && defaultLockList.isNotEmpty()) {

                                        for (i in defaultLockList.indices) {

                                            if (defaultLockList.get(i).package_name == packageName) {

                                                if(defaultLockList.get(i).lock_type == 0) {
                                                    // 新しいアプリリストのソートにて上位に来るように
                                                    SNSOrder = 0
                                                }

                                                if(defaultLockList.get(i).lock_type == 1) {
                                                    // 新しいアプリリストのソートにて上位に来るように
                                                    MessageOrder = 0
                                                }
                                                break
                                            }
                                        }
                                    }

                                    // 最新のアプリ情報を取得
                                    val userAppRealm = UserAppRealm().apply {

                                        this.setAppPackage(document.appPackage)

                                        // Prefers the stored name so it survives refreshes; falls
                                        // back to the current launcher label when the stored name
                                        // is null or empty.
                                        this.setAppName(
                                            if (!document.appName.isNullOrEmpty()) {
                                                // 既存アプリの場合はdocumentのappNameをセット
                                                document.appName
                                            } else {
                                                // アプリ名が未登録の場合はラベルをセット
                                                resolveInfo.loadLabel(packageManager).toString()
                                            })

                                        // The user's lock and disguise choices carry over
                                        // unchanged, so a default-list app the user unlocked stays
                                        // unlocked.
                                        this.setPopupOn(document.isPopupOn)
                                        this.setDisguiseOn(document.isDisguiseOn)
                                        this.setSnsOrder(SNSOrder)
                                        this.setMessageOrder(MessageOrder)
                                    }

                                    installedAppList.add(userAppRealm)
                                }
                            }
                        }
                    }
                }

            // installedAppList.size > 2の場合のみデータベースに保存する
            if (installedAppList.size > 2) {
                // The table is replaced only when more than two apps were collected. Apps no
                // longer listed lose their rows and settings. With zero to two apps, for example
                // when the package manager was unavailable, the stored table is kept as it is.
                realm.apply {
                    beginTransaction()
                    // Deleting inside the same transaction as the insert is what removes rows for
                    // apps that are gone; insertOrUpdate alone would leave them.
                    delete(UserAppRealm::class.java) // 既存の一覧を削除
                    insertOrUpdate(installedAppList) // 新しい一覧を挿入
                    commitTransaction() // 新しい一覧をデータベースに追加
                }
            }
        }

        // Realmの処理が終わった後にキャッシュを無効化する
        AppListCache.invalidate()

    }

    /**
     * Counts locked apps and publishes the number through lockedSize for observers.
     */
    fun refreshLockedSize() {

        Realm.getDefaultInstance().use { realm ->

            val realmResults = realm.where(UserAppRealm::class.java).equalTo("popupOn",true).findAll()

            // Rows whose package is in PackageInstallerGuard.pkgInstallerSet are left out of the
            // count. Example: 5 rows with popupOn true, one of them a package installer, gives
            // lockedSize 4.
            val resolvedList = ArrayList<UserAppRealm>()
            for (i in realmResults!!.indices) {
                val res = realmResults[i]
                // パッケージインストーラーをロック数に含めない
                if (!PackageInstallerGuard.pkgInstallerSet.contains(res!!.appPackage)) {
                    resolvedList.add(res)
                }
            }

            // Set while the Realm is still open; only the count leaves the block.
            lockedSize.value = resolvedList.size

        }
    }

    /** デフォルトのロック設定をバックグラウンドスレッドで再反映する */
    fun repopulateDefaultsInBackgroundIfWiped() {
        // Starts a new thread running TaskRunner(2) and returns at once, so callers get no
        // completion signal from this method.
        val thread = Thread(TaskRunner(2))
        thread.start()
    }

}
