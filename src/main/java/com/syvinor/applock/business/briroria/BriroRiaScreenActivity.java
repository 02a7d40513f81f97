/*
 * Runs the disguise lock screen in one of two modes, chosen by the isForPopup extra. In
 * full-screen mode it shows the title bar and notification text, sizes a dark overlay to the OK
 * button and schedules two delayed steps; in popup mode it hides those parts, fills the message
 * with the app name and wires listeners at once. A broadcast receiver for one action is
 * re-registered on each resume and unregistered on destroy. A shared handler times the short
 * warning message, and the listener and runnable classes receive this activity so they can reach
 * its public fields and methods.
 */
package com.syvinor.applock.business.briroria;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidbase.text.Spannabler;

import androidx.core.content.ContextCompat;

import base.WindowStyleHost;

import com.takusemba.spotlight.Spotlight;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;

import app.disguise.CloseActivityReceiver;
import app.disguise.DisguiseLongClickListener;
import app.disguise.DisguiseScreenBackCallback;
import app.disguise.DisguiseScreenClickListener;
import app.disguise.DisguiseScreenRunnable;
import app.disguise.DisguiseScreenTouchListener;
import app.disguise.DisguiseSpotlightListener;
import app.disguise.EmptySpotlightListener;

import app.locale2.AppLocales;

import app.log.LogUtil;

import shape.RoundRectDrawer;

import target.Target;
import target.TargetBuilder;

import app.image2.LauncherUtils;

public class BriroRiaScreenActivity extends WindowStyleHost {
   public View darkOverlay;
   public AutoSetText okButton;
   public LinearLayout leftButtonLayout;
   public RelativeLayout rootLayout;
   public LinearLayout popupLayout;
   public AutoSetText messageText;
   public AutoSetText notificationText;
   public RelativeLayout titleBar;
   public ImageView leftButton;
   /**
    * Fixed at creation from the intent; onNewIntent does not re-read it, so a reused instance
    * keeps its first mode.
    */
   public boolean isForPopup = false;
   public Animation zoomInAnimation;
   public Animation fadeOutAnimation;
   public CloseActivityReceiver lockReceiver;
   /**
    * Starts empty, but onCreate and onNewIntent overwrite it with getStringExtra, which returns
    * null when the extra is absent, so readers must allow null.
    */
   public String appName = "";
   public String appPackageName = "";
   public final DisguiseScreenBackCallback backCallback = new DisguiseScreenBackCallback(this);
   public final DisguiseLongClickListener longClickListener = new DisguiseLongClickListener(this, 1);
   /**
    * Created with the activity, so it posts to the main thread; showTemporaryMessage uses it so
    * its pending runnable can be cancelled.
    */
   public final Handler handler = new Handler();
   public final DisguiseScreenRunnable closePopupRunnable = new DisguiseScreenRunnable(this, 3);
   public final IntentFilter receiverFilter = new IntentFilter("LOCK_CONNECT_REGIST_ULTRA_APP_LOCK");

   /**
    * Popup mode needs only the OK button click; full-screen mode instead watches touches on the
    * root, popup and overlay views and clicks on the back area. Both modes share the long-click
    * listener on the popup, which onNewIntent attaches again.
    */
   public final void setupListeners() {
      if (!this.isForPopup) {
         this.rootLayout.setOnTouchListener(new DisguiseScreenTouchListener(this, 1));
         this.leftButtonLayout.setOnClickListener(new DisguiseScreenClickListener(this, 1));
         this.popupLayout.setOnTouchListener(new DisguiseScreenTouchListener(this, 2));
         this.darkOverlay.setOnTouchListener(new DisguiseScreenTouchListener(this, 0));
      } else {
         this.okButton.setOnClickListener(new DisguiseScreenClickListener(this, 0));
      }

      this.popupLayout.setOnLongClickListener(this.longClickListener);
   }

   public final void showTemporaryMessage() {
      DisguiseScreenRunnable runnable = this.closePopupRunnable;
      Handler messageHandler = this.handler;

      // Cancels any earlier pending run, so repeated calls restart the one-second timer instead of
      // stacking runs.
      try {
         messageHandler.removeCallbacks(runnable);
      } catch (Exception e) {
         LogUtil.e(e);
      }

      SRMapper.instance.set(this.messageText, R.string.SBUA0066);
      this.messageText.setTextColor(Color.parseColor("#f9364d"));
      this.messageText.setVisibility(View.VISIBLE);
      // After 1000 ms the runnable held in closePopupRunnable runs on the main thread.
      messageHandler.postDelayed(runnable, 1000L);
   }

