/*
 * Shows custom-layout toasts built on the application context. Each toast logs its text first and
 * renders it through HtmlSpanner. show(int) looks up a string resource and passes the text to
 * show(String). show(String) and showWithLockIcon give short toasts raised 200 pixels from the
 * bottom. showSettingHelper gives a long, full-width toast at the bottom with a playing swipe
 * animation. Null or empty text shows nothing.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.application.App;

import app.html.HtmlSpanner;
import app.log.LogUtil;
import app.strings.StringResources;

public class ToastHelper {

    public static void show(int i_ast) {
        // Valid resource ids are positive, so zero or a negative id is treated as no message.
        if (i_ast <= 0) return;
        // The text comes from StringResources, which also receives the platform's own string for
        // the same id.
        ToastHelper.show(
                StringResources.instance.getStringValue(
                        App.instance.getApplicationContext(), i_ast, App.instance.getApplicationContext().getString(i_ast)
                )
        );
    }

    @SuppressLint("InflateParams")
    public static void show(String ast) {
        if (ast == null || "".equals(ast)) return;
        LogUtil.info("TOAST : " + ast);
        // A toast view has no parent container, so the layout is inflated with a null parent; the
        // lint warning for that is suppressed.
        View toast = LayoutInflater.from(App.instance).inflate(R.layout.appbase_toast, null);
        HtmlSpanner.instance.set(toast.findViewById(R.id.at_ast), ast);
        Toast t = new Toast(App.instance.getApplicationContext());
        t.setDuration(Toast.LENGTH_SHORT);
        // The toast is placed at the bottom and lifted 200 pixels above the bottom edge.
        t.setGravity(Gravity.BOTTOM, 0, 200);
        t.setView(toast);
        t.show();
    }

    @SuppressLint("InflateParams")
    public static void showWithLockIcon(String ast) {
        if (ast == null || "".equals(ast)) return;
        LogUtil.info("TOAST : " + ast);
        // This layout adds a lock icon beside the text, and its text view has its own id.
        View toast = LayoutInflater.from(App.instance.getApplicationContext()).inflate(R.layout.appbase_toast_with_icon, null);
        HtmlSpanner.instance.set(toast.findViewById(R.id.atwi_ast), ast);
        Toast t = new Toast(App.instance.getApplicationContext().getApplicationContext());
        t.setDuration(Toast.LENGTH_SHORT);
        t.setGravity(Gravity.BOTTOM, 0, 200);
        t.setView(toast);
        t.show();
    }

    @SuppressLint("InflateParams")
    public static void showSettingHelper(String ast) {
        if (ast == null || "".equals(ast)) return;
        LogUtil.info("TOAST : " + ast);
        View toast = LayoutInflater.from(App.instance.getApplicationContext()).inflate(R.layout.appbase_toast_setting_helper, null);
        HtmlSpanner.instance.set(toast.findViewById(R.id.ast_title), ast);
        // The background is set before it is read back and cast, because the cast needs an
        // animation drawable; starting it here plays the finger swipe while the toast is showing.
        toast.findViewById(R.id.iv_swipe).setBackgroundResource(R.drawable.animation_swipe_finger);
        AnimationDrawable frameAnimation = (AnimationDrawable) toast.findViewById(R.id.iv_swipe).getBackground();
        frameAnimation.start();
        Toast t = new Toast(App.instance.getApplicationContext().getApplicationContext());
        // The long duration gives the user more time to read the setting instructions.
        t.setDuration(Toast.LENGTH_LONG);
        // START and END together set the same horizontal bits as FILL_HORIZONTAL, so the toast
        // spans the screen width, flush with the bottom and with no offset.
        t.setGravity(Gravity.START | Gravity.END | Gravity.BOTTOM, 0, 0);
        t.setView(toast);
        t.show();
    }
}
