/*
 * Ends the screen activity's walkthrough. It opens the settings activity, records through
 * AppPreferences2 that the BriroRia tutorial is done, then finishes the screen.
 * BriroRiaScreenLongClickListener posts it 1.5 s after a long press.
 */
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
    // With CLEAR_TOP and SINGLE_TOP an existing settings
    // screen is reused and any screens above it are cleared.
    localBriroRiaScreenActivity.startActivity(new Intent(localBriroRiaScreenActivity, BriroRiaSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    // Stored with the screen activity as the context, before finish is called on it.
    AppPreferences2.instance.setBriroRiaTutorial_Done(localBriroRiaScreenActivity, true);
    localBriroRiaScreenActivity.finish();
  }
  
  public BriroRiaStartSettingRunnable(BriroRiaScreenActivity paramBriroRiaScreenActivity)
  {
    screen = paramBriroRiaScreenActivity;
  }
}
