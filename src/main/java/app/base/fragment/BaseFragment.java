/*
 * A fragment base that must be hosted by a BaseOverlayActivity. It caches the host when attached
 * and logs a Firebase SELECT_CONTENT event on each pause and resume. The event names the concrete
 * fragment class and the lifecycle step. restartApp() delegates to the host when it has one, and
 * otherwise starts RestartActivity from the application context. Subclasses must implement
 * onBackPressed().
 */
package app.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.activity.BaseOverlayActivity;
import com.syvinor.applock.appbase.application.App;
import com.syvinor.applock.restart.RestartActivity;

public abstract class BaseFragment extends Fragment {
    public BaseOverlayActivity activity;
    public View view;
    public BaseFragment() {
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseOverlayActivity.
        this.activity = (BaseOverlayActivity) context;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Logging is skipped when no host has been attached or the host has no analytics instance.
        if (this.activity != null && this.activity.mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            // getClass() gives the concrete subclass, so each fragment type reports its own
            // canonical name.
            params.putString(FirebaseAnalytics.Param.ITEM_ID, this.getClass().getCanonicalName());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "onPause");
            this.activity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (this.activity != null && this.activity.mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, this.getClass().getCanonicalName());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "onResume");
            this.activity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }
    public void restartApp() {
        // activity is set only in onAttach and never cleared here, so this branch runs only before
        // the first attach.
        if (this.activity == null) {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            App.instance.
                    getApplicationContext().
                    startActivity(
                            new Intent(
                                    App.instance.getApplicationContext(),
                                    RestartActivity.class
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    );
        } else {
            this.activity.restartApp();
        }
    }
    public abstract void onBackPressed();
}
