/*
 * Binds a Context to a no-argument function, and the variant code picks what invoke returns. Codes
 * 0 to 2 hand the context to helpers. Code 12 sets the lock-recent-apps flag and returns true.
 * Every other code builds an explicit Intent for one screen class without starting it.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import android.content.Context;
import android.content.Intent;

import com.inmobi.media.r_2;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.business.briroria.BriroRiaSettingActivity;
import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity;
import com.syvinor.applock.business.phonemanager.largefile.LargeFileActivity;
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity;
import com.syvinor.applock.feature.docviewer.browser.DocumentBrowserActivity;
import com.syvinor.applock.feature.duplicatefile.DuplicateFileFeature;
import com.syvinor.applock.feature.bratelin.BrateLinFeature;
import com.syvinor.applock.feature.lannonex.LannoNexFeature;
import com.syvinor.applock.feature.usagestats.UsageStatsFeature;
import com.syvinor.applock.feature.vault.VaultFeature;

import kotlin.jvm.functions.Function0;

import app.dialog3.LockedSuccessSheet;

public final class d_2 implements Function0 {
    // Selects which of the merged lambdas runs.
    public final int a;
    /**
     * Serves as the package context of each Intent and as the target of the setter. It must be
     * non-null for those branches, because the Intent constructor reads its package name.
     */
    public final Context b;

    public d_2(Context context, int variant) {
        this.a = variant;
        this.b = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Intents are only built here, so the caller must launch them, for example with
        // startActivity, before any screen appears.
        switch (this.a) {
            // Helper results pass through unchanged, so for codes 0 to 2 the caller gets whatever
            // type each helper returns, not an Intent.
            case 0:
                return c_2.a(this.b);
            case 1:
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.b_2.a_2.a(this.b);
            case 2:
                return r_2.a(this.b);
            case 3: {
                LockedSuccessSheet.Companion companion = LockedSuccessSheet.Companion;
                return new Intent(this.b, GalnoRoSettingActivity.class);
            }
            case 4: {
                LockedSuccessSheet.Companion companion = LockedSuccessSheet.Companion;
                return new Intent(this.b, CleanManagerActivity.class);
            }
            case 5: {
                LockedSuccessSheet.Companion companion = LockedSuccessSheet.Companion;
                return new Intent(this.b, LargeFileActivity.class);
            }
            case 6: {
                LockedSuccessSheet.Companion companion = LockedSuccessSheet.Companion;
                return new Intent(this.b, DuplicateFileFeature.class);
            }
            case 7: {
                LockedSuccessSheet.Companion companion = LockedSuccessSheet.Companion;
                return new Intent(this.b, BrateLinFeature.class);
            }
            case 8: {
                LockedSuccessSheet.Companion companion = LockedSuccessSheet.Companion;
                return new Intent(this.b, UsageStatsFeature.class);
            }
            case 9: {
                LockedSuccessSheet.Companion companion = LockedSuccessSheet.Companion;
                return new Intent(this.b, LannoNexFeature.class);
            }
            case 10: {
                LockedSuccessSheet.Companion companion = LockedSuccessSheet.Companion;
                return new Intent(this.b, VaultFeature.class);
            }
            case 11: {
                LockedSuccessSheet.Companion companion = LockedSuccessSheet.Companion;
                return new Intent(this.b, DocumentBrowserActivity.class);
            }
            case 12: {
                LockedSuccessSheet.Companion companion = LockedSuccessSheet.Companion;
                // Boolean.TRUE comes back whenever this call returns without throwing, whatever
                // the setter did.
                SP.instance.setLockRecentApps(this.b, true);
                return Boolean.TRUE;
            }
            // The default covers code 13 and any value outside 0 to 12, so an out-of-range variant
            // yields this Intent instead of failing.
            default: {
                LockedSuccessSheet.Companion companion = LockedSuccessSheet.Companion;
                return new Intent(this.b, BriroRiaSettingActivity.class);
            }
        }
    }
}
