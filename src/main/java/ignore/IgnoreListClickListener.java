package ignore;

import android.content.Intent;
import android.view.View;

import com.syvinor.applock.business.clean.ignore.IgnoreActivity;
import com.syvinor.applock.business.clean.ignore.IgnoreListActivity;

/**
 * kind 0 closes the ignore list; any other kind opens the app picker for the same scan type, whose
 * OK result makes the list reload.
 */
public final class IgnoreListClickListener implements View.OnClickListener {
    public final IgnoreListActivity activity;
    public final int kind;

    public IgnoreListClickListener(IgnoreListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.finish();
        } else {
            activity.startActivityForResult(
                    new Intent(activity, IgnoreActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra(IgnoreActivity.class.getCanonicalName(), activity.scanType),
                    IgnoreListActivity.REQUEST_CODE_IGNORE);
        }
    }
}
