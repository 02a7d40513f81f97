/*
 * Shows an unlock view chosen by the stored lock type and, when no lock is set, forwards at once
 * to the screen named in the launching intent. onCreate reads the lock type and whether biometric
 * unlock is available. Each onResume restyles the app bar and calls getSecurityScreenView, which
 * swaps in a fingerprint, PIN, pattern or password view wired to the shared securityListener.
 * getSecurityScreenView then calls changeActionBarMenuItem to fill the overflow menu, which
 * onResume reads right after. onStop removes the view and stops fingerprint auth, so the next
 * resume builds a new one.
 */
package com.syvinor.applock.business.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.business.health.ui.HealthManagerActivity;
import com.syvinor.applock.business.intruder.IntruderListActivity;
import com.syvinor.applock.business.intruder.IntruderOneActivity;
import com.syvinor.applock.business.main.ui.MainActivity;
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum;
import com.syvinor.applock.business.phonemanager.largefile.LargeFileActivity;
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity;
import com.syvinor.applock.business.security.FingerPrintHelper;
import com.syvinor.applock.business.security.PatternSecurityView;
import com.syvinor.applock.feature.authenticator.AuthenticatorFeature;
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity;
import com.syvinor.applock.feature.docviewer.browser.DocumentBrowserActivity;
import com.syvinor.applock.feature.duplicatefile.DuplicateFileFeature;
import com.syvinor.applock.feature.passwordmanager.PasswordManagerFeature;
import com.syvinor.applock.feature.bratelin.BrateLinFeature;
import com.syvinor.applock.feature.lannonex.LannoNexFeature;
import com.syvinor.applock.feature.usagestats.UsageStatsFeature;
import com.syvinor.applock.feature.vault.VaultFeature;

import app.activity.BaseOverlayActivity;

import app.biometric.BiometricHelper;
import app.biometric.FingerprintLockView;
import app.biometric.PasswordLockView;
import app.biometric.PinKeypadView;
import app.biometric.SecurityView;

import java.util.ArrayList;

import protection.UnlockMenuClickListener;
import protection.BackPressedCallback;
import app.lock.applist.LockMenuFactory;
import protection.SecurityListener;

import app.applist2.PackageInstallerGuard;
import app.intruder.IntruderRepository;
import app.bloodpressure.BloodPressureLauncher;
import androidx.core.content.ContextCompat;

public class LockScreenUnlockActivity extends BaseOverlayActivity {
    /**
     * The view currently shown in securityArea; replaced on every resume and set back to null
     * whenever it is destroyed.
     */
    public SecurityView securityView = null;
    public RelativeLayout securityArea ;
    /**
     * Set only in onCreate, so a change in biometric availability is not seen until the activity
     * is recreated.
     */
    public boolean biometricAvailable = false;

    public LinearLayout rightButtonArea;
    public FrameLayout appBarMenuLayout;
    public ListView appBarMenuList;
    /**
     * Holds menu label strings, so entries are found and replaced by their text.
     */
    public ArrayList menuItems;
    public static final int DEFAULT_STATE = 0;
    // When set, the next resume keeps the current lock type instead of reloading it.
    public boolean skipLockTypeReload = false;
    public int lockType;

    /**
     * Passed true, so it is enabled from the start; onCreate registers it with this activity as
     * its lifecycle owner.
     */
    public final BackPressedCallback backPressedCallback = new BackPressedCallback(true);

    // The number of unlock attempts allowed.
    public int intruderChancesAllowed = 3;

    public RelativeLayout appBarLayout;
    /**
     * One listener instance is attached to each new security view, so it keeps working after
     * getSecurityScreenView replaces the view.
     */
    public final SecurityListener securityListener = new SecurityListener(this);

    public void changeActionBarMenuItem() {
        // The base list depends on both lockType and biometricAvailable, so this must run after
        // those fields are set.
        menuItems = LockMenuFactory.getUnlockActivityMenuArrayList(this, lockType, biometricAvailable);
        // With an empty recovery answer, the SBUA0174 entry is dropped; remove(Object) does
        // nothing if the label is missing.
        if (SP.instance.get_passwordRecoveryAnswer(this).length() < 1)
            menuItems.remove(SRMapper.instance.getStringValue(this, R.string.SBUA0174));

        // Only for a hidden pattern without biometrics: the SBUA0036 label is swapped for SBUA0185
        // in the same slot. The list must contain SBUA0036 here, since indexOf returns -1
        // otherwise.
        if (!biometricAvailable && lockType == ConstLockScreen.LOCK_TYPE.pattern.NUM && !AppPreference.INSTANCE.isPatternVisible()) {
            menuItems.set(menuItems.indexOf(SRMapper.instance.getStringValue(this, R.string.SBUA0036)),
                    SRMapper.instance.getStringValue(this, R.string.SBUA0185));
        }
        // A new adapter is set on every call, so the list always shows the latest menuItems.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.lock_appbar_munu_item, menuItems);
        appBarMenuList.setAdapter(adapter);
    }

