/*
 * Base activity for screens that share a set of in-layout overlay dialogs, a loading cover, a
 * cached string-resource record and common lifecycle work. Each show method first hides the
 * keyboard. It then finds a fixed overlay container by id, either in the activity or under a
 * passed parent view, makes it visible and makes it absorb touches and clicks. It fills the
 * container's text views, from resource ids through SRMapper or from strings through Spannabler,
 * and attaches the caller's listeners; the hide methods set the same containers back to GONE. The
 * static cachedStringResource is shared by every instance and is filled from the default Realm by
 * refreshStringResource. onCreate prepares number, date and percent formatters from a stored
 * locale setting, and onResume/onPause log analytics events, while restartApp clears the task and
 * relaunches the intro screen when Realm can't be opened or finishApp is called.
 */
package app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidbase.localize.LocalizeDateTime;
import androidbase.text.Spannabler;

import base.ActivityBase;
import app.format.NumberFormatter;
import app.format.PercentFormatter;
import app.locale2.AppLocales;
import app.log.LogUtil;
import app.units.DimensionUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.application.App;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.stringresource.StringResourceRealm;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.appcommon.realm.SettingRealm;
import com.syvinor.applock.business.lock.LockServiceManager;
import com.syvinor.applock.intro.IntroBlankActivity;
import com.syvinor.applock.restart.RestartActivity;

import io.realm.Realm;
import io.realm.Sort;

import java.util.Locale;

/**
 * Abstract, so only subclasses are launched. Their layouts are expected to contain the overlay
 * containers looked up here by id; when one is missing, findViewById returns null and the
 * resulting NullPointerException is caught and logged as a warning instead of crashing.
 */
public abstract class BaseOverlayActivity extends base.WindowStyleHost {
    //static
    public static StringResourceRealm cachedStringResource = null;

    //static -> public ======================================================================================

    static public void clearStringResource() {
        // The field is static, so this drops the cached record for every instance at once; the
        // next getStringResource call reloads it from Realm.
        cachedStringResource = null;
    }

    //override ==============================================================================================

    @Override
    public final void attachBaseContext(Context pNewBase) {
        // Wrapping before calling super means the context the activity keeps, and so every later
        // getResources lookup, is the one returned by AppLocales.wrap. The method is final so
        // subclasses can't skip this step.
        pNewBase = AppLocales.wrap(pNewBase);
        super.attachBaseContext(pNewBase);
    }

    //public ================================================================================================

