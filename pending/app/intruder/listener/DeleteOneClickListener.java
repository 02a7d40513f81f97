/*
 * Deletes the intruder entry shown in IntruderOneActivity: its Realm records through
 * DeleteAttackTransaction, then its photo file, then it hides the bottom buttons and closes the
 * screen.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.business.intruder.IntruderOneActivity;

import io.realm.Realm;

import app.log.LogUtil;

import java.io.File;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class DeleteOneClickListener implements View.OnClickListener {
    public final IntruderOneActivity activity;

    @Override
    public final void onClick(View view) {
        try (Realm realm = activity.getDefaultRealm()) {
            // executeTransaction needs no transaction to be open already, so a pending one is
            // cancelled first.
            if (realm.isInTransaction())
                realm.cancelTransaction();
            realm.executeTransaction(
                    new DeleteAttackTransaction(activity)
            );
        }

        try {
            new File(activity.intruderInfo.getIntruderPhotoPath()).delete();
        } catch (Exception e) {
            LogUtil.error(e);
        }

        activity.bottomButtonsLayout.setVisibility(View.GONE);
        activity.finish();
    }
}
