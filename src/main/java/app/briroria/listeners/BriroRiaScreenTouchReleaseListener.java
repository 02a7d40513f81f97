package app.briroria.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

public final class BriroRiaScreenTouchReleaseListener
  implements View.OnTouchListener
{
  public final BriroRiaScreenActivity screen;
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    BriroRiaScreenActivity localScreen = screen;
    // Shows the message on ACTION_UP. Returning true consumes all events, so this view's default click and
    // long-click handling is bypassed.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
    {
      localScreen.showTemporaryMessage();
    }
    return true;
  }
  
  public BriroRiaScreenTouchReleaseListener(BriroRiaScreenActivity paramBriroRiaScreenActivity)
  {
    screen = paramBriroRiaScreenActivity;
  }
}
