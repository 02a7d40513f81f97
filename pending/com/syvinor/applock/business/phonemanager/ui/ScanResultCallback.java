/*
 * Wraps follow-up steps for the junk-scan and finish screens as no-argument Kotlin functions. Each
 * step reaches its host activity through the fragment the callback was built with. Kinds 0 and 1
 * form a chain: kind 0 gives the host a new kind-1 callback, so the empty-scan completion runs
 * only when the host later invokes it after the ad. The host is looked up on each invoke, not when
 * the callback is built.
 */
package com.syvinor.applock.business.phonemanager.ui;

import androidx.fragment.app.FragmentActivity;

import com.syvinor.applock.business.phonemanager.largefile.LargeFileActivity;

import app.activity.BaseActivity;
import app.base.BaseFragment2;
import kotlin.Unit;

/**
 * Kinds 0 and 1 need a JunkIntroFragment, and any other kind needs a PhoneManagerFinishFragment. A
 * mismatch throws ClassCastException.
 */
public final class ScanResultCallback implements kotlin.jvm.functions.Function0 {
    /**
     * The fragment is cast to the subclass its kind needs only inside invoke(), so a wrong pairing
     * is not caught when the callback is built.
     */
    public final BaseFragment2 fragment;
    public final int kind;

    public ScanResultCallback(BaseFragment2 fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // The kind is fixed by the constructor, so every invoke() of one instance takes the same
        // branch.
        switch (kind) {
            case 0:
                // Asks the host to show the empty-scan ad, with kind 1 as the continuation that
                // completes the empty scan.
                JunkIntroFragment junkIntroFragment = (JunkIntroFragment) fragment;
                JunkIntroFragment.JunkIntroFragmentCompanion companion = JunkIntroFragment.Companion;
                BaseActivity activity = junkIntroFragment.getBaseActivity();
                CleanManagerActivity junkManagerActivity = null;
                // A host that is not a CleanManagerActivity, including null, makes this a no-op.
                if (activity instanceof CleanManagerActivity) {
                    junkManagerActivity = (CleanManagerActivity) activity;
                }
                if (junkManagerActivity != null) {
                    junkManagerActivity.showEmptyScanAd(new ScanResultCallback(junkIntroFragment, 1));
                }
                return Unit.INSTANCE;
            // Runs the continuation that kind 0 handed over. Like kind 0, it does nothing unless
            // the host is a CleanManagerActivity.
            case 1:
                JunkIntroFragment junkIntroFragment2 = (JunkIntroFragment) fragment;
                JunkIntroFragment.JunkIntroFragmentCompanion companion2 = JunkIntroFragment.Companion;
                BaseActivity junkManagerActivity2 = junkIntroFragment2.getBaseActivity();
                CleanManagerActivity junkManagerActivity3 = null;
                if (junkManagerActivity2 instanceof CleanManagerActivity) {
                    junkManagerActivity3 = (CleanManagerActivity) junkManagerActivity2;
                }
                if (junkManagerActivity3 != null) {
                    junkManagerActivity3.completeJunkEmptyScan();
                }
                return Unit.INSTANCE;
            default:
                // Restart order: a LargeFileActivity host is checked first, then a
                // CleanManagerActivity host. Any other host is finished.
                PhoneManagerFinishFragment finishFragment = (PhoneManagerFinishFragment) fragment;
                PhoneManagerFinishFragment.Companion companion3 = PhoneManagerFinishFragment.Companion;
                // getActivity() on a fragment with no host gives null, which fails both instanceof
                // tests and leads to the final branch.
                FragmentActivity activity2 = finishFragment.getActivity();
                LargeFileActivity largefileActivity = null;
                if (activity2 instanceof LargeFileActivity) {
                    largefileActivity = (LargeFileActivity) activity2;
                }
                FragmentActivity activity3 = finishFragment.getActivity();
                CleanManagerActivity junkManagerActivity4 = null;
                if (activity3 instanceof CleanManagerActivity) {
                    junkManagerActivity4 = (CleanManagerActivity) activity3;
                }
                if (largefileActivity != null) {
                    largefileActivity.restartCleaning();
                } else if (junkManagerActivity4 != null) {
                    junkManagerActivity4.restartCleaning();
                } else {
                    // The fallback goes through getBaseActivity() rather than the getActivity()
                    // value tested above, and it ends the host screen instead of restarting it.
                    finishFragment.getBaseActivity().finish();
                }
                return Unit.INSTANCE;
        }
    }
}
