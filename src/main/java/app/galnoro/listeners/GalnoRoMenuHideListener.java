package app.galnoro.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.syvinor.applock.R;
import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity;

/**
 * Hides the app bar menu overlay (View.GONE). The show listener installs this handler on the
 * overlay itself.
 */
public final class GalnoRoMenuHideListener
  implements View.OnClickListener
{
  public final GalnoRoSettingActivity activity;
  
  @Override
  public final void onClick(View paramView)
  {
    ((FrameLayout)activity.findViewById(R.id.fisa_fl_appbar_menu)).setVisibility(View.GONE);
  }
  
  public GalnoRoMenuHideListener(GalnoRoSettingActivity paramGalnoRoSettingActivity)
  {
    activity = paramGalnoRoSettingActivity;
  }
}
