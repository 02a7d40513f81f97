/*
 * Offers a fingerprint lock view as a way to recover a forgotten password and turns its results
 * into QuestionCallback calls on the host activity. onAttach captures the host as both activity
 * and callback. onCreateView builds the lock view with that activity and wires
 * FindPasswordSecurityListener. onDestroy and onDetach undo that wiring and stop fingerprint
 * authentication. On API 35 and above, onResume also lays the content out edge to edge.
 */
package app.recovery;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.syvinor.applock.R;
import com.syvinor.applock.business.recovery.ForgotPasswordActivity;
import com.syvinor.applock.business.security.FingerPrintHelper;

import app.base.StatusBarFragment;
import app.biometric.FingerprintLockView;

public class FindPasswordFragment extends StatusBarFragment {

    /*************************************************/
    /********************* Views *********************/
    /*************************************************/
    public FingerprintLockView securityView;
    public RelativeLayout securityArea;

    /*************************************************/
    /********************* Vars **********************/
    /*************************************************/
    public QuestionCallback listener;
    public ForgotPasswordActivity activity;


    public FindPasswordFragment() {
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // activity stays null if the host is some other context, and onCreateView then hands that
        // null to the lock view.
        if (context instanceof ForgotPasswordActivity) {
            this.activity = (ForgotPasswordActivity) context;
        }

        // A host that does not implement QuestionCallback only logs the cast failure and leaves
        // listener null, so security results then have no callback to reach.
        try {
            this.listener = (QuestionCallback) context;
        } catch (ClassCastException castException) {
            castException.printStackTrace();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        View rootView = inflater.inflate
                (
                        R.layout.forgot_password_finger_print_fragment,
                        container,
                        false
                );


        securityArea = rootView.findViewById(R.id.fpfpf_rl_security_area);
        // The lock view is built in code and added to the layout's security area. Its results
        // reach listener through FindPasswordSecurityListener.
        securityView = new FingerprintLockView(activity, null);
        securityView.setFindPasswordMode(true);
        securityArea.addView(securityView);
        securityView.setOnSecurityListener(new FindPasswordSecurityListener(this));


        return rootView;
    }


    @Override
    public void onDestroy() {
        // securityArea is assigned in onCreateView, so this relies on the view having been
        // created. Removing the lock view's listener before destroying it keeps further results
        // from being routed to FindPasswordSecurityListener.
        securityArea.removeAllViews();
        if (securityView != null) {
            securityView.setOnSecurityListener(null);
            securityView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the shared fingerprint helper's authentication when the fragment leaves its host.
        // listener is cleared because it refers to the host activity.
        FingerPrintHelper.instance.stopAuth();
        if( listener != null ) {
            listener = null;
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Only on API 35 and above: pads the activity content by the system bar insets (mode 0)
        // and requests insets again so the padding applies now. It then draws behind the system
        // bars and switches status bar icons to the dark style for a light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

            final View rootView = requireActivity().findViewById(android.R.id.content);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener(rootView, 0));
            ViewCompat.requestApplyInsets(requireActivity().findViewById(android.R.id.content));
            WindowCompat.setDecorFitsSystemWindows(requireActivity().getWindow(), false);

            new WindowInsetsControllerCompat(requireActivity().getWindow(), requireActivity().getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        }
    }

}
