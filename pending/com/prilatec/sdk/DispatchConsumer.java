/*
 * Routes one consumed value to a handler chosen by the integer kind fixed at construction, so a
 * single class can stand in for many different callbacks. Each accept call casts the stored
 * target, and for some kinds the value too, to the types that kind expects, then either calls a
 * static handler with both or invokes the target as a function with the value. Kinds 0 and 2 pass
 * a String to static handlers, kind 1 passes a Context and a Constructor to
 * AdapterUtil.createAdapter, and the remaining kinds invoke the target directly.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.syvinor.applock.business.lock.FingerPrintHelperActivity;
import com.syvinor.applock.business.locker.ui.LockScreenActivity;
import com.syvinor.applock.business.locker.ui.LockScreenDialog;
import com.syvinor.applock.business.main.ui.MainActivity;
import com.syvinor.applock.business.main.ui.MainFragment;
import com.syvinor.applock.feature.vault.VaultMultiPurposeFunction;

import app.dispatch2.DispatchFunction1;

import app.block.ui.BlockScreenSecurityController;

import protection.ProtectionFunction;

import app.settings.handlers.SettingLambdaFunction;

import lockscreen.LockScreenActionCallback;

import lockscreen.LockScreenActionHandler;

import java.lang.reflect.Constructor;

import app.home.ListStateAction;

import app.home.MainActivityAction;

import wt.g_2;

/* Forwards a consumed value to one of several callbacks, chosen by kind. */
public final class DispatchConsumer implements g_2 {
    /**
     * Selects the branch in accept; any value outside 0 to 14 takes the default branch, which
     * behaves like kind 14.
     */
    public final int kind;
    /**
     * Its runtime type must match what the kind's branch casts it to; a mismatch fails with
     * ClassCastException only when accept runs, not when the consumer is built.
     */
    public final Object target;

    /**
     * Holds the target and kind without checking that they fit each other.
     */
    public DispatchConsumer(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    /**
     * Each branch returns right after its single dispatch, so exactly one handler sees each value.
     */
    @Override // wt.g_2
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                // The target is the receiving task and the value must be a String, which is passed
                // on as the received id.
                ConnectionUtil.AdidLogApiTask.onAdidReceived((ConnectionUtil.AdidLogApiTask) this.target, (String) obj);
                return;
            case 1:
                // Here the target is a Context rather than a callback, and the consumed value is
                // the Constructor that AdapterUtil.createAdapter uses with that context.
                AdapterUtil.createAdapter((Context) this.target, (Constructor) obj);
                return;
            case 2:
                // Same shape as kind 0, but for the ARPMLabel task type.
                ARPMLabel.AdidTask.onAdidReceived((ARPMLabel.AdidTask) this.target, (String) obj);
                return;
            case 3:
                ((VaultMultiPurposeFunction) this.target).invoke(obj);
                return;
            case 4:
                DispatchFunction1 dispatchFunction1 = (DispatchFunction1) this.target;
                BlockScreenSecurityController.Companion companion = BlockScreenSecurityController.Companion;
                dispatchFunction1.invoke(obj);
                return;
            case 5:
                ((com.moloco.sdk.internal.services.init.g_2) this.target).invoke(obj);
                return;
            case 6:
                ProtectionFunction protectionFunction = (ProtectionFunction) this.target;
                FingerPrintHelperActivity.LaunchState launchState = FingerPrintHelperActivity.Companion;
                protectionFunction.invoke(obj);
                return;
            case 7:
                ProtectionFunction protectionFunction2 = (ProtectionFunction) this.target;
                FingerPrintHelperActivity.LaunchState launchState2 = FingerPrintHelperActivity.Companion;
                protectionFunction2.invoke(obj);
                return;
            case 8:
                ((SettingLambdaFunction) this.target).invoke(obj);
                return;
            case 9:
                ((SettingLambdaFunction) this.target).invoke(obj);
                return;
            case 10:
                ((SettingLambdaFunction) this.target).invoke(obj);
                return;
            case 11:
                LockScreenActionHandler lockScreenActionHandler = (LockScreenActionHandler) this.target;
                LockScreenActivity.Companion companion2 = LockScreenActivity.Companion;
                lockScreenActionHandler.invoke(obj);
                return;
            case 12:
                LockScreenActionCallback lockScreenActionCallback = (LockScreenActionCallback) this.target;
                LockScreenDialog.CompanionHelper companionHelper = LockScreenDialog.Companion;
                lockScreenActionCallback.invoke(obj);
                return;
            case 13:
                MainActivityAction mainActivityAction = (MainActivityAction) this.target;
                MainActivity.MainActivityCompanion mainActivityCompanion = MainActivity.Companion;
                mainActivityAction.invoke(obj);
                return;
            case 14:
                ListStateAction listStateAction = (ListStateAction) this.target;
                MainFragment.Companion companion3 = MainFragment.Companion;
                listStateAction.invoke(obj);
                return;
            // Unlisted kinds fall through to the same list-state invocation as kind 14.
            default:
                ListStateAction listStateAction2 = (ListStateAction) this.target;
                MainFragment.Companion companion4 = MainFragment.Companion;
                listStateAction2.invoke(obj);
                return;
        }
    }
}
