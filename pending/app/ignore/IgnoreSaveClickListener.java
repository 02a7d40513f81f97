/*
 * Saves the editing screen's white-list choices to Realm and then closes the screen with
 * RESULT_OK. It collects each app whose flag for the current mode is set: the boost flag in the
 * CACHE mode, the cooler flag otherwise. In one transaction it then deletes every stored row with
 * that group number and writes the collected rows, so the stored list ends up matching the
 * on-screen selection.
 */
package app.ignore;

import android.app.Activity;
import android.view.View;

import com.syvinor.applock.business.clean.ignore.IgnoreActivity;
import com.syvinor.applock.business.clean.model.WhiteListRealm;

import io.realm.Realm;

import java.util.ArrayList;

import app.applock.lockrules.AppItem;
import app.memory.level.TrimLevel;

public final class IgnoreSaveClickListener implements View.OnClickListener {
    public final IgnoreActivity activity;

    public IgnoreSaveClickListener(IgnoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showLoading();
        ArrayList<WhiteListRealm> whiteListItems = new ArrayList<>();

        // try-with-resources closes the Realm instance when the block ends, including when a call
        // inside it throws.
        try (Realm realm = Realm.getDefaultInstance()) {
            if (activity.mode == TrimLevel.CACHE.getNo()) {
                for (AppItem item : activity.apps) {
                    if (item.isBoostWhiteList()) {
                        whiteListItems.add(new WhiteListRealm(activity.mode, item.getAppPackge(), item.getActivityInfoName()));
                    }
                }
            } else {
                for (AppItem item : activity.apps) {
                    if (item.isCoolerWhiteList()) {
                        whiteListItems.add(new WhiteListRealm(activity.mode, item.getAppPackge(), item.getActivityInfoName()));
                    }
                }
            }

            // Realm does not allow nested transactions, so a transaction still open on this thread
            // is discarded before a new one begins; its uncommitted changes are lost.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }

            // Replace the stored white list of this group with the current selection
            realm.beginTransaction();
            realm.where(WhiteListRealm.class).equalTo("junkGroupNo", activity.mode).findAll().deleteAllFromRealm();

            // With nothing selected, only the delete runs, leaving this group with no white-listed
            // apps.
            if (whiteListItems.size() > 0) {
                realm.copyToRealm(whiteListItems);
            }
            realm.commitTransaction();
        }

        activity.hideLoading();
        // The opener receives RESULT_OK only after the commit has finished.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
