/*
 * Packs many zero-argument providers into one Function0 class. The int fixed at construction picks
 * which static provider or factory method each invoke calls, and that method's result is returned
 * as an Object. An instance can be passed wherever a Kotlin Function0 is expected, and the mapping
 * from id to provider lives only in the switch below.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidDefaults;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidProviders;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.TemplateErrorDefaults;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.UiComponent;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.UiDefaults;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.UiOverlay;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.UiTheme;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastDefaults;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastProviders;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderDefaults;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderProviders;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ComposeControls;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ComposeDefaults;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ComposeLayouts;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ComposeOverlays;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ComposeProviders;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ComposeStyles;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ComposeViews;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Each instance is immutable and holds only its id.
 */
public final class ServiceProvider implements Function0 {
    /**
     * Public and final, so the choice cannot change after construction; ids 0 to 28 each have
     * their own case.
     */
    public final int classId;

    /**
     * No range check is done here; an out-of-range id is accepted and only shows its effect when
     * invoke runs.
     */
    public ServiceProvider(int i) {
        this.classId = i;
    }

    // The id given at construction selects which provider is invoked.
    @Override
    public final Object invoke() {
        // The provider is called again on every invoke, so whether callers get a fresh or a shared
        // object depends on that provider, not on this class. For example, new
        // ServiceProvider(6).invoke() calls MraidActivity.Factory.create() each time.
        switch (this.classId) {
            case 0:
                // Ids 0 to 4 call into AppListContent nested types, with ids 2 to 4 all using
                // BackupCardClickListener.
                return AppListContent.ClickListener.provide();
            case 1:
                return AppListContent.ActivityResultCallback.provide();
            case 2:
                return AppListContent.BackupCardClickListener.provide();
            case 3:
                return AppListContent.BackupCardClickListener.provideAlternate();
            case 4:
                return AppListContent.BackupCardClickListener.provideDefault();
            case 5:
                return MraidActivity.provideDefault();
            case 6:
                return MraidActivity.Factory.create();
            case 7:
                return MraidProviders.provideDefault();
            case 8:
                return MraidProviders.provideAlternate();
            // Id 9 builds nothing and returns the Kotlin Unit singleton.
            case 9:
                return Unit.INSTANCE;
            case 10:
                return MraidDefaults.provide();
            case 11:
                return StaticAdActivity.Factory.create();
            case 12:
                return TemplateErrorDefaults.provide();
            case 13:
                return UiDefaults.provide();
            case 14:
                return UiComponent.Factory.create();
            case 15:
                return UiOverlay.Factory.create();
            case 16:
                return UiTheme.Factory.create();
            case 17:
                return VastDefaults.provide();
            case 18:
                return VastProviders.provide();
            case 19:
                return ComposeDefaults.provideDefault();
            case 20:
                return ComposeDefaults.provideAlternate();
            case 21:
                return ComposeProviders.Factory.create();
            case 22:
                return ComposeStyles.provide();
            case 23:
                return ComposeLayouts.provide();
            case 24:
                return ComposeViews.provide();
            case 25:
                return ComposeControls.provide();
            case 26:
                return ComposeOverlays.provide();
            case 27:
                return RenderDefaults.provideDefault();
            case 28:
                return RenderDefaults.provideAlternate();
            // Every id outside 0 to 28, including negatives and 29, lands here. So new
            // ServiceProvider(29) and new ServiceProvider(-1) both call
            // RenderProviders.Factory.create().
            default:
                return RenderProviders.Factory.create();
        }
    }
}
