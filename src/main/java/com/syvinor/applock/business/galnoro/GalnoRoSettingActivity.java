/*
 * Lets the user switch the app's launcher entry between a default and a fake alternative, and pick
 * from a grid of icon presets, where any non-default preset needs a rewarded ad. onCreate restores
 * the preset state, attaches a cached rectangle ad or starts loading one, and wires the app bar,
 * the preset grid and the reward controller; it also applies a preset that was stored as earned
 * earlier. Picking a non-default preset opens a dialog whose confirm action records
 * pendingPresetId and shows the ad, and onResume applies that preset only if the controller
 * reports the reward as earned. applyPreset and leavePresets keep selectedPresetId, the adapter
 * selection, the check marks and the hint text in step. The public helpers below them toggle alias
 * components and launcher shortcuts through PackageManager, ShortcutManager or legacy launcher
 * broadcasts.
 */
package com.syvinor.applock.business.galnoro;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.intro.IntroBlankActivity;

import ad.mediation.AdRectLoader;
import ads.rect.callback.AdRectManager;
import androidbase.analytics.EventNames;
import app.ads.banner.AdZoneResolver;
import app.ads.banner.RewardAdController;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.galnoro.GalnoRoPreset;
import app.galnoro.GalnoRoPresetAdapter;
import app.galnoro.GalnoRoPresetManager;
import app.locale2.AppLocales;
import app.toast.ToastHelper;
import app.preferences.AppPreferences2;
import app.strings.StringResources;
import app.galnoro.listeners.GalnoRoAdLoadListener;
import app.galnoro.listeners.GalnoRoChoiceListener;
import app.galnoro.listeners.GalnoRoLayoutHideListener;
import app.galnoro.listeners.GalnoRoMenuItemClickListener;
import app.galnoro.listeners.GalnoRoMenuShowListener;
import app.galnoro.listeners.GalnoRoSettingBackListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public class GalnoRoSettingActivity extends AppCompatActivity {
    /**
     * Full alias component class names, built in onCreate from the package name.
     */
    public String fakeActivityName = "";
    public String defaultActivityName = "";
    /**
     * Shortcut ids read from string resources in onCreate; createShortCut and removeShortcut
     * compare against them.
     */
    public String defaultShortcutId = "";
    public String fakeShortcutId = "";
    /**
     * True while the fake entry or any non-default preset is active; it drives which check mark is
     * visible.
     */
    public boolean isGalnoRo = false;
    /**
     * Stays null if the package lookup in onCreate fails; disableActivity and
     * enableActivityToChangeAppIconAndName dereference its packageName.
     */
    public PackageInfo packageInfo = null;

    public AdRectLoader adRect;

    // Fake-icon presets: the default applies at once, the others after a rewarded video.
    public String selectedPresetId = GalnoRoPreset.ID_DEFAULT;
    /**
     * Non-null only between confirming the reward dialog and the next onResume, which reads it and
     * clears it.
     */
    private String pendingPresetId = null;
    public GalnoRoPresetAdapter presetAdapter;
    public RewardAdController rewardLoader;
    /**
     * At most one dialog is kept: a new pick dismisses the previous one, and applyPreset and
     * onDestroy also close it.
     */
    private PresetRewardDialog rewardDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources and strings then resolve through the context returned by AppLocales.wrap.
        super.attachBaseContext(AppLocales.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fake_icon_setting_activity);

        // Migration runs first so that currentPresetId reads the migrated value.
        GalnoRoPresetManager.INSTANCE.migrateLegacyStateIfNeeded(this);
        selectedPresetId = GalnoRoPresetManager.INSTANCE.currentPresetId(this);

        isGalnoRo = AppPreferences2.instance.get_isGalnoRo(this);

        // Example: for package "a.b" this gives "a.b.intro.IntroBlankActivity_fake" and
        // "a.b.intro.IntroBlankActivity_default".
        fakeActivityName = getPackageName() + ".intro.IntroBlankActivity_fake";
        defaultActivityName = getPackageName() + ".intro.IntroBlankActivity_default";

        StringResources stringRes = StringResources.instance;
        defaultShortcutId = stringRes.getStringValue(this, R.string.SBUA0001);
        fakeShortcutId = stringRes.getStringValue(this, R.string.SBUA0075);

        try {
            // On failure the trace is only printed and packageInfo remains null.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AdRectManager adRectManager = AdRectManager.INSTANCE;
        adRect = adRectManager.getAdRectCache();
        // A cached ad is attached at once; otherwise one is loaded and GalnoRoAdLoadListener
        // receives the result. Clearing the banner listener detaches any listener still set on the
        // cached ad.
        if (!adRect.hasAd()) {
            // The second argument, false, is passed straight to loadAdRect.
            adRectManager.loadAdRect(new GalnoRoAdLoadListener(this), false);
        } else {
            RelativeLayout bannerLayout = findViewById(R.id.fisa_rl_ad_area);
            View bannerView = adRect.getAdView();
            bannerLayout.addView(bannerView);
            adRect.setAdBannerListener(null);
        }

        // Appbar
        //app bar title
        StringResources.instance.set(findViewById(R.id.ahri_tv_title), R.string.SBUA0070);
        ((AutoSetText) findViewById(R.id.ahri_tv_title)).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        //left button
        ((ImageView) findViewById(R.id.ahri_iv_left_btn)).setImageResource(R.drawable.appbar_back_gray);
        ((LinearLayout) findViewById(R.id.ahri_ll_left_btn)).setOnClickListener(new GalnoRoSettingBackListener(this));
        //right menu button
        ((FrameLayout) findViewById(R.id.fisa_fl_appbar_menu)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.ahri_iv_right_btn_second)).setImageDrawable(getResources().getDrawable(R.drawable.appbar_more_ic_gray));
        ((LinearLayout) findViewById(R.id.ahri_ll_right_btn_second)).setOnClickListener(new GalnoRoMenuShowListener(this));

        /// appbar menu
        String donateStr = stringRes.getStringValue(this, R.string.SBUA0077);
        String[] stringArray = {donateStr};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.lock_appbar_munu_item, stringArray);
        ((ListView) findViewById(R.id.fisa_lv_appbar_menu)).setAdapter(adapter);
        ((ListView) findViewById(R.id.fisa_lv_appbar_menu)).setOnItemClickListener(new GalnoRoMenuItemClickListener(this));

        // The initial check marks come from the stored flag; applyPreset later recomputes them
        // from the preset id.
        if(isGalnoRo){
            ((ImageView) findViewById(R.id.fisa_iv_fake_checked)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.fisa_iv_default_checked)).setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(R.id.fisa_iv_fake_checked)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.fisa_iv_default_checked)).setVisibility(View.VISIBLE);
        }

        ((ImageView) findViewById(R.id.fisa_iv_btnFake)).setOnClickListener(iconClickListener);
        ((ImageView) findViewById(R.id.fisa_iv_btnDefault)).setOnClickListener(iconClickListener);

        // Callback for a grid tap. The default preset applies straight away, while any other
        // preset opens the reward dialog. Every branch returns Unit.INSTANCE because the callback
        // is a Kotlin function type.
        presetAdapter = new GalnoRoPresetAdapter(preset -> {
            if (preset.isDefault()) {
                // The fake icon of the pair above goes off the same way its Default button does.
                if (isGalnoRo) iconClickListener.onClick(findViewById(R.id.fisa_iv_btnDefault));
                // "direct" ends up as the "how" parameter of the analytics event logged in
                // applyPreset.
                applyPreset(preset.getId(), "direct");
                return Unit.INSTANCE;
            }
            if (rewardDialog != null) rewardDialog.dismiss();
            // The dialog is given both the current preset, looked up by selectedPresetId, and the
            // one that was tapped.
            rewardDialog = PresetRewardDialog.Companion.show(this, GalnoRoPresetManager.INSTANCE.findById(selectedPresetId), preset, () -> {
                // Set before the ad is shown, because both the earned store and onResume read it.
                pendingPresetId = preset.getId();
                // The show result is ignored; whether the reward counts is decided in onResume
                // through consumeEarned.
                if (rewardLoader != null) rewardLoader.show(shown -> Unit.INSTANCE);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        presetAdapter.setSelectedId(selectedPresetId);
        RecyclerView presetRecyclerView = findViewById(R.id.fisa_rv_presets);
        // Presets are laid out in four columns.
        presetRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        presetRecyclerView.setAdapter(presetAdapter);
        refreshPresetInfo();

        // A reward earned while this screen was gone was stored with its preset id: apply it once.
        String earned = AppPreference.INSTANCE.getGalnoRoRewardEarnedPreset();
        if (!earned.isEmpty()) {
            // The stored value is cleared before applying, so it is consumed once even if
            // applyPreset returns early.
            AppPreference.INSTANCE.setGalnoRoRewardEarnedPreset("");
            // The preset is skipped when it is already the selected one, so re-opening the screen
            // does not log a second apply.
            if (!earned.equals(selectedPresetId)) applyPreset(earned, "earned");
        }
        rewardLoader = new RewardAdController(this, AdZoneResolver.rewardGalnoRo(this),
                RewardAdController.DEFAULT_WAIT_TIMEOUT_MS, () -> {
                    // Writes an empty string when nothing is pending, which the isEmpty check in
                    // onCreate treats as no earned preset.
                    AppPreference.INSTANCE.setGalnoRoRewardEarnedPreset(pendingPresetId != null ? pendingPresetId : "");
                    return Unit.INSTANCE;
                });
        // Preloading happens only when the controller reports itself active; otherwise the
        // dialog's confirm action calls show without a preload.
        if (rewardLoader.isActive()) rewardLoader.preload();

        AppPreferences2 appPreferences2 = AppPreferences2.instance;
        if(!appPreferences2.get_isGalnoRoView(this)){                                           // if the overlay has not been shown yet
            ((LinearLayout) findViewById(R.id.fobowt_ll)).setVisibility(View.VISIBLE);           // show it
            ((LinearLayout) findViewById(R.id.fobowt_ll)).requestFocus();
            ((AutoSetText) findViewById(R.id.fobowt_tv__btn)).setOnClickListener(new GalnoRoLayoutHideListener(this));
            appPreferences2.set_isGalnoRoView(this, true);          // and set that it was shown
        }
    }



    /**
     * Instance initializers run during construction, before onCreate, so this listener already
     * exists when onCreate attaches it and when the preset callback calls it.
     */
    public final View.OnClickListener iconClickListener = new GalnoRoChoiceListener(this);



    @Override
    public void onPause() {
        super.onPause();
        if (adRect != null) {
            // The ad's lifecycle follows the activity's, as in onStart, onResume, onStop and
            // onDestroy.
            adRect.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adRect != null) {
            adRect.onResume();
        }
        // Back from the reward video: the pending preset applies only if the reward was earned.
        String targetId = pendingPresetId;
        // Null on an ordinary resume, when no reward flow was started.
        if (targetId == null) return;
        // Cleared before the check, so each return from the video is handled only once.
        pendingPresetId = null;
        if (rewardLoader != null && rewardLoader.consumeEarned()) {
            // The stored earned preset is cleared too, so a later onCreate does not apply it a
            // second time.
            AppPreference.INSTANCE.setGalnoRoRewardEarnedPreset("");
            applyPreset(targetId, "earned");
        } else {
            // Without an earned reward, a toast is shown and the selection stays unchanged.
            ToastHelper.show(StringResources.instance.getStringValue(this, R.string.SBUA2410));
        }
    }

    /**
     * Applies a preset through the manager and refreshes the screen; how is "direct" or "earned"
     * and goes to analytics. If the manager returns false, nothing here changes. Example: applying
     * id "p1" logs event "v1_fake_icon_select_p1" and then the reward-applied event with how set
     * to "earned".
     */
    private void applyPreset(String presetId, String how) {
        if (!GalnoRoPresetManager.INSTANCE.applyPreset(this, presetId)) return;
        selectedPresetId = presetId;
        presetAdapter.setSelectedId(presetId);
        if (rewardDialog != null && rewardDialog.isShowing()) rewardDialog.dismiss();
        // The default/fake pair above follows the preset, so its buttons switch from the new state.
        isGalnoRo = !GalnoRoPreset.ID_DEFAULT.equals(presetId);
        findViewById(R.id.fisa_iv_fake_checked).setVisibility(isGalnoRo ? View.VISIBLE : View.GONE);
        findViewById(R.id.fisa_iv_default_checked).setVisibility(isGalnoRo ? View.GONE : View.VISIBLE);
        refreshPresetInfo();
        AnalyticsLogger.INSTANCE.logEvent(new AnalyticsEvent("v1_fake_icon_select_" + presetId));
        // The event name is the enum constant's name, with a single "how" parameter.
        AnalyticsLogger.INSTANCE.logEvent(new AnalyticsEvent(EventNames.v2_galnoro_reward_applied.name(),
                Collections.singletonMap("how", how)));
    }

    /**
     * The default/fake pair above the list takes over from a preset: the preset aliases go off and
     * the list marks the default again.
     */
    public void leavePresets() {
        // Collects the alias class name of each non-default preset so that all of them are
        // disabled in one pass.
        List<String> aliases = new ArrayList<>();
        for (GalnoRoPreset preset : GalnoRoPresetManager.INSTANCE.getAllPresets()) {
            if (!preset.isDefault()) aliases.add(preset.getComponentClassName());
        }
        disableActivity(aliases);
        // The default id is written to both preference stores; no manager call or analytics event
        // happens here, unlike applyPreset.
        SP.instance.setGalnoRoPresetId(this, GalnoRoPreset.ID_DEFAULT);
        AppPreference.INSTANCE.setGalnoRoPresetId(GalnoRoPreset.ID_DEFAULT);
        selectedPresetId = GalnoRoPreset.ID_DEFAULT;
        presetAdapter.setSelectedId(selectedPresetId);
        refreshPresetInfo();
    }

    private void refreshPresetInfo() {
        GalnoRoPreset preset = GalnoRoPresetManager.INSTANCE.findById(selectedPresetId);
        // An unknown id leaves the message and hint as they were.
        if (preset == null) return;
        ((AutoSetText) findViewById(R.id.fisa_tv_message)).setText(
                StringResources.instance.getStringValue(this, R.string.SBUA0076));
        // The launcher hint is visible only while a non-default preset is selected.
        findViewById(R.id.fisa_tv_launcher_hint).setVisibility(preset.isDefault() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adRect != null) {
            adRect.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adRect != null) {
            adRect.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog and the controller are released and set to null, so the null checks in
        // onResume skip them afterwards.
        if (rewardDialog != null && rewardDialog.isShowing()) rewardDialog.dismiss();
        rewardDialog = null;
        if (rewardLoader != null) {
            rewardLoader.destroy();
            rewardLoader = null;
        }
        if (adRect != null) {
            adRect.destroyAd();
        }
    }


    /**
     * Adds a launcher shortcut for the fake or the default entry, labelled from the same resources
     * as the shortcut ids. From API 26 it asks ShortcutManager to pin one and disables the other
     * id; below that it sends the legacy install broadcast aimed at the matching alias component.
     */
    public void createShortCut(boolean isFake){

        String shortcutName = "";
        if(isFake){
            shortcutName = StringResources.instance.getStringValue(this, R.string.SBUA0075);
        }else{
            shortcutName = StringResources.instance.getStringValue(this, R.string.SBUA0001);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up, both shortcuts launch IntroBlankActivity itself; only the id,
            // label and icon differ.
            Intent shortcutIntent = new Intent(this, IntroBlankActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);

            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            // If pinning is not supported, nothing is done on this path and there is no fallback
            // to the broadcast.
            if (shortcutManager.isRequestPinShortcutSupported()) {

                ShortcutInfo pinShortcutInfo;

                if(isFake){
                    pinShortcutInfo =
                            new ShortcutInfo.Builder(this, fakeShortcutId)
                                    .setShortLabel(shortcutName)
                                    .setLongLabel(shortcutName)
                                    .setIcon(Icon.createWithBitmap(((BitmapDrawable)getResources().getDrawable(R.mipmap.ic_launcher_calculator)).getBitmap()))
                                    .setIntent(shortcutIntent)
                                    .build();
                }else{
                    pinShortcutInfo =
                            new ShortcutInfo.Builder(this, defaultShortcutId)
                                    .setShortLabel(shortcutName)
                                    .setLongLabel(shortcutName)
                                    .setIcon(Icon.createWithBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.ultra_applock_logo)).getBitmap()))
                                    .setIntent(shortcutIntent)
                                    .build();
                }

                // An earlier switch disabled this id (below); a disabled id can't be pinned again.
                shortcutManager.enableShortcuts(Arrays.asList(pinShortcutInfo.getId()));

                Intent pinnedShortcutCallbackIntent =
                        shortcutManager.createShortcutResultIntent(pinShortcutInfo);

                // The system sends the result intent through this immutable broadcast when the pin
                // succeeds; the request code is 0.
                PendingIntent successCallback = PendingIntent.getBroadcast(this, /* request code */ 0,
                        pinnedShortcutCallbackIntent, /* flags */ PendingIntent.FLAG_IMMUTABLE);

                shortcutManager.requestPinShortcut(pinShortcutInfo,
                        successCallback.getIntentSender());





                // This replaces all of the app's dynamic shortcuts with this one entry.
                shortcutManager.setDynamicShortcuts(Arrays.asList(pinShortcutInfo));



                // disable the shortcut of the icon that is no longer chosen
                List <String> list = new ArrayList <String>();
                // The other id is disabled here; the enableShortcuts call above reverses that when
                // the user switches back.
                if(isFake){
                    list.add (defaultShortcutId);
                    shortcutManager.disableShortcuts(list);
                }else{
                    list.add (fakeShortcutId);
                    shortcutManager.disableShortcuts(list);

                }

            }
        }else {
            // Below API 26, the launcher intent targets an alias component by class name rather
            // than IntroBlankActivity.
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

            if(isFake){
                // An uninstall broadcast for the same id, built by removeShortcut with the same
                // alias and name, is sent before the install broadcast.
                removeShortcut(fakeShortcutId);

                shortcutIntent.setClassName(this, fakeActivityName);
                // The shortcut id string is used as the shortcut name; removeShortcut passes the
                // same value, so both broadcasts refer to the same entry.
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, fakeShortcutId);
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher_calculator));
            }else{
                removeShortcut(defaultShortcutId);

                shortcutIntent.setClassName(this, defaultActivityName);
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, defaultShortcutId);
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ultra_applock_logo));
            }

            // Legacy launcher action for installing a shortcut; it is sent as an ordinary
            // broadcast.
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(intent);


        }
    }




    /**
     * Disables each named component of this package. DONT_KILL_APP keeps the process running, and
     * a failure on one name is printed while the loop goes on with the rest.
     */
    public void disableActivity(List<String> deletingActityList){
        PackageManager pckMan=getPackageManager();
        for(int i = 0; i < deletingActityList.size(); i++){
            try{
                pckMan.setComponentEnabledSetting(new ComponentName(packageInfo.packageName, deletingActityList.get(i)),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Enables one alias component of this package. Unlike disableActivity it catches nothing, so
     * an unknown class name makes setComponentEnabledSetting throw to the caller.
     */
    public void enableActivityToChangeAppIconAndName(String activityName){
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(
                new ComponentName(packageInfo.packageName, activityName),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }


    public final void removeShortcut(String shortcutId){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only fakeShortcutId maps to the fake alias; any other id, the default one included, maps
        // to the default alias.
        intent.setClassName(this, fakeShortcutId.equals(shortcutId) ? fakeActivityName : defaultActivityName);

        Intent intent2 = new Intent();
        intent2.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        intent2.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutId);
        intent2.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        sendBroadcast(intent2);
    }



}