    public void getSecurityScreenView() {
        // Tears down the old view before building a new one, so a repeated resume does not leave
        // two views stacked in securityArea.
        if (securityView != null) {
            securityArea.removeAllViews();
            securityView.destroy();
            securityView = null;
        }

        if (biometricAvailable) {
            // Fingerprint auth is started here and stopped in onStop; the title row is hidden
            // because the fingerprint view is shown without it.
            FingerPrintHelper.instance.startAuth(this);
            securityView = new FingerprintLockView(this, null);
            findViewById(R.id.ll_title_area).setVisibility(View.GONE);
        } else {
            // Reloaded here as well as in onResume, so the non-biometric views see the current
            // setting.
            intruderChancesAllowed = AppPreference.INSTANCE.getIntruderChancesAllowedNum();

            if (lockType == ConstLockScreen.LOCK_TYPE.pin.NUM) {
                securityView = new PinKeypadView(this,false);
                findViewById(R.id.ll_title_area).setVisibility(View.VISIBLE);
                SRMapper.instance.set( findViewById(R.id.tv_title), R.string.SBUA0184);
            } else if (lockType == ConstLockScreen.LOCK_TYPE.pattern.NUM) {
                securityView = new PatternSecurityView(this, false, AppPreference.INSTANCE.isPatternVisible());
                findViewById(R.id.ll_title_area).setVisibility(View.VISIBLE);
                SRMapper.instance.set( findViewById(R.id.tv_title), R.string.SBUA0018);
            } else if (lockType == ConstLockScreen.LOCK_TYPE.password.NUM) {
                securityView = new PasswordLockView(this, false);
                findViewById(R.id.ll_title_area).setVisibility(View.VISIBLE);
                SRMapper.instance.set( findViewById(R.id.tv_title), R.string.SBUA2441);
                // Only the password view needs the keyboard, so only this branch changes the soft
                // input mode.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            else {
                // An unrecognised lock type closes the screen. The (empty) menu is still built,
                // as onResume reads it next.
                finish();
                changeActionBarMenuItem();
                return;
            }

        }
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin equals the navigation bar height, so the view's lower edge stays clear
        // of that bar.
        flp.setMargins(0, 0, 0, AppPreference.INSTANCE.getDeviceNavigationBarHeight());
        securityView.setLayoutParams(flp);
        securityArea.addView(securityView);
        // The listener is attached after the view is added, and on the early-return path no view
        // is added.
        securityView.setOnSecurityListener(securityListener);
        changeActionBarMenuItem();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, tied to this activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        setContentView(R.layout.lock_screen_unlock_activity);
        lockType = SP.instance.getLockscreen_lockType(this);
        biometricAvailable = BiometricHelper.INSTANCE.isBiometricUnlockAvailable(this);
        // With no lock set, the user is forwarded at once. finish() then runs inside onCreate, so
        // securityArea is never looked up.
        if (lockType ==  ConstLockScreen.LOCK_TYPE.none.NUM) {
            launchPostUnlockTarget();
            return;
        }

        securityArea = (RelativeLayout) findViewById(R.id.rl_security_area);
    }

