/*
 * Reports whether ads may currently be shown by reading the frequency status from the SDK's
 * AdFrequency singleton, and relays changes of that status to one registered listener. A single
 * instance is shared through getInstance. setOnAdFreeListener stores the listener and hooks
 * AdFrequency so each change goes to whatever listener is stored at that moment. The two private
 * setters use the same path for a native callback and for Unity messages.
 */
package ad.helper.openbidding;

import android.content.Context;

import com.prilatec.sdk.AdFrequency;
import com.prilatec.sdk.AdFrequencyEventListener;
import com.unity3d.player.UnityPlayer;

/**
 * Class for checking Whether Ad is Freeed or not,Return Status.
 */
public class AdFreeInformation {

    private Context mContext;
    /**
     * Lazily created singleton; the application context of the first getInstance call is kept
     * and later contexts are ignored.
     */
    private static AdFreeInformation adFreeInformation;
    private static int STATUS = 1;
    private AdFreeEventListener mListener = null;

    public static final int STATUS_AD_SHOWABLE = 1;
    public static final int STATUS_AD_BLOCK = 0;

    private AdFreeInformation(Context mContext) {
        this.mContext = mContext.getApplicationContext();
    }

    public static AdFreeInformation getInstance(Context context) {
        if (adFreeInformation == null) {
            adFreeInformation = new AdFreeInformation(context);
        }

        return adFreeInformation;
    }

    private void setOnAdFreeCbListener() {
        setOnAdFreeListener(new AdFreeEventListener() {
            @Override
            public void onAdStatus(boolean isFree) {
                onAdFreeCb(String.valueOf(isFree));
            }
        });
    }

    /**
     * Keeps any listener that is already stored and creates the Unity forwarder only when none is;
     * either way, the listener is registered with AdFrequency again.
     */
    private void setOnAdFreeWithUnityListener() {
        if (mListener == null) {
            mListener = new AdFreeEventListener() {
                @Override
                public void onAdStatus(boolean isFree) {
                    UnityPlayer.UnitySendMessage("BidmadManager", "OnAdFree", String.valueOf(isFree));
                }
            };
        }
        setOnAdFreeListener(mListener);
    }

    public int getAdFreeStatus() {
        int result = STATUS;
        // The returned value comes straight from AdFrequency; callers compare it with
        // STATUS_AD_SHOWABLE (1) and STATUS_AD_BLOCK (0).
        result = AdFrequency.getInstance(mContext).getFrequencyStatus();
        return result;
    }

    public void setOnAdFreeListener(AdFreeEventListener mListener) {
        this.mListener = mListener;

        // Passing null clears the stored listener without touching AdFrequency, so the previously
        // registered change listener then finds null and drops the event.
        if(this.mListener != null) {
            AdFrequency.getInstance(mContext).setChangeListener(new AdFrequencyEventListener() {
                @Override
                public void onChanged(boolean isFrequencyStatus) {
                    // Read when the callback fires rather than captured earlier, so a later
                    // replacement takes effect without registering again.
                    AdFreeEventListener listener = AdFreeInformation.this.mListener;
                    if (listener != null) {
                        listener.onAdStatus(isFrequencyStatus);
                    }
                }
            });
        }
    }

    /**
     * All Free Ad Interface.
     */
    public interface AdFreeEventListener {
        void onAdStatus(boolean isFree);
    }

    //CALLBACK
    private native void onAdFreeCb(String isFree);
}
