/*
 * Migrates the app's Realm schema step by step up to version 3. The first step adds messageOrder
 * and snsOrder integer fields to UserAppRealm and fills them for each stored row from its package
 * name through appLockType. The second step creates the HouseAdRealm class. A local version
 * counter advances after the first step, so a database at version 1 runs both steps in one call.
 */
package app.realm.migration

import android.util.Log
import io.realm.DynamicRealm
import io.realm.RealmMigration

class AppLockMigration : RealmMigration {


    companion object {
        /**
         * The schema version that the last step in migrate brings the database to.
         */
        val REALM_VERSION = 3L
    }

    /*
        appLockType
            0: messenger app (messageOrder 0, snsOrder 1)
            1: SNS app (messageOrder 1, snsOrder 0)
            2: any other app
    */
    fun appLockType(appPackageName: String): Int {
        // Exact string match, so any package not listed here, or written in a different case, maps
        // to 2.
        return when (appPackageName) {
            "com.google.android.youtube"          -> 1
            "com.facebook.katana"                 -> 1
            "com.facebook.lite"                   -> 1
            "com.facebook.mlite"                  -> 0
            "com.facebook.orca"                   -> 0
            "com.instagram.android"               -> 1
            "com.twitter.android"                 -> 1
            "org.telegram.messenger"              -> 0
            "com.ss.android.ugc.trill"            -> 1
            "com.viber.voip"                      -> 0
            "com.google.android.gm"               -> 1
            "com.android.chrome"                  -> 1
            "com.whatsapp"                        -> 0
            "com.google.android.apps.photos"      -> 1
            "jp.naver.line.android"               -> 0
            "com.kakao.talk"                      -> 0
            "com.tencent.mm"                      -> 0
            "com.linkedin.android"                -> 1
            "com.pinterest"                       -> 1
            "com.tumblr"                          -> 1
            "com.imo.android.imoim"               -> 0
            "com.snapchat.android"                -> 1
            "com.discord"                         -> 0
            else                                  -> 2
        }
    }

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // DynamicRealm exposes an editable schema
        val schema = realm.schema
        var version = oldVersion

        if ( version == 1L ) {
            // Migrate to version 2: add message / SNS order fields to UserAppRealm
            Log.e("DefaultRealmMigration", "IN oldVersion [$oldVersion]")
            // get returns null when the class is absent; the ?. chain then skips the field
            // changes, but the version still advances.
            val personSchema = schema.get("UserAppRealm")

            // transform visits every existing row; the new int fields would otherwise stay 0, so
            // every branch sets both fields.
            personSchema?.addField("messageOrder", Int::class.javaPrimitiveType)?.addField("snsOrder", Int::class.javaPrimitiveType)?.transform { obj ->
                val appPackage: String = obj.getString("appPackage")

                val type = appLockType(appPackage)
                // For example, "com.whatsapp" maps to 0 and gets messageOrder 0, snsOrder 1; an
                // unlisted package maps to 2 and gets 1 and 1.
                when (type) {
                    0     -> {
                        obj.setInt("messageOrder", 0)
                        obj.setInt("snsOrder", 1)
                    }

                    1     -> {
                        obj.setInt("messageOrder", 1)
                        obj.setInt("snsOrder", 0)
                    }

                    else  -> {
                        obj.setInt("messageOrder", 1)
                        obj.setInt("snsOrder", 1)
                    }
                }
            }

            version++
        }

        if ( version == 2L ) {
            // Migrate to version 3: Add houseAd schema
            Log.e("DefaultRealmMigration", "IN oldVersion [$oldVersion]")
            // isRending is a primitive boolean made nullable, so it can hold null rather than only
            // true or false.
            schema.create("HouseAdRealm")
                    .addField("adType", Int::class.javaPrimitiveType)

                    .addField("viewType", String::class.java)
                    .addField("viewUrl", String::class.java)

                    .addField("rendingUrl", String::class.java)
                    .addField("isRending", Boolean::class.javaPrimitiveType).setNullable("isRending", true)
        }
    }
}
