/*
 * Lists apps with the popup lock turned on and lets the user toggle a disguise flag for each.
 * onCreate reads the matching Realm rows, keeps only packages still installed, and fills a list of
 * ApplicationInfo plus a map from package name to the stored disguise flag; the adapter reads the
 * list by position and the map by package. Every checkbox shares one change listener, and
 * setBriroRiaMode writes a chosen flag back to the Realm row for a package.
 */
package com.syvinor.applock.business.briroria;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.OverlayLockActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.appcommon.realm.UserAppRealm;

import app.disguise.AppViewHolder;
import app.disguise.DisguiseSettingCheckListener;
import app.disguise.DisguiseSettingClickListener;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BriroRiaSettingActivity extends OverlayLockActivity {
   /**
    * Filled together with appList, so every listed package has an entry; both stay null when no
    * app has the popup lock on.
    */
   public HashMap<String, Boolean> disguiseStates;
   public ArrayList<ApplicationInfo> appList;
   public RecyclerView recyclerView;
   public RequestManager glideManager;
   public final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new DisguiseSettingCheckListener(this);
   public BriroRiaSettingActivity.AppListAdapter adapter;

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.disguise_lock_setting_activity);
      this.recyclerView = (RecyclerView)this.findViewById(R.id.dlsa_rv_appList);
      this.glideManager = Glide.with(this);
      SRMapper.instance.set(this.findViewById(R.id.ahri_tv_title), R.string.SBUA0057);
      ((AutoSetText)this.findViewById(R.id.ahri_tv_title)).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      ((ImageView)this.findViewById(R.id.ahri_iv_left_btn)).setImageResource(R.drawable.appbar_back_gray);
      this.findViewById(R.id.ahri_ll_left_btn).setOnClickListener(new DisguiseSettingClickListener(this, 0));
      ((ImageView)this.findViewById(R.id.ahri_iv_right_btn_second)).setImageDrawable(this.getResources().getDrawable(R.drawable.question_mark_icon));
      this.findViewById(R.id.ahri_iv_right_btn_second).setRotationY(0.0F);
      this.findViewById(R.id.ahri_ll_right_btn_second).setOnClickListener(new DisguiseSettingClickListener(this, 1));

      // The try-with-resources closes the Realm instance once the list is built; refresh first
      // brings it up to date with writes from other threads.
      try (Realm defaultRealm = this.getDefaultRealm()) {
         defaultRealm.refresh();
         RealmResults<UserAppRealm> popupApps = defaultRealm.where(UserAppRealm.class).equalTo("popupOn", Boolean.TRUE).findAll();
         // With no matching rows no adapter is set and the list stays empty.
         if (popupApps.size() > 0) {
            this.appList = new ArrayList<>();
            this.disguiseStates = new HashMap<>();
            for (UserAppRealm userApp : popupApps) {
               try {
                  // Flag 128 is PackageManager.GET_META_DATA; a package no longer installed throws
                  // NameNotFoundException and is skipped, so it is left out of both the list and
                  // the map.
                  ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(userApp.getAppPackage(), 128);
                  this.appList.add(applicationInfo);
                  // Two rows for the same package would add two list entries but only one map key,
                  // with the later flag winning.
                  this.disguiseStates.put(userApp.getAppPackage(), userApp.isDisguiseOn());
               } catch (PackageManager.NameNotFoundException e) {
                  e.printStackTrace();
               }
            }

            this.adapter = new BriroRiaSettingActivity.AppListAdapter(this.getApplicationContext(), this.appList, this.disguiseStates);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.recyclerView.setAdapter(this.adapter);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void receiveClose() {
      // Finishes when the base class signals a close.
      this.finish();
   }

   public void setBriroRiaMode(String packageName, boolean disguiseOn) {
      try (Realm realm = Realm.getDefaultInstance()) {
         // Looks up the first row with this package; with no row the call changes nothing.
         UserAppRealm userApp = (UserAppRealm)realm.where(UserAppRealm.class).equalTo("appPackage", packageName).findFirst();
         if (userApp != null) {
            // An open transaction on this thread's Realm would make beginTransaction throw, so it
            // is cancelled first, dropping its uncommitted changes.
            if (realm.isInTransaction()) {
               realm.cancelTransaction();
            }

            realm.beginTransaction();
            userApp.setDisguiseOn(disguiseOn);
            realm.commitTransaction();
         }
      }
   }

   /**
    * Adapts the parallel app list and flag map to rows of icon, label and checkbox; items are read
    * by position and flags by package name.
    */
   public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
      public final PackageManager packageManager;
      public final List<ApplicationInfo> apps;
      public final HashMap<String, Boolean> disguiseStates;
      public final Context context;

      public AppListAdapter(Context context, List<ApplicationInfo> apps, HashMap<String, Boolean> disguiseStates) {
         this.context = context;
         this.apps = apps;
         this.disguiseStates = disguiseStates;
         this.packageManager = context.getPackageManager();
      }

      @Override
      public int getItemCount() {
         return this.apps.size();
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         AppViewHolder appHolder = (AppViewHolder)holder;
         TextView title = appHolder.title;
         List items = this.apps;
         title.setText(((ApplicationInfo)items.get(position)).loadLabel(this.packageManager).toString());
         appHolder.icon.post(new androidx.activity.l_2(this, position, appHolder, 20));
         // Unboxes the stored flag; onCreate puts a flag for each package it lists, so the lookup
         // finds a value for every row.
         appHolder.checkBox.setChecked((Boolean)this.disguiseStates.get(((ApplicationInfo)items.get(position)).packageName));
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // All rows share the activity's single listener instance rather than one per row.
         BriroRiaSettingActivity settingActivity = BriroRiaSettingActivity.this;
         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.disguise_lock_setting_item, parent, false);
         AppViewHolder appHolder = new AppViewHolder(itemView);
         appHolder.icon = (ImageView)itemView.findViewById(R.id.app_icon);
         appHolder.title = (TextView)itemView.findViewById(R.id.app_name);
         appHolder.checkBox = (AppCompatCheckBox)itemView.findViewById(R.id.dlsi_cb_btnCheck);
         appHolder.checkBox.setOnCheckedChangeListener(settingActivity.onCheckedChangeListener);
         return appHolder;
      }
   }
}
