/*
 * Builds one banner widget for each Flutter platform view and gives each its own method channel,
 * named from the view id and a fixed prefix, so that several banners on screen receive separate
 * Dart calls.
 */
package ad.helper.openbidding.adview.flutterwidget;

import app.util.TextUtil;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class FlutterBannerWidgetFactory extends PlatformViewFactory {

    private Activity mActivity;
    private BinaryMessenger mBinaryMessenger;

    public FlutterBannerWidgetFactory(Activity activity, BinaryMessenger binaryMessenger) {
        // Creation arguments from Dart are decoded with the standard message codec.
        super(StandardMessageCodec.INSTANCE);
        mActivity = activity;
        mBinaryMessenger = binaryMessenger;
    }

    @Override
    public PlatformView create(Context context, int i, Object args) {
        Map<String, Object> map = ((Map<String, Object>) args);

        // Passes the activity given to the factory rather than the context Flutter supplies,
        // because the widget posts its view work through an Activity.
        return new FlutterBannerWidget(
                        mActivity,
                        mBinaryMessenger,
                        TextUtil.concatIntAndString(i, "com.bidmad.sdk.banner/Widget_"));
    }
}
