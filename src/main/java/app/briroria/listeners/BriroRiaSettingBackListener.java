/*
 * Click handler for the settings screen's back button. It runs the activity's onBackPressed and
 * then calls finish, so the activity closes once the back handling returns, whatever that handling
 * did.
 */
package app.briroria.listeners;

import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaSettingActivity;

public final class BriroRiaSettingBackListener
  implements View.OnClickListener
{
  public final BriroRiaSettingActivity settingActivity;
  
  @Override
  public final void onClick(View paramView)
  {
    BriroRiaSettingActivity localActivity = settingActivity;
    localActivity.onBackPressed();
    localActivity.finish();
  }
  
  public BriroRiaSettingBackListener(BriroRiaSettingActivity paramBriroRiaSettingActivity)
  {
    settingActivity = paramBriroRiaSettingActivity;
  }
}
