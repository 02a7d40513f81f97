/*
 * Defers one of two ad steps as a Runnable: kind 0 reports a failure through
 * BMBaseAd$1.postFailure, and kind 1 hands text to BMBaseAd.parseAndPostResult. The constructor
 * chosen sets kind and decides what type detail holds.
 */
package com.prilatec.sdk;

import android.content.Context;

/** Runnable that posts a failure or parses and posts a result, chosen by kind. */
public final class BMBaseAdLoadTask implements Runnable {
    public final int kind;
    public final Object owner;
    /**
     * This holds an AttemptState for kind 0 or a Context for kind 1, so its real type depends on
     * kind.
     */
    public final Object detail;
    public final AdEntry adEntry;
    /**
     * This is the string given to postFailure for kind 0, or to parseAndPostResult for kind 1.
     */
    public final String text;

    public BMBaseAdLoadTask(BMBaseAd$1 owner, AttemptState attemptState, String str, AdEntry adEntry) {
        this.kind = 0;
        this.owner = owner;
        this.detail = attemptState;
        this.text = str;
        this.adEntry = adEntry;
    }

    public BMBaseAdLoadTask(BMBaseAd baseAd, Context context, AdEntry adEntry, String str) {
        this.kind = 1;
        this.owner = baseAd;
        this.detail = context;
        this.adEntry = adEntry;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BMBaseAd$1.postFailure((BMBaseAd$1) this.owner, (AttemptState) this.detail, this.text, this.adEntry);
                return;
            default:
                BMBaseAd.parseAndPostResult((BMBaseAd) this.owner, (Context) this.detail, this.adEntry, this.text);
                return;
        }
    }
}
