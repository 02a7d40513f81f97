/*
 * Click handler that sends the user to the home screen and then closes the screen activity's
 * popup. The home intent is wrapped in a PendingIntent and sent. closeActivityPopup runs either
 * way, because a cancelled PendingIntent is only printed.
 */
package app.briroria.listeners;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

public final class BriroRiaHomeIntentClickListener
  implements View.OnClickListener
{
  public final BriroRiaScreenActivity screen;
  
  @Override
  public final void onClick(View paramView)
  {
    BriroRiaScreenActivity localScreen = screen;
    // Launch the home screen, then close the popup
    Object localObject = new Intent("android.intent.action.MAIN");
    ((Intent)localObject).addCategory("android.intent.category.HOME");
    ((Intent)localObject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ((Intent)localObject).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    try
    {
      // Uses request code 0 and FLAG_IMMUTABLE, so whoever receives the PendingIntent cannot
      // change the home intent.
      localObject = PendingIntent.getActivity(localScreen, 0, (Intent)localObject, PendingIntent.FLAG_IMMUTABLE);
      ((PendingIntent)localObject).send();
    }
    catch (PendingIntent.CanceledException localCanceledException)
    {
      localCanceledException.printStackTrace();
    }
    localScreen.closeActivityPopup();
  }
  
  public BriroRiaHomeIntentClickListener(BriroRiaScreenActivity paramBriroRiaScreenActivity)
  {
    screen = paramBriroRiaScreenActivity;
  }
}
