package app.billing;

import com.syvinor.applock.appbase.storage.AppPreference;

/**
 * The blocks checks always return false, and applyDebugToggle and reconcileIfForced have empty
 * bodies.
 */
public final class MembershipGate {
    public static final MembershipGate INSTANCE = new MembershipGate();

    public final void applyDebugToggle(boolean wantPro) {
    }

    public final boolean blocksBillingOverwrite() {
        return false;
    }

    public final boolean blocksBillingUpgrade() {
        return false;
    }

    /**
     * True when the app should behave as a subscriber, read from the persisted
     * membership status.
     */
    public final boolean effectiveMembershipStatus() {
        return AppPreference.INSTANCE.getMemberShipStatus();
    }

    public final void reconcileIfForced() {
    }
}
