/*
 * Acts on a tapped item in the lock screen dialog's menu. The item is found by position in the
 * dialog's menuItems and matched by its localized text against known strings, so the list and the
 * menu adapter must keep the same order and the same string resources.
 */
package app.lock.applist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syvinor.applock.R;
import com.syvinor.applock.business.recovery.ForgotPasswordActivity;

import com.syvinor.applock.appbase.storage.AppPreference;
import app.strings.StringResources;

public final class PopupMenuItemClickListener implements AdapterView.OnItemClickListener {

    public final LockScreenDialog popup;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        LockScreenDialog dialog = this.popup;
        String item = dialog.menuItems.get(position);
        StringResources strings = StringResources.instance;

        // SBUA0174 hides the menu, closes the popup and opens the forgot-password screen, passing
        // the locked package name and this dialog as origin.
        if (item.equals(strings.getStringValue(dialog.getContext(), R.string.SBUA0174))) {
            dialog.menuContainer.setVisibility(View.GONE);
            dialog.closePopup();
            Intent intent = new Intent(dialog.getContext(), ForgotPasswordActivity.class);
            Bundle extras = new Bundle();
            extras.putString("appPackageName", dialog.packageName);
            extras.putString("isFrom", "LockScreenDialog");
            intent.putExtras(extras);
            intent.addFlags(2088763392);
            dialog.getContext().startActivity(intent);
        } else if (item.equals(strings.getStringValue(dialog.getContext(), R.string.SBUA0183))) {
            // SBUA0183 sets setup mode first, so the flag already holds when setupSecurityView
            // runs, and turns fingerprint off.
            dialog.isSetupMode = true;
            dialog.menuContainer.setVisibility(View.GONE);
            dialog.useFingerprint = false;
            dialog.setupSecurityView();
        } else if (item.equals(strings.getStringValue(dialog.getContext(), R.string.SBUA0173))) {
            // SBUA0173 turns fingerprint off and rebuilds the security view without touching setup
            // mode.
            dialog.useFingerprint = false;
            dialog.setupSecurityView();
            dialog.menuContainer.setVisibility(View.GONE);
        } else if (item.equals(strings.getStringValue(dialog.getContext(), R.string.SBUA0036)) || item.equals(strings.getStringValue(dialog.getContext(), R.string.SBUA0185))) {
            dialog.menuContainer.setVisibility(View.GONE);
            AppPreference preferences = AppPreference.INSTANCE;
            boolean patternVisible = !preferences.isPatternVisible();
            preferences.setPatternVisible(patternVisible);
            dialog.setupSecurityView();
        }

    }

    public PopupMenuItemClickListener(LockScreenDialog popup) {
        this.popup = popup;
    }

}
