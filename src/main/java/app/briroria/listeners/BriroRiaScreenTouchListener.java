package app.briroria.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

public final class BriroRiaScreenTouchListener
  implements View.OnTouchListener
{
  public final BriroRiaScreenActivity screen;
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    BriroRiaScreenActivity localScreen = screen;
    // On ACTION_DOWN the message shows on press. Returning false leaves the event
    // unconsumed, so the view's own click and long-click handling still run.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      localScreen.showTemporaryMessage();
    }
    return false;
  }
  
  public BriroRiaScreenTouchListener(BriroRiaScreenActivity paramBriroRiaScreenActivity)
  {
    screen = paramBriroRiaScreenActivity;
  }
}
