/*
 * Connects a banner ad to a Flutter app through a MethodChannel. Calls from Dart are routed by
 * method name to the methods below, and ad events go back to Dart as invocations on the same
 * channel. initChannel must run first, because the listener that makeAdView builds reports through
 * mChannel. makeAdView then sets the zone and the listener, and load places the banner. load,
 * removeBanner, showBannerView and hideBannerView post their view work to the UI thread, and all
 * of them share relativeLayout as the overlay that holds the banner.
 */
package ad.helper.openbidding.adview;

import app.util.TextUtil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class FlutterAdView extends BaseAdView {

	/**
	 * Created once by initChannel; it must exist before any ad event arrives, because the onLoadAd
	 * and onLoadFailAd callbacks call it directly.
	 */
	private MethodChannel mChannel;
	/**
	 * Full-screen overlay that holds the banner; load replaces it on each call and removeView
	 * detaches it.
	 */
	private RelativeLayout relativeLayout;

	public FlutterAdView(Activity activity){
		super(activity);
	}

	private void makeAdView(String zoneId){
		LogUtil.write_Log("FlutterBanner","FlutterBanner - OBH ");
		mZoneid = zoneId;
		// Runs before mBanner is used below to attach the listener.
		setObject();
		// This layout is replaced in load before anything is added to it, so until then it only
		// gives show and hide a non-null target.
		relativeLayout = new RelativeLayout(mActivity);
		AdViewListener adViewListener = new AdViewListener() {
			@Override
			public void onLoadAd(BMAdInfo adInfo) {
				HashMap<String, Object> params = TextUtil.logAndCreateMap("FlutterBanner","onLoadAd");
				params.put("adNetworkName",adInfo.getAdNetworkName());
				params.put("adType",adInfo.getAdType());
				// Sizes are cast to double, so the Dart side receives floating-point numbers.
				params.put("requestedBannerAdWidth",(double)adInfo.getBannerAdSize().getWidth());
				params.put("requestedBannerAdHeight",(double)adInfo.getBannerAdSize().getHeight());
				params.put("zoneId",adInfo.getZoneId());
				params.put("vpc",adInfo.getVPC());
				params.put("vpi",adInfo.getVPI());
				HashMap<String, Object> arguments = new HashMap<>();
				// The ad info map is nested under "adInfo", while the failure event sends its
				// fields at the top level.
				arguments.put("adInfo", params);
				mChannel.invokeMethod("onLoadAd", arguments);
			}

			@Override
			public void onLoadFailAd(BMAdError adError) {
				HashMap<String, Object> params = TextUtil.logAndCreateMap("FlutterBanner","onLoadFailAd");
				params.put("errorMessage",adError.getMsg());
				params.put("errorCode",adError.getErrorcode());
				// Dart receives this as "onFailAd", not under the listener's own method name.
				mChannel.invokeMethod("onFailAd", params);
			}

			@Override
			public void onClickAd(BMAdInfo adInfo) {
				// Clicks are only logged; nothing is sent over the channel.
				LogUtil.write_Log("FlutterBanner","onClickAd");
			}
		};
		mListener = adViewListener;
		mBanner.setAdViewListener(mListener);
	}

	public void hideBannerView(){
		LogUtil.write_Log("","Flutter AdView Hide : ");

		final Activity activity = mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBannerView != null) {
					mBannerView.setVisibility(View.GONE);
				}
				if (relativeLayout != null) {
					relativeLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	public void initChannel(BinaryMessenger messenger, String channelName){
		// Later calls are ignored, so the first messenger and channel name stay in effect.
		if(mChannel == null) {
			mChannel = new MethodChannel(messenger, channelName);
			mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
				@Override
				public void onMethodCall(MethodCall call, MethodChannel.Result result) {
					switch (call.method) {


						case "load":
							// The cast unboxes the argument, so a missing "y" throws before
							// result.success is reached.
							load((int) call.argument("y"));
							result.success(null);
							break;
						case "removeBanner":
							removeBanner();
							result.success(null);
							break;
						case "showBanner":
							showBannerView();
							result.success(null);
							break;
						case "hideBanner":
							hideBannerView();
							result.success(null);
							break;
						case "setInterval":
							// The same unboxing rule applies to "sec".
							setInterval((int) call.argument("sec"));
							result.success(null);
							break;
						case "makeAdView":
							makeAdView((String) call.argument("zoneId"));
							result.success(null);
							break;

						default:
							result.notImplemented();
							break;
					}
				}
			});
		}
	}
	public void load( int y){



		LogUtil.write_Log("FlutterBanner"," Flutter addView ");
		final Activity activity = mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This already runs on the UI thread, so runOnUiThread inside removeBanner runs at
				// once and the old overlay is gone before the new one is added; a banner that
				// still has a parent cannot be added again.
				removeBanner();
				if (mBannerView != null) {
					mBanner.load();
					relativeLayout = new RelativeLayout(mActivity);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


					bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					// y is in dp and is scaled by density to pixels; for example, y = 50 at
					// density 2.0 gives a 100 px bottom margin.
					bannerParams.setMargins(0, 0, 0, (int) (y * mActivity.getResources().getDisplayMetrics().density));
					mBannerView.setLayoutParams(bannerParams);
					relativeLayout.addView(mBannerView);
					mActivity.addContentView(relativeLayout, params);
				}
			}
		});
	}

	public void removeBanner(){
		LogUtil.write_Log("","Flutter AdView Hide : ");
		final Activity activity = mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBanner != null) {
					mBanner.onPause();
					// Called here while already on the UI thread, where view removal must happen.
					removeView();

				}
			}
		});
	}

	public void removeView(){
		// Each view is detached from whatever parent it has, so calling this when nothing is
		// attached does nothing.
		if(mBannerView != null && mBannerView.getParent() != null){
			LogUtil.write_Log("","Flutter banner AD remove : ");
			((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
		}
		if(relativeLayout != null && relativeLayout.getParent() != null){
			LogUtil.write_Log("","Flutter banner AD remove Layout : ");
			((ViewGroup)relativeLayout.getParent()).removeView(relativeLayout);
		}
	}
	public void showBannerView(){
		LogUtil.write_Log("","Flutter AdView Show : ");
		final Activity activity = mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBannerView != null) {
					mBannerView.setVisibility(View.VISIBLE);
				}
				if (relativeLayout != null) {
					relativeLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
