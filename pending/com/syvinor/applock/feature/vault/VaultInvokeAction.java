/*
 * No-argument action whose variant decides what type the target is cast to. Variant 0 reads the
 * import URI list from the launching intent of a VaultFeature. Any other variant stops playback in
 * a VaultVideoViewerFragment's video view.
 */
package com.syvinor.applock.feature.vault;

import android.net.Uri;
import android.widget.VideoView;

import java.util.List;

import kotlin.jvm.functions.Function0;
import compat.IntentExtras;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;

public final class VaultInvokeAction implements Function0 {
    public final int variant;
    public final Object target;

    public VaultInvokeAction(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.variant;
        Object obj = this.target;
        switch (i) {
            case 0:
                List parcelableArrayListExtra = IntentExtras.getParcelableArrayListExtra(((VaultFeature) obj).getIntent(), "extra_import_uris", Uri.class);
                // A missing extra becomes an empty list, so callers can test isEmpty without
                // checking for null.
                return parcelableArrayListExtra == null ? CollectionsKt.emptyList() : parcelableArrayListExtra;
            default:
                VideoView videoView = ((VaultVideoViewerFragment) obj).videoView;
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                return Unit.INSTANCE;
        }
    }
}
