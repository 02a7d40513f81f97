/*
 * Callbacks a banner network adapter uses to report a load result or a click.
 */
package com.prilatec.sdk.adview;

import com.prilatec.sdk.AdEntry;

public interface BannerAdCallback {
    void loadSuccess(AdEntry adEntry);

    void loadFailed(String errorMsg, AdEntry adEntry);

    void loadClicked(AdEntry adEntry);
}
