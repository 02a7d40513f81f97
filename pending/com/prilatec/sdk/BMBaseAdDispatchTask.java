/*
 * Wraps one of two deferred ad callbacks in a Runnable so it can be posted and run later. The
 * constructor used fixes kind, and run casts owner and detail back to the types that constructor
 * took before calling the matching static method on BMBaseAd$1 or BMBaseAd.
 */
package com.prilatec.sdk;

/** Runnable that posts a success or a loaded callback, chosen by kind. */
public final class BMBaseAdDispatchTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object detail;
    public final AdEntry adEntry;

    public BMBaseAdDispatchTask(BMBaseAd$1 owner, AttemptState attemptState, AdEntry adEntry) {
        // Kind 0 stores a BMBaseAd$1 owner and an AttemptState detail, which are the types run
        // casts to in case 0.
        this.kind = 0;
        this.owner = owner;
        this.detail = attemptState;
        this.adEntry = adEntry;
    }

    public BMBaseAdDispatchTask(BMBaseAd baseAd, AdEntry adEntry, BMAdError adError) {
        this.kind = 1;
        this.owner = baseAd;
        this.adEntry = adEntry;
        this.detail = adError;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BMBaseAd$1.postSuccess((BMBaseAd$1) this.owner, (AttemptState) this.detail, this.adEntry);
                return;
            // Only 0 and 1 are ever assigned, so this branch handles kind 1, whose owner is a
            // BMBaseAd and whose detail is a BMAdError.
            default:
                BMBaseAd baseAd = (BMBaseAd) this.owner;
                BMAdError adError = (BMAdError) this.detail;
                BMBaseAd.postLoadedCallback(baseAd, this.adEntry, adError);
                return;
        }
    }
}
