package app.review;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import app.applist.TaskRunner;
import app.monitor.PermissionChecker;

import com.syvinor.applock.appbase.application.App;
import com.syvinor.applock.appbase.storage.AppPreference;

public final class ReviewPopupManager {

    /**
     * Holds the popup this manager last showed; both open methods dismiss it before doing anything
     * else.
     */
    public static ReviewDialog currentPopup;

    public static final ReviewPopupManager INSTANCE = new ReviewPopupManager();

    /**
     * Dismisses the popup on screen, if any, and shows a new one.
     */
    public void openPopup() {
        ReviewDialog existing = currentPopup;
        if (existing != null) {
            existing.dismiss();
        }
        // Cleared before building the new dialog, so a failure in construction or show leaves no
        // reference to the dismissed one.
        currentPopup = null;

        ReviewDialog fresh = new ReviewDialog(App.Companion.getInstance());
        fresh.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);
        fresh.show();
        currentPopup = fresh;
    }

    /**
     * Dismisses the popup on screen, if any, then posts the review prompt onto the main
     * looper once the overlay permission, install age, review count and cadence
     * conditions are met.
     */
    public void openPopupOverlay() {
        ReviewDialog existing = currentPopup;
        if (existing != null) {
            existing.dismiss();
        }
        currentPopup = null;

        // Without overlay permission nothing is posted, but any existing popup has already been
        // dismissed.
        if (!PermissionChecker.INSTANCE.hasPermissionsForOverlays()) return;

        long nowSeconds = System.currentTimeMillis() / 1000;
        AppPreference prefs = AppPreference.INSTANCE;

        int count = prefs.getReviewShownCount();
        if (count == 0) {
            // Below 100 reviews the app must be installed for 3 days and have at least 30 reviews
            if (prefs.getReviewCount() < 100) {
                long installSeconds = Long.MAX_VALUE;
                try {
                    Context ctx = App.Companion.getInstance();
                    PackageManager pm = ctx.getPackageManager();
                    installSeconds = pm.getPackageInfo(ctx.getPackageName(), 0).firstInstallTime / 1000;
                } catch (Exception ignore) {
                    // On failure the install time is unknown: now minus Long.MAX_VALUE is
                    // negative, below three days (259,200 seconds), so the prompt is skipped.
                    installSeconds = Long.MAX_VALUE;
                }
                if (nowSeconds - installSeconds < 3L * 24 * 60 * 60) return;
                if (AppPreference.INSTANCE.getReviewCount() < 30) return;
            }
        } else {
            // Later prompts need 500 reviews and a wait since the stored timestamp: 30 days after
            // the first show, 60 after the second, 90 after that.
            long requiredDays;
            if (count == 1) {
                requiredDays = 30;
            } else if (count == 2) {
                requiredDays = 60;
            } else {
                requiredDays = 90;
            }
            if (prefs.getReviewCount() < 500) return;
            long elapsedSeconds = nowSeconds - prefs.getReviewTimestamp();
            if (elapsedSeconds < requiredDays * 24L * 60 * 60) return;
        }

        new Handler(Looper.getMainLooper()).post(new TaskRunner(4));
    }

    /**
     * Posts the Play Store redirect onto the main looper.
     */
    public static void movePlayStore() {
        new Handler(Looper.getMainLooper()).post(new TaskRunner(3));
    }
}
