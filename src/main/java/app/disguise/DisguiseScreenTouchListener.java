/*
 * Touch handler on the screen activity that calls showTemporaryMessage at most once per gesture;
 * types 0 and 1 behave the same.
 */
package app.disguise;

import android.view.MotionEvent;
import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

public final class DisguiseScreenTouchListener implements View.OnTouchListener {
    public final int type;
    public final BriroRiaScreenActivity activity;

    public DisguiseScreenTouchListener(BriroRiaScreenActivity briroRiaScreenActivity, int type) {
        this.type = type;
        this.activity = briroRiaScreenActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Types 0 and 1 react on ACTION_UP and consume the event. Other types react on
        // ACTION_DOWN and return false so the event keeps propagating.
        switch (this.type) {
            case 0:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    this.activity.showTemporaryMessage();
                }
                // Consuming every event, ACTION_DOWN included, is what lets this view receive the
                // later ACTION_UP.
                return true;
            case 1:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    this.activity.showTemporaryMessage();
                }
                return true;
            default:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    this.activity.showTemporaryMessage();
                }
                // Returning false on ACTION_DOWN means this view gets none of the gesture's later
                // events, so only DOWN can trigger the message here.
                return false;
        }
    }
}
