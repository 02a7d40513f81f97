/*
 * Screen for picking apps to ignore for one scan type. The type is read from an intent extra keyed
 * by this class's canonical name and defaults to the cache type. The title is chosen by scan type.
 * The app list is refreshed in AppList, copied into apps and shown through IgnoreAppsAdapter,
 * which is given the activity. The back and save buttons get IgnoreClickListener instances built
 * with 1 and 2, and the kept listener field is built with 0.
 */
package com.syvinor.applock.business.clean.ignore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum;
import com.syvinor.applock.business.lock.AppList;

import app.activity.BaseOverlayActivity;

import ignore.IgnoreAppsAdapter;
import ignore.IgnoreClickListener;

import java.util.ArrayList;

public class IgnoreActivity extends BaseOverlayActivity {
    /**
     * Filled once in onCreate with AppList's refreshed list.
     */
    public final ArrayList apps = new ArrayList<>();
    public RequestManager glideManager;
    public final IgnoreClickListener myClickListener = new IgnoreClickListener(this, 0);

    public static final int DEFAULT_SCAN_TYPE = 0;
    public int scanType;

    public RecyclerView rv;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ignore_activity);
        glideManager = Glide.with(this);

        Intent intent = getIntent();
        String key = IgnoreActivity.class.getCanonicalName();
        PhoneManagerScanTypeEnum scanType = PhoneManagerScanTypeEnum.CACHE;
        this.scanType = intent.getIntExtra(key, scanType.getNo());
        // Only the title differs between the cache type and any other scan type; the top text uses
        // the same resource in both branches.
        if (this.scanType == scanType.getNo()) {
            SRMapper.instance.set(findViewById(R.id.ahd_tv_title), R.string.SBUA0158);
            SRMapper.instance.set(findViewById(R.id.ia_ast_top), R.string.SBUA0159);
        } else {
            SRMapper.instance.set(findViewById(R.id.ahd_tv_title), R.string.SBUA0099);
            SRMapper.instance.set(findViewById(R.id.ia_ast_top), R.string.SBUA0159);
        }

        ((ImageView) findViewById(R.id.ahd_iv_left_btn)).setImageResource(R.drawable.back_white);
        findViewById(R.id.ahd_iv_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.ahd_ll_left_btn).setOnClickListener(new IgnoreClickListener(this, 1));

        AppList appList = AppList.instance;
        // The refresh runs before the read, so the list copied into apps is the refreshed one.
        appList.refreshAppListIgnore();
        this.apps.addAll(appList.getAppListArrayList());

        this.rv = findViewById(R.id.ia_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));

        rv.setAdapter(new IgnoreAppsAdapter(this));
        rv.getAdapter().notifyDataSetChanged();

        findViewById(R.id.ia_ast_save).setOnClickListener(new IgnoreClickListener(this, 2));
    }
}
