/*
 * Shows one fragment chosen at launch: onCreate reads a class name from the launching Intent,
 * inflates the holder layout, creates that class through its no-argument constructor and commits
 * it into the frame container. A missing or empty name, or a failed instantiation, finishes the
 * activity; a failed layout inflation logs the error and restarts the app instead. replaceFragment
 * later swaps in another fragment by class name and puts the swap on the back stack. A back-press
 * callback tied to this activity's lifecycle is registered before anything else in onCreate.
 */
package com.syvinor.applock.appbase.fragmentholder;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.syvinor.applock.R;

import app.activity.BaseOverlayActivity;
import app.base.fragment.BaseFragment;
import app.fragments.FragmentHolderBackCallback;
import app.log.LogUtil;

public class FragmentHolderActivity extends BaseOverlayActivity {
    /**
     * Extra key whose value is the fully qualified class name of the fragment to show; that class
     * must extend BaseFragment and have a public no-argument constructor, because it is created
     * with newInstance and cast.
     */
    public static String REQUEST_PARAM_TARGET_FRAGMENT = "REQUEST_PARAM_TARGET_FRAGMENT";
    public static String REQUEST_PARAM_IS_LOCKSCREEN_MODE = "REQUEST_PARAM_IS_LOCKSCREEN_MODE";

    /**
     * The fragment currently shown; reassigned by both onCreate and replaceFragment.
     */
    public BaseFragment fragment;
    public final FragmentHolderBackCallback backPressedCallback = new FragmentHolderBackCallback(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing this activity as lifecycle owner keeps the callback active only while the
        // activity is started, and removes it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        Intent intent = getIntent();
        String fragName = intent.getStringExtra(REQUEST_PARAM_TARGET_FRAGMENT);

        try {
            // The layout must be set before any transaction, because the container
            // afha_framelayout lives in it.
            setContentView(R.layout.appbase_fragment_holder_activity);
        } catch (Exception e) {
            LogUtil.e(e);
            restartApp();
            return;
        }

        if (fragName != null && fragName.length() > 0) {
            fragment = null;
            try {
                fragment = (BaseFragment) Class.forName(fragName).newInstance();
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                LogUtil.e(e);
            }
            if (fragment == null) {
                finish();
                return;
            } else {
                // commitNow attaches the fragment before onCreate returns, and this first fragment
                // is not put on the back stack.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.afha_framelayout, fragment).commitNow();
            }
        } else {
            finish();
            return;
        }
    }

    public void replaceFragment(String fragName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        fragment = null;
        try {
            fragment = (BaseFragment) Class.forName(fragName).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            LogUtil.e(e);
        }

        transaction.replace(R.id.afha_framelayout, fragment);
        // With a back-stack entry, a back press pops back to the previous fragment; commit only
        // schedules the transaction, unlike commitNow above.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
