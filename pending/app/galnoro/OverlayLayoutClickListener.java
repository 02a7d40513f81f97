package app.galnoro;

import android.view.View;
import android.widget.FrameLayout;

import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity;

/**
 * GalnoRoSettingActivity: Click-Handler für Öffnen/Schließen eines FrameLayout-Overlays.
 *
 * - action=0: Öffnet das Overlay und registriert den Schließen-Listener
 * - sonst: Schließt das Overlay (setVisibility GONE)
 *
 * @param layout FrameLayout, das geöffnet bzw. geschlossen wird.
 * @param action 0 = öffnen, sonst schließen
 */
public final class OverlayLayoutClickListener implements View.OnClickListener {
    public final int action;
    public final FrameLayout layout;

    public OverlayLayoutClickListener(FrameLayout frameLayout, int i) {
        this.action = i;
        this.layout = frameLayout;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 opens the overlay. Any other value closes it.
        if (action == 0) {
            int initialValue = GalnoRoSettingActivity.initialValue;
            FrameLayout frameLayout = layout;
            // Opening with a null layout does nothing. The close branch has no null check and
            // needs a non-null layout.
            if (frameLayout != null) {
                // 0 is VISIBLE. Focus is requested only after the overlay is shown.
                frameLayout.setVisibility(0);
                frameLayout.requestFocus();
                FrameLayout frameLayout2 = layout;
                // Once opened, a tap on the overlay itself closes it again through action 1.
                frameLayout2.setOnClickListener(new OverlayLayoutClickListener(frameLayout2, 1));
            }
        } else {
            int initialValue = GalnoRoSettingActivity.initialValue;
            layout.setVisibility(8);
        }
    }
}