    // Opens the screen requested by the launching intent (the main page by default), then closes.
    public final void launchPostUnlockTarget() {
        Intent postTarget = getIntent();
        // A missing extra gives null, and every equals test below is false for null, so the main
        // page is opened.
        String targetFlow = postTarget.getStringExtra("extra_post_unlock_target");
        String entrySource = postTarget.getStringExtra("entry_source");
        if ("junk_cleanup".equals(targetFlow)) {
            // Every feature target uses NEW_TASK | CLEAR_TOP | SINGLE_TOP, so an existing instance
            // of that screen is reused rather than stacked again.
            startActivity(new Intent(this, CleanManagerActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("PhoneManagerEnum", PhoneManagerEnum.JunkIntro.getNo()));
        } else if ("large_file".equals(targetFlow)) {
            startActivity(new Intent(this, LargeFileActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if ("health".equals(targetFlow)) {
            // Picks the blood pressure screen when the launcher allows it and falls back to the
            // health manager otherwise.
            Intent healthIntent = BloodPressureLauncher.INSTANCE.canLaunch(this)
                    ? new Intent(this, BloodPressureMeasureActivity.class)
                    : new Intent(this, HealthManagerActivity.class);
            startActivity(healthIntent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if ("storage_shrink".equals(targetFlow)) {
            startActivity(new Intent(this, BrateLinFeature.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("entry_source",
                            entrySource != null ? entrySource : "custom_noti"));
        } else if ("doc_viewer".equals(targetFlow)) {
            Intent docIntent = new Intent(this, DocumentBrowserActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Each optional extra is forwarded only if it holds a real value. For example, an
            // absent doc id reads as -1 and is skipped, while id 42 is sent together with its
            // name.
            int openTab = getIntent().getIntExtra("extra_tab_index", 0);
            if (openTab > 0) {
                docIntent.putExtra("extra_tab_index", openTab);
            }
            if (getIntent().getBooleanExtra("extra_open_search", false)) {
                docIntent.putExtra("extra_open_search", true);
            }
            long openDocId = getIntent().getLongExtra("extra_open_doc_id", -1L);
            if (openDocId > 0) {
                docIntent.putExtra("extra_open_doc_id", openDocId);
                docIntent.putExtra("extra_open_doc_name", getIntent().getStringExtra("extra_open_doc_name"));
            }
            startActivity(docIntent);
        } else if ("usage_stats".equals(targetFlow)) {
            startActivity(new Intent(this, UsageStatsFeature.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if ("unused_apps".equals(targetFlow)) {
            startActivity(new Intent(this, LannoNexFeature.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if ("vault".equals(targetFlow)) {
            startActivity(new Intent(this, VaultFeature.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if ("duplicate_file".equals(targetFlow)) {
            startActivity(new Intent(this, DuplicateFileFeature.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if ("authenticator".equals(targetFlow)) {
            startActivity(new Intent(this, AuthenticatorFeature.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if ("password_manager".equals(targetFlow)) {
            startActivity(new Intent(this, PasswordManagerFeature.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if ("intruder_list".equals(targetFlow)) {
            startActivity(new Intent(this, IntruderListActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            // After the list opens, the detail screen for the newest intruder entry with a photo
            // is opened on top. It is skipped when the repository returns null.
            Integer latestSeq = IntruderRepository.INSTANCE.latestSeqWithPhoto();
            if (latestSeq != null) {
                startActivity(new Intent(this, IntruderOneActivity.class)
                        .putExtra(IntruderOneActivity.class.getCanonicalName(), latestSeq.intValue()));
            }
            // The stored attacked-app name is cleared with an empty string once the list has been
            // opened.
            AppPreference.INSTANCE.setIntruderAttackedAppName("");
        } else {
            // This is the only target started without the task flags; it adds the isMainPage
            // marker instead.
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("isMainPage", true));
        }
        // Runs for every branch, so this screen never stays behind the target it opened.
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Keep the newest intent so later reads see its extras
            setIntent(intent);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reload on every resume unless the reload was skipped once
        intruderChancesAllowed = AppPreference.INSTANCE.getIntruderChancesAllowedNum();
        // The flag is cleared right after being checked, so it affects only one resume.
        if (!skipLockTypeReload) {
            lockType = SP.instance.getLockscreen_lockType(this);
        }
        skipLockTypeReload = false;
        // The app bar views are looked up again on every resume because the fields are not set in
        // onCreate.
        appBarLayout = (RelativeLayout) findViewById(R.id.ahd_rl);
        TextView tv = (AutoSetText)findViewById(R.id.ahd_tv_title);
        SRMapper.instance.set(tv, R.string.SBUA0001);

        ImageView leftIcon = (ImageView) findViewById(R.id.ahd_iv_left_btn);
        ImageView rightIcon = (ImageView) findViewById(R.id.ahd_iv_right_btn);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.applock_icon));

        appBarMenuLayout = (FrameLayout) findViewById(R.id.lsua_fl_appbar_menu);
        appBarMenuList = (ListView) findViewById(R.id.lsua_lv_appbar_menu);
        rightButtonArea = (LinearLayout) findViewById(R.id.ahd_ll_right_btn);

        // With biometrics the bar uses the dark primary color with white text and icon. Otherwise
        // it uses white with gray text and a blue icon.
        if (biometricAvailable) {
            appBarLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
            tv.setTextColor(getResources().getColor(R.color.white));
            rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.appbar_more_ic_white));
        }else{
            appBarLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            tv.setTextColor(getResources().getColor(R.color.appbar_gray));
            rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.appbar_more_ic_blue));
        }

        // Must run before the size check below, because it is what fills menuItems.
        getSecurityScreenView();

        // With no menu entries the right button is hidden but keeps its space, since INVISIBLE
        // does not remove it from the layout.
        if (menuItems.size() < 1)
            rightButtonArea.setVisibility(View.INVISIBLE);
        else
            rightButtonArea.setVisibility(View.VISIBLE);
        rightButtonArea.setOnClickListener(new UnlockMenuClickListener(this, 0));
        // Runs on every resume, after the lock view and menu are in place.
        PackageInstallerGuard.INSTANCE.check();
    }

    @Override
    public final void onStop() {
        super.onStop();
        try {

            // securityArea is never set when onCreate forwarded early, so a NullPointerException
            // here is caught and the rest of the teardown still runs.
            securityArea.removeAllViews();
        }catch (NullPointerException e)
        {

        }
        try {

            if (securityView != null) {
                securityView.destroy();
                securityView = null;
            }
        }catch (NullPointerException e)
        {

        }
        // Always runs, pairing with the startAuth call made in getSecurityScreenView.
        FingerPrintHelper.instance.stopAuth();
    }

    @Override
    public final void onDestroy() {
        // Catches a view still alive when onStop did not run first; the null check makes a second
        // teardown a no-op.
        if (securityView != null) {
            securityView.destroy();
            securityView = null;
        }
        super.onDestroy();
    }
}
