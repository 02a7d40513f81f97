package app.briroria.listeners;

import android.view.View;
import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

public final class BriroRiaHideTextRunnable
  implements Runnable
{
  public final BriroRiaScreenActivity screen;
  
  @Override
  public final void run()
  {
    // INVISIBLE hides the message text yet keeps its space in the layout.
    screen.messageText.setVisibility(View.INVISIBLE);
  }
  
  public BriroRiaHideTextRunnable(BriroRiaScreenActivity paramBriroRiaScreenActivity)
  {
    screen = paramBriroRiaScreenActivity;
  }
}
