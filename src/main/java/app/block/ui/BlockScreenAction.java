/*
 * Closes the block screen in one of three ways, chosen by the mode fixed at construction, and
 * returns Unit as a Kotlin callback. Every mode finishes the activity and then reports the closed
 * surface for the activity's package, in that order.
 */
package app.block.ui;

import app.applist2.ActivitySurfaceChecker;
import kotlin.jvm.functions.Function0;
import app.image2.LauncherUtils;
import app.protection.AppSwitchWatcher;
import kotlin.Unit;
import com.syvinor.applock.business.appblock.BlockSurfaceController;
import com.syvinor.applock.business.appblock.ui.BlockScreenActivity;

public final class BlockScreenAction implements Function0 {
    public final int mode;
    public final BlockScreenActivity activity;

    public BlockScreenAction(final BlockScreenActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        final BlockScreenActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // Mode 0 goes to the launcher first. Mode 1 skips that step and only finishes.
                LauncherUtils.INSTANCE.goToLauncher();
                activity.finish();
                BlockSurfaceController.INSTANCE.onBlockSurfaceClosed(activity.getPkg());
                return Unit.INSTANCE;
            case 1:
                activity.finish();
                BlockSurfaceController.INSTANCE.onBlockSurfaceClosed(activity.getPkg());
                return Unit.INSTANCE;
            default:
                // For any other mode, the blocked app is brought to the front before finish, and
                // only when its package needs an activity surface.
                if (ActivitySurfaceChecker.INSTANCE.requiresActivitySurface(activity.getPkg())) {
                    AppSwitchWatcher.INSTANCE.bringAppToFront(activity.getPkg());
                }
                activity.finish();
                BlockSurfaceController.INSTANCE.onBlockSurfaceClosed(activity.getPkg());
                return Unit.INSTANCE;
        }
    }
}
