/*
 * Full-screen translucent overlay dialog that names one app by package. When created, it builds
 * its window as a system overlay; on each show, it loads the app's label and icon, fills in the
 * message and name, and hooks up the two buttons. The label is kept in appLabel across shows, and
 * the two click listeners come from the caller, which decides what each button does.
 */
package app.lock.applist;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

import com.syvinor.applock.appbase.storage.AppPreference;
import app.preferences.AppPreferences2;
import app.strings.StringResources;
import app.html.HtmlSpanner;

public class AppNotificationDialog extends Dialog {

    public Context context;
    public String packageName;
    /**
     * Set during show from the package manager; it keeps the value from an earlier show if a later
     * lookup fails.
     */
    public String appLabel;
    /**
     * Supplied by the caller and attached to the right and left buttons on every show; the dialog
     * itself adds no dismissal on click.
     */
    public View.OnClickListener rightClickListener;
    public View.OnClickListener leftClickListener;

    public AppNotificationDialog(Context context, String packageName, View.OnClickListener rightClickListener, View.OnClickListener leftClickListener) {
        // The translucent no-title theme leaves only the content layout visible, with no title
        // bar.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.new_app_notification_overlay);
        WindowManager.LayoutParams wlp;
        int sdkInt = Build.VERSION.SDK_INT;
        // Window type depends on the platform level: the application overlay type from Android O,
        // the system alert type from M, and the phone type below that.
        if (sdkInt >= Build.VERSION_CODES.O) {
            wlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 17041152, PixelFormat.TRANSLUCENT);
        } else if (sdkInt >= Build.VERSION_CODES.M) {
            wlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 17041152, PixelFormat.TRANSLUCENT);
        } else {
            wlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE, 17041152, PixelFormat.TRANSLUCENT);
        }

        // keep the overlay in portrait so it does not rotate with the device
        wlp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        wlp.gravity = Gravity.START | Gravity.TOP;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window height is the stored device height plus the navigation bar height, so the
        // overlay also reaches over the navigation bar area; for example, 1920 plus 126 gives 2046
        // pixels.
        int heightPixel = AppPreferences2.instance.getDevice_heightPixel(context.getApplicationContext());
        wlp.height = AppPreference.INSTANCE.getDeviceNavigationBarHeight() + heightPixel;

        this.getWindow().setAttributes(wlp);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the content view exists before the views
        // below are looked up.
        super.show();

        findViewById(R.id.nnobtwt_ll).setVisibility(View.VISIBLE);

        ApplicationInfo applicationInfo;
        // On any failure here the icon stays unset, and appLabel keeps whatever it held before,
        // or falls back to the package name if it held nothing.
        try {
            applicationInfo = getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appLabel = applicationInfo.loadLabel(getContext().getPackageManager()).toString();
            Resources res = getContext().getPackageManager().getResourcesForApplication(applicationInfo);
            Drawable drawable = res.getDrawable(applicationInfo.icon);
            ((ImageView) findViewById(R.id.nnobtwt_iv_appIcon)).setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            if (appLabel == null) {
                appLabel = packageName;
            }
        }

        // The localized message has its _value_ placeholder replaced by the label, then is handed
        // to HtmlSpanner to set on the message view.
        HtmlSpanner.instance.set(findViewById(R.id.nnobtwt_tv_message), StringResources.instance.getStringValue(getContext(), R.string.SBUA0037).replace("_value_", appLabel));
        ((AutoSetText) findViewById(R.id.nnobtwt_tv_appname)).setText(appLabel);

        findViewById(R.id.nnobtwt_tv_left_btn).setOnClickListener(leftClickListener);
        findViewById(R.id.nnobtwt_tv_right_btn).setOnClickListener(rightClickListener);
    }

}
