/*
 * Scroll listener shared by two kinds of target, chosen by kind. Kinds 0 and 1 treat target as a
 * DocxViewerActivity and call onContentScrolled on every scroll. Any other kind treats target as a
 * WelcomeNudge and dismisses it with a scroll event once the vertical offset passes 16.
 */
package com.syvinor.applock.feature.docviewer.viewer;

import android.view.View;

import androidbase.analytics.EventNames;
import app.ui.chrome.WelcomeNudge;

public final class ScrollChangeHandler implements View.OnScrollChangeListener {
    public final int kind;
    public final Object target;

    public ScrollChangeHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (this.kind) {
            case 0:
                ((DocxViewerActivity) this.target).onContentScrolled();
                return;
            case 1:
                ((DocxViewerActivity) this.target).onContentScrolled();
                return;
            default:
                WelcomeNudge nudge = (WelcomeNudge) this.target;
                // The check is strictly greater than 16: scrollY 16 keeps the nudge and 17
                // dismisses it. Every later event past 16 calls dismiss again.
                if (scrollY > 16) {
                    nudge.dismiss(EventNames.v1_smart_hub_welcome_dismiss_scroll);
                }
                return;
        }
    }
}
