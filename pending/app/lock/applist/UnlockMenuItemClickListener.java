/*
 * Routes taps on the unlock screen's overflow menu to one of three actions by comparing the tapped
 * item's text with localised strings from StringResources. One item opens the password recovery
 * screen, one turns off fingerprint use, and one toggles pattern visibility in the shared
 * AppPreference. The last two mark the activity's security mode as changed and call its onResume
 * directly.
 */
package app.lock.applist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvinor.applock.R;
import com.syvinor.applock.business.lock.LockScreenUnlockActivity;
import com.syvinor.applock.business.recovery.ForgotPasswordActivity;

import androidx.core.content.ContextCompat;

import com.syvinor.applock.appbase.storage.AppPreference;
import app.strings.StringResources;

/**
 * Handles the unlock activity's overflow menu, matching items by localised text.
 */
public final class UnlockMenuItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Held so the callback can reach the activity's menu list, views and mode flags.
     */
    public final LockScreenUnlockActivity activity;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        LockScreenUnlockActivity activity = this.activity;
        // position indexes activity.menuItems, so that list must follow the adapter's order; text
        // matching none of the strings does nothing.
        String item = activity.menuItems.get(position);
        StringResources instance = StringResources.instance;

        // Matching is by displayed text, so if two resources resolve to the same string, the first
        // branch wins.
        if (item.equals(instance.getStringValue(activity, R.string.SBUA0174))) {
            activity.appbarMenuContainer.setVisibility(8);
            Intent intent = new Intent(activity, ForgotPasswordActivity.class);
            intent.putExtra("isFrom", "LockScreenUnlockActivity");
            // Only the origin is passed here. Unlike the popup, no package name is sent.
            intent.addFlags(1342177280);
            activity.startActivity(intent);
        } else if (item.equals(instance.getStringValue(activity, R.string.SBUA0173))) {
            // Restores the primary app bar colour and drops fingerprint use, so the rebuilt view
            // uses the other unlock method.
            activity.appBarRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            activity.useFingerPrint = false;
            // securityModeChanged is set before onResume is called directly, so the security view
            // is rebuilt.
            activity.securityModeChanged = true;
            activity.appbarMenuContainer.setVisibility(8);
            activity.onResume();
        } else if (item.equals(instance.getStringValue(activity, R.string.SBUA0036)) || item.equals(instance.getStringValue(activity, R.string.SBUA0185))) {
            activity.appbarMenuContainer.setVisibility(8);
            AppPreference preferences = AppPreference.INSTANCE;
            // Flips the stored flag, so visible becomes hidden and hidden becomes visible. Either
            // of the two labels leads here.
            boolean patternVisible = !preferences.isPatternVisible();
            preferences.setPatternVisible(patternVisible);
            activity.securityModeChanged = true;
            activity.onResume();
        }

    }

    public UnlockMenuItemClickListener(LockScreenUnlockActivity activity) {
        this.activity = activity;
    }

}
