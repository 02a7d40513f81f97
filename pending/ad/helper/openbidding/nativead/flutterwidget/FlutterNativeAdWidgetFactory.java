/*
 * Creates one FlutterNativeAdWidget for each platform view Flutter asks for. Each widget gets the
 * activity and messenger given to this factory, plus creation args decoded with the standard
 * message codec.
 */
package ad.helper.openbidding.nativead.flutterwidget;

import app.util.TextUtil;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class FlutterNativeAdWidgetFactory extends PlatformViewFactory {
    private BinaryMessenger mBinaryMessenger;
    private Activity mActivity;

    public FlutterNativeAdWidgetFactory(Activity activity, BinaryMessenger binaryMessenger) {
        super(StandardMessageCodec.INSTANCE);
        mActivity = activity;
        mBinaryMessenger = binaryMessenger;
    }

    @NonNull
    @Override
    public PlatformView create(Context context, int id, Object args) {
        // The channel name combines the view id with a fixed prefix, so each widget gets its own
        // channel that Dart can address by id.
        String viewName = TextUtil.concatIntAndString(id, "com.bidmad.sdk.nativead/Widget_");
        return new FlutterNativeAdWidget(mActivity, mBinaryMessenger, viewName, args);
    }
}
