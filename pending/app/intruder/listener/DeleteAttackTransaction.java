/*
 * Realm transaction that removes every IntruderInfoRealm record whose attackedSeq equals the one
 * shown in IntruderOneActivity; with no match it deletes nothing. DeleteOneClickListener runs it
 * through executeTransaction.
 */
package app.intruder.listener;

import com.syvinor.applock.appcommon.realm.IntruderInfoRealm;
import com.syvinor.applock.business.intruder.IntruderOneActivity;

import io.realm.Realm;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class DeleteAttackTransaction implements Realm.Transaction {
    public final IntruderOneActivity activity;

    @Override
    public final void execute(Realm realm) {
        realm.where(IntruderInfoRealm.class).
                equalTo("attackedSeq", activity.attackedSeq).
                findAll().
                deleteAllFromRealm();
    }
}
