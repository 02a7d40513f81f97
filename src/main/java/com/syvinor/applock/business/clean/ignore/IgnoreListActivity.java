/*
 * Shows the stored whitelist entries for one scan type as a swipeable list, where swiping a row
 * deletes it through IgnoreItemSwipeAction. onCreate reads the scan type, wraps an inner adapter
 * with the touch guard and swipe managers, then loads items from Realm. The adapter, the swipe
 * action and reloadItems all share the activity's items list. Items reload when a launched screen
 * returns with request code 2982 and an OK result. onDestroy releases the managers, detaches the
 * animator and adapter, then releases the wrapped adapter.
 */
package com.syvinor.applock.business.clean.ignore;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum;
import com.syvinor.applock.business.clean.model.WhiteListRealm;

import app.activity.BaseOverlayActivity;
import app.catalog.AppInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import ignore.IgnoreListClickListener;

import java.util.ArrayList;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemState;

import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

public class IgnoreListActivity extends BaseOverlayActivity {

    /**
     * onActivityResult matches this request code before reloading; a result under any other code
     * is ignored.
     */
    public static final int REQUEST_CODE_IGNORE = 2982;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public RecyclerViewSwipeManager swipeManager;
    public RecyclerViewTouchActionGuardManager touchManager;
    /**
     * Swipe-manager wrapper around itemAdapter; the RecyclerView is given this wrapper, not
     * itemAdapter itself.
     */
    public RecyclerView.Adapter wrappedAdapter;
    public IgnoreItemAdapter itemAdapter;
    /**
     * Set once in onCreate from the layout direction and read by the adapter to pick the allowed
     * swipe direction.
     */
    public boolean isRtl = false;
    public RequestManager glideManager;
    public PackageManager packageManager;
    /**
     * Backing list shared by the adapter and the swipe action; adapter positions are indices into
     * it.
     */
    public final ArrayList<AppInfo> items = new ArrayList<>();
    public int scanType;

    /**
     * Rebuilds items from the WhiteListRealm rows whose junkGroupNo equals scanType, sorted by
     * package name, then redraws the whole list. Each kept row gets a temporary key counted from
     * 0, and that key is its stable id. For example, with three rows where the second no longer
     * resolves, the first and third get keys 0 and 1. The Realm instance is closed before the
     * adapter is notified.
     */
    public final void reloadItems() {
        items.clear();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<WhiteListRealm> data = realm.where(WhiteListRealm.class)
                    .equalTo("junkGroupNo", this.scanType)
                    .sort("packageName")
                    .findAll();
            if (data.size() > 0) {
                int i = 0;
                for (WhiteListRealm realmWhiteAppInfo : data) {
                    // A stored package/activity pair that no longer resolves is skipped, because the
                    // label and icon are read from the result.
                    ResolveInfo info = packageManager.resolveActivity(
                            new Intent().setComponent(new ComponentName(
                                    realmWhiteAppInfo.getPackageName(),
                                    realmWhiteAppInfo.getActivityInfoName())),
                            0);
                    if (info == null) {
                        continue;
                    }
                    AppInfo item = new AppInfo();
                    item.setAppPackge(realmWhiteAppInfo.getPackageName())
                            .setActivityInfoName(realmWhiteAppInfo.getActivityInfoName())
                            .setAppName(
                                    info.loadLabel(packageManager).toString()
                            )
                            .setIcon(info.activityInfo.applicationInfo.loadIcon(packageManager))
                            .setTmpKey(i++);
                    items.add(item);
                }
            }
        }
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (REQUEST_CODE_IGNORE == requestCode && RESULT_OK == resultCode) {
            reloadItems();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ignore_list_activity);
        this.isRtl = getResources().getConfiguration().getLayoutDirection() ==
                View.LAYOUT_DIRECTION_RTL;
        packageManager = getPackageManager();
        glideManager = Glide.with(this);

