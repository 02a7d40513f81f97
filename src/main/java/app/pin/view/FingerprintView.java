package app.pin.view;

import android.content.Context;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import com.syvinor.applock.R;

import app.strings.StringResources;

/**
 * Fingerprint screen of the lock dialog. It starts fingerprint auth when built and reports the
 * result to the security listener; "change unlock method" asks the host for another mode.
 */
public class FingerprintView extends SecurityView implements FingerprintHelper.FingerprintResultListener {
    public final boolean withAd;

    public FingerprintView(Context context, boolean withAd) {
        super(context, R.layout.layout_security_fingerprint);
        this.withAd = withAd;
        StringResources.instance.set(contentView.findViewById(R.id.lsf_tv_title), R.string.SBUA0014);
        if (withAd) {
            ((TextView) contentView.findViewById(R.id.lsf_tv_title)).setTextColor(Color.WHITE);
        }
        contentView.findViewById(R.id.lsf_tv_change_unlock).setOnClickListener(v -> {
            if (listener != null) {
                listener.onChangeSecurityMode();
            }
        });
        // The listener is registered before auth starts, so the first result has a receiver.
        FingerprintHelper.instance.setFingerPrintHelperListener(this);
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager != null) {
            FingerprintHelper.instance.startAutho(manager);
        }
    }

    @Override
    public void onResultAuth(String message, boolean success) {
        if (!success) {
            notifyWrong();
        } else if (listener != null) {
            listener.onSucessUnLock();
        }
    }

    /** Fingerprint cannot be used (locked out or no key), so the host switches to the other lock. */
    @Override
    public void onUnabled() {
        if (listener != null) {
            listener.onChangeSecurityMode();
        }
    }

    @Override
    public void destroy() {
        FingerprintHelper.instance.stopAuth(true);
        FingerprintHelper.instance.setFingerPrintHelperListener(null);
    }
}
