/*
 * Handles taps on the phone manage menu: one listener class serves every item, and the index fixed
 * at construction decides where a tap goes. Each branch first calls prepareNavigation on the
 * activity. It then opens a phone manager page by number through openPhoneManagerPage, starts a
 * feature screen by class with the activity's intentFlags, or hands off to the blood pressure
 * launcher. Apart from the activity reference and the index, the listener keeps no state.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity;
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum;
import com.syvinor.applock.business.phonemanager.largefile.LargeFileActivity;
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity;
import com.syvinor.applock.feature.authenticator.AuthenticatorFeature;
import com.syvinor.applock.feature.docviewer.browser.DocumentBrowserActivity;
import com.syvinor.applock.feature.duplicatefile.DuplicateFileFeature;
import com.syvinor.applock.feature.passwordmanager.PasswordManagerFeature;
import com.syvinor.applock.feature.bratelin.BrateLinFeature;
import com.syvinor.applock.feature.lannonex.LannoNexFeature;
import com.syvinor.applock.feature.usagestats.UsageStatsFeature;
import com.syvinor.applock.feature.vault.VaultFeature;

import app.bloodpressure.BloodPressureLauncher;

public final class PhoneManageMenuClickListener implements View.OnClickListener {
    /**
     * Menu position: 0 and 11 to 13 open phone manager pages, 1 to 8 and 10 start feature
     * activities, 9 goes through the blood pressure launcher, and every other value takes the
     * default branch.
     */
    public final int index;
    /**
     * Supplies both the Context that starts each screen and the intentFlags applied to it; the
     * listener keeps this reference for as long as the view holds the listener.
     */
    public final PhoneManageMenuActivity activity;

    public PhoneManageMenuClickListener(PhoneManageMenuActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PhoneManageMenuActivity phoneManageMenuActivity = this.activity;
        switch (this.index) {
            case 0:
                // prepareNavigation runs first in every branch, before the next screen is
                // requested.
                phoneManageMenuActivity.prepareNavigation();
                // Example: index 0 passes page number 1, while indexes 11, 12 and 13 pass 2, 3 and
                // 4 to the same call.
                PhoneManageMenuActivity.openPhoneManagerPage(phoneManageMenuActivity, 1);
                return;
            case 1:
                phoneManageMenuActivity.prepareNavigation();
                // Each feature screen is started explicitly by class with the activity's shared
                // intentFlags, so every branch except the default gets the same launch flags.
                phoneManageMenuActivity.startActivity(new Intent(phoneManageMenuActivity, UsageStatsFeature.class).addFlags(phoneManageMenuActivity.intentFlags));
                return;
            case 2:
                phoneManageMenuActivity.prepareNavigation();
                phoneManageMenuActivity.startActivity(new Intent(phoneManageMenuActivity, LannoNexFeature.class).addFlags(phoneManageMenuActivity.intentFlags));
                return;
            case 3:
                phoneManageMenuActivity.prepareNavigation();
                phoneManageMenuActivity.startActivity(new Intent(phoneManageMenuActivity, LargeFileActivity.class).addFlags(phoneManageMenuActivity.intentFlags));
                return;
            case 4:
                phoneManageMenuActivity.prepareNavigation();
                phoneManageMenuActivity.startActivity(new Intent(phoneManageMenuActivity, DuplicateFileFeature.class).addFlags(phoneManageMenuActivity.intentFlags));
                return;
            case 5:
                phoneManageMenuActivity.prepareNavigation();
                phoneManageMenuActivity.startActivity(new Intent(phoneManageMenuActivity, BrateLinFeature.class).addFlags(phoneManageMenuActivity.intentFlags));
                return;
            case 6:
                phoneManageMenuActivity.prepareNavigation();
                phoneManageMenuActivity.startActivity(new Intent(phoneManageMenuActivity, VaultFeature.class).addFlags(phoneManageMenuActivity.intentFlags));
                return;
            case 7:
                phoneManageMenuActivity.prepareNavigation();
                phoneManageMenuActivity.startActivity(new Intent(phoneManageMenuActivity, AuthenticatorFeature.class).addFlags(phoneManageMenuActivity.intentFlags));
                return;
            case 8:
                phoneManageMenuActivity.prepareNavigation();
                phoneManageMenuActivity.startActivity(new Intent(phoneManageMenuActivity, PasswordManagerFeature.class).addFlags(phoneManageMenuActivity.intentFlags));
                return;
            case 9:
                phoneManageMenuActivity.prepareNavigation();
                // launched through a helper that reports back to the activity via a callback
                BloodPressureLauncher.INSTANCE.launch(phoneManageMenuActivity, intent -> intent.addFlags(phoneManageMenuActivity.intentFlags));
                return;
            case 10:
                phoneManageMenuActivity.prepareNavigation();
                phoneManageMenuActivity.startActivity(new Intent(phoneManageMenuActivity, DocumentBrowserActivity.class).addFlags(phoneManageMenuActivity.intentFlags));
                return;
            case 11:
                phoneManageMenuActivity.prepareNavigation();
                PhoneManageMenuActivity.openPhoneManagerPage(phoneManageMenuActivity, 2);
                return;
            case 12:
                phoneManageMenuActivity.prepareNavigation();
                PhoneManageMenuActivity.openPhoneManagerPage(phoneManageMenuActivity, 3);
                return;
            case 13:
                phoneManageMenuActivity.prepareNavigation();
                PhoneManageMenuActivity.openPhoneManagerPage(phoneManageMenuActivity, 4);
                return;
            // Any index not matched above lands here, including negative ones. This branch uses
            // its own flags instead of intentFlags.
            default:
                // With CLEAR_TOP plus SINGLE_TOP, an existing CleanManagerActivity in the task
                // gets this intent again instead of a second copy, and the screens above it are
                // closed. EXCLUDE_FROM_RECENTS keeps the new task out of the recents list. The
                // extra's key comes from the PhoneManagerEnum companion and its value is
                // JunkIntro's number.
                phoneManageMenuActivity.prepareNavigation();
                // opens the clean manager directly on the junk intro page
                phoneManageMenuActivity.startActivity(new Intent(phoneManageMenuActivity, CleanManagerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        .putExtra(PhoneManagerEnum.Companion.getName(), PhoneManagerEnum.JunkIntro.getNo()));
                return;
        }
    }
}
