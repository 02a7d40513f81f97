/*
 * Click handler that opens the activate activity from the settings activity. The activate screen
 * is launched without history, and the settings activity is not finished here.
 */
package app.briroria.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaActivateActivity;
import com.syvinor.applock.business.briroria.BriroRiaSettingActivity;

public final class BriroRiaSettingToActivateListener
  implements View.OnClickListener
{
  public final BriroRiaSettingActivity settingActivity;
  
  @Override
  public final void onClick(View paramView)
  {
    // No finish follows, unlike the back listener, so leaving the activate screen returns to
    // settings.
    Activity localActivity = settingActivity;
    // With FLAG_ACTIVITY_NO_HISTORY the activate screen is not kept in the stack once
    // the user leaves it.
    localActivity.startActivity(new Intent(localActivity, BriroRiaActivateActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
  }
  
  public BriroRiaSettingToActivateListener(BriroRiaSettingActivity paramBriroRiaSettingActivity)
  {
    settingActivity = paramBriroRiaSettingActivity;
  }
}
