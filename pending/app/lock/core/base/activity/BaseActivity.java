/*
 * Shared base activity for the app's screens. On creation it reads a saved locale setting from
 * Realm, falling back to the device locale, prepares the number, date and percent formatters with
 * it, and obtains an analytics instance. On every resume it restarts the lock service if it is not
 * running, and it logs resume and pause events. A static field caches the newest string-resource
 * record from Realm for all activities. Most methods show or hide overlay containers that already
 * exist in a layout, found by id in the activity or in a given view, and wire their text and
 * button listeners.
 */
package app.lock.core.base.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.application.App;
import com.syvinor.applock.appbase.stringresource.StringResourceRealm;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.appcommon.realm.SettingRealm;
import com.syvinor.applock.intro.IntroBlankActivity;
import com.syvinor.applock.intro.IntroSplashActivity;
import com.syvinor.applock.restart.RestartActivity;

import app.util.device.SystemUtils;
import app.strings.StringResources;
import app.lock.applist.LockServiceController;

import base.ActivityBase;
import app.format.DateFormatter;
import app.format.NumberFormatter;
import app.format.PercentFormatter;
import app.html.HtmlSpanner;
import app.log.LogUtil;
import app.units.UnitConverter;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import java.util.Locale;

/**
 * Subclasses inherit the lifecycle hooks below, and each one calls super first. A subclass that
 * overrides onCreate, onResume or onPause must call super to keep the locale setup, the service
 * check and the analytics logging.
 */
public abstract class BaseActivity extends ActivityBase {

    /**
     * Static, so one copy is shared by every activity in the process. It holds a detached Realm
     * object, so it stays readable after the Realm that loaded it is closed. It is null until
     * refreshStringResource finds a row, or after clearStringResource.
     */
    public static StringResourceRealm cachedStringResource;

    /**
     * Filled once in onCreate. onResume and onPause check it for null before logging, so events
     * are skipped only if onCreate never ran on this instance.
     */
    public FirebaseAnalytics mFirebaseAnalytics;



    /**
     * Drops the shared cache for all activities at once. The next getStringResource call then
     * reloads from Realm.
     */
    public static void clearStringResource() {
        BaseActivity.cachedStringResource = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(getClass().getCanonicalName() + " : onCreate");


        // Stays null when there is no saved locale row or when Realm fails. Either case falls
        // through to the device default below.
        SettingRealm localeSR = null;
        try (Realm realm = Realm.getDefaultInstance())
        {
            // Looks up the single setting row whose key is PK_VALUE_LOCALE. findFirst returns null
            // when no such row exists.
            SettingRealm sr = realm.where(SettingRealm.class).equalTo("pkValue", "PK_VALUE_LOCALE").findFirst();
            if (sr != null) {
                // The copy is needed because the try-with-resources closes the Realm on exit. A
                // managed object read after that would throw, and the unmanaged copy keeps its
                // values.
                localeSR = realm.copyFromRealm(sr);
            }
        } catch (Exception lre) {
            // Any failure opening or querying the database is only logged, so onCreate always goes
            // on with the default locale.
            LogUtil.error(lre);
        }




        // Locale.toString gives the underscore form, for example en_US. The saved string takes
        // priority whenever the row exists.
        String currentLocale = Locale.getDefault().toString();
        if (localeSR != null) {
            currentLocale = localeSR.getStrValue();
        }
        // All three formatters get the same locale string, so numbers, dates and percentages stay
        // consistent on a screen.
        NumberFormatter.prepare(currentLocale);
        DateFormatter.prepare(currentLocale);
        PercentFormatter.prepare(currentLocale);

        // The instance is fetched only when the field is empty, so a second onCreate call on the
        // same instance reuses it.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
    }

    /**
     * Returns an open Realm that the caller must close. The fallback and the null check below make
     * this more tolerant than calling Realm.getDefaultInstance directly.
     */
    public Realm getDefaultRealm() {
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();
        } catch (Exception ex) {
            // If the default instance throws, for example on a schema mismatch, a Realm built from
            // a default configuration is opened. Because of deleteRealmIfMigrationNeeded, stored
            // data is wiped whenever a migration would be required, rather than the call failing.
            realm = Realm.getInstance(
                    new RealmConfiguration.Builder()
                            .deleteRealmIfMigrationNeeded()
                            .build()
            );
        }
        // In the null case the app is restarted, and null is still returned to the caller, who
        // must be ready for it.
        if (realm == null) {
            restartApp();
        }
        return realm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Unregisters a receiver without letting errors escape. Android throws
     * IllegalArgumentException for a receiver that is not registered; that is logged only as a
     * warning, so calling this twice or before registering does no harm.
     */
    public void removeBR(BroadcastReceiver br) {
        try {
            unregisterReceiver(br);
        } catch (IllegalArgumentException iae) {
            LogUtil.warn(iae.getMessage());
        } catch (Exception lre) {
            LogUtil.error(lre);
        }
    }


