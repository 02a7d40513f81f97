/*
 * Forwards each native video playback event from the SDK to the matching method on the ad's field
 * b, with video end reported as completion.
 */
package app.vungle;

import com.google.ads.mediation.vungle.rtb.VungleRtbNativeAd;
import com.vungle.ads.nativead.NativeVideoListener;

public final class VungleNativeVideoListener implements NativeVideoListener {

    public final VungleRtbNativeAd nativeAd;

    public VungleNativeVideoListener(VungleRtbNativeAd vungleRtbNativeAd) {
        this.nativeAd = vungleRtbNativeAd;
    }

    @Override
    public void onVideoEnd() {
        // End of playback maps to onVideoComplete, the only forwarded method whose name differs
        // from the event it handles.
        this.nativeAd.b.onVideoComplete();
    }

    @Override
    public void onVideoMute() {
        this.nativeAd.b.onVideoMute();
    }

    @Override
    public void onVideoPause() {
        this.nativeAd.b.onVideoPause();
    }

    @Override
    public void onVideoPlay() {
        this.nativeAd.b.onVideoPlay();
    }

    @Override
    public void onVideoUnmute() {
        this.nativeAd.b.onVideoUnmute();
    }
}
