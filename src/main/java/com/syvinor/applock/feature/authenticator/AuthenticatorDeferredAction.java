/*
 * Deferred no-argument action whose behavior is chosen by an integer kind fixed at construction.
 * Kind 0 handles the camera permission prompt for the add fragment. Kinds 1 and 2 pass their
 * stored values to the static a methods of the banner class and Rn and return those results. Any
 * other kind records a settings choice for the main activity. The target, argument and flag fields
 * are untyped and only cast in invoke, so the constructor used must match the kind.
 */
package com.syvinor.applock.feature.authenticator;

import android.content.SharedPreferences;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.controllers.PublisherCallbacks;
import com.inmobi.media.Rn;
import com.syvinor.applock.business.main.ui.MainActivity;

import org.xmlpull.v1.XmlPullParser;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.dialogs.RuntimePermissionGate;
import app.nudge.NudgeSettings;

public final class AuthenticatorDeferredAction implements Function0 {

    /**
     * Values 1 and 2 are set by the two dedicated constructors; 0 and any other value come from
     * the general one.
     */
    public final int kind;

    public final Object target;
    public final Object argument;
    public final boolean flag;

    public AuthenticatorDeferredAction(InMobiBanner banner, PublisherCallbacks callbacks, boolean flag) {
        kind = 1;
        target = banner;
        argument = callbacks;
        this.flag = flag;
    }

    public AuthenticatorDeferredAction(XmlPullParser parser, boolean flag, Rn rn) {
        kind = 2;
        target = parser;
        this.flag = flag;
        argument = rn;
    }

    /**
     * Target must be a FragmentActivity. For kind 0 the argument must be an
     * AuthenticatorAddFragment; for kinds other than 0, 1 and 2, the target must be a MainActivity
     * and the argument a SharedPreferences.
     */
    public AuthenticatorDeferredAction(boolean flag, androidx.fragment.app.FragmentActivity activity, Object argument, int kind) {
        this.kind = kind;
        this.flag = flag;
        target = activity;
        this.argument = argument;
    }


    @Override
    public final Object invoke() {
        final Object host = target;
        switch (kind) {
            case 0: {
                final androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) host;
                final AuthenticatorAddFragment fragment = (AuthenticatorAddFragment) argument;
                // When flag is true, the permission is recorded as asked and then requested. When
                // false, awaitingSettingsReturn is set on the fragment before app settings are
                // opened.
                if (flag) {
                    RuntimePermissionGate.INSTANCE.markAsked(activity, "android.permission.CAMERA");
                    fragment.permissionLauncher.launch("android.permission.CAMERA");
                } else {
                    fragment.awaitingSettingsReturn = true;
                    RuntimePermissionGate.INSTANCE.openAppSettings(activity);
                }
                return Unit.INSTANCE;
            }
            case 1:
                return InMobiBanner.a((InMobiBanner) host, (PublisherCallbacks) argument, flag);
            case 2:
                return Rn.a((XmlPullParser) host, flag, (Rn) argument);
            default: {
                final MainActivity activity = (MainActivity) host;
                final SharedPreferences prefs = (SharedPreferences) argument;
                // A false flag turns off all nudges. In both cases smart_care_shown is then saved
                // as true, so the choice is recorded either way.
                if (!flag) {
                    new NudgeSettings(activity).disableAll();
                }
                prefs.edit().putBoolean("smart_care_shown", true).apply();
                return Unit.INSTANCE;
            }
        }
    }
}
