/*
 * Hides the second overlay button, then opens this app's system details screen. When no activity
 * can handle that, it falls back to the general list of apps.
 */
package app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

public final class OpenAppSettingsClickListener implements View.OnClickListener {


    @NonNull
    public final BaseOverlayActivity activity;

    public OpenAppSettingsClickListener( @NonNull BaseOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideOverlayButtonTwo();

        try {
            // The data URI is built as package: followed by this app's package name, which tells
            // the details screen which app to show.
            activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + activity.getApplicationContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            activity.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
        }
    }
}
