package ignore;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.syvinor.applock.business.clean.ignore.IgnoreActivity;
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum;
import com.syvinor.applock.business.clean.model.WhiteListRealm;

import app.catalog.AppInfo;
import io.realm.Realm;

/**
 * kind 0 toggles the tapped app's ignore box, 1 closes the picker, 2 saves the ticked apps as the
 * scan type's ignore list and closes with RESULT_OK.
 */
public final class IgnoreClickListener implements View.OnClickListener {
    public final IgnoreActivity activity;
    public final int kind;

    public IgnoreClickListener(IgnoreActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                RecyclerView.ViewHolder holder = RecyclerViewAdapterUtils.getViewHolder(view);
                if (holder == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                int position = holder.getAdapterPosition();
                AppInfo app = (AppInfo) activity.apps.get(position);
                if (activity.scanType == PhoneManagerScanTypeEnum.CACHE.getNo()) {
                    app.setBoostWhiteList(!app.isBoostWhiteList());
                } else {
                    app.setCoolerWhiteList(!app.isCoolerWhiteList());
                }
                activity.rv.getAdapter().notifyItemChanged(position);
                break;
            }
            case 1:
                activity.finish();
                break;
            default: {
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.beginTransaction();
                    realm.where(WhiteListRealm.class).equalTo("junkGroupNo", activity.scanType).findAll().deleteAllFromRealm();
                    for (Object item : activity.apps) {
                        AppInfo app = (AppInfo) item;
                        if (IgnoreAppsAdapter.isIgnored(app, activity.scanType)) {
                            realm.copyToRealm(new WhiteListRealm(activity.scanType, app.getAppPackge(), app.getActivityInfoName()));
                        }
                    }
                    realm.commitTransaction();
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }
        }
    }
}
