package app.briroria.listeners;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

public final class BriroRiaHideTextRunnable
  implements Runnable
{
  public final BriroRiaScreenActivity screen;
  
  @Override
  public final void run()
  {
    // 4 is View.INVISIBLE, so the message text is hidden but keeps its space in the layout.
    screen.messageText.setVisibility(4);
  }
  
  public BriroRiaHideTextRunnable(BriroRiaScreenActivity paramBriroRiaScreenActivity)
  {
    screen = paramBriroRiaScreenActivity;
  }
}
