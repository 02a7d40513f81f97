/*
 * Upgrades the Realm schema one version at a time, from 1 up to REALM_VERSION 5. Each block
 * matches the current step and then advances migrationOldVersion, so a database at version 1 runs
 * every later block in the same call. The first step adds two ordering fields to UserAppRealm and
 * fills each row from appLockType's grouping of its package name. The other steps only create new
 * classes and copy no data.
 */
package com.syvinor.applock.appcommon.realm

import android.util.Log
import io.realm.DynamicRealm
import io.realm.RealmMigration
import io.realm.RealmObjectSchema
import io.realm.RealmSchema

class DefaultRealmMigration : RealmMigration {

    companion object {
        /**
         * Schema version reached after the last block below, which moves 4 to 5 and is the only
         * block that does not increment the counter.
         */
        val REALM_VERSION = 5L
    }

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {

        val realmSchema: RealmSchema = realm.schema

        // Local counter advanced after each step: a version-2 database runs the 2, 3 and 4 blocks
        // in order, while version 0, or 5 and above, matches no block and changes nothing.
        var migrationOldVersion = oldVersion
        if (oldVersion == 1L) {
            Log.e("DefaultRealmMigration", "IN oldVersion [${oldVersion}]");
            val userApp: RealmObjectSchema? =
                realmSchema.get(UserAppRealm::class.simpleName)

            // When UserAppRealm is absent from the schema, the ?. chain skips both fields and the
            // transform, yet the counter still advances.
            userApp?.addField("messageOrder", Int::class.javaPrimitiveType)
                ?.addField("snsOrder", Int::class.javaPrimitiveType)
                ?.transform { dynamicObject ->
                    val appPkg = dynamicObject.getString("appPackage")
                    // A package in appLockType's 0 list gets messageOrder 0 and snsOrder 1, one in
                    // its 1 list gets the reverse, and every other package gets 1 for both.
                    when (appLockType(appPkg)) {
                        0 -> {
                            dynamicObject.setInt("messageOrder", 0)
                            dynamicObject.setInt("snsOrder", 1)
                        }

                        1 -> {
                            dynamicObject.setInt("messageOrder", 1)
                            dynamicObject.setInt("snsOrder", 0)
                        }

                        else -> {
                            dynamicObject.setInt("messageOrder", 1)
                            dynamicObject.setInt("snsOrder", 1)
                        }
                    }
                }

            migrationOldVersion++
        }

        if (migrationOldVersion == 2L) {
            Log.e("DefaultRealmMigration", "IN oldVersion [${oldVersion}]");
            // isRending is added as a primitive boolean, which Realm makes required, and then
            // switched to nullable.
            realmSchema.create(HouseAdRealm::class.simpleName)
                .addField("adType", Int::class.javaPrimitiveType)
                .addField("viewType", String::class.java)
                .addField("viewUrl", String::class.java)
                .addField("rendingUrl", String::class.java)
                .addField("isRending", Boolean::class.javaPrimitiveType)
                .setNullable("isRending", true)

            migrationOldVersion++
        }

        if (migrationOldVersion == 3L) {
            Log.e("DefaultRealmMigration", "IN oldVersion [${oldVersion}]");
            // Both classes created in this step use an int primary key, so adHouseNo and adListNo
            // values must each be unique within their class.
            realmSchema.create(FamilyAppsRealm::class.simpleName)
                .addField("adHouseNo", Int::class.javaPrimitiveType)
                .addPrimaryKey("adHouseNo")
                .addField("adNo", Int::class.javaPrimitiveType)
                .addField("adHouseStyle", String::class.java)
                .addField("mainUrl", String::class.java)
                .addField("videoUrl", String::class.java)
                .addField("clickUrl", String::class.java)
                .addField("iconUrl", String::class.java)
                .addField("title", String::class.java)
                .addField("body", String::class.java)
                .addField("callToAction", String::class.java)
                .addField("codeSeq", Int::class.javaPrimitiveType)

            realmSchema.create(AdRealm::class.simpleName)
                .addField("adListNo", Int::class.javaPrimitiveType)
                .addPrimaryKey("adListNo")
                .addField("adNo", Int::class.javaPrimitiveType)
                .addField("adType", Int::class.javaPrimitiveType)
                .addField("codeSeq", Int::class.javaPrimitiveType)
                .addField("adTypeOrder", Int::class.javaPrimitiveType)

            migrationOldVersion++
        }

        if (migrationOldVersion == 4L) {
            realmSchema.create(BlockedAppRealm::class.simpleName)
                .addField("appPackage", String::class.java)
                .addPrimaryKey("appPackage")
                .addField("appName", String::class.java)
                .addField("blockedOn", Boolean::class.java)

            // Minutes of the day are stored as plain ints, and the schema sets no range on them.
            realmSchema.create(BlockTimeRangeRealm::class.simpleName)
                .addField("id", String::class.java)
                .addPrimaryKey("id")
                .addField("startMinuteOfDay", Int::class.javaPrimitiveType)
                .addField("endMinuteOfDay", Int::class.javaPrimitiveType)

            realmSchema.create(BlockEventRealm::class.simpleName)
                .addField("id", String::class.java)
                .addPrimaryKey("id")
                .addField("timestamp", Long::class.java)
                .addField("appPackage", String::class.java)
        }
    }

    /**
     * Exact-match lookup: the first list of package names returns 1, the second returns 0, and any
     * unlisted name returns 2.
     */
    fun appLockType(appPackageName : String): Int {
        when (appPackageName) {
            "com.zhiliaoapp.musically.go","com.reddit.frontpage","com.instagram.android",
            "com.pinterest","com.google.android.youtube", "com.google.android.gm","com.twitter.android",
            "com.android.chrome", "com.ss.android.ugc.trill","com.google.android.apps.photos",
            "com.facebook.katana","com.facebook.lite","com.ss.android.ugc.tiktok.lite","com.linkedin.android",
            "com.tumblr","com.snapchat.android" -> return 1
            "com.whatsapp","com.kakao.talk","org.telegram.messenger","com.viber.voip",
            "com.facebook.mlite","com.facebook.orca","jp.naver.line.android","com.tencent.mm","com.discord",
            "com.imo.android.imoim","org.thoughtcrime.securesms" -> return 0
        }
        return 2
    }
}
