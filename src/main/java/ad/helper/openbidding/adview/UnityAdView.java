/*
 * Shows a banner ad in a Unity activity, keeping one instance per zone id in mInstanceMap and
 * reporting load, failure and click events to the Unity object "BidmadManager". The host gets an
 * instance through getInstance and then calls setActivity, which builds the ad listener. A load
 * method (by Y, by XY or by AdPosition) then loads the ad and attaches the banner inside
 * relativeLayout, a full-screen overlay added to the activity content. The position fields mLeft,
 * mBottom and mAdPosition and the isHidden flag are state shared by every rebuild of the overlay,
 * and the view work runs through runOnUiThread.
 */
package ad.helper.openbidding.adview;

import app.util.TextUtil;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adview.AdViewListener;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class UnityAdView extends BaseAdView {
	private static String LOG_TAG = "UnityAdView";

	/**
	 * Unity AdView Position Type.
	 * Y 위치, XY 위치, AdPosition 위치
	 */
	public static class PositionType {
		/**
		 * These values select the branch in setReplace; any other value makes setReplace throw
		 * IllegalStateException.
		 */
		private static final int Y = 0;
		private static final int XY = 1;
		private static final int AD_POSITION = 2;

		private PositionType() {}
	}

	public UnityAdView(String zoneId) { super(zoneId); }

	/** The host hands over its activity after getInstance: the ad object and the listener that
	 * answers the host are made then. */
	@Override
	public void setActivity(Activity activity) {
		super.setActivity(activity);
		// The listener is built here, so an instance has no event reporting until the host passes
		// an activity.
		makeAdView();
	}

	/**
	 * One-shot layout listener created by setCutOutLayout; it removes itself after its first
	 * callback.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener attachObserver = null;
	private RelativeLayout relativeLayout;
	/**
	 * Set by the listener: true after a failed load and false after a successful one; getInstance
	 * replaces an instance whose flag is true.
	 */
	private boolean isFailed = false;

	/**
	 * Position code 0 to 8 read by getLayoutParam; it stays 0, which centers the banner, until
	 * setAdPosition changes it.
	 */
	private int mAdPosition;
	/**
	 * mLeft and mBottom are in dp and are converted to pixels each time the overlay is rebuilt.
	 */
	private int mLeft;
	private int mBottom;
	/**
	 * Remembered visibility, so that every re-attach through attachView keeps a hidden banner
	 * hidden.
	 */
	private boolean isHidden = false;
	/**
	 * Safe insets in pixels written by isDisplayToCutout; they stay 0 until a cutout is found.
	 */
	private int coTop;
	private int coBottom;
	private int coLeft;
	private int coRight;

	private void attachView(RelativeLayout layout, ViewGroup bannerView) {
		OBHLog.write(LOG_TAG, "UnityAdView Attach View, Visible Status: " + isHidden);
		if (isHidden) {
			if(bannerView != null) {
				bannerView.setVisibility(View.GONE);
			}
			if(layout != null) {
				layout.setVisibility(View.GONE);
			}
		} else {
			if(bannerView != null) {
				bannerView.setVisibility(View.VISIBLE);
			}
			if(layout != null) {
				layout.setVisibility(View.VISIBLE);
			}
		}

		// layout is used here without a null check, and bannerView must have no parent, so callers
		// detach it with removeUnityAdView first.
		layout.addView(bannerView);
	}
	/**
	 * AdView 객체를 가져오는 메소드
	 *
	 * 매개변수로 AdView 의 zoneid 를 전달 받습니다.
	 *
	 * @return AdView
	 */
	public static UnityAdView getInstance(String zoneId) {
		OBHLog.write(LOG_TAG, "UnityAdView getInstance");
		// 인스턴스가 이미 존재하면, (mInstance 에서 Key 값으로 인스턴스가 있는 지 여부를 파악)
		if (mInstanceMap.containsKey(zoneId)) {

			// 만약, Fail 상태이면,
			if(((UnityAdView) mInstanceMap.get(zoneId)).isFailed) {
				// 무조건 기존 것 삭제, 새로 만들어 재사용.
				((UnityAdView) mInstanceMap.get(zoneId)).removeBanner();
				// The new instance made below has no listener until setActivity is called on it.
				// When this runs off the UI thread, the old banner's removal is only posted and
				// may finish after the new instance is returned.
				mInstanceMap.remove(zoneId);
				UnityAdView unityAdView = new UnityAdView(zoneId);
				mInstanceMap.put(zoneId, unityAdView);
				OBHLog.write(LOG_TAG, "UnityAdView newInstance(F)");
				return unityAdView;
			} else {
				// Fail 이 아니면, 기존 객체를 준다. (성공, 취소 경우)
				return ((UnityAdView) mInstanceMap.get(zoneId));
			}
		} else {
			// 인스턴스가 없으면 새로 생성하여 ( Key 값과 같이 저장 )
			UnityAdView unityAdView = new UnityAdView(zoneId);
			mInstanceMap.put(zoneId, unityAdView);
			OBHLog.write(LOG_TAG, "UnityAdView newInstance(N)");
			return unityAdView;
		}
	}

	/**
	 * BannerAd AdPosition 에 따라 좌표값을 세팅해주는 함수
	 */
	private RelativeLayout.LayoutParams getLayoutParam(int adPosition) {
		// Code 0 centers the banner; 1 puts it at the top and 2 at the bottom, both centered
		// horizontally; 3 puts it at the start and 4 at the end, both centered vertically; 5 to 8
		// are the top-start, top-end, bottom-start and bottom-end corners. Any other value adds no
		// rule, which leaves the banner at the top-left.
		android.widget.RelativeLayout.LayoutParams adFlagsParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		switch (adPosition) {
			case 0:
				adFlagsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				break;
			case 1:
				adFlagsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				adFlagsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case 2:
				adFlagsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				adFlagsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			case 3:
				adFlagsParams.addRule(RelativeLayout.CENTER_VERTICAL);
				adFlagsParams.addRule(RelativeLayout.ALIGN_PARENT_START);
				break;
			case 4:
				adFlagsParams.addRule(RelativeLayout.CENTER_VERTICAL);
				adFlagsParams.addRule(RelativeLayout.ALIGN_PARENT_END);
				break;
			case 5:
				adFlagsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				adFlagsParams.addRule(RelativeLayout.ALIGN_PARENT_START);
				break;
			case 6:
				adFlagsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				adFlagsParams.addRule(RelativeLayout.ALIGN_PARENT_END);
				break;
			case 7:
				adFlagsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				adFlagsParams.addRule(RelativeLayout.ALIGN_PARENT_START);
				break;
			case 8:
				adFlagsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				adFlagsParams.addRule(RelativeLayout.ALIGN_PARENT_END);
				break;
		}
		return adFlagsParams;
	}

	/**
	 * 배너 AdView hide 해주는 메소드
	 */
	private void hideBannerView() {
		OBHLog.write(LOG_TAG, "Unity AdView Hide : " + mZoneid);

		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isHidden = true;
				if (mBannerView != null) {
					mBannerView.setVisibility(View.GONE);
				}
				if (relativeLayout != null) {
					relativeLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 *
	 * CutOut 이 있는 디바이스 인지 체크하고, CutOut 의 safe inset 값을 저장하는 함수입니다.
	 * @return 값 참과 거짓을 리턴합니다.
	 */
	private boolean isDisplayToCutout() {
		// DisplayCutout and root window insets are used only from API 28 on; earlier versions
		// always get false.
		if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.P) {
			Window window = mActivity.getWindow();
			// Null until the decor view is attached, which is why setCutOutLayout checks again
			// after layout.
			WindowInsets insets = window.getDecorView().getRootWindowInsets();
			if (insets != null) {
				DisplayCutout cutout = insets.getDisplayCutout();
				if (cutout != null) {
					List<Rect> rects = cutout.getBoundingRects();
					int cutoutMode = window.getAttributes().layoutInDisplayCutoutMode;

					// In DEFAULT mode all four safe insets are stored. SHORT_EDGES stores all four
					// as well. Any other mode stores nothing, yet true is still
					// returned when bounding rects exist.
					if (cutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT) {
						coTop = cutout.getSafeInsetTop();
						coBottom = cutout.getSafeInsetBottom();
						coLeft = cutout.getSafeInsetLeft();
						coRight = cutout.getSafeInsetRight();
					} else if(cutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
						coTop = cutout.getSafeInsetTop();
						coBottom = cutout.getSafeInsetBottom();
						coLeft = cutout.getSafeInsetLeft();
						coRight = cutout.getSafeInsetRight();
					}

					// True only when the cutout has at least one bounding rectangle, whatever the
					// cutout mode.
					if (rects.size() > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * load 메소드를 사용하는데 AdPosition 인 경우 처리하는 메소드
	 */
	private void loadWithAdPosition() {
		OBHLog.write(LOG_TAG, " 유니티 배너 addView AdPosition");
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBanner != null) {
					mBanner.setFullBanner(false);
					mBanner.load();
					// The previous overlay is detached after the load is requested and before the
					// new overlay is built.
					removeUnityAdView();
					relativeLayout = new RelativeLayout(mContext);
					setCutOutLayout();
				}
			}
		});
	}

	/**
	 * load 메소드를 사용하는데 X, Y(Y)좌표인 경우 처리하는 메소드
	 */
	private void loadWithXY() {
		OBHLog.write(LOG_TAG, " 유니티 배너 addView XY");
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBanner != null) {
					mBanner.setFullBanner(false);
					mBanner.load();
				}
				// replaceXY runs even when mBanner is null, but it checks mBanner itself and then
				// does nothing.
				replaceXY();
			}
		});
	}

	/**
	 * AdViewListener 를 정의하고, BMBanner 에 셋팅하는 함수
	 */
	private void makeAdView() {
		setObject();
		AdViewListener adViewListener = new AdViewListener() {
			@Override
			public void onLoadAd(BMAdInfo adInfo) {
				isFailed = false;
				UnityPlayer.UnitySendMessage("BidmadManager", "OnBannerLoad",  mZoneid);
			}

			@Override
			public void onLoadFailAd(BMAdError adError) {
				isFailed = true;
				// For example, zone "abc" with code 3 and message "fail" sends "abc+[code:
				// 3][message: fail]".
				String eMsg = "[code: " + adError.getErrorcode() + "][message: " + adError.getMsg() + "]";
				UnityPlayer.UnitySendMessage("BidmadManager", "OnBannerLoadFail",  mZoneid + "+" + eMsg);
			}

			@Override
			public void onClickAd(BMAdInfo adInfo) {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnBannerClick",  mZoneid);
			}
		};
		mListener = adViewListener;
		mBanner.setAdViewListener(mListener);
	}

	/**
	 * 배너 AdView remove 해주는 메소드
	 */
	private void removeBanner() {
		OBHLog.write(LOG_TAG, "Unity AdView Remove : " + mZoneid);
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBanner != null) {
					mBanner.onPause();
					// Runs on the UI thread, where the views can be detached.
					removeUnityAdView();
				}
			}
		});
	}

	/**
	 * Unity AdView 를 Remove 하는 메소드
	 */
	private void removeUnityAdView(){
		if(mBannerView != null && mBannerView.getParent() != null){
			OBHLog.write(LOG_TAG, "Unity banner AD remove : ");
			((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
		}
		if(relativeLayout != null && relativeLayout.getParent() != null){
			OBHLog.write(LOG_TAG, "Unity banner AD remove Layout : ");
			((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
		}
	}

	/**
	 * replaceAdPosition 설정된 애드뷰의 포지션 값을 재설정 해주는 함수.
	 */
	private void replaceAdPosition(){
		if(mBanner != null) {
			// Unlike replaceXY and replaceY, nothing is detached here; setReplace detaches the old
			// overlay before calling this.
			relativeLayout = new RelativeLayout(mContext);
			setCutOutLayout();
		}
	}
	/**
	 * replaceXY 설정된 애드뷰의 XY값을 재설정 해주는 함수.
	 */
	private void replaceXY() {
		if(mBanner != null) {
			removeUnityAdView();
			relativeLayout = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ViewGroup.MarginLayoutParams bannerParams = TextUtil.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM);

			// Both margins convert dp to pixels; for example, mLeft 10 and mBottom 20 at density
			// 3.0 give a 30 px left margin and a 60 px bottom margin.
			bannerParams.setMargins((int)(mLeft*mContext.getResources().getDisplayMetrics().density), 0, 0, (int)(mBottom*mContext.getResources().getDisplayMetrics().density));

			mBannerView.setLayoutParams(bannerParams);

			attachView(relativeLayout, mBannerView);

			((Activity)mContext).addContentView(relativeLayout, params);
		}
	}

	/**
	 * replaceY 설정된 애드뷰의 Y값을 재설정 해주는 함수.
	 */
	private void replaceY() {
		if(mBanner != null) {
			removeUnityAdView();
			relativeLayout = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// Centered horizontally, anchored to the bottom and raised by mBottom dp converted to
			// pixels.
			bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bannerParams.setMargins(0, 0, 0, (int)(mBottom*mContext.getResources().getDisplayMetrics().density));
			mBannerView.setLayoutParams(bannerParams);
			
			attachView(relativeLayout, mBannerView);
			((Activity)mContext).addContentView(relativeLayout, params);
		}
	}

	/**
	 * AdPosition 값을 세팅하는 함수
	 */
	private void setAdPosition(int adPosition) {
		// Only stored; the banner moves on the next AdPosition load or setReplace call.
		mAdPosition = adPosition;
	}

	/**
	 * Bottom 값을 세팅하는 함수
	 */
	private void setBottom(int bottom) {
		// Read by replaceY and replaceXY on the next rebuild.
		mBottom = bottom;
	}

	/**
	 * Attaches the banner right away at its AdPosition. On the first global layout, when the
	 * cutout insets can be read, it re-attaches the banner with the safe insets as margins.
	 * relativeLayout must already hold a fresh layout when this is called.
	 */
	private void setCutOutLayout() {
		final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		final RelativeLayout.LayoutParams lp = getLayoutParam(mAdPosition);

		// 레이아웃 이후 CutOut 이 있으면 safe inset 만큼 여백을 주어 다시 붙인다.
		attachObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if(isDisplayToCutout()) {
					removeUnityAdView();
					// The insets are raw pixels, not scaled by density; all four become margins
					// whatever the position code.
					lp.setMargins(coLeft, coTop, coRight, coBottom);

					mBannerView.setLayoutParams(lp);

					attachView(relativeLayout, mBannerView);

					((Activity)mContext).addContentView(relativeLayout, rlp);
				}

				// Removing the listener after its first call stops the re-attach above from
				// triggering it again.
				relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(attachObserver);
			}
		};

		// Registered before the overlay is added, so the first layout pass of the new overlay is
		// seen.
		relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(attachObserver);

		mBannerView.setLayoutParams(lp);

		attachView(relativeLayout, mBannerView);

		((Activity)mContext).addContentView(relativeLayout, rlp);
	}

	/**
	 * Left 값을 세팅하는 함수
	 */
	private void setLeft(int left) {
		// Read only by replaceXY.
		mLeft = left;
	}

	/**
	 * 유니티에서 전송하는 load 함수.
	 * 배너를 하단 기준 Y 좌표에 따라 생성
	 */
	public void loadWithY() {
		OBHLog.write(LOG_TAG, " 유니티 배너 addView Y");
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBanner != null) {
					mBanner.setFullBanner(false);
					mBanner.load();
				}
				replaceY();
			}
		});
	}

	/**
	 * 포지션 타입에 따라 AdView 를 제거한 뒤 다시 Attach 해주는 메소드.
	 *
	 * @param positionType 포지션 타입
	 */
	private void setReplace(int positionType) {
		// Each branch detaches the current overlay on the UI thread and rebuilds it from the
		// stored position values.
		switch (positionType) {
			case PositionType.Y:
				OBHLog.write(LOG_TAG, "Position Type is Y");
				((Activity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						removeUnityAdView();
						replaceY();
					}
				});
				break;

			case PositionType.XY:
				OBHLog.write(LOG_TAG, "Position Type is XY");
				((Activity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						removeUnityAdView();
						replaceXY();
					}
				});
				break;

			case PositionType.AD_POSITION:
				OBHLog.write(LOG_TAG, "Position Type is AdPosition");
				((Activity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						removeUnityAdView();
						replaceAdPosition();
					}
				});
				break;

			default:
				throw new IllegalStateException("Unexpected value: " + positionType);
		}
	}
	/**
	 * 배너 AdView show 해주는 메소드
	 */
	private void showBannerView() {
		OBHLog.write(LOG_TAG, "Unity AdView Show : " + mZoneid);
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isHidden = false;
				// Read before any visibility change; when it reports empty, the ad is paused and
				// reloaded and the banner is put back into relativeLayout.
				boolean isEmpty = isAdViewEmpty();
				if (mBannerView != null) {
					mBannerView.setVisibility(View.VISIBLE);
					OBHLog.write(LOG_TAG, "Banner Ad is Empty? : " + isEmpty);
					if(isEmpty) {
						RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams)mBannerView.getLayoutParams();
						if(bannerParams != null) {
							mBanner.onPause();
							mBanner.load();
							// The saved parameters are reapplied after the reload so the banner
							// keeps its position.
							mBannerView.setLayoutParams(bannerParams);
						}
					}
				}

				if (relativeLayout != null) {
					relativeLayout.setVisibility(View.VISIBLE);
					if(isEmpty) {
						// The banner is detached first, because a view that already has a parent
						// cannot be added again.
						if(mBannerView.getParent() != null) {
							((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
						}
						relativeLayout.addView(mBannerView);
					}
				}
			}
		});
	}

	/**
	 * (유니티 전용)
	 * 배너를 일시정지하는 함수
	 */
	@Override
	public void onPause() {
		// Unlike removeBanner, this only pauses the ad; the views stay attached.
		OBHLog.write(LOG_TAG, "Unity AdView onPause : " + mZoneid);
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBanner != null) {
					mBanner.onPause();
				}
			}
		});
	}

	/**
	 * (유니티 전용)
	 * 배너를 다시 시작하는 함수
	 */
	@Override
	public void onResume() {
		OBHLog.write(LOG_TAG, "Unity AdView onResume");
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBanner != null) {
					mBanner.onResume();
				}
			}
		});
	}
}
