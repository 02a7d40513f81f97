package app.galnoro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity;

/**
 * GalnoRoSettingActivity: Klick auf einen Eintrag in der Auswahlliste.
 *
 * Nur bei position=0 wird ein pinned Shortcut für das gewählte Preset angelegt.
 * Danach wird das Overlay ausgeblendet.
 *
 * @param layout FrameLayout des Overlays, das nach Auswahl geschlossen wird.
 */
public final class GalnoRoItemClickListener implements AdapterView.OnItemClickListener {
    public final GalnoRoSettingActivity activity;
    public final FrameLayout layout;

    public GalnoRoItemClickListener(GalnoRoSettingActivity galnoRoSettingActivity, FrameLayout frameLayout) {
        this.activity = galnoRoSettingActivity;
        this.layout = frameLayout;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int initialValue = GalnoRoSettingActivity.initialValue;
        // Only the first row pins a shortcut and closes the overlay. Clicks on any other position
        // do nothing.
        if (i == 0) {
            GalnoRoPreset byId = GalnoRoPresetManager.INSTANCE.findById(activity.selectedPresetId);
            // An unknown selectedPresetId skips pinning, but the overlay is still closed.
            if (byId != null) {
                ShortcutPinner.INSTANCE.createPinnedShortcut(activity, byId);
            }
            GalnoRoSettingActivity galnoRoSettingActivity = activity;
            // Views are left untouched once the activity is finishing or destroyed. A null layout
            // is skipped as well.
            if (!galnoRoSettingActivity.isFinishing() && !galnoRoSettingActivity.isDestroyed()) {
                FrameLayout frameLayout = layout;
                if (frameLayout != null) {
                    frameLayout.setVisibility(8);
                }
            }
        }
    }
}
