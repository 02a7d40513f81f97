/*
 * Routes a full-screen ad to either an interstitial module or a reward module, chosen once in the
 * constructor from the format of the first list entry. The methods load, isLoaded and show branch
 * on that chosen type and forward to the one module that was created, while the other module stays
 * null. setFullScreenAdListener must run before load, because load hands the module whichever
 * wrapped listener is stored at that moment. The wrappers turn module callbacks into
 * FullScreenAdListener calls and release the listeners through destroy after a load failure or a
 * close, which is delayed for rewards.
 */
package com.prilatec.sdk.fullscreenad;

import app.util.TextUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.prilatec.sdk.reward.RewardListener;
import com.prilatec.sdk.reward.RewardModule;

import java.util.List;

public class FullScreenAdDispatcher {

    /**
     * The constructor sets this exactly once, and any other format throws, so a constructed
     * dispatcher holds either TYPE_INTERSTITIAL or TYPE_REWARD. That is why the methods below use
     * the matching module without null checks.
     */
    private ADS.ADTYPE mAdState = ADS.ADTYPE.TYPE_NONE;
    private InterstitialModule mInterstitialModule;
    /**
     * This wrapper and mRewardListener are built by setFullScreenAdListener, and only the one
     * matching mAdState is ever assigned. The module receives it only when load runs.
     */
    private InterstitialListener mInterstitialListener;
    private RewardModule mRewardModule;
    private RewardListener mRewardListener;
    private AdEntry mFirstAdInfo;
    private List<AdEntry> mAdList;

    /**
     * An empty list makes get(0) throw IndexOutOfBoundsException. A format that is neither the
     * interstitial name nor the reward name throws a plain Exception whose message includes that
     * format.
     */
    public FullScreenAdDispatcher(Activity pActivity, List<AdEntry> pAdList) throws Exception {
        mAdList = pAdList;
        mFirstAdInfo = pAdList.get(0);
        String format = mFirstAdInfo.getAdFormat();
        LogUtil.write_Log(getClass().getSimpleName(), "fullscreen ad format " + format);

        if (ADS.ADTYPE.TYPE_INTERSTITIAL.getName().equals(format)) {
            mInterstitialModule = new InterstitialModule(pActivity);
            mAdState = ADS.ADTYPE.TYPE_INTERSTITIAL;
        } else if (ADS.ADTYPE.TYPE_REWARD.getName().equals(format)) {
            mRewardModule = new RewardModule(pActivity);
            mAdState = ADS.ADTYPE.TYPE_REWARD;
        } else {
            throw new Exception(TextUtil.concatThree("[", format, "] ad type is not supported"));
        }
    }

    /**
     * This drops only the listener references and detaches them from whichever module exists; the
     * module itself is kept. A later load would pass the now-null listener to the module unless
     * setFullScreenAdListener is called again first.
     */
    public void destroy() {
        if (mInterstitialListener != null) {
            mInterstitialListener = null;
        }
        if (mRewardListener != null) {
            mRewardListener = null;
        }
        if (mInterstitialModule != null) {
            mInterstitialModule.setInterstitialListener(null);
        }
        if (mRewardModule != null) {
            mRewardModule.setRewardListener(null);
        }
    }

    /**
     * The false branch is reached only for TYPE_NONE, which the constructor never leaves in place.
     */
    public boolean isLoaded() {
        LogUtil.write_Log(getClass().getSimpleName(), "[" + mAdState.getName() + "] isLoaded");
        if (mAdState == ADS.ADTYPE.TYPE_INTERSTITIAL) {
            return mInterstitialModule.isLoaded();
        } else if (mAdState == ADS.ADTYPE.TYPE_REWARD) {
            return mRewardModule.isLoaded();
        } else {
            return false;
        }
    }

    public void load() {
        LogUtil.write_Log(getClass().getSimpleName(), "[" + mAdState.getName() + "] load");
        if (mAdState == ADS.ADTYPE.TYPE_INTERSTITIAL) {
            mInterstitialModule.setInterstitialListener(mInterstitialListener);
            // The first entry is passed alongside the full list, and that same entry chose the ad
            // type in the constructor.
            mInterstitialModule.load(mAdList.get(0), mAdList);
        } else if (mAdState == ADS.ADTYPE.TYPE_REWARD) {
            mRewardModule.setRewardListener(mRewardListener);
            mRewardModule.load(mAdList.get(0), mAdList);
        }
    }

