package app.briroria.listeners;

import android.content.Intent;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;
import com.syvinor.applock.business.briroria.BriroRiaSettingActivity;

import app.preferences.AppPreferences2;

public final class BriroRiaStartSettingRunnable
  implements Runnable
{
  public final BriroRiaScreenActivity screen;
  
  @Override
  public final void run()
  {
    BriroRiaScreenActivity localBriroRiaScreenActivity = screen;
    // 603979776 is FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP, so an existing settings
    // screen is reused and any screens above it are cleared.
    localBriroRiaScreenActivity.startActivity(new Intent(localBriroRiaScreenActivity, BriroRiaSettingActivity.class).addFlags(603979776));
    // The tutorial is marked done before this screen finishes.
    AppPreferences2.instance.setBriroRiaTutorial_Done(localBriroRiaScreenActivity, true);
    localBriroRiaScreenActivity.finish();
  }
  
  public BriroRiaStartSettingRunnable(BriroRiaScreenActivity paramBriroRiaScreenActivity)
  {
    screen = paramBriroRiaScreenActivity;
  }
}
