/*
 * Item click handler for the GalnoRo settings menu list. Only position 0 acts: it creates a
 * shortcut for the launcher entry currently chosen and closes the menu overlay. Every other
 * position is ignored.
 */
package app.galnoro.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.syvinor.applock.R;
import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity;

public final class GalnoRoMenuItemClickListener
  implements AdapterView.OnItemClickListener
{
  public final GalnoRoSettingActivity activity;
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    GalnoRoSettingActivity localActivity = activity;
    if (paramInt == 0)
    {
      // isGalnoRo passes the current fake or default choice to createShortCut.
      localActivity.createShortCut(localActivity.isGalnoRo);
      ((FrameLayout)localActivity.findViewById(R.id.fisa_fl_appbar_menu)).setVisibility(View.GONE);
    }
  }
  
  public GalnoRoMenuItemClickListener(GalnoRoSettingActivity paramGalnoRoSettingActivity)
  {
    activity = paramGalnoRoSettingActivity;
  }
}