    /**
     * A null argument clears only the stored wrapper. A module that already received the earlier
     * wrapper through load keeps calling it until destroy or the next load.
     */
    public void setFullScreenAdListener(FullScreenAdListener listener) {
        if (listener == null) {
            if (mAdState == ADS.ADTYPE.TYPE_INTERSTITIAL) {
                mInterstitialListener = null;
            } else if (mAdState == ADS.ADTYPE.TYPE_REWARD) {
                mRewardListener = null;
            }
        } else {
            if (mAdState == ADS.ADTYPE.TYPE_INTERSTITIAL) {
                mInterstitialListener = new InterstitialListener() {
                    @Override
                    public void onClickAd(BMAdInfo info) {
                        listener.onClickAd(info);
                    }

                    @Override
                    public void onCloseAd(BMAdInfo info) {
                        // Interstitials have no completion callback of their own, so closing
                        // counts as completion: onCompleteAd fires before onCloseAd, and then the
                        // listeners are released at once.
                        listener.onCompleteAd(info);
                        listener.onCloseAd(info);
                        FullScreenAdDispatcher.this.destroy();
                    }

                    @Override
                    public void onLoadAd(BMAdInfo info) {
                        listener.onLoadAd(info);
                    }

                    @Override
                    public void onLoadFailAd(BMAdError error) {
                        listener.onLoadFailAd(error);
                        // Listeners are released after a failed load, so later module callbacks no
                        // longer reach the caller.
                        FullScreenAdDispatcher.this.destroy();
                    }

                    @Override
                    public void onShowAd(BMAdInfo info) {
                        listener.onShowAd(info);
                    }

                    @Override
                    public void onShowFailAd(BMAdError error, BMAdInfo info) {
                        listener.onShowFailAd(error, info);
                    }
                };
            } else if (mAdState == ADS.ADTYPE.TYPE_REWARD) {
                mRewardListener = new RewardListener() {
                    @Override
                    public void onClickAd(BMAdInfo info) {
                        listener.onClickAd(info);
                    }

                    @Override
                    public void onCloseAd(BMAdInfo info) {
                        // destroy is delayed 2000 ms on the main thread, so callbacks the module
                        // sends shortly after close still reach the listener. It is skipped if
                        // another listener has been set in the meantime.
                        listener.onCloseAd(info);
                        final RewardListener self = this;
                        // release listeners after a short delay
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The identity check also fails when destroy has already cleared
                                // mRewardListener to null during the 2000 ms. In that case destroy
                                // is not repeated.
                                if (mRewardListener == self) {
                                    FullScreenAdDispatcher.this.destroy();
                                }
                            }
                        }, 2000);

                    }

                    @Override
                    public void onCompleteAd(BMAdInfo info) {
                        listener.onCompleteAd(info);
                    }

                    @Override
                    public void onLoadAd(BMAdInfo info) {
                        listener.onLoadAd(info);
                    }

                    @Override
                    public void onLoadFailAd(BMAdError error) {
                        listener.onLoadFailAd(error);
                        // The reward path releases listeners right away on load failure, unlike
                        // its delayed release on close.
                        FullScreenAdDispatcher.this.destroy();
                    }

                    @Override
                    public void onShowAd(BMAdInfo info) {
                        listener.onShowAd(info);
                    }

                    @Override
                    public void onShowFailAd(BMAdError error, BMAdInfo info) {
                        listener.onShowFailAd(error, info);
                    }

                    @Override
                    public void onSkipAd(BMAdInfo info) {
                        listener.onSkipAd(info);
                    }
                };
            }
        }
    }

    /**
     * The loaded state is not checked here; FullScreenAdModule.show checks isLoaded before calling
     * this.
     */
    public void show() {
        LogUtil.write_Log(getClass().getSimpleName(), "[" + mAdState.getName() + "] show");
        if (mAdState == ADS.ADTYPE.TYPE_INTERSTITIAL) {
            mInterstitialModule.show();
        } else if (mAdState == ADS.ADTYPE.TYPE_REWARD) {
            mRewardModule.show();
        }
    }

}
