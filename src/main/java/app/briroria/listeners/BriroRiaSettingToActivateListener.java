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
    Activity localActivity = settingActivity;
    // 1073741824 is FLAG_ACTIVITY_NO_HISTORY, so the activate screen is not kept in the stack once
    // the user leaves it.
    localActivity.startActivity(new Intent(localActivity, BriroRiaActivateActivity.class).addFlags(1073741824));
  }
  
  public BriroRiaSettingToActivateListener(BriroRiaSettingActivity paramBriroRiaSettingActivity)
  {
    settingActivity = paramBriroRiaSettingActivity;
  }
}
