/*
 * Shows recorded intruder photos in a two-column grid and manages the app bar and a camera-feature
 * prompt. onResume drives the screen: loadIntruders reads every record from Realm into the
 * intruders list and picks the grid or the empty view, setAppbarDefault builds the normal bar from
 * that result, and updatePhotoCtaState shows or hides the prompt from IntruderPhotoManager's
 * state. The camera permission result feeds the same manager and prompt. Button taps go to
 * IntruderListClickListener instances, each created with a mode number, and
 * setAppbarReadyToDeleteMany swaps the bar into multi-select delete mode.
 */
package com.syvinor.applock.business.intruder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.appcommon.realm.IntruderInfoRealm;

import app.activity.BaseOverlayActivity;
import app.intruder.IntruderListClickListener;
import app.intruder.IntruderPhotoAdapter;
import app.intruder.IntruderPhotoManager;
import app.toast.ToastHelper;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntruderListActivity extends BaseOverlayActivity {
    public static final int REQUEST_CODE = 2390;
    public static final SparseArray cache = new SparseArray();
    public AutoSetText titleView;
    public LinearLayout leftBtnLayout;
    public LinearLayout rightFirstBtnLayout;
    public LinearLayout rightSecondBtnLayout;
    public ImageView leftBtnIcon;
    public ImageView rightFirstBtnIcon;
    public ImageView rightSecondBtnIcon;
    public LinearLayout noIntruderLayout;
    public IntruderPhotoAdapter adapter;
    public RecyclerView intruderList;
    /**
     * Raw list of IntruderInfo built by loadIntruders. setAppbarDefault reads whether it is empty
     * to decide whether the bin button shows.
     */
    public final ArrayList intruders = new ArrayList();

    public RequestManager requestManager;
    /**
     * Shows the prompt only while the photo feature is off, and mirrors the state in its switch.
     * The toast fires only on an off-to-on change between calls. The flag starts false, so a first
     * call with the feature on stays silent. A call with the feature off sets the flag, and the
     * next call with it on shows the toast. Returns early if the layout has no prompt view.
     */
    public final void updatePhotoCtaState() {
        View cta = findViewById(R.id.miac_rl_photo_cta);
        if (cta == null) return;
        final boolean enabled = IntruderPhotoManager.INSTANCE.isEnabled();
        if (enabled && photoCtaDisabled) {
            // Feature just became enabled: show a one-time notice
            ToastHelper.show(SRMapper.instance.getStringValue(this, R.string.SBUA2361));
        }
        photoCtaDisabled = !enabled;
        cta.setVisibility(enabled ? View.GONE : View.VISIBLE);
        Switch sw = (Switch) findViewById(R.id.miac_sw_photo_cta);
        if (sw != null) sw.setChecked(enabled);
    }
    /**
     * True after the last updatePhotoCtaState call saw the feature off; the next call reads it to
     * detect the switch to on.
     */
    public boolean photoCtaDisabled = false;
    public final IntruderListClickListener permissionListener =
            new IntruderListClickListener(this, 0);

    public final void loadIntruders() {
        Realm defaultRealm;
        List list;
        defaultRealm = getDefaultRealm();
        try {
            // refresh brings this Realm instance up to the latest written data, so records saved
            // while the screen was away are included.
            defaultRealm.refresh();
            // copyFromRealm returns detached objects, so the getters below keep working after the
            // Realm is closed. Rows come with the highest attackedSeq first.
            list = defaultRealm.copyFromRealm(defaultRealm.where(IntruderInfoRealm.class).sort("attackedSeq", Sort.DESCENDING).findAll());
        } catch (Throwable th) {
            // On failure the Realm is still closed, any close error is attached as suppressed, and
            // the original error is rethrown.
            if (defaultRealm != null) {
                try {
                    defaultRealm.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        defaultRealm.close();
        if (list.size() > 0) {
            intruders.clear();
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                IntruderInfoRealm info = (IntruderInfoRealm) it.next();
                Drawable drawable = null;
                // This pseudo-package has no installed app, so it gets a bundled icon instead of a
                // PackageManager lookup.
                if ("virtual.recent-apps".equals(info.getAttackedPackageName())) {
                    drawable = getResources().getDrawable(R.drawable.recent_apps_icon);
                } else {
                    try {
                        // If the lookup fails, the entry is still added, with a null icon.
                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(info.getAttackedPackageName(), PackageManager.GET_META_DATA);
                        drawable = getPackageManager().getResourcesForApplication(applicationInfo).getDrawable(applicationInfo.icon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                intruders.add(new IntruderInfo(info.getAttackedSeq(), info.getAttackedDateTime(), info.getIntruderPhotoPath(), info.getAttackedAppName(), info.getAttackedPackageName(), drawable));
            }
            app.log.LogUtil.e("aaaaa size [" + intruders.size() + "]");
            noIntruderLayout.setVisibility(View.GONE);
            intruderList.setVisibility(View.VISIBLE);
            // Every load that finds records sets a fresh adapter and grid manager.
            // setAppbarDefault relies on this, because the grid is made visible only in this
            // branch, after the adapter is assigned.
            adapter = new IntruderPhotoAdapter(this);
            intruderList.setLayoutManager(new GridLayoutManager(this, 2));
            intruderList.setAdapter(adapter);
            return;
        }
        intruderList.setVisibility(View.GONE);
        noIntruderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mainmenu_intruder_selfie_activity);
        requestManager = Glide.with(this);
        titleView = findViewById(R.id.ahri_tv_title);
        leftBtnLayout = findViewById(R.id.ahri_ll_left_btn);
        rightSecondBtnLayout = findViewById(R.id.ahri_ll_right_btn_second);
        rightFirstBtnLayout = findViewById(R.id.ahri_ll_right_btn_first);
        leftBtnIcon = findViewById(R.id.ahri_iv_left_btn);
        rightSecondBtnIcon = findViewById(R.id.ahri_iv_right_btn_second);
        rightFirstBtnIcon = findViewById(R.id.ahri_iv_right_btn_first);
        intruderList = findViewById(R.id.miac_rv_intruderList);
        noIntruderLayout = findViewById(R.id.miac_ll_no_intruder_img);

        findViewById(R.id.miac_rl_photo_cta)
                .setOnClickListener(new IntruderListClickListener(this, 1));
        // Added once here rather than in onResume, because RecyclerView keeps every added
        // decoration and the gaps would grow on each resume.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(this, R.dimen.dp_size_16);
        intruderList.addItemDecoration(spacingItemDecoration);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("EEEEEE", "onRequestPermissionsResult -- -0");
        final boolean granted;
        Log.e("EEEEEE", "onRequestPermissionsResult -- -1");

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only REQUEST_CAMERA is handled here. An empty result array, as in a cancelled request,
        // counts as denied.
        if (requestCode == IntruderPhotoManager.REQUEST_CAMERA) {
            granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // The manager gets the result first, so the prompt refresh below reads the updated
            // enabled state.
            IntruderPhotoManager.INSTANCE.onPermissionResult(this, granted);
            updatePhotoCtaState();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Order matters. loadIntruders sets the list, the grid visibility and the adapter that
        // setAppbarDefault reads. The manager syncs before updatePhotoCtaState reads its enabled
        // state.
        loadIntruders();
        setAppbarDefault();
        IntruderPhotoManager.INSTANCE.syncOnResume(this);
        updatePhotoCtaState();
    }

    public void setAppbarDefault() {
        // The grid is visible only after loadIntruders has created an adapter, so this check keeps
        // adapter from being null. Leaving selection mode needs a redraw of the items.
        if (intruderList.getVisibility() == View.VISIBLE) {
            IntruderPhotoAdapter photoAdapter = adapter;
            photoAdapter.selectionModeEnabled = false;
            photoAdapter.notifyDataSetChanged();
        }
        titleView.setVisibility(View.VISIBLE);
        SRMapper.instance.set(titleView, R.string.SBUA0053);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        leftBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.appbar_back_gray));
        leftBtnLayout.setOnClickListener(new IntruderListClickListener(this, 5));
        rightFirstBtnLayout.setVisibility(View.VISIBLE);
        rightFirstBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.bin_gray_icon));
        rightFirstBtnLayout.setEnabled(true);
        // The bin is shown first and then hidden when there is nothing to delete; its listener is
        // attached either way.
        if (intruders.isEmpty()) {
            rightFirstBtnLayout.setVisibility(View.GONE);
        }
        rightFirstBtnLayout.setOnClickListener(new IntruderListClickListener(this, 6));

        rightSecondBtnLayout.setVisibility(View.VISIBLE);
        rightSecondBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.settings_icon_gray));
        rightSecondBtnLayout.setOnClickListener(new IntruderListClickListener(this, 7));
    }

    public void setAppbarReadyToDeleteMany() {
        // Switches the bar to multi-select. A close button (mode 2) replaces back, the first right
        // button shows a checkbox icon (mode 3), and the bin (mode 4) starts disabled.
        if (intruderList.getVisibility() == View.VISIBLE) {
            adapter.selectionModeEnabled = true;
        }
        titleView.setVisibility(View.GONE);
        leftBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.close_icon));
        leftBtnLayout.setOnClickListener(new IntruderListClickListener(this, 2));
        rightFirstBtnLayout.setVisibility(View.VISIBLE);
        rightFirstBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.header_check_box_off));
        rightFirstBtnLayout.setEnabled(true);
        rightFirstBtnLayout.setOnClickListener(new IntruderListClickListener(this, 3));
        rightSecondBtnLayout.setVisibility(View.VISIBLE);
        rightSecondBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.bin_gray_icon));
        rightSecondBtnLayout.setEnabled(false);
        rightSecondBtnLayout.setOnClickListener(new IntruderListClickListener(this, 4));
    }

    /**
     * Gives every grid item the same padding on all four sides, so two neighbouring items are
     * separated by twice the value. With a 16dp resource at density 2, that is 32 px per side and
     * 64 px between items.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        public SpacingItemDecoration(Context context, int dimenRes) {
            this(context.getResources().getDimensionPixelSize(dimenRes));
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            super.getItemOffsets(rect, view, recyclerView, state);
            // Replaces whatever the base class set, so the result is always the uniform spacing.
            rect.set(spacing, spacing, spacing, spacing);
        }
    }
}
