package com.syvinor.applock.business.phonemanager.ui;

/**
 * Forwards each emitted value unchanged to the callback. The cast depends on kind: 0 and 1 expect
 * RealmTransaction, 2 ScanUpdateHandler, 3 the rewardedcountdowntimer a_2, and 4 and above
 * PhoneManagerTimeCallback.
 */
public final class CleanManagerConsumer implements wt.g_2 {
    public final kotlin.jvm.functions.Function1 callback;
    public final int kind;

    /**
     * The callback must match the type that kind expects, or accept throws ClassCastException.
     */
    public CleanManagerConsumer(int kind, kotlin.jvm.functions.Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void accept(Object newProgress) {
        switch (kind) {
            case 0:
                RealmTransaction callback2 = (RealmTransaction) callback;
                CleanManagerActivity.Companion companion = CleanManagerActivity.Companion;
                callback2.invoke(newProgress);
                break;
            case 1:
                RealmTransaction callback3 = (RealmTransaction) callback;
                CleanManagerActivity.Companion companion2 = CleanManagerActivity.Companion;
                callback3.invoke(newProgress);
                break;
            case 2:
                ScanUpdateHandler scanUpdateHandlerCallback = (ScanUpdateHandler) callback;
                JunkIntroFragment.JunkIntroFragmentCompanion introFragmentCompanion = JunkIntroFragment.Companion;
                scanUpdateHandlerCallback.invoke(newProgress);
                break;
            case 3:
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.a_2 countdownCallback =
                        (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.a_2) callback;
                JunkIntroFragment.JunkIntroFragmentCompanion introFragmentCompanion2 = JunkIntroFragment.Companion;
                countdownCallback.invoke(newProgress);
                break;
            case 4:
                PhoneManagerTimeCallback timeCallback = (PhoneManagerTimeCallback) callback;
                JunkListFragment.Companion junkListFragmentCompanion = JunkListFragment.Companion;
                timeCallback.invoke(newProgress);
                break;
            default:
                PhoneManagerTimeCallback callback4 = (PhoneManagerTimeCallback) callback;
                JunkListFragment.Companion junkListFragmentCompanion2 = JunkListFragment.Companion;
                callback4.invoke(newProgress);
                break;
        }
    }
}
