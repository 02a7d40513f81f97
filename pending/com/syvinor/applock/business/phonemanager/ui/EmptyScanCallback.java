/*
 * Acts as a Kotlin no-argument callback whose classId picks one of two actions on the
 * CleanManagerActivity that hosts the fragment: id 0 asks it to show the empty-scan ad, and any
 * other id asks it to complete the empty junk scan. The ad branch passes a new instance with id 1
 * to showEmptyScanAd, which gives the activity a callback it can run to finish the scan. Neither
 * branch does anything when the fragment's base activity is not a CleanManagerActivity.
 */
package com.syvinor.applock.business.phonemanager.ui;

import app.activity.BaseActivity;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class EmptyScanCallback implements Function0 {
    // 0: show the empty-scan ad, otherwise complete the empty junk scan
    public final int classId;
    public final PhoneManagerAlreadyFragment fragment;

    public EmptyScanCallback(PhoneManagerAlreadyFragment phoneManagerAlreadyFragment, int i) {
        this.classId = i;
        this.fragment = phoneManagerAlreadyFragment;
    }

    @Override
    public final Object invoke() {
        CleanManagerActivity cleanManagerActivity;
        CleanManagerActivity cleanManagerActivity2;
        switch (this.classId) {
            case 0:
                PhoneManagerAlreadyFragment owner = this.fragment;
                BaseActivity baseActivity = owner.getBaseActivity();
                if (baseActivity instanceof CleanManagerActivity) {
                    cleanManagerActivity2 = (CleanManagerActivity) baseActivity;
                } else {
                    cleanManagerActivity2 = null;
                }
                if (cleanManagerActivity2 != null) {
                    // The chained callback uses id 1, and every non-zero id falls into the default
                    // branch, so it completes the scan.
                    cleanManagerActivity2.showEmptyScanAd(new EmptyScanCallback(owner, 1));
                }
                // Function0 must return an object, so Unit.INSTANCE stands in for a Kotlin
                // function with no result.
                return Unit.INSTANCE;
            default:
                BaseActivity baseActivity2 = this.fragment.getBaseActivity();
                if (baseActivity2 instanceof CleanManagerActivity) {
                    cleanManagerActivity = (CleanManagerActivity) baseActivity2;
                } else {
                    cleanManagerActivity = null;
                }
                if (cleanManagerActivity != null) {
                    cleanManagerActivity.completeJunkEmptyScan();
                }
                return Unit.INSTANCE;
        }
    }
}
