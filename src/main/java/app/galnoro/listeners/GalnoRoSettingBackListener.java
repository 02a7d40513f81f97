/*
 * Click handler for the GalnoRo settings back button. It calls onBackPressed and then finish, so
 * the activity closes after its back handling, just as the BriroRia settings back listener does.
 */
package app.galnoro.listeners;

import android.view.View;

import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity;

public final class GalnoRoSettingBackListener
  implements View.OnClickListener
{
  public final GalnoRoSettingActivity activity;
  
  @Override
  public final void onClick(View paramView)
  {
    GalnoRoSettingActivity localActivity = activity;
    localActivity.onBackPressed();
    localActivity.finish();
  }
  
  public GalnoRoSettingBackListener(GalnoRoSettingActivity paramGalnoRoSettingActivity)
  {
    activity = paramGalnoRoSettingActivity;
  }
}
