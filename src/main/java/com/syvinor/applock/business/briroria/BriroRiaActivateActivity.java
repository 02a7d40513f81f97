/*
 * Shows the disguise activation screen: it lays out the view with the app locale applied, tints
 * the title bar, shows a back arrow and hands both the back area and the activate button to the
 * same click listener class, told apart by the codes 0 and 1.
 */
package com.syvinor.applock.business.briroria;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.WindowStyleHost;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

import app.disguise.DisguiseActivateClickListener;

import app.locale2.AppLocales;

public class BriroRiaActivateActivity extends WindowStyleHost {
   public ImageView backButton;

   @Override
   public final void attachBaseContext(Context context) {
      // Wraps the base context before the activity uses it, so resources and strings resolve in
      // the app's chosen locale.
      super.attachBaseContext(AppLocales.wrap(context));
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.disguise_lock_activate_activity);
      ((RelativeLayout)this.findViewById(R.id.ahd_rl)).setBackgroundColor(this.getResources().getColor(R.color.colorPrimaryDark));
      ImageView backView = (ImageView)this.findViewById(R.id.ahd_iv_left_btn);
      this.backButton = backView;
      backView.setVisibility(View.VISIBLE);
      this.backButton.setImageDrawable(this.getResources().getDrawable(R.drawable.appbar_back_white));
      this.findViewById(R.id.ahd_ll_left_btn).setOnClickListener(new DisguiseActivateClickListener(this, 0));
      AutoSetText activateButton = (AutoSetText)this.findViewById(R.id.dlaa_tv_btnActivate);
      activateButton.setOnClickListener(new DisguiseActivateClickListener(this, 1));
   }
}
