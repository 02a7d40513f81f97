/*
 * Builds the per-app lock settings and stores them in Realm, using a default lock list and the
 * device's launcher apps. getDefaultLockRealm fetches the default list over the network, or falls
 * back to a built-in list. setBasicLockReam then appends apps found by category and rewrites the
 * DefaultLockRealm table. getInstalledAppList reads that table back into the shared
 * defaultLockResults list, merges it with the installed launcher apps and any existing
 * UserAppRealm rows, and rewrites the UserAppRealm table. refreshLockedSize counts the rows with
 * popupOn set and publishes the count through lockedSize.
 */
package app.applock.lockrules

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Telephony
import com.syvinor.applock.network.RetrofitApi
import app.strings.StringResources
import app.util.state.StateHolder
import com.google.gson.JsonObject
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appcommon.realm.DefaultLockRealm
import com.syvinor.applock.appcommon.realm.UserAppRealm
import io.realm.Realm
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object LockRuleManager {

	/**
	 * This package is added as an extra entry below Android P, and the same name is used to look
	 * up its stored popup flag.
	 */
	const val recentAppPackageName = "com.android.systemui"

	/**
	 * Working list shared by the fetch, fallback and merge steps; getDefaultLockRealm and
	 * getInstalledAppList both clear it before filling it.
	 */
	private val defaultLockResults = mutableListOf<DefaultLockRealm>()
	private val appState = StateHolder(AppState.Dummy)
	val lockedSize = StateHolder(0)
	/**
	 * Exposes the same StateHolder instance as the private field, which starts at Dummy.
	 */
	val appStateMode get() = appState
	fun getDefaultLockRealm() {
		defaultLockResults.clear()
		val api = RetrofitApi.instance.getApi()
		val call = api.getLockList()
		// The request runs asynchronously, and both callbacks end in setBasicLockReam, so the
		// DefaultLockRealm table is rewritten whether or not the call succeeds.
		call.enqueue(object : Callback<List<JsonObject>> {
			override fun onFailure(call: Call<List<JsonObject>>, t: Throwable) {
				setDefaultLockRealm()
				setBasicLockReam()
			}

			override fun onResponse(call: Call<List<JsonObject>>, response: Response<List<JsonObject>>) {
				val list = response.body()
				// An empty but non-null body skips the built-in list, so only the category-based
				// apps from setBasicLockReam end up stored.
				if (list == null) setDefaultLockRealm()
				list?.forEach {
					it?.let {
						// Missing fields fall back to lock type 2 and the package name "Dummy"; a
						// null body uses the built-in list as on failure.
						defaultLockResults.add(DefaultLockRealm()
												.setLock_type(it["lock_type"]?.asInt ?: 2)
												.setPackage_name(it["package_name"]?.asString?: "Dummy")
						)
					}
				}
				setBasicLockReam()
			}
		})
	}
	fun getInstalledAppList() {
		val realm = Realm.getDefaultInstance()
		realm.use {
			defaultLockResults.clear()
			// copyFromRealm makes unmanaged copies, so the entries stay usable after use closes
			// the realm.
			val defaultLockRealmList = realm.where(DefaultLockRealm::class.java).findAll()
			if (defaultLockRealmList != null && defaultLockRealmList.size > 0) {
				val list = realm.copyFromRealm(defaultLockRealmList)
				defaultLockResults.addAll(list)
			}
			val userAppList = mutableListOf<UserAppRealm>()
			userAppList.clear()
			// 유저가 설치한 어플 목록 확인
			val packageManager = App.instance?.applicationContext?.packageManager
			if (packageManager != null) {
				// Only apps with a MAIN/LAUNCHER activity are considered, and an app with several
				// such activities is returned once per activity.
				val packageInfo = packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN, null).apply {
					addCategory(Intent.CATEGORY_LAUNCHER)
				}, 0)

				packageInfo.forEach { info ->
					// 내 패키지는 그냥 패스
					val homePackageName = info.activityInfo?.applicationInfo?.packageName ?: return@forEach
					// The app's own package is left out of the lock list.
					if (homePackageName != App.instance?.applicationContext?.packageName) {
						val temp = realm.where(UserAppRealm::class.java)
								.equalTo("appPackage", homePackageName)
								.findFirst()

						// For a new package, popupOn is set only when the package is in the
						// default list. For example, lock_type 1 gives messageOrder 0 and snsOrder
						// 100, lock_type 0 gives snsOrder 0 and messageOrder 100, and lock_type 2
						// leaves both at 100 but still turns popupOn on.
						if (temp == null) {
							var messageOrder = 100
							var snsOrder = 100
							var isPopupOn = false
							for (defaultLock in defaultLockResults) {
								if (defaultLock.package_name == homePackageName) {
									messageOrder = if (defaultLock.lock_type == 1) 0 else 100
									snsOrder = if (defaultLock.lock_type == 0) 0 else 100
									isPopupOn = true
									break
								}
							}

							userAppList.add(UserAppRealm().apply {
								setAppPackage(homePackageName)
								setAppName(info.loadLabel(packageManager).toString())
								setPopupOn(isPopupOn)
								setDisguiseOn(false)
								this.setSnsOrder(snsOrder)
								this.setMessageOrder(messageOrder)
							})
						} else {
							// For a known package, the stored popup flag, disguise flag and name
							// are kept, while both orders are recomputed from the current
							// defaults, so a package no longer in the default list goes back to
							// 100 and 100.
							var messageOrder = 100
							var snsOrder = 100
							for (defaultLock in defaultLockResults) {
								if (defaultLock.package_name == homePackageName) {
									messageOrder = if (defaultLock.lock_type == 1) 0 else 100
									snsOrder = if (defaultLock.lock_type == 0) 0 else 100
									break
								}
							}

							userAppList.add(UserAppRealm()
									.apply {
										setAppPackage(temp.appPackage)
										val name = temp.appName
										// An empty or null stored name is replaced by the current
										// launcher label.
										setAppName(if (name.isNullOrEmpty()) info.loadLabel(packageManager).toString() else name)
										setPopupOn(temp.isPopupOn)
										setDisguiseOn(temp.isDisguiseOn)
										this.setSnsOrder(snsOrder)
										this.setMessageOrder(messageOrder)
									})
						}
					}
				}
			}
			// Below Android P an extra entry for recentAppPackageName is added; it keeps its
			// previous popup flag if a row existed and is off otherwise.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				val baseUser = realm.where(UserAppRealm::class.java)
						.equalTo("appPackage", recentAppPackageName)
						.findFirst()
				var referAppPopup = false
				if (baseUser != null) {
					referAppPopup = baseUser.isPopupOn
				}
				userAppList.add(UserAppRealm().apply {
					setAppPackage(recentAppPackageName)
					setAppName(StringResources.instance.getStringValue(App.instance?.applicationContext, R.string.SBUA0200))
					setPopupOn(referAppPopup)
					setDisguiseOn(false)
					setSnsOrder(100)
					setMessageOrder(100)
				})
			}
			// The table is replaced only when more than two entries were built. With two or fewer,
			// for example when the package manager is unavailable and only the pre-P extra entry
			// exists, the existing rows are left as they are.
			if (userAppList.size > 2) {
				realm.beginTransaction()
				// Deleting and then inserting inside one transaction replaces the whole table, so
				// packages that are no longer launchable drop out.
				realm.delete(UserAppRealm::class.java)
				realm.insertOrUpdate(userAppList)
				realm.commitTransaction()
			}
		}
	}
	private fun setBasicLockReam() {
		// Appends to whatever the caller has already put in defaultLockResults; every entry added
		// here uses lock_type 2.
		defaultLockResults.add(DefaultLockRealm().setLock_type(2).setPackage_name(Telephony.Sms.getDefaultSmsPackage(App.instance?.applicationContext)))

		val galleryIntent = Intent(Intent.ACTION_MAIN)
		galleryIntent.addCategory(Intent.CATEGORY_APP_GALLERY)
		App.instance?.applicationContext
				?.packageManager
				?.queryIntentActivities(galleryIntent, PackageManager.GET_META_DATA)
				?.forEach {
					val packageName = it.activityInfo?.applicationInfo?.packageName ?: return@forEach
					// Packages whose name matches this filter are skipped, and the same rule
					// applies to the email and contacts queries below.
					if (!packageName.contains("google")) {
						defaultLockResults.add(DefaultLockRealm().setLock_type(2).setPackage_name(packageName))
					}
				}

		val emailIntent = Intent(Intent.ACTION_MAIN)
		emailIntent.addCategory(Intent.CATEGORY_APP_EMAIL)
		App.instance?.applicationContext
				?.packageManager
				?.queryIntentActivities(emailIntent, 0)
				?.forEach {
					val packageName = it.activityInfo?.applicationInfo?.packageName ?: return@forEach
					if (!packageName.contains("google")) {
						defaultLockResults.add(DefaultLockRealm().setLock_type(2).setPackage_name(packageName))
					}
				}

		val contactIntent = Intent(Intent.ACTION_MAIN)
		contactIntent.addCategory(Intent.CATEGORY_APP_CONTACTS)
		App.instance?.applicationContext
				?.packageManager
				?.queryIntentActivities(contactIntent, 0)
				?.forEach {
					val packageName = it.activityInfo?.applicationInfo?.packageName ?: return@forEach
					if (!packageName.contains("google")) {
						defaultLockResults.add(DefaultLockRealm().setLock_type(2).setPackage_name(packageName))
					}
				}

		defaultLockResults.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.android.vending"))

		val realm = Realm.getDefaultInstance()
		realm.use {
			// transaction 관련 처리
			realm.beginTransaction()
			// The table is cleared before the insert, so afterwards it holds exactly the current
			// contents of defaultLockResults.
			realm.delete(DefaultLockRealm::class.java)
			realm.insertOrUpdate(defaultLockResults)
			realm.commitTransaction()
		}
	}
	/**
	 * Built-in fallback used when the request fails or returns no body; it adds entries of
	 * lock_type 0, 1 and 2, and setBasicLockReam appends more afterwards.
	 */
	private fun setDefaultLockRealm() {
		defaultLockResults.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.facebook.orca"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.facebook.mlite"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.whatsapp"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.discord"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.viber.voip"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(0).setPackage_name("org.telegram.messenger"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.imo.android.imoim"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(0).setPackage_name("jp.naver.line.android"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.kakao.talk"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(0).setPackage_name("com.tencent.mm"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.snapchat.android"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.instagram.android"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.ss.android.ugc.trill"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.facebook.katana"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.facebook.lite"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.pinterest"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.google.android.youtube"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.linkedin.android"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.twitter.android"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(1).setPackage_name("com.tumblr"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.android.chrome"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.google.android.gm"))
		defaultLockResults.add(DefaultLockRealm().setLock_type(2).setPackage_name("com.google.android.apps.photos"))

	}
	fun refreshLockedSize() {
		val realm = Realm.getDefaultInstance()
		realm.use {
			// Counts only rows with popupOn true; the count is taken synchronously and use closes
			// the realm afterwards.
			lockedSize.value = realm.where(UserAppRealm::class.java).equalTo("popupOn", true).findAll().size
		}
	}
	// package 명 수집
	// 1. lock 활성화된 리스트 및 알람 필요한 리스트 확인
	// 2. 사용자가 설치한 리스트 가져오기
	// 2. 내부의 DefaultLock 테이블과 사용자 Lock 테이블 분리 저장하기
	// ----> 유저 Lock 은 기존 유저 Lock 테이블 지우고 새로 저장.
	// 4. DeafultLockTable Update
}
