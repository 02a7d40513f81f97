/*
 * Persists a new membership status and tells MembershipTimeRangeSync how the effective pro state
 * changed.
 */
package app.billing;

import com.syvinor.applock.appbase.storage.AppPreference;

import app.applist.MembershipTimeRangeSync;
import app.applist.ProStatus;

public final class MembershipStateManager {
    public static final MembershipStateManager INSTANCE = new MembershipStateManager();

    public final void updateMemberShipStatus(boolean status) {
        // Pro state is read before the write so the later comparison sees the old value.
        boolean wasPro = ProStatus.INSTANCE.isPro();
        AppPreference.INSTANCE.setMemberShipStatus(status);
        onEffectiveMembershipMaybeChanged(wasPro);
    }

    public final void onEffectiveMembershipMaybeChanged(boolean wasPro) {
        boolean isProNow = ProStatus.INSTANCE.isPro();
        if (wasPro && !isProNow) {
            MembershipTimeRangeSync.INSTANCE.onMembershipEnded();
        } else if (!wasPro && isProNow) {
            MembershipTimeRangeSync.INSTANCE.onMembershipRestored();
        } else if (!isProNow) {
            MembershipTimeRangeSync.INSTANCE.reconcileIfNeeded();
        }
    }
}