    public Realm getDefaultRealm() {
        // Any exception from Realm.getDefaultInstance is swallowed here and shows up only as a
        // null result.
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
        } catch (Exception e) {}
        // A null Realm starts restartApp, but the method still returns null afterwards, so callers
        // have to check the result. A non-null Realm is owned by the caller, who must close it.
        if(realm == null) {
            restartApp();
        }
        return realm;
    }

    public void finishApp() {
        // Doesn't simply finish this activity: it goes through restartApp, which clears the whole
        // task and opens the intro screen.
        restartApp();
    }

    /**
     * Empty by default; subclasses can override it to react to a close request.
     */
    public void receiveClose(){
    }

    /**
     * Returns a lowercase language code when a string-resource record exists, otherwise the device
     * configuration locale with underscores turned into hyphens.
     */
    public String getStringResouce_languageCode() {
        String resourceLangCode = "";

        // Forces a reload, so the record read next is the newest one in Realm rather than a
        // possibly stale cached copy.
        refreshStringResource();

        StringResourceRealm resource = getStringResource();

        if(resource != null) {
            String locale = resource.getLocale();
            String[] splited = locale.replaceAll("-", "_").split("_");

            resourceLangCode = splited[0].toLowerCase();
        } else {
            // Fallback when Realm holds no record. Unlike the branch above, this keeps the region:
            // a locale of "en_US" is returned as "en-US", not "en".
            String locale = this.getResources().getConfiguration().locale.toString();

            resourceLangCode = locale.replaceAll("_", "-");
        }

        return resourceLangCode;
    }

    /**
     * Clears the cache first, so if the query finds nothing, the cache stays null rather than
     * keeping an older record.
     */
    public void refreshStringResource(){
        if(cachedStringResource != null) {
            cachedStringResource = null;
        }

        // try-with-resources closes the Realm when the block ends. An exception from
        // getDefaultInstance is not caught here and propagates to the caller.
        try(Realm realm = Realm.getDefaultInstance()) {
            // Sorting by version descending and taking the first result yields the record with the
            // highest version.
            StringResourceRealm data = realm.where(StringResourceRealm.class)
                    .sort("version", Sort.DESCENDING)
                    .findFirst();
            if(data != null) {
                // copyFromRealm detaches the object so it stays readable after the Realm above is
                // closed.
                cachedStringResource = realm.copyFromRealm(data);
            }
        }
    }

    /**
     * Lazy loader. If the table is empty, the cache stays null, so every call queries Realm again
     * and returns null.
     */
    public StringResourceRealm getStringResource() {
        if(cachedStringResource == null) {
            refreshStringResource();
        }
        return cachedStringResource;
    }

    public boolean isRtl() {
        // Reads an integer resource, so the answer follows whichever resource qualifier is active
        // for the current configuration. Only the value 180 counts as right-to-left; any other
        // value returns false.
        if (180 == getResources().getInteger(R.integer.locale_mirror_flip)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * RESULT_CANCELED is reported to any waiting caller. finishAffinity plus NEW_TASK,
     * CLEAR_TOP and CLEAR_TASK start IntroBlankActivity in a fresh task with nothing of the old
     * stack left.
     */
    public void restartApp() {
        try {
            setResult(RESULT_CANCELED);

            finishAffinity();
            startActivity(new Intent(BaseOverlayActivity.this, IntroBlankActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));

            // Runs after startActivity, so this activity also finishes once the new task has been
            // requested.
            finish();
        } catch (Exception e) {
            // Fallback when any step above throws: the error is logged and RestartActivity is
            // started instead.
            LogUtil.e(e);

            // The intent is built on the application context, but it is still started through this
            // activity's startActivity.
            Intent intent = new Intent(App.instance.getApplicationContext(), RestartActivity.class);
            startActivity(intent);
        }
    }

    //overlay view ==========================================================================================

    public void showOverlayButtonTwoCheckbox(int pTitle, int pMessage, int pLeft, int pRight, View.OnClickListener pLeftOCL, View.OnClickListener pRightOCL) {
        // The keyboard is hidden before the overlay appears. Every show method below does this
        // except the two vertical list overlays.
        hideKeyboard();

        // A missing view surfaces as a NullPointerException, which is logged as a warning; any
        // other exception is logged as an error. In both cases the overlay may be left partly set
        // up. dummyTouch consumes every touch and dummyClick makes the container clickable, so
        // input does not reach the screen underneath.
        try {
            (findViewById(R.id.aobtwtc_ll)).setVisibility(View.VISIBLE);
            (findViewById(R.id.aobtwtc_ll)).setOnTouchListener(dummyTouch);
            (findViewById(R.id.aobtwtc_ll)).setOnClickListener(dummyClick);

            (findViewById(R.id.aobtwtc_iv_check)).setVisibility(View.GONE);

            (findViewById(R.id.aobtwtc_rl_check)).setOnClickListener(new ToggleCheckClickListener(this));

            // Each text view receives its text from the given resource id through SRMapper. The
            // check image was hidden just above, so this dialog always opens with the box
            // unchecked, and its row toggles the image through ToggleCheckClickListener.
            SRMapper.instance.set(findViewById(R.id.aobtwtc_tv_title), pTitle);
            SRMapper.instance.set(findViewById(R.id.aobtwtc_tv_message), pMessage);
            SRMapper.instance.set(findViewById(R.id.aobtwtc_tv_left_btn), pLeft);
            SRMapper.instance.set(findViewById(R.id.aobtwtc_tv_right_btn), pRight);

            (findViewById(R.id.aobtwtc_tv_left_btn)).setOnClickListener(pLeftOCL);
            (findViewById(R.id.aobtwtc_tv_right_btn)).setOnClickListener(pRightOCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * One-button overlay without a title, filled from resource ids. The titled variants use a
     * separate container.
     */
    public void showOverlayButtonOne(int pMessage, int pButton, View.OnClickListener pOCL) {
        hideKeyboard();

        try {
            (findViewById(R.id.aobo_ll)).setVisibility(View.VISIBLE);
            (findViewById(R.id.aobo_ll)).setOnTouchListener(dummyTouch);
            (findViewById(R.id.aobo_ll)).setOnClickListener(dummyClick);

            // The message and button label both come from resource ids; only the button receives
            // the caller's listener.
            SRMapper.instance.set(findViewById(R.id.aobo_tv_message), pMessage);
            SRMapper.instance.set(findViewById(R.id.aobo_tv_btn), pButton);

            (findViewById(R.id.aobo_tv_btn)).setOnClickListener(pOCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Returning true marks every touch as handled, so touches landing on an overlay's backdrop
     * stop there instead of reaching views underneath.
     */
    public View.OnTouchListener dummyTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //[DUMMY]

            return true;
        }
    };

    /**
     * Does nothing on purpose. Registering it makes the container clickable, so taps on the
     * backdrop are absorbed without side effects.
     */
    public View.OnClickListener dummyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //[DUMMY]

        }
    };

    /**
     * The visibility of the check image is the checkbox's only state; nothing else records whether
     * it is checked.
     */
    static private class ToggleCheckClickListener implements View.OnClickListener {
        private BaseOverlayActivity mInstance = null;

        ToggleCheckClickListener(BaseOverlayActivity pInstance) {
            mInstance = pInstance;
        }

        @Override
        public void onClick(View v) {
            // Only VISIBLE counts as checked, so an image that is INVISIBLE is switched to VISIBLE
            // on the next tap.
            if(mInstance.findViewById(R.id.aobtwtc_iv_check).getVisibility() == View.VISIBLE){
                mInstance.findViewById(R.id.aobtwtc_iv_check).setVisibility(View.GONE);
            }else{
                mInstance.findViewById(R.id.aobtwtc_iv_check).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same overlay as the resource-id version, but the literal strings are applied through
     * Spannabler instead of SRMapper.
     */
    public void showOverlayButtonOne(String pMessage, String pButton, View.OnClickListener pOCL) {
        hideKeyboard();

        try {
            (findViewById(R.id.aobo_ll)).setVisibility(View.VISIBLE);
            (findViewById(R.id.aobo_ll)).setOnTouchListener(dummyTouch);
            (findViewById(R.id.aobo_ll)).setOnClickListener(dummyClick);

            // The message and button label are set from the given strings; a null string is passed
            // straight to Spannabler.
            Spannabler.instance.set(findViewById(R.id.aobo_tv_message), pMessage);
            Spannabler.instance.set(findViewById(R.id.aobo_tv_btn), pButton);

            (findViewById(R.id.aobo_tv_btn)).setOnClickListener(pOCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Two-button overlay without a title. The titled and checkbox variants use their own
     * containers, which is why hideOverlayButtonTwo hides all of them.
     */
    public void showOverlayButtonTwo(int pMessage, int pLButton, int pRButton, View.OnClickListener pLOCL, View.OnClickListener pROCL) {
        hideKeyboard();

        try {
            (findViewById(R.id.aobt_ll)).setVisibility(View.VISIBLE);
            (findViewById(R.id.aobt_ll)).setOnTouchListener(dummyTouch);
            (findViewById(R.id.aobt_ll)).setOnClickListener(dummyClick);

            // The left and right labels and listeners are kept in pairs: pLButton goes with pLOCL,
            // and pRButton goes with pROCL.
            SRMapper.instance.set(findViewById(R.id.aobt_tv_message), pMessage);
            SRMapper.instance.set(findViewById(R.id.aobt_tv_left_btn), pLButton);
            SRMapper.instance.set(findViewById(R.id.aobt_tv_right_btn), pRButton);

            (findViewById(R.id.aobt_tv_left_btn)).setOnClickListener(pLOCL);
            (findViewById(R.id.aobt_tv_right_btn)).setOnClickListener(pROCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Titled two-button overlay, with the same backdrop handling as the untitled one.
     */
    public void showOverlayButtonTwo(int pTitle, int pMessage, int pLButton, int pRButton, View.OnClickListener pLOCL, View.OnClickListener pROCL) {
        hideKeyboard();

        try {
            (findViewById(R.id.aobtwt_ll)).setVisibility(View.VISIBLE);
            (findViewById(R.id.aobtwt_ll)).setOnTouchListener(dummyTouch);
            (findViewById(R.id.aobtwt_ll)).setOnClickListener(dummyClick);

            // The title is set first, then the message and the two button labels, all from
            // resource ids.
            SRMapper.instance.set(findViewById(R.id.aobtwt_tv_title), pTitle);
            SRMapper.instance.set(findViewById(R.id.aobtwt_tv_message), pMessage);
            SRMapper.instance.set(findViewById(R.id.aobtwt_tv_left_btn), pLButton);
            SRMapper.instance.set(findViewById(R.id.aobtwt_tv_right_btn), pRButton);

            (findViewById(R.id.aobtwt_tv_left_btn)).setOnClickListener(pLOCL);
            (findViewById(R.id.aobtwt_tv_right_btn)).setOnClickListener(pROCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    // Overlay Vertical Button Two

    public void showOverlayVerticalButtonTwo(int topResId, int bottomResId, View.OnClickListener topListener, View.OnClickListener bottomListener) {
        // Unlike the other overlays, this one's backdrop uses HideLayoutClickListener. A tap
        // outside the two buttons closes it, while taps on the buttons go to their own listeners.
        hideKeyboard();

        try {
            (findViewById(R.id.aovbt_ll)).setVisibility(View.VISIBLE);
            (findViewById(R.id.aovbt_ll)).setOnTouchListener(dummyTouch);
            (findViewById(R.id.aovbt_ll)).setOnClickListener(new HideLayoutClickListener(this));

            // The two stacked buttons get their labels from resource ids. Their listeners are not
            // wrapped, so the overlay only closes on a button tap if the caller's listener hides
            // it.
            SRMapper.instance.set(findViewById(R.id.aovbt_tv_top_btn), topResId);
            SRMapper.instance.set(findViewById(R.id.aovbt_tv_bottom_btn), bottomResId);

            (findViewById(R.id.aovbt_tv_top_btn)).setOnClickListener(topListener);
            (findViewById(R.id.aovbt_tv_bottom_btn)).setOnClickListener(bottomListener);

        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Hides the vertical two-button container found through the activity.
     */
    static private class HideLayoutClickListener implements View.OnClickListener {
        private BaseOverlayActivity mInstance = null;

        HideLayoutClickListener(BaseOverlayActivity pInstance) {
            mInstance = pInstance;
        }

        @Override
        public void onClick(View v) {
            // Sets the container to GONE rather than INVISIBLE, so it also stops taking layout
            // space.
            mInstance.findViewById(R.id.aovbt_ll).setVisibility(View.GONE);
        }
    }

    /**
     * Same as HideLayoutClickListener, but it searches the given view tree. It is used when the
     * overlay lives under a parent view rather than the activity's content.
     */
    static private class HideViewClickListener implements View.OnClickListener {
        private View mParent = null;

        HideViewClickListener(View pView) {
            mParent = pView;
        }

        @Override
        public void onClick(View v) {
            mParent.findViewById(R.id.aovbt_ll).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the vertical list overlay built by showVerticalOverlayOnlyButton. That method installs
     * it on the backdrop as its last step.
     */
    static private class HideOverlayClickListener implements View.OnClickListener {
        private BaseOverlayActivity mInstance = null;

        HideOverlayClickListener(BaseOverlayActivity pInstance) {
            mInstance = pInstance;
        }

        @Override
        public void onClick(View v) {
            mInstance.findViewById(R.id.aovob_ll).setVisibility(View.GONE);
        }
    }

    /**
     * Closes every two-button-style overlay at once through hideOverlayButtonTwo.
     */
    static private class OverlayButtonTwoClickListener2 implements View.OnClickListener {
        private BaseOverlayActivity mInstance = null;

        OverlayButtonTwoClickListener2(BaseOverlayActivity pInstance) {
            mInstance = pInstance;
        }

        @Override
        public void onClick(View v) {
            mInstance.hideOverlayButtonTwo();
        }
    }

    /**
     * On click it hides the two-button overlays through hideOverlayButtonTwo and logs any
     * exception from that call.
     */
    static private class OpenAppSettingsClickListener implements View.OnClickListener {
        private BaseOverlayActivity mInstance = null;

        OpenAppSettingsClickListener(BaseOverlayActivity pInstance) {
            mInstance = pInstance;
        }

        @Override
        public void onClick(View v) {
            try {
                mInstance.hideOverlayButtonTwo();
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * Builds up to five tappable rows, one per resource id and listener pair, in the list
     * container, then shows it. After the rows are added, the backdrop's click listener is swapped
     * from dummyClick to HideOverlayClickListener, so a tap outside the rows hides the list. A
     * row's own listener does not hide it.
     */
    public void showVerticalOverlayOnlyButton(int[] textResIds, View.OnClickListener... listeners) {
        try {
            // The arrays must be the same length and hold at most five entries; otherwise the
            // method returns without showing anything. Example: 3 ids with 3 listeners give three
            // rows, while 6 and 6 give none. Empty arrays pass this check and show an empty list.
            if (textResIds.length != listeners.length || textResIds.length > 5 || listeners.length > 5)
                return;

            ((LinearLayout) findViewById(R.id.aovob_ll_ll)).removeAllViews();
            (findViewById(R.id.aovob_ll)).setOnClickListener(dummyClick);
            (findViewById(R.id.aovob_ll)).setOnTouchListener(dummyTouch);

            // Every row is styled the same way: full width, wrapped height, fixed dark text, 26dp
            // horizontal and 16dp vertical padding passed through DimensionUtil.DpToPx, 15dp text,
            // start-aligned.
            if (textResIds.length >= 1 && listeners.length >= 1) {
                AutoSetText tv1 = new AutoSetText(this);
                tv1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv1.setTextColor(Color.parseColor("#242424"));
                tv1.setPadding(DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this), DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this));
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv1.setGravity(Gravity.START);
                tv1.setOnClickListener(listeners[0]);
                // The text comes from the resource id at the same index as the row's listener, so
                // the pairing is positional.
                SRMapper.instance.set(tv1, textResIds[0]);
                ((LinearLayout) findViewById(R.id.aovob_ll_ll)).addView(tv1);
            }
            // Rows are added in array order, so row 2 always appears below row 1.
            if (textResIds.length >= 2 && listeners.length >= 2) {
                AutoSetText tv2 = new AutoSetText(this);
                tv2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv2.setTextColor(Color.parseColor("#242424"));
                tv2.setPadding(DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this), DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this));
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv2.setGravity(Gravity.START);
                tv2.setOnClickListener(listeners[1]);
                SRMapper.instance.set(tv2, textResIds[1]);
                ((LinearLayout) findViewById(R.id.aovob_ll_ll)).addView(tv2);
            }
            if (textResIds.length >= 3 && listeners.length >= 3) {
                AutoSetText tv3 = new AutoSetText(this);
                tv3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv3.setTextColor(Color.parseColor("#242424"));
                tv3.setPadding(DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this), DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this));
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv3.setGravity(Gravity.START);
                tv3.setOnClickListener(listeners[2]);
                SRMapper.instance.set(tv3, textResIds[2]);
                ((LinearLayout) findViewById(R.id.aovob_ll_ll)).addView(tv3);
            }

            if (textResIds.length >= 4 && listeners.length >= 4) {
                AutoSetText tv4 = new AutoSetText(this);
                tv4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv4.setTextColor(Color.parseColor("#242424"));
                tv4.setPadding(DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this), DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this));
                tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv4.setGravity(Gravity.START);
                tv4.setOnClickListener(listeners[3]);
                SRMapper.instance.set(tv4, textResIds[3]);
                ((LinearLayout) findViewById(R.id.aovob_ll_ll)).addView(tv4);
            }
            if (textResIds.length == 5 && listeners.length == 5) {
                AutoSetText tv5 = new AutoSetText(this);
                tv5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv5.setTextColor(Color.parseColor("#242424"));
                tv5.setPadding(DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this), DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this));
                tv5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv5.setGravity(Gravity.START);
                tv5.setOnClickListener(listeners[4]);
                SRMapper.instance.set(tv5, textResIds[4]);
                ((LinearLayout) findViewById(R.id.aovob_ll_ll)).addView(tv5);
            }
            (findViewById(R.id.aovob_ll)).setVisibility(View.VISIBLE);
            (findViewById(R.id.aovob_ll_ll)).setVisibility(View.VISIBLE);
            (findViewById(R.id.aovob_ll)).setVisibility(View.VISIBLE);
            (findViewById(R.id.aovob_ll_ll)).setVisibility(View.VISIBLE);

            (findViewById(R.id.aovob_ll)).setOnClickListener(new HideOverlayClickListener(this));

        } catch (Exception e) {
            // Any failure, such as a container that is not a LinearLayout, is only logged and can
            // leave the list partly built.
            LogUtil.e(e);
        }
    }

    /**
     * Same row building and length limits as showVerticalOverlayOnlyButton, plus a title. This
     * container keeps dummyClick, so a tap outside the rows does not close it; it also does not
     * hide the keyboard.
     */
    public void showVerticalOverlayWithTitle(int titleResId, int[] textResIds, View.OnClickListener... listeners) {
        try {
            // Mismatched lengths or more than five entries return before the old rows are cleared
            // or the title is set.
            if (textResIds.length != listeners.length || textResIds.length > 5 || listeners.length > 5)
                return;

            ((LinearLayout) findViewById(R.id.aovbwt_ll_ll)).removeAllViews();
            (findViewById(R.id.aovbwt_ll)).setOnClickListener(dummyClick);
            (findViewById(R.id.aovbwt_ll)).setOnTouchListener(dummyTouch);
            // The title is set before the rows are rebuilt, and the rows are cleared just above,
            // so a repeat call replaces the old rows rather than adding more.
            SRMapper.instance.set(findViewById(R.id.aovbwt_tv_title), titleResId);

            if (textResIds.length >= 1 && listeners.length >= 1) {
                AutoSetText tv1 = new AutoSetText(this);
                tv1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv1.setTextColor(Color.parseColor("#242424"));
                tv1.setPadding(DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this), DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this));
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv1.setGravity(Gravity.START);
                tv1.setOnClickListener(listeners[0]);
                SRMapper.instance.set(tv1, textResIds[0]);
                ((LinearLayout) findViewById(R.id.aovbwt_ll_ll)).addView(tv1);
            }
            if (textResIds.length >= 2 && listeners.length >= 2) {
                AutoSetText tv2 = new AutoSetText(this);
                tv2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv2.setTextColor(Color.parseColor("#242424"));
                tv2.setPadding(DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this), DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this));
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv2.setGravity(Gravity.START);
                tv2.setOnClickListener(listeners[1]);
                SRMapper.instance.set(tv2, textResIds[1]);
                ((LinearLayout) findViewById(R.id.aovbwt_ll_ll)).addView(tv2);
            }
            if (textResIds.length >= 3 && listeners.length >= 3) {
                AutoSetText tv3 = new AutoSetText(this);
                tv3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv3.setTextColor(Color.parseColor("#242424"));
                tv3.setPadding(DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this), DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this));
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv3.setGravity(Gravity.START);
                tv3.setOnClickListener(listeners[2]);
                SRMapper.instance.set(tv3, textResIds[2]);
                ((LinearLayout) findViewById(R.id.aovbwt_ll_ll)).addView(tv3);
            }

            if (textResIds.length >= 4 && listeners.length >= 4) {
                AutoSetText tv4 = new AutoSetText(this);
                tv4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv4.setTextColor(Color.parseColor("#242424"));
                tv4.setPadding(DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this), DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this));
                tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv4.setGravity(Gravity.START);
                tv4.setOnClickListener(listeners[3]);
                SRMapper.instance.set(tv4, textResIds[3]);
                ((LinearLayout) findViewById(R.id.aovbwt_ll_ll)).addView(tv4);
            }
            if (textResIds.length == 5 && listeners.length == 5) {
                AutoSetText tv5 = new AutoSetText(this);
                tv5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv5.setTextColor(Color.parseColor("#242424"));
                tv5.setPadding(DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this), DimensionUtil.DpToPx(26, this), DimensionUtil.DpToPx(16, this));
                tv5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv5.setGravity(Gravity.START);
                tv5.setOnClickListener(listeners[4]);
                SRMapper.instance.set(tv5, textResIds[4]);
                ((LinearLayout) findViewById(R.id.aovbwt_ll_ll)).addView(tv5);
            }

            (findViewById(R.id.aovbwt_ll)).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }


    /**
     * Parent-view variant: every id is looked up under pParent, so this can drive an overlay
     * inside a given view tree instead of the activity's content.
     */
    public void showOverlayButtonOne(View pParent, int pMessage, int pButton, View.OnClickListener pOCL) {
        hideKeyboard();

        try {
            (pParent.findViewById(R.id.aobo_ll)).setVisibility(View.VISIBLE);
            (pParent.findViewById(R.id.aobo_ll)).setOnTouchListener(dummyTouch);
            (pParent.findViewById(R.id.aobo_ll)).setOnClickListener(dummyClick);

            // A null pParent causes a NullPointerException on the first lookup above; it is logged
            // as a warning and nothing is shown.
            SRMapper.instance.set(pParent.findViewById(R.id.aobo_tv_message), pMessage);
            SRMapper.instance.set(pParent.findViewById(R.id.aobo_tv_btn), pButton);

            (pParent.findViewById(R.id.aobo_tv_btn)).setOnClickListener(pOCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Same toggle as ToggleCheckClickListener, but it searches the given parent view. The stored
     * activity reference is not read in onClick.
     */
    private static class ToggleViewClickListener implements View.OnClickListener {
        private BaseOverlayActivity mInstance = null;
        private View mParent = null;

        ToggleViewClickListener(BaseOverlayActivity pInstance, View v) {
            mInstance = pInstance;
            mParent = v;
        }

        @Override
        public void onClick(View v) {
            // Only VISIBLE counts as checked; GONE and INVISIBLE both switch to VISIBLE.
            if (mParent.findViewById(R.id.aobtwtc_iv_check).getVisibility() == View.VISIBLE) {
                mParent.findViewById(R.id.aobtwtc_iv_check).setVisibility(View.GONE);
            } else {
                mParent.findViewById(R.id.aobtwtc_iv_check).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parent-view version of the vertical two-button overlay. Its backdrop uses
     * HideViewClickListener, so an outside tap hides the container inside that same parent.
     */
    public void showOverlayVerticalButtonTwo(View pParent, int topResId, int bottomResId, View.OnClickListener topListener, View.OnClickListener bottomListener) {
        hideKeyboard();

        try {
            (pParent.findViewById(R.id.aovbt_ll)).setVisibility(View.VISIBLE);
            (pParent.findViewById(R.id.aovbt_ll)).setOnTouchListener(dummyTouch);
            (pParent.findViewById(R.id.aovbt_ll)).setOnClickListener(new HideViewClickListener(pParent));

            // Labels come from resource ids; the caller's listeners are attached to the buttons
            // unchanged.
            SRMapper.instance.set(pParent.findViewById(R.id.aovbt_tv_top_btn), topResId);
            SRMapper.instance.set(pParent.findViewById(R.id.aovbt_tv_bottom_btn), bottomResId);

            (pParent.findViewById(R.id.aovbt_tv_top_btn)).setOnClickListener(topListener);
            (pParent.findViewById(R.id.aovbt_tv_bottom_btn)).setOnClickListener(bottomListener);

        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Parent-view one-button overlay filled from literal strings through Spannabler.
     */
    public void showOverlayButtonOne(View pParent, String pMessage, String pButton, View.OnClickListener pOCL) {
        hideKeyboard();

        try {
            (pParent.findViewById(R.id.aobo_ll)).setVisibility(View.VISIBLE);
            (pParent.findViewById(R.id.aobo_ll)).setOnTouchListener(dummyTouch);
            (pParent.findViewById(R.id.aobo_ll)).setOnClickListener(dummyClick);

            Spannabler.instance.set(pParent.findViewById(R.id.aobo_tv_message), pMessage);
            Spannabler.instance.set(pParent.findViewById(R.id.aobo_tv_btn), pButton);

            (pParent.findViewById(R.id.aobo_tv_btn)).setOnClickListener(pOCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Parent-view untitled two-button overlay; hideOverlayButtonTwo(View) hides it again.
     */
    public void showOverlayButtonTwo(View parent, int pMessage, int pLButton, int pRButton, View.OnClickListener pLOCL, View.OnClickListener pROCL) {
        hideKeyboard();

        try {
            (parent.findViewById(R.id.aobt_ll)).setVisibility(View.VISIBLE);
            (parent.findViewById(R.id.aobt_ll)).setOnTouchListener(dummyTouch);
            (parent.findViewById(R.id.aobt_ll)).setOnClickListener(dummyClick);

            // The message and both button labels are set from resource ids under the given parent.
            SRMapper.instance.set(parent.findViewById(R.id.aobt_tv_message), pMessage);
            SRMapper.instance.set(parent.findViewById(R.id.aobt_tv_left_btn), pLButton);
            SRMapper.instance.set(parent.findViewById(R.id.aobt_tv_right_btn), pRButton);

            (parent.findViewById(R.id.aobt_tv_left_btn)).setOnClickListener(pLOCL);
            (parent.findViewById(R.id.aobt_tv_right_btn)).setOnClickListener(pROCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Parent-view titled two-button overlay, using the titled container.
     */
    public void showOverlayButtonTwo(View parent, int pTitle, int pMessage, int pLButton, int pRButton, View.OnClickListener pLOCL, View.OnClickListener pROCL) {
        hideKeyboard();

        try {
            (parent.findViewById(R.id.aobtwt_ll)).setVisibility(View.VISIBLE);
            (parent.findViewById(R.id.aobtwt_ll)).setOnTouchListener(dummyTouch);
            (parent.findViewById(R.id.aobtwt_ll)).setOnClickListener(dummyClick);

            // The title, message and both labels are set from resource ids, in that order.
            SRMapper.instance.set(parent.findViewById(R.id.aobtwt_tv_title), pTitle);
            SRMapper.instance.set(parent.findViewById(R.id.aobtwt_tv_message), pMessage);
            SRMapper.instance.set(parent.findViewById(R.id.aobtwt_tv_left_btn), pLButton);
            SRMapper.instance.set(parent.findViewById(R.id.aobtwt_tv_right_btn), pRButton);

            (parent.findViewById(R.id.aobtwt_tv_left_btn)).setOnClickListener(pLOCL);
            (parent.findViewById(R.id.aobtwt_tv_right_btn)).setOnClickListener(pROCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Parent-view checkbox dialog. Its check image starts hidden on every call, and
     * ToggleViewClickListener toggles it within the same parent.
     */
    public void showOverlayButtonTwoCheckbox(View parent, int pTitle, int pMessage, int pLButton, int pRButton, View.OnClickListener pLOCL, View.OnClickListener pROCL) {
        hideKeyboard();

        try {
            (parent.findViewById(R.id.aobtwtc_ll)).setVisibility(View.VISIBLE);
            (parent.findViewById(R.id.aobtwtc_ll)).setOnTouchListener(dummyTouch);
            (parent.findViewById(R.id.aobtwtc_ll)).setOnClickListener(dummyClick);

            (parent.findViewById(R.id.aobtwtc_iv_check)).setVisibility(View.GONE);

            (parent.findViewById(R.id.aobtwtc_rl_check)).setOnClickListener(new ToggleViewClickListener(this, parent));

            // The labels are set after the checkbox reset and the toggle listener, so a failed
            // label lookup still leaves the checkbox wired.
            SRMapper.instance.set(parent.findViewById(R.id.aobtwtc_tv_title), pTitle);
            SRMapper.instance.set(parent.findViewById(R.id.aobtwtc_tv_message), pMessage);
            SRMapper.instance.set(parent.findViewById(R.id.aobtwtc_tv_left_btn), pLButton);
            SRMapper.instance.set(parent.findViewById(R.id.aobtwtc_tv_right_btn), pRButton);

            (parent.findViewById(R.id.aobtwtc_tv_left_btn)).setOnClickListener(pLOCL);
            (parent.findViewById(R.id.aobtwtc_tv_right_btn)).setOnClickListener(pROCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Hides both one-button containers, untitled and titled. Each has its own try block, so if the
     * first is missing, the second is still hidden.
     */
    public void hideOverlayButtonOne(View pParent) {
        try {
            (pParent.findViewById(R.id.aobo_ll)).setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        // The titled container is hidden too, so one call closes whichever one-button overlay is
        // showing.
        try {
            (pParent.findViewById(R.id.aobowt_ll)).setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Activity-level version of the method above, with the same per-container error handling.
     */
    public void hideOverlayButtonOne() {
        try {
            (findViewById(R.id.aobo_ll)).setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        try {
            (findViewById(R.id.aobowt_ll)).setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Hides four containers (the untitled, titled and checkbox two-button dialogs plus the
     * vertical two-button overlay), each in its own try block so one missing view does not stop
     * the rest.
     */
    public void hideOverlayButtonTwo(View pParent) {
        try {
            (pParent.findViewById(R.id.aobt_ll)).setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        try {
            (pParent.findViewById(R.id.aobtwt_ll)).setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        try {
            (pParent.findViewById(R.id.aobtwtc_ll)).setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        // The vertical two-button overlay is closed here as well, so hideOverlayButtonTwo also
        // dismisses it.
        try {
            (pParent.findViewById(R.id.aovbt_ll)).setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Activity-level version of the method above. OverlayButtonTwoClickListener2 and
     * OpenAppSettingsClickListener call it.
     */
    public void hideOverlayButtonTwo() {
        try {
            (findViewById(R.id.aobt_ll)).setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        try {
            (findViewById(R.id.aobtwt_ll)).setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        try {
            (findViewById(R.id.aobtwtc_ll)).setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        try {
            (findViewById(R.id.aovbt_ll)).setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Titled one-button overlay under a given parent, filled from resource ids.
     */
    public void showOverlayButtonOne(View pParent, int pTitle, int pMessage, int pButton, View.OnClickListener pOCL) {
        hideKeyboard();

        try {
            (pParent.findViewById(R.id.aobowt_ll)).setVisibility(View.VISIBLE);
            (pParent.findViewById(R.id.aobowt_ll)).setOnTouchListener(dummyTouch);
            (pParent.findViewById(R.id.aobowt_ll)).setOnClickListener(dummyClick);

            // The title, message and button label are set in that order; only the button gets the
            // listener.
            SRMapper.instance.set(pParent.findViewById(R.id.aobowt_tv_title), pTitle);
            SRMapper.instance.set(pParent.findViewById(R.id.aobowt_tv_message), pMessage);
            SRMapper.instance.set(pParent.findViewById(R.id.aobowt_tv_btn), pButton);

            (pParent.findViewById(R.id.aobowt_tv_btn)).setOnClickListener(pOCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Titled one-button overlay under a given parent, filled from literal strings through
     * Spannabler.
     */
    public void showOverlayButtonOne(View pParent, String pTitle, String pMessage, String pButton, View.OnClickListener pOCL) {
        hideKeyboard();

        try {
            (pParent.findViewById(R.id.aobowt_ll)).setVisibility(View.VISIBLE);
            (pParent.findViewById(R.id.aobowt_ll)).setOnTouchListener(dummyTouch);
            (pParent.findViewById(R.id.aobowt_ll)).setOnClickListener(dummyClick);

            Spannabler.instance.set(pParent.findViewById(R.id.aobowt_tv_title), pTitle);
            Spannabler.instance.set(pParent.findViewById(R.id.aobowt_tv_message), pMessage);
            Spannabler.instance.set(pParent.findViewById(R.id.aobowt_tv_btn), pButton);

            (pParent.findViewById(R.id.aobowt_tv_btn)).setOnClickListener(pOCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Activity-level titled one-button overlay from resource ids; hideOverlayButtonOne() closes
     * it.
     */
    public void showOverlayButtonOne(int pTitle, int pMessage, int pButton, View.OnClickListener pOCL) {
        hideKeyboard();

        try {
            (findViewById(R.id.aobowt_ll)).setVisibility(View.VISIBLE);
            (findViewById(R.id.aobowt_ll)).setOnTouchListener(dummyTouch);
            (findViewById(R.id.aobowt_ll)).setOnClickListener(dummyClick);

            SRMapper.instance.set(findViewById(R.id.aobowt_tv_title), pTitle);
            SRMapper.instance.set(findViewById(R.id.aobowt_tv_message), pMessage);
            SRMapper.instance.set(findViewById(R.id.aobowt_tv_btn), pButton);

            (findViewById(R.id.aobowt_tv_btn)).setOnClickListener(pOCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Activity-level titled one-button overlay from literal strings.
     */
    public void showOverlayButtonOne(String pTitle, String pMessage, String pButton, View.OnClickListener pOCL) {
        hideKeyboard();

        try {
            (findViewById(R.id.aobowt_ll)).setVisibility(View.VISIBLE);
            (findViewById(R.id.aobowt_ll)).setOnTouchListener(dummyTouch);
            (findViewById(R.id.aobowt_ll)).setOnClickListener(dummyClick);

            Spannabler.instance.set(findViewById(R.id.aobowt_tv_title), pTitle);
            Spannabler.instance.set(findViewById(R.id.aobowt_tv_message), pMessage);
            Spannabler.instance.set(findViewById(R.id.aobowt_tv_btn), pButton);

            (findViewById(R.id.aobowt_tv_btn)).setOnClickListener(pOCL);
        } catch (NullPointerException npe) {
            LogUtil.w(npe);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Does nothing when the loading view is missing or already visible, so repeated calls run
     * destroyEvent_touch_click only once per show.
     */
    public void showLoading() {
        if (findViewById(R.id.aol_ll) != null) {
            if (findViewById(R.id.aol_ll).getVisibility() != View.VISIBLE) {
                destroyEvent_touch_click(R.id.aol_ll);
                (findViewById(R.id.aol_ll)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Safe on layouts without a loading view: it returns without doing anything.
     */
    public void hideLoading() {
        if (findViewById(R.id.aol_ll) != null) {
            (findViewById(R.id.aol_ll)).setVisibility(View.GONE);
        }
    }

    //life cycle ============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the locale lookup, so the formatters are prepared only after
        // the base activity's own creation.
        super.onCreate(savedInstanceState);
        LogUtil.d(this.getClass().getCanonicalName() + " : onCreate");

        SettingRealm setting = null;
        // Reads the stored locale setting by its fixed key and copies it out before the Realm
        // closes at the end of the block.
        try (Realm realm = Realm.getDefaultInstance()) {
            SettingRealm temp = realm.where(SettingRealm.class)
                    .equalTo("pkValue", "PK_VALUE_LOCALE")
                    .findFirst();
            if (temp != null) {
                setting = realm.copyFromRealm(temp);
            }
        } catch (Exception e) {
            // If Realm fails, the error is logged and setting stays null, so the default locale is
            // used below.
            LogUtil.e(e);
        }

        // Default string from Locale.toString, for example "en_US". A stored setting's string
        // value replaces it as is, without any reformatting.
        String language = Locale.getDefault().toString();
        if (setting != null) {
            language = setting.getStrValue();
        }

        // All three formatters are prepared with the same language string each time any subclass
        // is created.
        NumberFormatter.prepare(language);

        LocalizeDateTime.prepare(language);

        PercentFormatter.prepare(language);

        // Fetched once per activity instance; onPause and onResume skip logging while it is still
        // null.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
    }

    /**
     * Logs a SELECT_CONTENT event carrying the concrete class's canonical name and the text
     * "onPause".
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, getClass().getCanonicalName());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "onPause");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    /**
     * Null until onCreate assigns it; both lifecycle loggers check for null before use.
     */
    public FirebaseAnalytics mFirebaseAnalytics = null;

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume of any subclass, before the analytics event is logged.
        LockServiceManager.INSTANCE.startForeground();

        // Same event shape as onPause, with "onResume" as the item name.
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, getClass().getCanonicalName());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "onResume");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered.
     * That case is logged only as a warning, so unregistering twice does not crash.
     */
    public void removeBR(BroadcastReceiver pBR) {
        try {
            unregisterReceiver(pBR);
        } catch (IllegalArgumentException ilae) {
            LogUtil.w(ilae.getMessage());
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first so the base classes still receive the result before this handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults runs in parallel with permissions. If the request is interrupted, both
        // arrays are empty and the loop does nothing; granted entries are skipped.
        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // 사용자가 권한을 거부했을 때 호출, 사용자는 이 권한을 사용하는 기능을 사용할 수 없습니다.
                boolean showRationale = shouldShowRequestPermissionRationale(permission);

                // Shows the rationale case is only logged. When the rationale would not be shown,
                // the two-button overlay is shown and the loop stops, so at most one overlay
                // appears even if several permissions were refused this way. Its left button hides
                // the overlays.
                if (showRationale) {
                    //거부만 한 상태
                    LogUtil.d("denied without 'dont ask'");
                } else {
                    //dont ask again 체크한 상태
                    showOverlayButtonTwo(R.string.SBUA1027, R.string.SBUA2429, R.string.SBUA0015, R.string.SBUA0016, new OverlayButtonTwoClickListener2(this), new app.activity.OpenAppSettingsClickListener(this));
                    break;
                }
            }
        }
    }
}
