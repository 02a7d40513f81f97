/*
 * Realm transaction that inserts the given user app record, or updates the stored one with the
 * same primary key, writing through the Realm given at construction rather than the one passed to
 * execute.
 */
package app.lock.applist;

import com.syvinor.applock.appcommon.realm.UserAppRealm;

import java.util.ArrayList;

import ad.mediation.AdRectLoader;
import io.realm.Realm;

public final class UserAppSaveTransaction implements Realm.Transaction {

    public final Realm realm;

    public final UserAppRealm userApp;

    @Override
    public final void execute(Realm transactionRealm) {
        Realm target = this.realm;
        UserAppRealm app = this.userApp;
        ArrayList<AdRectLoader> banners = LockScreenDialog.adBanners;
        target.copyToRealmOrUpdate(app);
    }

    public UserAppSaveTransaction(Realm realm, UserAppRealm userApp) {
        this.realm = realm;
        this.userApp = userApp;
    }

}
