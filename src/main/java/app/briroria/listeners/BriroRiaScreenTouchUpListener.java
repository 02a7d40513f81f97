package app.briroria.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

public final class BriroRiaScreenTouchUpListener
  implements View.OnTouchListener
{
  public final BriroRiaScreenActivity screen;
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    BriroRiaScreenActivity localScreen = screen;
    // Shows the message on ACTION_UP. Returning true consumes every event, so the view's own click and
    // long-click handling never receives them.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
      localScreen.showTemporaryMessage();
    }
    return true;
  }
  
  public BriroRiaScreenTouchUpListener(BriroRiaScreenActivity paramBriroRiaScreenActivity)
  {
    screen = paramBriroRiaScreenActivity;
  }
}