   @Override
   public final void attachBaseContext(Context context) {
      super.attachBaseContext(AppLocales.wrap(context));
   }

   public void closeActivityPopup() {
      // Posts the work to the UI thread, so this may be called from any thread.
      this.runOnUiThread(new DisguiseScreenRunnable(this, 2));
   }

   public void goLauncher() {
      LauncherUtils.INSTANCE.goToLauncher();
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Registered with this activity as owner, so the callback is removed when the activity is
      // destroyed.
      this.getOnBackPressedDispatcher().addCallback(this, this.backCallback);
      // The receiver is created here but registered only in onResume.
      this.lockReceiver = new CloseActivityReceiver(this);
      this.isForPopup = this.getIntent().getBooleanExtra("isForPopup", false);
      this.appName = this.getIntent().getStringExtra("appName");
      this.appPackageName = this.getIntent().getStringExtra("appPackageName");
      if (!this.isForPopup) {
         this.setContentView(R.layout.disguise_lock_screen_activity);
         this.rootLayout = (RelativeLayout)this.findViewById(R.id.dlsa_rl);
         this.popupLayout = (LinearLayout)this.findViewById(R.id.dsobo_ll);
         this.notificationText = (AutoSetText)this.findViewById(R.id.dlsa_tv_notification);
         AutoSetText okView = (AutoSetText)this.findViewById(R.id.dsobo_tv_btnOK);
         this.okButton = okView;
         this.messageText = (AutoSetText)this.findViewById(R.id.dlsa_tv_message);
         this.darkOverlay = this.findViewById(R.id.dsobo_v_dark);
         RelativeLayout titleBarView = (RelativeLayout)this.findViewById(R.id.ahd_rl);
         this.titleBar = titleBarView;
         titleBarView.setBackgroundColor(this.getResources().getColor(R.color.colorPrimaryDark));
         AutoSetText titleText = (AutoSetText)this.findViewById(R.id.ahd_tv_title);
         SRMapper.instance.set(titleText, R.string.SBUA0057);
         titleText.setTypeface(null, Typeface.BOLD);
         titleText.setTextColor(this.getResources().getColor(R.color.white));
         this.leftButton = (ImageView)this.findViewById(R.id.ahd_iv_left_btn);
         this.leftButtonLayout = (LinearLayout)this.findViewById(R.id.ahd_ll_left_btn);
         this.leftButton.setVisibility(View.VISIBLE);
         this.leftButton.setImageDrawable(this.getResources().getDrawable(R.drawable.appbar_back_white));
         // Measuring with a zero spec, which is MeasureSpec.UNSPECIFIED, gives the button's
         // natural size before layout; the overlay then gets that width and height so it matches
         // the OK button.
         this.okButton.measure(0, 0);
         int measuredWidth = this.okButton.getMeasuredWidth();
         int measuredHeight = this.okButton.getMeasuredHeight();
         ViewGroup.LayoutParams layoutParams = this.darkOverlay.getLayoutParams();
         layoutParams.width = measuredWidth;
         layoutParams.height = measuredHeight;
         this.darkOverlay.setLayoutParams(layoutParams);
         this.zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
         this.fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
         (new Handler()).postDelayed(new DisguiseScreenRunnable(this, 0), 500L);
         (new Handler()).postDelayed(new DisguiseScreenRunnable(this, 1), 2500L);
      } else {
         this.setContentView(R.layout.disguise_lock_screen_activity);
         this.rootLayout = (RelativeLayout)this.findViewById(R.id.dlsa_rl);
         this.titleBar = (RelativeLayout)this.findViewById(R.id.ahd_rl);
         this.leftButton = (ImageView)this.findViewById(R.id.ahd_iv_left_btn);
         this.popupLayout = (LinearLayout)this.findViewById(R.id.dsobo_ll);
         this.notificationText = (AutoSetText)this.findViewById(R.id.dlsa_tv_notification);
         this.okButton = (AutoSetText)this.findViewById(R.id.dsobo_tv_btnOK);
         this.messageText = (AutoSetText)this.findViewById(R.id.dlsa_tv_message);
         this.darkOverlay = this.findViewById(R.id.dsobo_v_dark);
         AutoSetText popupMessage = (AutoSetText)this.findViewById(R.id.dsobo_tv_message);
         // Replaces the _value_ placeholder in the resource string with the app name, or with
         // nothing when the name is null; for an app named Notes, Notes appears in that spot.
         Spannabler.instance.set(popupMessage, SRMapper.instance.getStringValue(this, R.string.SBUA0198).replace("_value_", this.appName != null ? this.appName : ""));
         // Popup mode reuses the full layout and hides the title bar and notification text instead
         // of inflating another layout.
         this.titleBar.setVisibility(View.GONE);
         this.notificationText.setVisibility(View.GONE);
         this.setupListeners();
      }

   }

