/*
 * A Flutter platform view that supplies an inflated banner container and relays its lifecycle to
 * the controller under its key. Attaching the Flutter view calls the controller's attachView, and
 * dispose calls its removeView, which lets the matching ad view move into or out of getLayout's
 * container.
 */
package ad.helper.openbidding.adview.flutterwidget;

import ad.helper.openbidding.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilatec.sdk.LogUtil;

import io.flutter.plugin.platform.PlatformView;

public class FlutterBannerRefinedWidget implements PlatformView {
    private FlutterBannerRefinedWidgetController mController;
    private View mBannerView;
    private String mKey;

    public FlutterBannerRefinedWidget(Activity activity, FlutterBannerRefinedWidgetController controller, String key) {
        mController = controller;
        mBannerView = LayoutInflater.from(activity).inflate(R.layout.flutter_banner_widget, null);
        mKey = key;
    }

    @Override
    public void dispose() {
        LogUtil.write_Log("FlutterBannerRefinedWidget", "dispose");

        mController.removeView(mKey);
    }

    /**
     * Looks the container up on every call. The banner view added by attachView goes inside this
     * group.
     */
    public ViewGroup getLayout() {
        return mBannerView.findViewById(R.id.flutterBannerWidgetLayout);
    }

    @Override
    public View getView() {
        return mBannerView;
    }

    @Override
    public void onFlutterViewAttached(View flutterView) {
        LogUtil.write_Log("FlutterBannerRefinedWidget", "onFlutterViewAttached");

        mController.attachView(mKey, FlutterBannerRefinedWidget.this);
    }

    @Override
    public void onFlutterViewDetached() {
        LogUtil.write_Log("FlutterBannerRefinedWidget", "onFlutterViewDetached");
    }
}