    /**
     * Empty here. It is a public non-final hook that subclasses can override.
     */
    public void receiveClose(){

    }


    /**
     * Reads a per-locale integer resource, so the answer follows the resource qualifiers of the
     * current configuration. Only the value 180 gives true; 0 and any other value give false.
     */
    public boolean isRtl() {
        int mirrorFlip = getResources().getInteger(R.integer.locale_mirror_flip);
        switch (mirrorFlip) {
            case 0: // Not flipped
                return false;
            case 180: // Flipped
                return true;
            default:
                // Unknown value, assume not flipped
                return false;
        }
    }

    /**
     * Reloads the cache before reading it, so the result reflects the newest row in Realm, not an
     * older cached copy.
     */
    public String getStringResouce_languageCode() {
        refreshStringResource();
        StringResourceRealm defaultStringResource = getStringResource();
        String localeCode;
        if (defaultStringResource != null) {
            // The stored locale is cut down to a lowercase language code. For example, zh-TW
            // becomes zh_TW, splits to zh and stays zh; EN_us gives en.
            localeCode = defaultStringResource.getLocale().replaceAll("-", "_").split("_")[0].toLowerCase();
        } else {
            // With no stored record the whole configuration locale is returned with hyphens
            // instead. For example, en_US becomes en-US, so this path gives a language and region,
            // not only a language.
            localeCode = this.getResources().getConfiguration().locale.toString().replaceAll("_", "-");
        }
        return localeCode;
    }

    /**
     * Lazy accessor: it hits Realm only when the cache is empty. It can still return null when the
     * table has no rows.
     */
    public StringResourceRealm getStringResource() {
        if (BaseActivity.cachedStringResource == null) {
            // try to reset from db
            refreshStringResource();
        }
        return BaseActivity.cachedStringResource;
    }

    /**
     * Rebuilds the shared cache from the highest-version row. Exceptions from Realm are not caught
     * here and reach the caller, though the try-with-resources still closes the instance.
     */
    public void refreshStringResource() {
        // The cache is cleared first, so an empty table leaves it null rather than keeping a stale
        // record.
        if (BaseActivity.cachedStringResource != null) {
            BaseActivity.cachedStringResource = null;
        }
        try (Realm realm = Realm.getDefaultInstance()){

            StringResourceRealm memStringResource;
            // Descending sort on version plus findFirst picks the newest record. For example, with
            // rows of version 3 and 7, the version 7 row is kept.
            StringResourceRealm sr = realm.where(StringResourceRealm.class).sort("version", Sort.DESCENDING).findFirst();
            if (sr != null) {
                // A detached copy is stored because the Realm is closed when the block ends, and
                // the cache must outlive it.
                memStringResource = realm.copyFromRealm(sr);
                BaseActivity.cachedStringResource = memStringResource;
            }

        }
    }


    /**
     * Relaunches the app from its intro entry screen. If anything in that sequence throws, it
     * opens a separate restart screen instead.
     */
    public void restartApp() {
        try {
            setResult(0);
            // finishAffinity closes this activity and the ones below it in the task that share its
            // affinity, so no old screen survives under the new start.
            finishAffinity();
            Intent i = new Intent(BaseActivity.this, IntroBlankActivity.class);
            // NEW_TASK together with CLEAR_TASK starts the intro screen in an emptied task, so
            // Back cannot return to screens from before the restart.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } catch (Exception lre) {
            LogUtil.error(lre);
            // The fallback builds its intent from the application context but starts it from this
            // activity. The error is logged first.
            Intent intScreen = new Intent(App.instance.getApplicationContext(), RestartActivity.class);
            startActivity(intScreen);
        }
    }

