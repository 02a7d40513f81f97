/*
 * Opens the GalnoRo settings screen's app bar menu overlay. It makes the overlay visible, gives it
 * focus and sets a GalnoRoMenuHideListener on it, so a tap on the overlay hides it again. Each
 * show installs a new hide listener in place of the previous one.
 */
package app.galnoro.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.syvinor.applock.R;
import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity;

public final class GalnoRoMenuShowListener
  implements View.OnClickListener
{
  public final GalnoRoSettingActivity activity;
  
  @Override
  public final void onClick(View paramView)
  {
    GalnoRoSettingActivity localActivity = activity;
    ((FrameLayout)localActivity.findViewById(R.id.fisa_fl_appbar_menu)).setVisibility(View.VISIBLE);
    ((FrameLayout)localActivity.findViewById(R.id.fisa_fl_appbar_menu)).requestFocus();
    ((FrameLayout)localActivity.findViewById(R.id.fisa_fl_appbar_menu)).setOnClickListener(new GalnoRoMenuHideListener(localActivity));
  }
  
  public GalnoRoMenuShowListener(GalnoRoSettingActivity paramGalnoRoSettingActivity)
  {
    activity = paramGalnoRoSettingActivity;
  }
}
