/*
 * Adapts the bid-token callback to SignalCallbacks. A collected token goes straight to onSuccess,
 * and an error becomes an AdError that is logged and then passed to onFailure.
 */
package app.mediation.bidtoken;

import android.util.Log;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.vungle.ads.BidTokenCallback;

/** Forwards Liftoff Monetize's bid-token callbacks to the supplied
 * {@link SignalCallbacks} object. */
public final class BidTokenForwarder implements BidTokenCallback {
    public final SignalCallbacks callbacks;

    public BidTokenForwarder(SignalCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onBidTokenCollected(String bidToken) {
        this.callbacks.onSuccess(bidToken);
    }

    @Override
    public void onBidTokenError(String errorMessage) {
        // The errorMessage argument is not read; every failure reports code 108 with the fixed
        // message and domain given here.
        AdError error = new AdError(108, "Liftoff Monetize returned an empty bid token.", "com.google.ads.mediation.vungle");
        Log.w(VungleMediationAdapter.TAG, error.toString());
        this.callbacks.onFailure(error);
    }
}
