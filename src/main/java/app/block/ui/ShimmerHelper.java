/*
 * Shows and hides a shimmer placeholder layout through one shared instance. Both methods do
 * nothing when given a null layout. Hiding stops the animation and sets the layout to GONE.
 * Showing always makes the layout visible before it decides whether to animate.
 */
package app.block.ui;

import android.provider.Settings;
import android.view.View;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerHelper {

    public static final long SHIMMER_DEBOUNCE_MS = 300;
    public static final ShimmerHelper INSTANCE = new ShimmerHelper();

    public final void hideShimmer(ShimmerFrameLayout shimmerFrameLayout) {
        if (shimmerFrameLayout == null) return;
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
    }

    public final void showShimmer(ShimmerFrameLayout shimmerFrameLayout) {
        if (shimmerFrameLayout == null) return;
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        // The scale is read from global settings with 1 as the default, so a missing setting
        // counts as animations on.
        final float animatorScale = Settings.Global.getFloat(
                shimmerFrameLayout.getContext().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f
        );
        // Animations disabled in system settings: leave the placeholder static.
        if (animatorScale > 0f) {
            // Auto-start is off, so the animation begins only at the explicit startShimmer call
            // after the shimmer is installed.
            final Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
                    .setBaseColor(0xFFA8B4C8)
                    .setHighlightColor(0xFFFFFFFF)
                    .setDuration(1300)
                    .setRepeatDelay(350)
                    .setIntensity(0.22f)
                    .setDropoff(0.38f)
                    .setTilt(20)
                    .setClipToChildren(true)
                    .setAutoStart(false)
                    .build();
            shimmerFrameLayout.setShimmer(shimmer);
            shimmerFrameLayout.startShimmer();
        }
    }
}
