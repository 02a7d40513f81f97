package ad.helper.openbidding.reward;

import android.app.Activity;

import com.prilatec.sdk.reward.RewardListener;

/**
 * The app-side rewarded ad for one zone. Builds the module in the constructor, so setListener,
 * load and show act at once.
 */
public class BidmadRewardAd extends BaseReward {

    public BidmadRewardAd(Activity activity, String zoneid) {
        super(activity, zoneid);
        setObject();
    }

    public BidmadRewardAd(Activity activity, String zoneid, RewardListener listener) {
        this(activity, zoneid);
        setListener(listener);
    }
}