        Intent intent = getIntent();
        String key = IgnoreListActivity.class.getCanonicalName();
        PhoneManagerScanTypeEnum scanType = PhoneManagerScanTypeEnum.CACHE;
        // A missing extra falls back to the cache scan type's number.
        this.scanType = intent.getIntExtra(key,scanType.getNo());
        // As in the title choice, only the title text depends on whether this is the cache type.
        if (this.scanType == scanType.getNo()){
            SRMapper.instance.set(findViewById(R.id.ahd_tv_title), R.string.SBUA0158);
            SRMapper.instance.set(findViewById(R.id.ila_ast_top), R.string.SBUA0159);
        } else{
            SRMapper.instance.set(findViewById(R.id.ahd_tv_title), R.string.SBUA0099);
            SRMapper.instance.set(findViewById(R.id.ila_ast_top), R.string.SBUA0159);
        }

        ((ImageView) findViewById(R.id.ahd_iv_left_btn)).setImageResource(R.drawable.back_white);
        findViewById(R.id.ahd_iv_left_btn).setVisibility(View.VISIBLE);
        // Back button and floating button get IgnoreListClickListener instances built with 0 and
        // 1.
        findViewById(R.id.ahd_ll_left_btn).setOnClickListener(new IgnoreListClickListener(this, 0));

