/*
 * Back-press callback, enabled from construction, that hands the press to the holder activity's
 * current fragment, or restarts the app when no fragment is set.
 */
package app.fragments;

import androidx.activity.OnBackPressedCallback;

import app.base.fragment.BaseFragment;
import com.syvinor.applock.appbase.fragmentholder.FragmentHolderActivity;

public final class FragmentHolderBackCallback extends OnBackPressedCallback {
    public final FragmentHolderActivity activity;

    public FragmentHolderBackCallback(FragmentHolderActivity fragmentHolderActivity) {
        super(true);
        this.activity = fragmentHolderActivity;
    }

    @Override
    public void handleOnBackPressed() {
        BaseFragment baseFragment = this.activity.fragment;
        // A null fragment has nothing to pass the press to, so restartApp is called instead of
        // dropping the press.
        if (baseFragment == null) {
            this.activity.restartApp();
        } else {
            baseFragment.onBackPressed();
        }
    }
}
