/*
 * Shows a full-screen translucent overlay with an installed app's icon and label, looked up by
 * package name, and two buttons. The caller supplies both click handlers. onCreate sets the layout
 * and makes the window an application overlay as tall as the device height plus the navigation
 * bar. show() then fills the views, and any NullPointerException there dismisses the dialog.
 */
package app.protection;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidbase.text.Spannabler;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;

public class NotificationOverlayDialog extends Dialog {
    /**
     * Null until show() loads it from the package manager.
     */
    public String appLabel;
    public final Context context;
    public final View.OnClickListener leftClickListener;
    public final String packageName;
    public final View.OnClickListener rightClickListener;

    public NotificationOverlayDialog(Context context, String packageName, View.OnClickListener rightClickListener, View.OnClickListener leftClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.packageName = packageName;
        this.rightClickListener = rightClickListener;
        this.leftClickListener = leftClickListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.new_app_notification_overlay);
        // This window type needs the app to hold the draw-over-other-apps permission.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 17041152, PixelFormat.TRANSLUCENT);
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Adding the navigation bar height lets the overlay extend over the area behind the
        // navigation bar.
        layoutParams.height = SP.instance.getDevice_heightPixel(this.context.getApplicationContext()) + AppPreference.INSTANCE.getDeviceNavigationBarHeight();
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        // The base show() runs onCreate the first time, so the views exist only after this call.
        super.show();
        try {
            // A layout without this view aborts: the dialog is dismissed and nothing is filled.
            findViewById(R.id.nnobtwt_ll).setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            e.printStackTrace();
            dismiss();
            return;
        }
        try {
            // An unknown package or a missing icon is only logged. The label stays null if the
            // lookup itself failed.
            ApplicationInfo applicationInfo = getContext().getPackageManager().getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
            this.appLabel = applicationInfo.loadLabel(getContext().getPackageManager()).toString();
            Resources resourcesForApplication = getContext().getPackageManager().getResourcesForApplication(applicationInfo);
            // The icon is read from the target app's own resources, not this app's.
            Drawable drawable = resourcesForApplication.getDrawable(applicationInfo.icon);
            ((ImageView) findViewById(R.id.nnobtwt_iv_appIcon)).setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Spannabler instance = Spannabler.instance;
            View findViewById = findViewById(R.id.nnobtwt_tv_message);
            SRMapper sRMapper = SRMapper.instance;
            Context context = getContext();
            String stringValue = sRMapper.getStringValue(context, R.string.SBUA0037);
            String str = this.appLabel;
            // Replaces the placeholder in the message with the label. A null label makes replace
            // throw NullPointerException, which dismisses the dialog.
            instance.set(findViewById, stringValue.replace("_value_", str));
            ((AutoSetText) findViewById(R.id.nnobtwt_tv_appname)).setText(this.appLabel);
            // The dialog sets no dismissal of its own on these clicks; the supplied listeners
            // decide what happens.
            findViewById(R.id.nnobtwt_tv_left_btn).setOnClickListener(this.leftClickListener);
            findViewById(R.id.nnobtwt_tv_right_btn).setOnClickListener(this.rightClickListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
            dismiss();
        }
    }
}
