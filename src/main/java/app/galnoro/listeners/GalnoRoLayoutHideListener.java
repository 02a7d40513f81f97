package app.galnoro.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.syvinor.applock.R;
import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity;

/**
 * Hides the fobowt_ll layout. 8 is View.GONE, so the layout also stops taking space.
 */
public final class GalnoRoLayoutHideListener
  implements View.OnClickListener
{
  public final GalnoRoSettingActivity activity;
  
  @Override
  public final void onClick(View paramView)
  {
    ((LinearLayout)activity.findViewById(R.id.fobowt_ll)).setVisibility(8);
  }
  
  public GalnoRoLayoutHideListener(GalnoRoSettingActivity paramGalnoRoSettingActivity)
  {
    activity = paramGalnoRoSettingActivity;
  }
}
