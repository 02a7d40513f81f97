/*
 * Fills a SessionConfig.Builder from a use-case config for a given output size. It first copies
 * the callbacks, template and implementation options from the use case's default session config,
 * if one exists. It then applies HDRnet handling for `s2_2` configs and layers the
 * Camera2-specific template, callbacks, stabilization modes, physical camera id, stream use case
 * and capture request options on top. The shared INSTANCE holds no state.
 */
package app.camera;

import android.util.Size;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseConfig;

import app.camera.impl.Camera2ImplConfig;
import app.camera.workaround.PreviewHdrNet;

public final class SessionConfigUnpacker implements SessionConfig.OptionUnpacker {
    public static final SessionConfigUnpacker INSTANCE = new SessionConfigUnpacker();

    @Override
    public void unpack(Size size, UseCaseConfig<?> useCaseConfig, SessionConfig.Builder builder) {
        // Passing null as the default makes this null when the use case has no default session
        // config; the template and options then fall back to an empty session config and an empty
        // bundle.
        SessionConfig sessionConfig = useCaseConfig.getDefaultSessionConfig(null);
        Config implementationOptions = OptionsBundle.emptyBundle();
        int templateType = SessionConfig.defaultEmptySessionConfig().getTemplateType();
        if (sessionConfig != null) {
            templateType = sessionConfig.getTemplateType();
            builder.addAllDeviceStateCallbacks(sessionConfig.getDeviceStateCallbacks());
            builder.addAllSessionStateCallbacks(sessionConfig.getSessionStateCallbacks());
            builder.addAllRepeatingCameraCaptureCallbacks(sessionConfig.getRepeatingCameraCaptureCallbacks());
            implementationOptions = sessionConfig.getImplementationOptions();
        }
        // The options are set here, before the later addImplementationOptions calls, so those
        // calls merge onto this base.
        builder.setImplementationOptions(implementationOptions);
        if (useCaseConfig instanceof androidx.camera.core.impl.s2_2) {
            PreviewHdrNet.setHDRnet(size, builder);
        }
        Camera2ImplConfig camera2Config = new Camera2ImplConfig(useCaseConfig);
        // A template stored in the Camera2 options wins; otherwise the template taken above, or
        // the empty-config default, is kept.
        builder.setTemplateType(camera2Config.getCaptureRequestTemplate(templateType));
        // No-op callbacks are the defaults, so one device callback, one session callback and one
        // capture callback are added even when the Camera2 config defines none.
        builder.addDeviceStateCallback(camera2Config.getDeviceStateCallback(DeviceStateCallbacks.createNoOpCallback()));
        builder.addSessionStateCallback(camera2Config.getSessionStateCallback(SessionStateCallbacks.createNoOpCallback()));
        builder.addCameraCaptureCallback(new CaptureCallbackAdapter(camera2Config.getSessionCaptureCallback(CaptureCallbacks.createNoOpCallback())));
        builder.setVideoStabilization(useCaseConfig.getVideoStabilizationMode());
        builder.setPreviewStabilization(useCaseConfig.getPreviewStabilizationMode());
        MutableOptionsBundle mutableConfig = MutableOptionsBundle.create();
        mutableConfig.insertOption(Camera2ImplConfig.SESSION_PHYSICAL_CAMERA_ID_OPTION, camera2Config.getPhysicalCameraId(null));
        // -1 is stored when no stream use case is configured.
        mutableConfig.insertOption(Camera2ImplConfig.STREAM_USE_CASE_OPTION, Long.valueOf(camera2Config.getStreamUseCase(-1L)));
        builder.addImplementationOptions(mutableConfig);
        // The Camera2 capture request options are added last, after the physical camera id and
        // stream use case bundle.
        builder.addImplementationOptions(camera2Config.getCaptureRequestOptions());
    }
}
