/*
 * Builds the default configuration for a use case from its capture type and capture mode. It sets
 * the session and capture template types and the unpackers that later turn a use-case config into
 * session and capture settings. Preview also gets a maximum resolution, every type gets the
 * display rotation as its target rotation, and video capture and stream sharing have
 * zero-shutter-lag disabled. The result is returned as a read-only Config.
 */
package app.camera;

import android.content.Context;

import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;

public final class CameraConfigProvider implements UseCaseConfigFactory {
    /**
     * Source of the preview size limit and the display rotation used for every config.
     */
    public final DisplayInfoManager displayInfo;

    public CameraConfigProvider(Context context) {
        this.displayInfo = DisplayInfoManager.getInstance(context);
    }

    @Override
    public Config getConfig(UseCaseConfigFactory.CaptureType captureType, int captureMode) {
        MutableOptionsBundle mutableConfig = MutableOptionsBundle.create();
        SessionConfig.Builder builder = new SessionConfig.Builder();
        // TemplateTypeUtil picks the template from both inputs, so one capture type can get
        // different templates in different capture modes.
        builder.setTemplateType(TemplateTypeUtil.getSessionConfigTemplateType(captureType, captureMode));
        mutableConfig.insertOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, builder.build());
        mutableConfig.insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, SessionConfigUnpacker.INSTANCE);
        CaptureConfig.Builder captureBuilder = new CaptureConfig.Builder();
        captureBuilder.setTemplateType(TemplateTypeUtil.getCaptureConfigTemplateType(captureType, captureMode));
        mutableConfig.insertOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG, captureBuilder.build());
        // Image capture gets its own option unpacker; every other capture type shares
        // CaptureOptionUnpacker.
        mutableConfig.insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, captureType == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE ? ImageCaptureOptionUnpacker.INSTANCE : CaptureOptionUnpacker.INSTANCE);
        if (captureType == UseCaseConfigFactory.CaptureType.PREVIEW) {
            mutableConfig.insertOption(ImageOutputConfig.OPTION_MAX_RESOLUTION, this.displayInfo.getPreviewSize());
        }
        // The rotation comes from the largest display that getMaxSizeDisplay(true) selects, not
        // from any particular window.
        int rotation = this.displayInfo.getMaxSizeDisplay(true).getRotation();
        mutableConfig.insertOption(ImageOutputConfig.OPTION_TARGET_ROTATION, Integer.valueOf(rotation));
        if (captureType == UseCaseConfigFactory.CaptureType.VIDEO_CAPTURE || captureType == UseCaseConfigFactory.CaptureType.STREAM_SHARING) {
            mutableConfig.insertOption(UseCaseConfig.OPTION_ZSL_DISABLED, Boolean.TRUE);
        }
        // OptionsBundle.from exposes the mutable bundle as the read-only Config that callers
        // receive.
        return OptionsBundle.from(mutableConfig);
    }
}
