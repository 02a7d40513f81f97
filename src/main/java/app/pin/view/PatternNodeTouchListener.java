/*
 * Adds each node touched during a drawing to the view's touchCount. PatternFinishListener checks
 * that count against its four-node minimum and then resets it to zero.
 */
package app.pin.view;

import com.syvinor.applock.business.security.PatternLockView;

public final class PatternNodeTouchListener implements PatternLockView.PatternNodeListener {
    public final PatternSecurityView view;

    @Override
    public final void onNodeTouched(int it) {
        view.touchCount++;
    }

    public PatternNodeTouchListener(PatternSecurityView view) {
        this.view = view;
    }
}
