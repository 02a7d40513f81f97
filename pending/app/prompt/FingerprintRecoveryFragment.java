/*
 * Recovery screen that lets the user prove who they are with a fingerprint instead of the security
 * question. It places a FingerprintView in the layout's security area and forwards its events to
 * the host through QuestionDialogListener: a successful scan calls onConfirm, and a mode-change
 * request calls onChangeQuestion. The host is read in onAttach and has to be a
 * ForgotPasswordActivity, because onCreateView takes its fingerprintManager.
 */
package app.prompt;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.syvinor.applock.R;
import com.syvinor.applock.business.recovery.ForgotPasswordActivity;

import app.pin.view.FingerprintView;
import app.pin.view.SecurityView;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintRecoveryFragment extends Fragment {
    public QuestionDialogListener recoveryCallback;

    public ForgotPasswordActivity activity;

    public RelativeLayout securityArea;

    public FingerprintView fingerprintView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a ForgotPasswordActivity host sets activity; any other host leaves it null, and
        // onCreateView then fails at activity.fingerprintManager.
        if (context instanceof ForgotPasswordActivity) {
            this.activity = (ForgotPasswordActivity) context;
        }
        try {
            // A host that does not implement QuestionDialogListener leaves recoveryCallback null
            // after the caught ClassCastException.
            recoveryCallback = (QuestionDialogListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forgot_password_finger_print_fragment, container, false);
        this.securityArea = view.findViewById(R.id.fpfpf_rl_security_area);
        this.fingerprintView = new FingerprintView(activity, activity.fingerprintManager);
        // The view is switched into find-password mode before it is attached to the security area.
        this.fingerprintView.setFindPasswordMode(true);
        this.securityArea.addView(fingerprintView);
        fingerprintView.setOnSecurityListener(new SecurityView.SecurityListener() {
            @Override
            public void onChangeSecurityMode() {
                recoveryCallback.onChangeQuestion();
            }

            // Wrong scans and security info are ignored here; only success and a mode change reach
            // the host.
            @Override
            public void onWrongPassword() {
            }

            @Override
            public void onSecurityInfo(int retryCount, String password) {
            }

            @Override
            public void onSucessUnLock() {
                recoveryCallback.onConfirm();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        securityArea.removeAllViews();
        if (fingerprintView != null) {
            // onDestroy runs before onDetach, so the view's listener is removed here before
            // recoveryCallback is cleared, and late view events cannot reach a null callback.
            fingerprintView.setOnSecurityListener(null);
            fingerprintView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (recoveryCallback != null) {
            recoveryCallback = null;
        }
    }
}
