/*
 * Kotlin Function0 callback for BrateLinGateActivity, chosen by mode. Mode 0 moves on into
 * BrateLinActivity. Any other mode leaves through the campaign helper.
 */
package com.syvinor.applock.feature.bratelin;

import android.content.Intent;

import app.campaign.CampaignSheetHelper;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class BrateLinGateAction
    implements Function0
{
    // Selects which gate action runs.
    public final int mode;

    public final BrateLinGateActivity activity;

    public BrateLinGateAction(final BrateLinGateActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        final BrateLinGateActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                activity.startActivity(new Intent(activity, BrateLinActivity.class));
                // Finishing right after the start takes the gate off the back stack, so pressing
                // back in BrateLinActivity does not return to it.
                activity.finish();
                return Unit.INSTANCE;
            }
            default: {
                CampaignSheetHelper.INSTANCE.finishFromCampaignEntry(activity);
                return Unit.INSTANCE;
            }
        }
    }
}