    /**
     * Sends the user to the home screen. The EXCLUDE_FROM_RECENTS flag keeps the launched home
     * activity out of the recents list.
     */
    public void goLauncher() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startMain.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // FLAG_IMMUTABLE gives the PendingIntent the explicit mutability that newer Android
        // versions require. Request code 0 means repeated calls resolve to the same PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(this, 0, startMain, PendingIntent.FLAG_IMMUTABLE);
        try {
            // If the PendingIntent has been cancelled, only a stack trace is printed and the user
            // stays on the current screen.
            pi.send();
        } catch (PendingIntent.CanceledException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does not simply end the app: it delegates to restartApp, so the app starts again at its
     * intro screen.
     */
    public void finishApp() {

        restartApp();
    }

    /**
     * Acts only when the layout contains the loading container and it is not already visible.
     * Repeated calls therefore do nothing more, and screens without the container are skipped.
     */
    public void showLoading() {
        if (findViewById(R.id.aol_ll) != null && findViewById(R.id.aol_ll).getVisibility() != View.VISIBLE) {
            // The inherited destroyEvent_touch_click is given the container id before the
            // container is made visible.
            destroyEvent_touch_click(R.id.aol_ll);
            findViewById(R.id.aol_ll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Safe to call on a screen without the loading container, because of the null check. GONE also
     * frees the container's layout space.
     */
    public void hideLoading() {
        if (findViewById(R.id.aol_ll) != null) {
            findViewById(R.id.aol_ll).setVisibility(View.GONE);
        }
    }

    /**
     * Single-button overlay with HTML-capable text. hideKeyboard runs first so the soft keyboard
     * does not cover the dialog.
     */
    public void showOverlayButtonOne(String message, String btnMessage, View.OnClickListener onClickListener){
        hideKeyboard();
        try{
            findViewById(R.id.aob).setVisibility(View.VISIBLE);
            // Setting a click listener makes the container clickable, so it consumes taps on its
            // backdrop and they do not reach views beneath. The touch listener returns false, so
            // it does not stop that default handling.
            findViewById(R.id.aob).setOnTouchListener(dummyTouch);
            findViewById(R.id.aob).setOnClickListener(dummyClick);
            // String overloads route text through HtmlSpanner, so markup in the message is
            // rendered. The int overloads use StringResources with resource ids instead.
            HtmlSpanner.instance.set(findViewById(R.id.aob_tv_message), message);
            HtmlSpanner.instance.set(findViewById(R.id.aob_tv_btn), btnMessage);
            // The caller's listener only receives the click. The overlay stays visible until the
            // caller calls hideOverlayButtonOne.
            findViewById(R.id.aob_tv_btn).setOnClickListener(onClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }
    /**
     * Same overlay as the String version, but the text comes from resource ids through
     * StringResources.
     */
    public void showOverlayButtonOne(int message, int btnMessage, View.OnClickListener onClickListener){
        hideKeyboard();
        try{
            findViewById(R.id.aob).setVisibility(View.VISIBLE);
            findViewById(R.id.aob).setOnTouchListener(dummyTouch);
            findViewById(R.id.aob).setOnClickListener(dummyClick);
            StringResources.instance.set(findViewById(R.id.aob_tv_message), message);
            StringResources.instance.set(findViewById(R.id.aob_tv_btn), btnMessage);
            findViewById(R.id.aob_tv_btn).setOnClickListener(onClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }

    /**
     * Looks the overlay up inside the given view rather than the activity, for overlays inside an
     * inflated subtree. A null view is caught as a NullPointerException and only logged.
     */
    public void showOverlayButtonOne(View view, String message, String btnMessage, View.OnClickListener onClickListener){
        hideKeyboard();
        try{
            view.findViewById(R.id.aob).setVisibility(View.VISIBLE);
            view.findViewById(R.id.aob).setOnTouchListener(dummyTouch);
            view.findViewById(R.id.aob).setOnClickListener(dummyClick);
            HtmlSpanner.instance.set(view.findViewById(R.id.aob_tv_message), message);
            HtmlSpanner.instance.set(view.findViewById(R.id.aob_tv_btn), btnMessage);
            view.findViewById(R.id.aob_tv_btn).setOnClickListener(onClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }
    /**
     * Resource-id variant of the view-scoped single-button overlay.
     */
    public void showOverlayButtonOne(View view, int message, int btnMessage, View.OnClickListener onClickListener){
        hideKeyboard();
        try{
            view.findViewById(R.id.aob).setVisibility(View.VISIBLE);
            view.findViewById(R.id.aob).setOnTouchListener(dummyTouch);
            view.findViewById(R.id.aob).setOnClickListener(dummyClick);
            StringResources.instance.set(view.findViewById(R.id.aob_tv_message), message);
            StringResources.instance.set(view.findViewById(R.id.aob_tv_btn), btnMessage);
            view.findViewById(R.id.aob_tv_btn).setOnClickListener(onClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }
    /**
     * Hides both single-button containers, the plain one and the titled HTML one. This works
     * whichever overload showed the overlay.
     */
    public void hideOverlayButtonOne(){
        try{
            findViewById(R.id.aob).setVisibility(View.GONE);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
        // Each container is hidden in its own try, so a layout that has only one of them still
        // gets that one hidden.
        try{
            findViewById(R.id.aob_html).setVisibility(View.GONE);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }

    /**
     * View-scoped counterpart. The same two containers are hidden inside v.
     */
    public void hideOverlayButtonOne(View v) {
        try{
            v.findViewById(R.id.aob).setVisibility(View.GONE);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
        try{
            v.findViewById(R.id.aob_html).setVisibility(View.GONE);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }

    /**
     * Titled variant. It uses the separate aob_html container, so it can coexist in a layout with
     * the untitled one.
     */
    public void showOverlayButtonOne(String title, String message, String btnMessage, View.OnClickListener onClickListener){
        hideKeyboard();
        try{
            findViewById(R.id.aob_html).setVisibility(View.VISIBLE);
            findViewById(R.id.aob_html).setOnTouchListener(dummyTouch);
            findViewById(R.id.aob_html).setOnClickListener(dummyClick);
            HtmlSpanner.instance.set(findViewById(R.id.aob_html_tv_message_title), title);
            HtmlSpanner.instance.set(findViewById(R.id.aob_html_tv_message), message);
            HtmlSpanner.instance.set(findViewById(R.id.aob_html_tv_btn), btnMessage);
            findViewById(R.id.aob_html_tv_btn).setOnClickListener(onClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }

    /**
     * Resource-id version of the titled single-button overlay.
     */
    public void showOverlayButtonOne(int title, int message, int btnMessage, View.OnClickListener onClickListener){
        hideKeyboard();
        try{
            findViewById(R.id.aob_html).setVisibility(View.VISIBLE);
            findViewById(R.id.aob_html).setOnTouchListener(dummyTouch);
            findViewById(R.id.aob_html).setOnClickListener(dummyClick);
            StringResources.instance.set(findViewById(R.id.aob_html_tv_message_title), title);
            StringResources.instance.set(findViewById(R.id.aob_html_tv_message), message);
            StringResources.instance.set(findViewById(R.id.aob_html_tv_btn), btnMessage);
            findViewById(R.id.aob_html_tv_btn).setOnClickListener(onClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }

    /**
     * Titled single-button overlay looked up inside the given view, with the text rendered through
     * HtmlSpanner.
     */
    public void showOverlayButtonOne(View view, String title, String message, String btnMessage, View.OnClickListener onClickListener){
        hideKeyboard();
        try{
            view.findViewById(R.id.aob_html).setVisibility(View.VISIBLE);
            view.findViewById(R.id.aob_html).setOnTouchListener(dummyTouch);
            view.findViewById(R.id.aob_html).setOnClickListener(dummyClick);
            HtmlSpanner.instance.set(view.findViewById(R.id.aob_html_tv_message_title), title);
            HtmlSpanner.instance.set(view.findViewById(R.id.aob_html_tv_message), message);
            HtmlSpanner.instance.set(view.findViewById(R.id.aob_html_tv_btn), btnMessage);
            view.findViewById(R.id.aob_html_tv_btn).setOnClickListener(onClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }

    /**
     * Titled single-button overlay inside the given view, with the text taken from resource ids.
     */
    public void showOverlayButtonOne(View view, int title, int message, int btnMessage, View.OnClickListener onClickListener){
        hideKeyboard();
        try{
            view.findViewById(R.id.aob_html).setVisibility(View.VISIBLE);
            view.findViewById(R.id.aob_html).setOnTouchListener(dummyTouch);
            view.findViewById(R.id.aob_html).setOnClickListener(dummyClick);
            StringResources.instance.set(view.findViewById(R.id.aob_html_tv_message_title), title);
            StringResources.instance.set(view.findViewById(R.id.aob_html_tv_message), message);
            StringResources.instance.set(view.findViewById(R.id.aob_html_tv_btn), btnMessage);
            view.findViewById(R.id.aob_html_tv_btn).setOnClickListener(onClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }

    /**
     * Two-button overlay without a title, in the aobt_ll container. The left button gets
     * btn1ClickListener and the right button gets btn2ClickListener.
     */
    public void showOverlayButtonTwo(int message, int btn1Message, int btn2Message, View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener){
        hideKeyboard();
        try{
            findViewById(R.id.aobt_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.aobt_ll).setOnTouchListener(dummyTouch);
            findViewById(R.id.aobt_ll).setOnClickListener(dummyClick);
            StringResources.instance.set(findViewById(R.id.aobt_tv_message), message);
            StringResources.instance.set(findViewById(R.id.aobt_tv_left_btn), btn1Message);
            StringResources.instance.set(findViewById(R.id.aobt_tv_right_btn), btn2Message);
            findViewById(R.id.aobt_tv_left_btn).setOnClickListener(btn1ClickListener);
            findViewById(R.id.aobt_tv_right_btn).setOnClickListener(btn2ClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }
    /**
     * Titled two-button overlay with a checkbox row. The checked state lives only in the
     * visibility of the check image; the button listeners receive no flag, so a caller that needs
     * it must read aobtwtc_iv_check itself.
     */
    public void showOverlayButtonTwoCheckbox(int title, int message, int btn1Message, int btn2Message, View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener){
        hideKeyboard();
        try{
            findViewById(R.id.aobtwtc_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.aobtwtc_ll).setOnTouchListener(dummyTouch);
            findViewById(R.id.aobtwtc_ll).setOnClickListener(dummyClick);
            // The check is reset to unchecked on every show, so a previous choice never carries
            // over into a new prompt.
            findViewById(R.id.aobtwtc_iv_check).setVisibility(View.GONE);
            // Each tap on the row flips the check image between VISIBLE and GONE. The view is
            // looked up again on each tap instead of being held in a field.
            findViewById(R.id.aobtwtc_rl_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (findViewById(R.id.aobtwtc_iv_check).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.aobtwtc_iv_check).setVisibility(View.GONE);
                    }
                    else {
                        findViewById(R.id.aobtwtc_iv_check).setVisibility(View.VISIBLE);
                    }
                }
            });


            StringResources.instance.set(findViewById(R.id.aobtwtc_tv_title), title);
            StringResources.instance.set(findViewById(R.id.aobtwtc_tv_message), message);
            StringResources.instance.set(findViewById(R.id.aobtwtc_tv_left_btn), btn1Message);
            StringResources.instance.set(findViewById(R.id.aobtwtc_tv_right_btn), btn2Message);
            findViewById(R.id.aobtwtc_tv_left_btn).setOnClickListener(btn1ClickListener);
            findViewById(R.id.aobtwtc_tv_right_btn).setOnClickListener(btn2ClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }
    /**
     * View-scoped version of the untitled two-button overlay.
     */
    public void showOverlayButtonTwo(View v, int message, int btn1Message, int btn2Message, View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener){
        hideKeyboard();
        try{
            v.findViewById(R.id.aobt_ll).setVisibility(View.VISIBLE);
            v.findViewById(R.id.aobt_ll).setOnTouchListener(dummyTouch);
            v.findViewById(R.id.aobt_ll).setOnClickListener(dummyClick);
            StringResources.instance.set(v.findViewById(R.id.aobt_tv_message), message);
            StringResources.instance.set(v.findViewById(R.id.aobt_tv_left_btn), btn1Message);
            StringResources.instance.set(v.findViewById(R.id.aobt_tv_right_btn), btn2Message);
            v.findViewById(R.id.aobt_tv_left_btn).setOnClickListener(btn1ClickListener);
            v.findViewById(R.id.aobt_tv_right_btn).setOnClickListener(btn2ClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }
    /**
     * View-scoped checkbox overlay. It behaves like the activity version: the check starts cleared
     * and is toggled by tapping the row.
     */
    public void showOverlayButtonTwoCheckbox(View v, int title, int message, int btn1Message, int btn2Message, View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener){
        hideKeyboard();
        try{
            v.findViewById(R.id.aobtwtc_ll).setVisibility(View.VISIBLE);
            v.findViewById(R.id.aobtwtc_ll).setOnTouchListener(dummyTouch);
            v.findViewById(R.id.aobtwtc_ll).setOnClickListener(dummyClick);
            v.findViewById(R.id.aobtwtc_iv_check).setVisibility(View.GONE);
            // The anonymous listener captures the parameter v, so the toggle keeps working inside
            // that view after this method returns.
            v.findViewById(R.id.aobtwtc_rl_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (v.findViewById(R.id.aobtwtc_iv_check).getVisibility() == View.VISIBLE) {
                        v.findViewById(R.id.aobtwtc_iv_check).setVisibility(View.GONE);
                    }
                    else {
                        v.findViewById(R.id.aobtwtc_iv_check).setVisibility(View.VISIBLE);
                    }
                }
            });

            StringResources.instance.set(v.findViewById(R.id.aobtwtc_tv_title), title);
            StringResources.instance.set(v.findViewById(R.id.aobtwtc_tv_message), message);
            StringResources.instance.set(v.findViewById(R.id.aobtwtc_tv_left_btn), btn1Message);
            StringResources.instance.set(v.findViewById(R.id.aobtwtc_tv_right_btn), btn2Message);
            v.findViewById(R.id.aobtwtc_tv_left_btn).setOnClickListener(btn1ClickListener);
            v.findViewById(R.id.aobtwtc_tv_right_btn).setOnClickListener(btn2ClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }
    /**
     * Titled two-button overlay using the aobtwt_ll container, which differs from the untitled
     * aobt_ll.
     */
    public void showOverlayButtonTwo(int title, int message, int btn1Message, int btn2Message, View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener){
        hideKeyboard();
        try{
            findViewById(R.id.aobtwt_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.aobtwt_ll).setOnTouchListener(dummyTouch);
            findViewById(R.id.aobtwt_ll).setOnClickListener(dummyClick);
            StringResources.instance.set(findViewById(R.id.aobtwt_tv_title), title);
            StringResources.instance.set(findViewById(R.id.aobtwt_tv_message), message);
            StringResources.instance.set(findViewById(R.id.aobtwt_tv_left_btn), btn1Message);
            StringResources.instance.set(findViewById(R.id.aobtwt_tv_right_btn), btn2Message);
            findViewById(R.id.aobtwt_tv_left_btn).setOnClickListener(btn1ClickListener);
            findViewById(R.id.aobtwt_tv_right_btn).setOnClickListener(btn2ClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }
    /**
     * Titled two-button overlay looked up inside the given view.
     */
    public void showOverlayButtonTwo(View view, int title, int message, int btn1Message, int btn2Message, View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener){
        hideKeyboard();
        try{
            view.findViewById(R.id.aobtwt_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.aobtwt_ll).setOnTouchListener(dummyTouch);
            view.findViewById(R.id.aobtwt_ll).setOnClickListener(dummyClick);
            StringResources.instance.set(view.findViewById(R.id.aobtwt_tv_title), title);
            StringResources.instance.set(view.findViewById(R.id.aobtwt_tv_message), message);
            StringResources.instance.set(view.findViewById(R.id.aobtwt_tv_left_btn), btn1Message);
            StringResources.instance.set(view.findViewById(R.id.aobtwt_tv_right_btn), btn2Message);
            view.findViewById(R.id.aobtwt_tv_left_btn).setOnClickListener(btn1ClickListener);
            view.findViewById(R.id.aobtwt_tv_right_btn).setOnClickListener(btn2ClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }

    /**
     * Hides, inside v, every two-choice container: untitled, titled, checkbox, and the vertical
     * two-button one. Each sits in its own try, so missing containers are skipped independently.
     */
    public void hideOverlayButtonTwo(View v){
        try{
            v.findViewById(R.id.aobt_ll).setVisibility(View.GONE);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
        try{
            v.findViewById(R.id.aobtwt_ll).setVisibility(View.GONE);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
        try{
            v.findViewById(R.id.aobtwtc_ll).setVisibility(View.GONE);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
        try{
            v.findViewById(R.id.aovbt_ll).setVisibility(View.GONE);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }

    /**
     * Activity-level version that hides the same four containers. The permission overlay below
     * uses it to close itself.
     */
    public void hideOverlayButtonTwo(){
        try{
            findViewById(R.id.aobt_ll).setVisibility(View.GONE);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
        try{
            findViewById(R.id.aobtwt_ll).setVisibility(View.GONE);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
        try{
            findViewById(R.id.aobtwtc_ll).setVisibility(View.GONE);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
        try{
            findViewById(R.id.aovbt_ll).setVisibility(View.GONE);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }

    /**
     * Vertical two-button overlay. Unlike the others, it can be dismissed by tapping outside the
     * buttons.
     */
    public void showOverlayVerticalButtonTwo(int top, int bottom, View.OnClickListener topClickListener, View.OnClickListener bottomClickListener){
        hideKeyboard();
        try{
            findViewById(R.id.aovbt_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.aovbt_ll).setOnTouchListener(dummyTouch);
            // The backdrop click listener replaces dummyClick here, so a tap on the container
            // hides it. Taps on the buttons are handled by the buttons themselves, and the overlay
            // stays up unless their listeners hide it.
            findViewById(R.id.aovbt_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.aovbt_ll).setVisibility(View.GONE);
                }

            });
            StringResources.instance.set(findViewById(R.id.aovbt_tv_top_btn), top);
            StringResources.instance.set(findViewById(R.id.aovbt_tv_bottom_btn), bottom);
            findViewById(R.id.aovbt_tv_top_btn).setOnClickListener(topClickListener);
            findViewById(R.id.aovbt_tv_bottom_btn).setOnClickListener(bottomClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }
    /**
     * View-scoped version. The backdrop listener captures v and hides the container found inside
     * it.
     */
    public void showOverlayVerticalButtonTwo(View v, int top, int bottom, View.OnClickListener topClickListener, View.OnClickListener bottomClickListener){
        hideKeyboard();
        try{
            v.findViewById(R.id.aovbt_ll).setVisibility(View.VISIBLE);
            v.findViewById(R.id.aovbt_ll).setOnTouchListener(dummyTouch);
            v.findViewById(R.id.aovbt_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    v.findViewById(R.id.aovbt_ll).setVisibility(View.GONE);
                }

            });
            StringResources.instance.set(v.findViewById(R.id.aovbt_tv_top_btn), top);
            StringResources.instance.set(v.findViewById(R.id.aovbt_tv_bottom_btn), bottom);
            v.findViewById(R.id.aovbt_tv_top_btn).setOnClickListener(topClickListener);
            v.findViewById(R.id.aovbt_tv_bottom_btn).setOnClickListener(bottomClickListener);
        }catch(NullPointerException npe){
            LogUtil.warn(npe);
        }catch (Exception e){
            LogUtil.error(e);
        }
    }

    /**
     * Fills a titled list overlay with one row for each message id, each row paired with the
     * listener at the same index. The arrays must be the same length, with at most five entries.
     * Otherwise the method returns without showing anything.
     */
    public void showVerticalOverlayWithTitle(int title, int[] message, View.OnClickListener... clickListener) {
        try {
            // A length mismatch is rejected up front, so each row always has a matching listener.
            // A null array fails here with a NullPointerException, which the outer catch only
            // logs.
            if (message.length != clickListener.length) {
                return;
            }
            // The cap of five matches the five fixed row blocks below. A sixth entry would have
            // nowhere to go.
            if (message.length > 5 || clickListener.length > 5) {
                return;
            }
            ((LinearLayout)findViewById(R.id.aovbwt_ll_ll)).removeAllViews();
            // The container gets the inert listeners, so backdrop taps neither dismiss it nor
            // reach the screen. The hide methods in this class do not cover aovbwt_ll.
            findViewById(R.id.aovbwt_ll).setOnClickListener(dummyClick);
            findViewById(R.id.aovbwt_ll).setOnTouchListener(dummyTouch);
            StringResources.instance.set(findViewById(R.id.aovbwt_tv_title), title);
            // Each block adds one row when the arrays reach that length. For example, with three
            // messages the first three blocks run and the fourth and fifth are skipped, giving
            // three rows in order. An empty array passes the checks and shows just the title.
            if (message.length >= 1 && clickListener.length >= 1) {
                AutoSetText tv = new AutoSetText(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.parseColor("#242424"));
                // The row padding is given in dp and converted to pixels for the current screen
                // density, so spacing looks the same across devices. Text size is in sp, so it
                // follows the user's font scale.
                tv.setPadding(UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this), UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.START);
                tv.setOnClickListener(clickListener[0]);
                StringResources.instance.set(tv, message[0]);
                ((LinearLayout)findViewById(R.id.aovbwt_ll_ll)).addView(tv);
            }
            if (message.length >= 2 && clickListener.length >= 2) {
                AutoSetText tv = new AutoSetText(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.parseColor("#242424"));
                tv.setPadding(UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this), UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.START);
                tv.setOnClickListener(clickListener[1]);
                StringResources.instance.set(tv, message[1]);
                ((LinearLayout)findViewById(R.id.aovbwt_ll_ll)).addView(tv);
            }
            if (message.length >= 3 && clickListener.length >= 3) {
                AutoSetText tv = new AutoSetText(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.parseColor("#242424"));
                tv.setPadding(UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this), UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.START);
                tv.setOnClickListener(clickListener[2]);
                StringResources.instance.set(tv, message[2]);
                ((LinearLayout)findViewById(R.id.aovbwt_ll_ll)).addView(tv);
            }
            if (message.length >= 4 && clickListener.length >= 4) {
                AutoSetText tv = new AutoSetText(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.parseColor("#242424"));
                tv.setPadding(UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this), UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.START);
                tv.setOnClickListener(clickListener[3]);
                StringResources.instance.set(tv, message[3]);
                ((LinearLayout)findViewById(R.id.aovbwt_ll_ll)).addView(tv);
            }
            // Because of the cap above, == 5 here behaves the same as >= 5 in the earlier blocks.
            if (message.length == 5 && clickListener.length == 5) {
                AutoSetText tv = new AutoSetText(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.parseColor("#242424"));
                tv.setPadding(UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this), UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.START);
                tv.setOnClickListener(clickListener[4]);
                StringResources.instance.set(tv, message[4]);
                ((LinearLayout)findViewById(R.id.aovbwt_ll_ll)).addView(tv);
            }

            // The container is made visible only after the old rows are removed and the new ones
            // added, so stale rows never appear.
            findViewById(R.id.aovbwt_ll).setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            // Any failure, including a missing container id, aborts the whole method and is
            // logged. The overlay may then be left partly built but hidden.
            LogUtil.error(ex);
        }
    }



    /**
     * Same row-building rules as the titled version: equal array lengths, at most five entries,
     * rows in index order. It uses a list container without a title.
     */
    public void showVerticalOverlayOnlyButton(int[] message, View.OnClickListener... clickListener) {
        try {
            if (message.length != clickListener.length) {
                return;
            }
            if (message.length > 5 || clickListener.length > 5) {
                return;
            }


            ((LinearLayout)findViewById(R.id.aovob_ll_ll)).removeAllViews();
            // Temporary inert listeners, replaced at the end of the method by one that dismisses
            // the overlay.
            findViewById(R.id.aovob_ll).setOnClickListener(dummyClick);
            findViewById(R.id.aovob_ll).setOnTouchListener(dummyTouch);


            // For example, two ids and two listeners produce two rows. Tapping a row calls only
            // its own listener and does not close the overlay.
            if (message.length >= 1 && clickListener.length >= 1) {
                AutoSetText tv = new AutoSetText(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.parseColor("#242424"));
                tv.setPadding(UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this), UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.START);
                tv.setOnClickListener(clickListener[0]);
                StringResources.instance.set(tv, message[0]);
                ((LinearLayout)findViewById(R.id.aovob_ll_ll)).addView(tv);
            }
            if (message.length >= 2 && clickListener.length >= 2) {
                AutoSetText tv = new AutoSetText(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.parseColor("#242424"));
                tv.setPadding(UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this), UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.START);
                tv.setOnClickListener(clickListener[1]);
                StringResources.instance.set(tv, message[1]);
                ((LinearLayout)findViewById(R.id.aovob_ll_ll)).addView(tv);
            }
            if (message.length >= 3 && clickListener.length >= 3) {
                AutoSetText tv = new AutoSetText(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.parseColor("#242424"));
                tv.setPadding(UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this), UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.START);
                tv.setOnClickListener(clickListener[2]);
                StringResources.instance.set(tv, message[2]);
                ((LinearLayout)findViewById(R.id.aovob_ll_ll)).addView(tv);
            }
            if (message.length >= 4 && clickListener.length >= 4) {
                AutoSetText tv = new AutoSetText(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.parseColor("#242424"));
                tv.setPadding(UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this), UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.START);
                tv.setOnClickListener(clickListener[3]);
                StringResources.instance.set(tv, message[3]);
                ((LinearLayout)findViewById(R.id.aovob_ll_ll)).addView(tv);
            }
            if (message.length == 5 && clickListener.length == 5) {
                AutoSetText tv = new AutoSetText(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.parseColor("#242424"));
                tv.setPadding(UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this), UnitConverter.DpToPx(26, this), UnitConverter.DpToPx(16, this));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.START);
                tv.setOnClickListener(clickListener[4]);
                StringResources.instance.set(tv, message[4]);
                ((LinearLayout)findViewById(R.id.aovob_ll_ll)).addView(tv);
            }

            findViewById(R.id.aovob_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.aovob_ll_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.aovob_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.aovob_ll_ll).setVisibility(View.VISIBLE);
            // Replaces the earlier dummyClick, so tapping the backdrop hides the overlay. Rows
            // consume their own taps, so choosing an option does not close it through this path.
            findViewById(R.id.aovob_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.aovob_ll).setVisibility(View.GONE);
                }

            });


        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }





    /**
     * Shared by every overlay as a touch listener. Returning false leaves the view's normal touch
     * handling in place; the overlay's tap blocking comes from the paired click listener.
     */
    public View.OnTouchListener dummyTouch = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // dummy touch
            return false;
        }
    };

    /**
     * The empty body is deliberate: registering any click listener makes the container clickable,
     * so it swallows backdrop taps that would otherwise reach the screen underneath.
     */
    public View.OnClickListener dummyClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // dummy click
        }
    };


    /**
     * Marked for API 23 because shouldShowRequestPermissionRationale on Activity exists from that
     * level. It shows the settings prompt for the first permission that was permanently denied.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // permissions and grantResults are index-aligned arrays from the platform. When the
        // request is cancelled both are empty and the loop does nothing.
        for (int i=0;i<permissions.length;i++) {
            String permission = permissions[i];

            if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                // After a denial, false means the system will no longer show the request dialog,
                // for example when "don't ask again" was chosen. Only a settings screen can then
                // grant the permission.
                boolean showRationale = shouldShowRequestPermissionRationale(permission);
                if (! showRationale) {

                    // Titled overlay: a title and message about the permission, then Cancel and OK.
                    showOverlayButtonTwo(
                            R.string.SBUA1027,
                            R.string.SBUA2429,
                            R.string.SBUA0015,
                            R.string.SBUA0016,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The cancel button only closes the prompt; the permission
                                    // stays denied.
                                    hideOverlayButtonTwo();

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    hideOverlayButtonTwo();
                                    try {
                                        // Opens this app's own details page in system settings
                                        // through a package: URI built from the app's package
                                        // name.
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                .setData(Uri.parse("package:"+getApplicationContext().getPackageName()));
                                        startActivity(intent);
                                    }
                                    catch (ActivityNotFoundException e) {
                                        e.printStackTrace();

                                        // If no activity can handle the details screen, the
                                        // general application list in settings is opened instead.
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                        startActivity(intent);
                                    }

                                }
                            }
                    );
                    // Returns after the first permanently denied permission, so at most one
                    // overlay is shown even when several were refused together.
                    return;

                }
                else {
                    // Denials that still allow asking again are only logged; no prompt is shown.
                    LogUtil.debug("denied without 'dont ask'");
                }
            }


        }



    }

    /**
     * Runs on every return to any subclassed screen, so the lock service is started again whenever
     * it is not running.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only starts the service when the check reports it stopped, avoiding a redundant start on
        // each resume.
        if (!SystemUtils.INSTANCE.isLockServiceRunningCheck()) {
            LockServiceController.INSTANCE.startForeground();
        }
        // Logs a select-content event with the concrete subclass name as item id and onResume as
        // item name, so analytics can tell screens apart.
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, getClass().getCanonicalName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onResume");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }



    /**
     * Mirror of the resume logging, with onPause as item name. It does not touch the lock service.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, getClass().getCanonicalName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onPause");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }



}
