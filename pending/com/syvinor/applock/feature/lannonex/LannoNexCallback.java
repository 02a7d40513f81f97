package com.syvinor.applock.feature.lannonex;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class LannoNexCallback implements Function0 {
    public final int variant;
    public final LannoNexFragment fragment;

    public LannoNexCallback(LannoNexFragment lannoNexFragment, int i) {
        this.variant = i;
        this.fragment = lannoNexFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Variant 0 acts only when the host activity is an LannoNexFeature. A detached
                // fragment has a null activity, and then nothing is shown.
                FragmentActivity activity = this.fragment.getActivity();
                LannoNexFeature lannoNexFeature = activity instanceof LannoNexFeature ? (LannoNexFeature) activity : null;
                if (lannoNexFeature != null) {
                    lannoNexFeature.showEmptyScanAd();
                }
                return Unit.INSTANCE;
            default:
                // Any other variant moves on to the next package.
                this.fragment.processNextPackage();
                return Unit.INSTANCE;
        }
    }
}
