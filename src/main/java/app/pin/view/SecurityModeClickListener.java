/*
 * Click handler that asks the fingerprint view's listener to switch the security mode. The
 * listener is read at click time, and if it is null the click does nothing.
 */
package app.pin.view;

import android.view.View;

public final class SecurityModeClickListener implements View.OnClickListener {
    public final FingerprintView securityView;

    @Override
    public final void onClick(View v) {
        SecurityView.SecurityListener listener = securityView.listener;
        if (listener != null) {
            listener.onChangeSecurityMode();
        }
    }

    public SecurityModeClickListener(FingerprintView securityView) {
        this.securityView = securityView;
    }
}
