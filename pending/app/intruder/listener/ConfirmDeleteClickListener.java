/*
 * Deletes every intruder entry selected on the list screen, first as Realm records and then as
 * photo files, then reloads the list and resets the app bar and overlay.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.appcommon.realm.IntruderInfoRealm;
import com.syvinor.applock.business.intruder.IntruderListActivity;

import io.realm.Realm;

import app.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import static com.syvinor.applock.business.intruder.IntruderListActivity.INTRUDER_CACHE;

@RequiredArgsConstructor
public final class ConfirmDeleteClickListener implements View.OnClickListener {
    public final IntruderListActivity activity;

    @Override
    public final void onClick(View view) {
        List<IntruderInfoRealm> intruders = new ArrayList<>();

        // remove the selected records first, then their photo files
        try (Realm realm = activity.getDefaultRealm()) {
            // beginTransaction cannot start while a transaction is already open on this Realm, so
            // any leftover one is cancelled first.
            if (realm.isInTransaction())
                realm.cancelTransaction();

            realm.beginTransaction();
            IntruderInfoRealm intruder;
            for (int i = 0; i < INTRUDER_CACHE.size(); i++) {
                int attackSeq = INTRUDER_CACHE.keyAt(i);
                // INTRUDER_CACHE keys are attackedSeq values; a key with no matching record is
                // skipped.
                if ((intruder = realm.where(IntruderInfoRealm.class).
                        equalTo("attackedSeq", attackSeq).findFirst()) != null)
                    intruder.deleteFromRealm();
            }
            realm.commitTransaction();
        }

        for (int i = 0; i < INTRUDER_CACHE.size(); i++) {
            int attackSeq = INTRUDER_CACHE.keyAt(i);
            try {
                new File(INTRUDER_CACHE.get(attackSeq).getIntruderPhotoPath()).delete();
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
        // The cache is cleared only after the file loop, because that loop reads each photo path
        // from the cached items.
        INTRUDER_CACHE.clear();
        activity.loadIntruders();
        activity.setAppbarDefault();
        activity.hideOverlayButtonTwo();
    }

}
