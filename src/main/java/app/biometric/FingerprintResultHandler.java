/*
 * Turns each fingerprint result into screen updates on one FingerprintLockView and into
 * SecurityListener calls. A success paints the title and icon, stops authentication, unregisters
 * this handler and reports an unlock. Each failure shows an error message and a red icon and
 * raises the view's failCount. The first failure only offers the change-unlock button; a later
 * failure also ends authentication and asks the listener to change security mode. onUnabled takes
 * that same exit at once.
 */
package app.biometric;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.business.security.FingerPrintHelper;

import androidx.core.content.ContextCompat;
import tasks.DispatchRunnable;
import app.toast.ToastHelper;

/**
 * Dispatcher untuk hasil autentikasi fingerprint pada FingerprintLockView.
 */
public final class FingerprintResultHandler implements FingerprintResultListener {

    public final FingerprintLockView lockView;

    public FingerprintResultHandler(FingerprintLockView lockView) {
        this.lockView = lockView;
    }

    @Override
    public void onResultAuth(String msg, boolean isSuccess) {
        boolean hasAd = this.lockView.withAd;
        View contentView = this.lockView.contentView;
        AppCompatImageView ivFinger = contentView.findViewById(R.id.lsf_iv_fingerprint);
        ((AutoSetText) contentView.findViewById(R.id.lsf_tv_title)).setText(msg);
        if (isSuccess) {
            ((AutoSetText) contentView.findViewById(R.id.lsf_tv_title)).setTextColor(
                    ContextCompat.getColor(this.lockView.getContext(), hasAd ? R.color.white : R.color.black));
            ((AutoSetText) contentView.findViewById(R.id.lsf_tv_title)).setText(
                    SRMapper.instance.getStringValue(this.lockView.getContext(), R.string.SBUA0014));
            ivFinger.setImageDrawable(this.lockView.getContext().getResources().getDrawable(R.drawable.fingerprint_ic_blue));
            FingerPrintHelper.instance.stopAuth();
            // Unregistering before notifying means no later result reaches this handler after the
            // unlock.
            this.lockView.clearListener();
            if (this.lockView.listener != null) {
                this.lockView.listener.onSucessUnLock();
            }
        } else {
            // onAuthenticationFailed sends an empty message, so a plain non-match shows the
            // SBUA0172 text instead.
            if (msg.length() == 0) {
                msg = SRMapper.instance.getStringValue(this.lockView.getContext(), R.string.SBUA0172);
                ((AutoSetText) contentView.findViewById(R.id.lsf_tv_title)).setText(msg);
            }
            this.lockView.failCount++;
            ((AutoSetText) contentView.findViewById(R.id.lsf_tv_title)).setTextColor(
                    ContextCompat.getColor(this.lockView.getContext(), R.color.colorTextError));
            ivFinger.setImageDrawable(this.lockView.getContext().getResources().getDrawable(R.drawable.fingerprint_ic_red));
            if (hasAd) {
                ((AutoSetText) contentView.findViewById(R.id.tv_btnChangeUnlockMethod)).setTextColor(Color.parseColor("#1da1f3"));
            }
            // Example: failCount going from 0 to 1 only hides the title and shows the button. On
            // the next failure, 1 to 2 also stops authentication and requests a mode change. In
            // findPasswordMode the title and button are left as they are.
            if (this.lockView.failCount == 1) {
                if (!this.lockView.findPasswordMode) {
                    contentView.findViewById(R.id.lsf_tv_title).setVisibility(View.INVISIBLE);
                    contentView.findViewById(R.id.tv_btnChangeUnlockMethod).setVisibility(View.VISIBLE);
                }
            } else if (this.lockView.failCount > 1) {
                if (!this.lockView.findPasswordMode) {
                    contentView.findViewById(R.id.lsf_tv_title).setVisibility(View.INVISIBLE);
                    contentView.findViewById(R.id.tv_btnChangeUnlockMethod).setVisibility(View.VISIBLE);
                }
                FingerPrintHelper.instance.stopAuth();
                this.lockView.clearListener();
                if (this.lockView.listener != null) {
                    this.lockView.listener.onChangeSecurityMode();
                }
            }
            // Posts DispatchRunnable code 8 on the view one second later on the current thread's
            // looper, the same delayed task SecurityView posts after a wrong password.
            new Handler().postDelayed(
                    new DispatchRunnable(this.lockView, 8), 1000);
        }
        // On success the callback passes an empty message, so no toast appears; on failure the
        // substituted text is toasted.
        if (msg.length() > 0)
            ToastHelper.show(msg);
    }

    @Override
    public void onUnabled() {
        FingerPrintHelper.instance.stopAuth();
        this.lockView.clearListener();
        if (this.lockView.listener != null) {
            this.lockView.listener.onChangeSecurityMode();
        }
    }
}
