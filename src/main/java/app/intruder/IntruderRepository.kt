package app.intruder

import com.syvinor.applock.appcommon.realm.IntruderInfoRealm
import io.realm.Realm
import io.realm.Sort

/**
 * Intruder rows in the default Realm: a row is saved on the wrong entry that reaches the limit,
 * and the photo path is filled in once the capture has written its file.
 */
object IntruderRepository {

    /** Saves a row for this attempt with no photo yet and returns its attackedSeq. */
    fun saveToIntruderRealm(packageName: String, appName: String): Int =
        Realm.getDefaultInstance().use { realm ->
            if (realm.isInTransaction) realm.cancelTransaction()
            realm.beginTransaction()
            val seq = realm.where(IntruderInfoRealm::class.java)
                .sort("attackedSeq", Sort.DESCENDING)
                .findFirst()?.attackedNextSeq ?: 0
            realm.insertOrUpdate(
                IntruderInfoRealm()
                    .setAttackedSeq(seq)
                    .setAttackedDateTime(System.currentTimeMillis())
                    .setAttackedPackageName(packageName)
                    .setAttackedAppName(appName)
            )
            realm.commitTransaction()
            seq
        }

    /** Sets the photo path of the row with this attackedSeq; nothing happens if it is gone. */
    fun updatePhotoPath(intruderId: Int, path: String) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { r ->
                r.where(IntruderInfoRealm::class.java)
                    .equalTo("attackedSeq", intruderId)
                    .findFirst()?.setIntruderPhotoPath(path)
            }
        }
    }

    /** The attackedSeq of the newest row that has a photo, or null when none has. */
    fun latestSeqWithPhoto(): Int? =
        Realm.getDefaultInstance().use { realm ->
            realm.where(IntruderInfoRealm::class.java)
                .sort("attackedSeq", Sort.DESCENDING)
                .findAll()
                .firstOrNull { !it.intruderPhotoPath.isNullOrEmpty() }
                ?.attackedSeq
        }
}
