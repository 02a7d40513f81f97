/*
 * Click handler on the GalnoRo settings screen that looks up the fobowt_ll layout on each click.
 * It only ever sets GONE and never shows the layout again.
 */
package app.galnoro.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.syvinor.applock.R;
import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity;

/**
 * Hides the fobowt_ll layout. With View.GONE the layout also stops taking space.
 */
public final class GalnoRoLayoutHideListener
  implements View.OnClickListener
{
  /**
   * Activity whose view tree is searched for the layout.
   */
  public final GalnoRoSettingActivity activity;
  
  @Override
  public final void onClick(View paramView)
  {
    ((LinearLayout)activity.findViewById(R.id.fobowt_ll)).setVisibility(View.GONE);
  }
  
  public GalnoRoLayoutHideListener(GalnoRoSettingActivity paramGalnoRoSettingActivity)
  {
    activity = paramGalnoRoSettingActivity;
  }
}
