/*
 * Shows a language picker screen. onCreate binds LanguageService and shows loading. Once
 * connected, the service's language list arrives through serviceHandler and becomes LanguageItem
 * rows in a RecyclerView, marked selected where the locale matches the current one. Tapping a row
 * moves the selection and runs itemClickListener, which either finishes or saves the choice,
 * clears string resources and asks the service to download strings. restartHandler then restarts
 * the app when the reply's what is 12, and onDestroy unbinds the service.
 */
package com.syvinor.applock.business.setting;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.application.App;
import com.syvinor.applock.appbase.language.LanguageService;
import com.syvinor.applock.appbase.stringresource.StringResourceRealm;
import com.syvinor.applock.appcommon.realm.SettingRealm;

import app.activity.BaseOverlayActivity;
import app.lock.core.base.model.LanguageInfo;
import app.strings.StringResources;
import app.setting.click.LanguageBackListener;
import app.setting.click.LanguageOverlayCloseListener;
import app.log.LogUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Objects;

public class LanguageActivity extends BaseOverlayActivity {

    public LanguageService languageService;

    /**
     * The binder is cast to LanguageService.LocalBinder, so the service must run in this process;
     * the list request is sent as soon as the connection is made, so serviceHandler only fires
     * after binding succeeds.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            languageService = ((LanguageService.LocalBinder) iBinder).getService();
            languageService.languageList(serviceHandler);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared when the connection drops; onDestroy clears it as well.
            languageService = null;
        }
    };

    public RecyclerView recyclerView;
    public LanguageAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Returns a detached copy of the first StringResourceRealm row, made with copyFromRealm so it
     * stays readable after try-with-resources closes the Realm; returns null when no row exists or
     * when an error, including OutOfMemoryError, is logged. The activity argument is only
     * null-checked.
     */
    public static StringResourceRealm findStringResourceRealm(LanguageActivity activity) {
        Objects.requireNonNull(activity);
        StringResourceRealm row = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            row = realm.where(StringResourceRealm.class).findFirst();
            if (null != row) {
                row = realm.copyFromRealm(row);
            }
        } catch (Exception | OutOfMemoryError error) {
            LogUtil.error(error);
        }
        return row;
    }

    /** The service's list handler; the overlay's close listener reaches the screen through it. */
    public class LanguageHandler extends Handler {
        /**
         * Gives code holding the handler, such as the overlay close listener, access to the
         * enclosing activity.
         */
        public final LanguageActivity activity = LanguageActivity.this;
    }

    public Handler serviceHandler = new LanguageHandler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message message) {
            // Loading is hidden for every reply; a null message or payload counts as failure and
            // shows an overlay instead of the list.
            hideLoading();
            if (null != message && null != message.obj) {
                ArrayList<LanguageItem> items = new ArrayList<>();
                ArrayList<LanguageInfo> list = (ArrayList<LanguageInfo>) message.obj;
                // The device locale is normalised to the service's format, e.g. en_US becomes
                // "en-US"; a stored string resource row's locale takes precedence when present.
                String currentLanguage = LanguageActivity.this.getResources().getConfiguration().locale.toString().replaceAll("_", "-");
                StringResourceRealm row = findStringResourceRealm(LanguageActivity.this);
                if (row != null) {
                    currentLanguage = row.getLocale();
                }

                for (LanguageInfo item : list) {
                    LanguageItem temp = new LanguageItem(item);
                    if (currentLanguage.equals(item.getLocale())) {
                        temp.selected = true;
                    } else {
                        temp.selected = false;
                    }
                    items.add(temp);
                }

                // A fresh adapter and layout manager are built per reply; rowClickListener depends
                // on layoutManager being set here.
                adapter = new LanguageAdapter(items);
                layoutManager = new LinearLayoutManager(LanguageActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // Hiding first keeps a single overlay on screen if a failure reply arrives more
                // than once.
                hideOverlayButtonOne();
                showOverlayButtonOne(R.string.SBUA0116, R.string.SBUA0179, new LanguageOverlayCloseListener(this));
            }
        }
    };

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Takes the first selected item; with none, or one lacking a LanguageInfo, the screen
            // closes unchanged.
            LanguageItem item = null;
            for (LanguageItem temp : adapter.items) {
                if (temp.selected) {
                    item = temp;
                    break;
                }
            }

            if (null == item || null == item.language) {
                LanguageActivity.this.finish();
            } else {

                // Same current-language rule as serviceHandler, so choosing the language already
                // in use just closes the screen.
                String currentLanguage = LanguageActivity.this.getResources().getConfiguration().locale.toString().replaceAll("_", "-");
                StringResourceRealm row = findStringResourceRealm(LanguageActivity.this);
                if (row != null) {
                    currentLanguage = row.getLocale();
                }
                if (currentLanguage.equals(item.language.getLocale())) {
                    LanguageActivity.this.finish();
                } else {

                    // Order matters: flag the change, show loading, drop the cached strings,
                    // persist the choice, then start the download whose reply reaches
                    // restartHandler.
                    App.isLanguageChange = true;
                    LanguageActivity.this.showLoading();

                    StringResources.instance.destroy();

                    try (Realm realm = Realm.getDefaultInstance()) {
                        // Stored under "PK_VALUE_LANGUAGE" is the language name from
                        // getLanguage(), not the locale used for comparisons.
                        SettingRealm temp = new SettingRealm().setPkValue("PK_VALUE_LANGUAGE").setStrValue(item.language.getLanguage());
                        // Realm throws if beginTransaction is called while a transaction is
                        // already open, so any open one is cancelled first.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        realm.insertOrUpdate(temp);
                        realm.commitTransaction();
                    }

                    languageService.downloadStringResource(item.language, restartHandler);
                }
            }
        }
    };

    public Handler restartHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Any reply ends loading; only what == 12 restarts, otherwise the user remains on the
            // picker.
            hideLoading();
            if (message.what == 12) {
                LanguageActivity.this.restartApp();
            }
        }
    };

    public class LanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {

        public final ArrayList<LanguageItem> items;

        public LanguageAdapter(ArrayList<LanguageItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // Null-safe count so an adapter without a list renders empty.
            return null == this.items ? 0 : this.items.size();
        }

        @Override
        @SuppressLint("InflateParams")
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, which the lint suppression acknowledges, so the parent's
            // layout params are not applied.
            View view = LanguageActivity.this.getLayoutInflater().inflate(R.layout.member_language_item, null);
            return new LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LanguageViewHolder holder, int position) {
            // Uses the holder's current adapter position rather than the position argument and
            // skips holders that no longer have one.
            if (null == holder || RecyclerView.NO_POSITION == holder.getAdapterPosition()) {
                return;
            }

            LanguageItem item = this.items.get(holder.getAdapterPosition());
            // The tag carries the row's item so rowClickListener can identify it.
            holder.languageRow.setTag(item);
            holder.languageRow.setOnClickListener(rowClickListener);

            holder.nameText.setText(item.language.getLanguage());
            if (item.selected) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }

        public View.OnClickListener rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != v && null != v.getTag()) {
                    LanguageItem temp = (LanguageItem) v.getTag();
                    // Selection is decided by locale equality, so every item sharing the tapped
                    // locale becomes selected and the rest are cleared; itemClickListener then
                    // takes the first of them.
                    for (LanguageItem item : LanguageAdapter.this.items) {
                        if (temp.language.getLocale().equals(item.language.getLocale())) {
                            item.selected = true;
                        } else {
                            item.selected = false;
                        }
                    }

                    // Only visible rows are refreshed: first 3 and last 8 give a count of 6. If
                    // the ranged notify throws, a full refresh is done instead.
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    int lastItem = layoutManager.findLastVisibleItemPosition();

                    try {
                        LanguageActivity.this.adapter.notifyItemRangeChanged(firstItem, (lastItem - firstItem) + 1);
                    } catch (Exception ex) {
                        LanguageActivity.this.adapter.notifyDataSetChanged();
                    }

                    // The new selection then drives the finish-or-save logic.
                    LanguageActivity.this.itemClickListener.onClick(v);
                }
            }
        };
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views looked up once per holder, so binding only updates text, tag and icon visibility.
         */
        public RelativeLayout languageRow;
        public TextView nameText;
        public ImageView checkIcon;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            languageRow = itemView.findViewById(R.id.mli_rl_language);
            nameText = itemView.findViewById(R.id.mli_tv_native_language_name);
            checkIcon = itemView.findViewById(R.id.mli_iv_check);
        }
    }

    /**
     * Pairs a LanguageInfo with the selected flag that controls the check icon.
     */
    public class LanguageItem {

        public final LanguageInfo language;
        public boolean selected;

        public LanguageItem(LanguageInfo language) {
            this.language = language;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_activity);

        // The title text is set through StringResources by key, like other translated strings.
        StringResources.instance.set(findViewById(R.id.imh_tv_title), R.string.SBUA0132);
        ((ImageView)findViewById(R.id.imh_iv_leading)).setImageResource(R.drawable.back_white);
        findViewById(R.id.imh_iv_leading).setVisibility(View.VISIBLE);
        findViewById(R.id.imh_rl_leading).setOnClickListener(new LanguageBackListener(this));

        recyclerView = findViewById(R.id.mlf_rv);

        Intent intent = new Intent(this, LanguageService.class);
        // BIND_AUTO_CREATE starts the service if needed; loading stays visible until
        // serviceHandler receives the list.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        showLoading();
    }

    @Override
    public void onDestroy() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // is caught and logged.
        if (null != serviceConnection) {
            try {
                unbindService(serviceConnection);
            } catch (IllegalArgumentException iae) {
                LogUtil.warn(iae);
            }
        }

        languageService = null;

        super.onDestroy();
    }

    /**
     * Back only finishes the activity and does not call through to super.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        this.finish();
    }

}
