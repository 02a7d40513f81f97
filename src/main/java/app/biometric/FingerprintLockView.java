/*
 * Fingerprint unlock screen that registers itself with the shared FingerPrintHelper.instance.
 * onCreateView sets a FingerprintResultHandler as the helper's listener, starts authentication
 * when a FingerprintManager was supplied and the context is a FragmentActivity, and sets the title
 * text and the colors for the ad variant. The handler then drives this view's visuals, failCount
 * and SecurityListener. clearListener and destroy undo the registration so that a discarded view
 * stops receiving results.
 */
package app.biometric;

import android.content.Context;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.business.security.FingerPrintHelper;

import androidx.core.content.ContextCompat;
import app.dispatch2.ClickDispatcher;

/**
 * Screen Lock Security Ui: FingerPrint Mode
 */
public class FingerprintLockView extends SecurityView {

    public static final int DEFAULT_VALUE = 0;
    public final boolean withAd;
    /**
     * Read by FingerprintResultHandler: when true, failures leave the title visible and do not
     * reveal the change-unlock button.
     */
    public boolean findPasswordMode = false;
    /**
     * Count of failed attempts kept across results; the handler switches security mode once it
     * goes above 1.
     */
    public int failCount = 0;
    public FingerprintManager fingerprintManager;
    public FingerprintResultHandler resultHandler;

    /**
     * With no FingerprintManager, onCreateView does not start authentication itself.
     */
    public FingerprintLockView(Context context) {
        super(context, R.layout.security_fingerprint);
        this.withAd = false;
        onCreateView();
    }

    /**
     * This always inflates the ad layout. Only the withAd flag follows the argument.
     */
    public FingerprintLockView(Context context, boolean withAd) {
        super(context, R.layout.security_fingerprint_with_ad);
        this.withAd = withAd;
        onCreateView();
    }

    /**
     * The manager is assigned before onCreateView runs, which is what lets that call start
     * authentication.
     */
    public FingerprintLockView(Context context, FingerprintManager fingerprintManager) {
        super(context, R.layout.security_fingerprint);
        this.withAd = false;
        this.fingerprintManager = fingerprintManager;
        onCreateView();
    }

    public FingerprintLockView(Context context, boolean withAd, FingerprintManager fingerprintManager) {
        super(context, R.layout.security_fingerprint_with_ad);
        this.withAd = withAd;
        this.fingerprintManager = fingerprintManager;
        onCreateView();
    }

    /**
     * Restores the idle icon after the handler has turned it blue or red: white on the ad layout,
     * black otherwise.
     */
    @Override
    public final void resetView() {
        ((AppCompatImageView) contentView.findViewById(R.id.lsf_iv_fingerprint)).setImageDrawable(ContextCompat.getDrawable(getContext(), withAd ? R.drawable.white_fingerprint : R.drawable.fingerprint_ic_black));
    }

    /**
     * Unregisters the handler from the helper before dropping the reference, so the helper no
     * longer calls into this view.
     */
    public final void clearListener() {
        FingerPrintHelper.instance.clearFingerPrintHelperListener(resultHandler);
        resultHandler = null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Authentication is stopped before the listener is cleared.
        FingerPrintHelper.instance.stopAuth();
        clearListener();
    }

    public void onCreateView() {
        // The listener is registered before startAuth so that an early result already has a
        // receiver.
        resultHandler = new FingerprintResultHandler(this);
        FingerPrintHelper.instance.setFingerPrintHelperListener(resultHandler);
        if (fingerprintManager != null && getContext() instanceof FragmentActivity) {
            FingerPrintHelper.instance.startAuth((FragmentActivity) getContext());
        }
        // The title text depends on the stored fingerprint-authenticated flag.
        if (!SP.instance.get_isFingerprintAuthenticated(getContext())) {
            SRMapper.instance.set(contentView.findViewById(R.id.lsf_tv_title), R.string.SBUA0171);
        } else {
            SRMapper.instance.set(contentView.findViewById(R.id.lsf_tv_title), R.string.SBUA0014);
        }
        // The ad layout gets a white icon and white title text, overriding the layout's defaults.
        if (withAd) {
            ((AppCompatImageView) contentView.findViewById(R.id.lsf_iv_fingerprint)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.white_fingerprint));
            ((AutoSetText) contentView.findViewById(R.id.lsf_tv_title)).setTextColor(Color.parseColor("#ffffff"));
        }
        onViewCreated();
        contentView.findViewById(R.id.tv_btnChangeUnlockMethod).setOnClickListener(
                new ClickDispatcher(this, 11));
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    public void setFindPasswordMode(boolean enabled) {
        findPasswordMode = enabled;
    }
}