        findViewById(R.id.ila_ast_fab).setOnClickListener(new IgnoreListClickListener(this, 1) );
        this.recyclerView = findViewById(R.id.ila_rv);
        this.layoutManager = new LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
        );
        touchManager = new RecyclerViewTouchActionGuardManager();
        // While a swipe animation runs, vertical scrolling is intercepted, so the list cannot
        // scroll under a row that is still moving.
        touchManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchManager.setEnabled(true);
        swipeManager = new RecyclerViewSwipeManager();
        this.itemAdapter = new IgnoreItemAdapter();
        // The swipe manager wraps the inner adapter and calls its swipe methods as rows are
        // dragged.
        wrappedAdapter = swipeManager.createWrappedAdapter(this.itemAdapter);
        SimpleItemAnimator animator = new SwipeDismissItemAnimator();
        // Change animations are switched off on the swipe-dismiss animator, so rebinds redraw rows
        // in place.
        animator.setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.wrappedAdapter);
        this.recyclerView.setItemAnimator(animator);
        touchManager.attachRecyclerView(this.recyclerView);
        swipeManager.attachRecyclerView(this.recyclerView);
        // Loading comes last because reloadItems notifies itemAdapter, which must already exist.
        reloadItems();
    }

    @Override
    public final void onDestroy() {
        // Each resource is released and nulled only if still set.
        if (this.swipeManager != null) {
            this.swipeManager.release();
            this.swipeManager = null;
        }

        if (this.touchManager != null) {
            this.touchManager.release();
            this.touchManager = null;
        }

        // The list drops its animator and adapter before the wrapped adapter is released, so it no
        // longer holds the wrapper.
        if (this.recyclerView != null) {
            this.recyclerView.setItemAnimator(null);
            this.recyclerView.setAdapter(null);
            this.recyclerView = null;
        }

        if (this.wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(this.wrappedAdapter);
            this.wrappedAdapter = null;
        }
        this.itemAdapter = null;
        this.layoutManager = null;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Chooses between the list and the empty message from the current item count; this check
        // runs on each resume.
        if (this.items.size() > 0) {
            this.recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.ila_ast_empty).setVisibility(View.GONE);
        } else {
            this.recyclerView.setVisibility(View.GONE);
            findViewById(R.id.ila_ast_empty).setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    /**
     * Inner adapter over the activity's items. Stable ids come from each item's temporary key, row
     * backgrounds follow the swipe state, and a finished left or right swipe returns a delete
     * action.
     */
    public class IgnoreItemAdapter
            extends RecyclerView.Adapter<IgnoreItemViewHolder>
            implements SwipeableItemAdapter<IgnoreItemViewHolder> {

        // Gives the swipe action access to the enclosing activity.
        final IgnoreListActivity outer = IgnoreListActivity.this;

        public IgnoreItemAdapter() {
            // Stable ids, taken from getItemId, let a row keep its identity across the full
            // rebinds that a reload and a swipe start trigger.
            setHasStableIds(true);
        }

        @Override
        public IgnoreItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.ignore_list_item_viewholder, parent, false);
            IgnoreItemViewHolder itemViewHolder = new IgnoreItemViewHolder(view);
            itemViewHolder.container = view.findViewById(R.id.iliv_rl_main);
            itemViewHolder.icon = view.findViewById(R.id.iliv_iv_icon);
            itemViewHolder.nameView = view.findViewById(R.id.iliv_ast_name);
            return itemViewHolder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Keys are unique within one load, so they stay unique after a removal; the next
            // reload numbers them from 0 again.
            return items.get(position).getTmpKey();
        }

        @Override
        public void onBindViewHolder(IgnoreItemViewHolder holder, int position) {
            AppInfo item = items.get(position);
            holder.nameView.setText(item.getAppName());
            // The icon load is posted to the view's queue and done through Glide from the item's
            // stored drawable.
            holder.icon.post(() -> glideManager.load(item.getIcon()).into(holder.icon));
            SwipeableItemState state = holder.getSwipeState();
            // The background is only reset when the swipe state has changed since the last bind:
            // one drawable for an active swipe, one while swiping, and a normal one otherwise.
            if (state.isUpdated()) {
                int bgResId;
                if (state.isActive()) {
                    bgResId = R.drawable.bg_item_swiping_active_state;
                } else if (state.isSwiping()) {
                    bgResId = R.drawable.bg_item_swiping_state;
                } else {
                    bgResId = R.drawable.bg_item_normal_state;
                }
                holder.container.setBackgroundResource(bgResId);
            }
        }

        // Allowed swipe direction depends on the layout direction.
        @Override
        public int onGetSwipeReactionType(IgnoreItemViewHolder holder, int position, int x, int y) {
            // Right-to-left layouts allow only right swipes; all others allow only left swipes.
            return isRtl ? SwipeableItemConstants.REACTION_CAN_SWIPE_RIGHT : SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT;
        }

        @Override
        public void onSwipeItemStarted(IgnoreItemViewHolder holder, int position) {
            // Rebinding every row when a swipe starts lets onBindViewHolder apply the updated
            // swipe-state backgrounds.
            notifyDataSetChanged();
        }

        @Override
        public void onSetSwipeBackground(IgnoreItemViewHolder holder, int position, int type) {
            // Both swipe directions share the same drawable; any other type keeps 0, which removes
            // the background.
            int bgRes = 0;
            switch (type) {
                case SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND:
                    bgRes = R.drawable.bg_swipe_item_neutral;
                    break;
                case SwipeableItemConstants.DRAWABLE_SWIPE_LEFT_BACKGROUND:
                case SwipeableItemConstants.DRAWABLE_SWIPE_RIGHT_BACKGROUND:
                    bgRes = R.drawable.bg_swipe_item_left;
                    break;
            }
            holder.itemView.setBackgroundResource(bgRes);
        }

        @Override
        public IgnoreItemSwipeAction onSwipeItem(IgnoreItemViewHolder holder, int position, int result) {
            // Any result other than a left or right swipe returns null, so no action runs and
            // nothing is deleted.
            if (SwipeableItemConstants.RESULT_SWIPED_LEFT != result && SwipeableItemConstants.RESULT_SWIPED_RIGHT != result) {
                return null;
            }
            // This adapter is passed as both owner and adapter; the action reaches items through
            // owner and sends the removal notice through adapter.
            return new IgnoreItemSwipeAction(this, this, position);
        }
    }
}
