/*
 * Overlays a semi-transparent, draggable handle on a container view and reports a tap on it
 * through OnWidgetListener. add inflates the widget at most once per container and sizes its outer
 * frame to match the container. It then installs a touch listener that moves the handle while
 * dragging and treats a short press-and-release as a click.
 */
package com.prilatec.sdk.arpm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.prilatec.sdk.LogUtil;
import com.syvinor.applock.R;

public class ARPMLabelWidget {
    
    public static void add(final Context context, final ViewGroup layout, final OnWidgetListener listener) {
        if (layout == null || context == null) return;
        // The handle id also serves as a marker, so repeated calls for the same container add
        // nothing.
        if (layout.findViewById(R.id.iv_adop_handler) != null) return;
        
        final View view = LayoutInflater.from(context).inflate(R.layout.adop_widget, layout, false);
        layout.addView(view);
        final FrameLayout handler = (FrameLayout) layout.findViewById(R.id.layout_adop_handler);
        final ImageView iv = (ImageView) view.findViewById(R.id.iv_adop_handler);

        // If the container is not measured yet, the handle is hidden and sizing is retried once,
        // one second later. If the container still has no width and height then, the handle stays
        // invisible.
        if (layout.getMeasuredWidth() > 0) {
            setLayoutSize(layout, handler);
            ViewCompat.animate(iv).alpha(0.5f).setDuration(300);
        } else {
            ViewCompat.animate(iv).alpha(0f).setDuration(0);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layout != null) {
                        if (handler != null) {
                            if (layout.getMeasuredWidth() > 0 && layout.getMeasuredHeight() > 0) {
                                setLayoutSize(layout, handler);
                                ViewCompat.animate(iv).alpha(0.5f).setDuration(300);
                            }
                        }
                    }
                }
            }, 1000);
        }

        // The fields keep the offset from the finger to the handle and the press point, both in
        // screen coordinates, across one gesture.
        iv.setOnTouchListener(new View.OnTouchListener() {
            float dX;
            float dY;
            float pressedX;
            float pressedY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    
                    case MotionEvent.ACTION_DOWN:
                        ViewCompat.animate(iv).alpha(1f).setDuration(300);
                        // Keeps the offset between the handle's position and the finger, so the
                        // handle keeps its grab point while it moves.
                        dX = iv.getX() - event.getRawX();
                        dY = iv.getY() - event.getRawY();
                        pressedX = event.getRawX();
                        pressedY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        float newX = event.getRawX() + dX;
                        float newY = event.getRawY() + dY;

                        // The four clamps let at most half of the handle leave the container on
                        // any side.
                        if (newX < -view.getWidth() / 2) {
                            newX = -view.getWidth() / 2f;
                        }

                        if (newY < -view.getHeight() / 2) {
                            newY = -view.getHeight() / 2f;
                        }

                        if (newX > layout.getWidth() - iv.getWidth() / 2) {
                            newX = layout.getWidth() - iv.getWidth() / 2f;
                        }

                        if (newY > layout.getHeight() - iv.getHeight() / 2) {
                            newY = layout.getHeight() - iv.getHeight() / 2f;
                        }

                        iv.animate().x(newX).y(newY).setDuration(0).start();
                        break;

                    case MotionEvent.ACTION_UP:

                        ViewCompat.animate(iv).alpha(0.5f).setDuration(100);
                        // a release within 15dp of the press point counts as a click
                        float releasedX = event.getRawX() - pressedX;
                        float releasedY = event.getRawY() - pressedY;

                        double erroLength = Math.sqrt((releasedX * releasedX) + (releasedY * releasedY));
                        // The distance is converted to dp before the threshold test. For example,
                        // a 20px move on a density-2.0 screen is 10dp and still counts as a click.
                        erroLength /= context.getResources().getDisplayMetrics().density;
                        if (erroLength < 15) {
                            listener.OnClickWidget();
                            return true;
                        }
                        return false;
                }
                return true;
            }
        });
    }
    
    /**
     * Gives the handler frame the container's measured size, so the handle can be dragged across
     * the whole container. Failures are logged, not thrown.
     */
    private static void setLayoutSize(ViewGroup layout, FrameLayout handler){
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layout.getMeasuredWidth(), layout.getMeasuredHeight());

            params.width = layout.getMeasuredWidth();
            params.height = layout.getMeasuredHeight();
            handler.setLayoutParams(params);
        }catch (Exception e){
            LogUtil.write_Log("", "Bidmad Label Widget error : "+e.toString());
        }
    }

    public interface OnWidgetListener {
        void OnClickWidget();
    }
}