   @Override
   public final void onDestroy() {
      // Unregistering a receiver that is not registered throws, for example when onResume never
      // ran, so the failure is logged and destruction continues.
      try {
         this.unregisterReceiver(this.lockReceiver);
      } catch (Exception e) {
         LogUtil.e(e);
      }

      super.onDestroy();
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Replaces the stored intent so later getIntent calls see the new extras.
      this.setIntent(intent);
      // Only popup mode refreshes the fields and text; in full-screen mode the new name and
      // package stay only in the intent.
      if (this.isForPopup) {
         this.appName = intent.getStringExtra("appName");
         this.appPackageName = intent.getStringExtra("appPackageName");
         AutoSetText popupMessage = (AutoSetText)this.findViewById(R.id.dsobo_tv_message);
         if (popupMessage != null) {
            Spannabler.instance.set(popupMessage, SRMapper.instance.getStringValue(this, R.string.SBUA0198).replace("_value_", this.appName != null ? this.appName : ""));
         }

         if (this.popupLayout != null) {
            this.popupLayout.setOnLongClickListener(this.longClickListener);
         }
      }

   }

   @Override
   public final void onResume() {
      super.onResume();

      try {
         // Unregisters first so each resume leaves one registration; the throw when nothing is
         // registered yet, as on the first resume, is logged and ignored.
         this.unregisterReceiver(this.lockReceiver);
      } catch (Exception e) {
         LogUtil.e(e);
      }

      int sdkInt;
      try {
         sdkInt = Build.VERSION.SDK_INT;
      } catch (Exception e) {
         LogUtil.e(e);
         // Returning here skips registration for this resume.
         return;
      }

      IntentFilter filter = this.receiverFilter;
      // From API 33 the flags overload keeps the receiver not exported; below it ContextCompat does.
      if (sdkInt >= 33) {
         // 4 = receiver not exported
         try {
            this.registerReceiver(this.lockReceiver, filter, 4);
         } catch (Exception e) {
            LogUtil.e(e);
         }
      } else {
         try {
            ContextCompat.registerReceiver(this, this.lockReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
         } catch (Exception e) {
            LogUtil.e(e);
         }
      }

   }

   public void setSoptlight() {
      // Builds a single spotlight target on the popup layout, with a rounded rectangle made from
      // its current height and width and a third argument of 0; the popup must already be laid
      // out, or both sizes are 0.
      TargetBuilder pointBuilder = (TargetBuilder)(new TargetBuilder(this)).setPoint(this.popupLayout);
      TargetBuilder shapeBuilder = (TargetBuilder)pointBuilder.setShape(new RoundRectDrawer(this.popupLayout.getHeight(), this.popupLayout.getWidth(), 0.0F));
      // Places the overlay content at x 100, y 500.
      TargetBuilder overlayBuilder = (TargetBuilder)shapeBuilder.setOverlayPoint(100.0F, 500.0F);
      TargetBuilder listenerBuilder = (TargetBuilder)overlayBuilder.setOnSpotlightStartedListener(new DisguiseSpotlightListener(this));
      Target[] targets = new Target[]{listenerBuilder.build()};
      // Starts the spotlight with a 500 ms duration; touches outside the target do not close it.
      Spotlight.with(this).setOverlayColor(R.color.disguise_black_tranparent).setDuration(500L).setTargets(targets).setClosedOnTouchedOutside(false).setOnSpotlightStateListener(new EmptySpotlightListener()).start();
   }
}
