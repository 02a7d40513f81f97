package ignore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.applock.R;
import com.syvinor.applock.business.clean.ignore.IgnoreActivity;
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum;

import app.catalog.AppInfo;

/**
 * Rows of the ignore picker: every app with a box that is ticked when it is on the ignore list of
 * the activity's scan type (boost list for CACHE, cooler list otherwise).
 */
public final class IgnoreAppsAdapter extends RecyclerView.Adapter<IgnoreAppsAdapter.Holder> {
    public final IgnoreActivity activity;

    public IgnoreAppsAdapter(IgnoreActivity activity) {
        this.activity = activity;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final AppCompatCheckBox check;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iiv_iv_icon);
            name = itemView.findViewById(R.id.iiv_ast_name);
            check = itemView.findViewById(R.id.iiv_accb_ignore);
        }
    }

    public static boolean isIgnored(AppInfo app, int scanType) {
        return scanType == PhoneManagerScanTypeEnum.CACHE.getNo() ? app.isBoostWhiteList() : app.isCoolerWhiteList();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ignore_item_viewholder, parent, false);
        view.findViewById(R.id.iiv_rl_main).setOnClickListener(activity.myClickListener);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppInfo app = (AppInfo) activity.apps.get(position);
        holder.name.setText(app.getAppName());
        activity.glideManager.load(app.getIcon()).into(holder.icon);
        holder.check.setChecked(isIgnored(app, activity.scanType));
    }

    @Override
    public int getItemCount() {
        return activity.apps.size();
    }
}
