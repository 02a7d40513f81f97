/*
 * A Realm transaction that writes one UserAppRealm record, inserting it or updating the stored
 * copy. The mode chooses a branch, but both branches make the same call. The call goes to the
 * Realm captured at construction rather than to the one passed into execute.
 */
package lockscreen;

import com.syvinor.applock.appcommon.realm.UserAppRealm;
import com.syvinor.applock.business.locker.ui.LockScreenActivity;

import io.realm.Realm;

public final class UserAppSaveTransaction implements Realm.Transaction {
    public final int mode;
    public final Realm realm;
    public final UserAppRealm userApp;

    public UserAppSaveTransaction(Realm realm, UserAppRealm userAppRealm, int i) {
        this.mode = i;
        this.realm = realm;
        this.userApp = userAppRealm;
    }

    @Override
    public final void execute(Realm realm) {
        int i = this.mode;
        UserAppRealm userAppRealm = this.userApp;
        Realm realm2 = this.realm;
        switch (i) {
            case 0: 
                LockScreenActivity.Companion companion = LockScreenActivity.Companion;
                // Realm requires the model class to declare a primary key for copyToRealmOrUpdate,
                // because that key is used to find the record to update.
                realm2.copyToRealmOrUpdate(userAppRealm);
                return;
            default: 
                com.syvinor.applock.business.locker.ui.LockScreenDialog.CompanionHelper companion2 = com.syvinor.applock.business.locker.ui.LockScreenDialog.Companion;
                realm2.copyToRealmOrUpdate(userAppRealm);
                return;
        }
    }
}
