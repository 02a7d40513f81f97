/*
 * Resolves UI strings by resource entry name, preferring values stored as StringResourceRealm rows
 * in Realm over the strings bundled with the app, and writes them into views. A static map caches
 * values found in Realm: loadCache fills it with every row, and the getStringValue overloads check
 * it first, query Realm on a miss and cache only hits. When AppLocales.usesDebugResourceStrings()
 * is true, the bundled or caller-supplied string is returned without any lookup. Each view setter
 * turns a resource id into its entry name, passes that name and the bundled string to
 * getStringValue, runs the result through Spannabler and sets it on the view. All instance methods
 * synchronize on the single enum constant.
 */
package com.syvinor.applock.appbase.stringresource;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidbase.constant.OPERATION;
import androidbase.text.Spannabler;

import com.syvinor.applock.appbase.view.AutoSetEdit;
import com.syvinor.applock.appbase.view.AutoSetText;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;

import app.locale2.AppLocales;
import app.log.LogUtil;

public enum SRMapper {
    instance;

    /**
     * The empty string means "no key" for getStringValue, and is also the text used to blank a
     * view.
     */
    public static final String NO_STRING_ID = "";
    /**
     * Raw map from entry name to string value, shared process-wide and null until first use;
     * misses are never stored, so a key absent from Realm is queried again on every lookup.
     */
    public static HashMap stringCache = null;

    /**
     * Each call yields a fresh Realm instance the caller must close; every caller in this class
     * closes it in a finally block.
     */
    public final synchronized Realm getRealm() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
        } catch (Exception e) {
            // retry once if the first attempt fails
            realm = Realm.getDefaultInstance();
        }

        return realm;
    }

    /**
     * After this the next loadCache reads every row again, and lookups made before that start from
     * an empty map.
     */
    public synchronized void destroy() {
        if(stringCache != null)
            stringCache.clear();

        stringCache = null;
    }

    /**
     * Returns early as soon as the cache holds any entry, so rows added to Realm later are picked
     * up only after destroy; an empty table leaves the map empty and is read again on the next
     * call.
     */
    public final synchronized void loadCache() {
        String key;
        String val;

        if(stringCache != null && stringCache.keySet().size()>0)
            return;

        if(stringCache == null)
            stringCache = new HashMap();

        try {
            Realm realm = getRealm();
            try {
                RealmResults<StringResourceRealm> stringResources = realm.where(StringResourceRealm.class).findAll();
                // Rows sharing a key overwrite one another, so the last one read wins.
                for(StringResourceRealm srr : stringResources) {
                    key = srr.getKey();
                    val = srr.getVal();
                    stringCache.put(key, val);
                }
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        } catch (Exception e) {
            // A failure during loading is logged and whatever entries were already cached are
            // kept.
            LogUtil.e(e);
        }
    }

    /**
     * Returns "" for a null or empty key; otherwise returns the cached or stored value, falling
     * back to strValue in debug mode or when no row matches.
     */
    public synchronized String getStringValue(String key, String strValue) {
        String val;
        Realm realm;
        val="";

        if(key == null || NO_STRING_ID.equals(key))
            return val;
        if (AppLocales.usesDebugResourceStrings()) {
            return strValue;
        }

        if (stringCache == null)
            stringCache = new HashMap();

        val = (String)stringCache.get(key);
        if(val == null) {
            realm = getRealm();
            try {
                StringResourceRealm srr = realm.where(StringResourceRealm.class).equalTo("key",key).findFirst();
                if(srr != null) {
                    // Copying detaches the row from the Realm, so its value no longer depends on
                    // the instance closed in the finally block.
                    srr = realm.copyFromRealm(srr);
                }
                if(srr != null) {
                    val = srr.getVal();
                    stringCache.put(key, val);
                } else {
                    // The fallback is not cached, so a row added to Realm later is found on the
                    // next call.
                    val = strValue;
                }
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        }

        return val;
    }

    /**
     * The fallback here is the bundled string for resID, returned when the resource name cannot be
     * read or split, or when no row matches the key.
     */
    public synchronized String getStringValue(Context context, int resID) {
        String strVal = "";

        if (context == null) {
            LogUtil.e("Context", new NullPointerException());
            return strVal;
        }

        // Valid resource ids are positive, so 0 or a negative id returns "" without any lookup.
        if (resID <= 0)
            return strVal;

        if (AppLocales.usesDebugResourceStrings()) {
            return context.getString(resID);
        }

        if (stringCache == null) {
            stringCache = new HashMap();
        }

        String resourceName = "";
        try {
            resourceName = context.getResources().getResourceName(resID);
        } catch (Resources.NotFoundException e) {
            LogUtil.w(e);
            return context.getString(resID);
        }

        String key = "";
        try {
            // Resource names have the form "package:type/entry". For example,
            // "com.syvinor.applock:string/ok" yields the key "ok". A name with no "/" falls back to
            // the bundled string.
            key = resourceName.split("/")[1];
        } catch (IndexOutOfBoundsException e) {
            LogUtil.w(e);
            return context.getString(resID);
        }

        strVal = (String) stringCache.get(key);
        if (strVal == null) {
            Realm realm = getRealm();
            try {
            StringResourceRealm srr = realm.where(StringResourceRealm.class).equalTo("key", key).findFirst();
            if (srr == null) {
                // Every branch yields the bundled string, so OPERATION.mode does not change the
                // result here.
                if (OPERATION.MODE.DEPLOYED == OPERATION.mode) {
                    strVal = context.getString(resID);
                } else if (OPERATION.MODE.DEVELOPE == OPERATION.mode) {
                    strVal = context.getString(resID);
                } else {
                    strVal = context.getString(resID);
                }
            } else {
                strVal = srr.getVal();
                stringCache.put(key, strVal);
            }
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        }

        return strVal;
    }

    /**
     * Same lookup as the overload above, but the caller's strValue is the fallback at every exit
     * that would otherwise use the bundled string.
     */
    public synchronized String getStringValue(Context context, int resID, String strValue) {
        String strVal = "";

        if ( context == null) {
            LogUtil.e("Context", new NullPointerException());
            return strVal;
        }

        if (resID <= 0)
            return strVal;

        if (AppLocales.usesDebugResourceStrings()) {
            return strValue;
        }

        if (stringCache == null) {
            stringCache = new HashMap();
        }

        String resourceName = "";
        try {
            resourceName = context.getResources().getResourceName(resID);
        } catch (Resources.NotFoundException e) {
            LogUtil.w(e);
            return strValue;
        }

        String key = "";
        try {
            key = resourceName.split("/")[1];
        } catch (IndexOutOfBoundsException e) {
            LogUtil.w(e);
            return strValue;
        }

        strVal = (String) stringCache.get(key);
        if (strVal == null) {
            Realm realm = getRealm();
            try {
            StringResourceRealm srr = realm.where(StringResourceRealm.class).equalTo("key", key).findFirst();
            if (srr == null) {
                strVal = strValue;
            } else {
                strVal = srr.getVal();
                stringCache.put(key, strVal);
            }
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        }

        return strVal;
    }



    /**
     * The context is cast to Activity to find the view, so it must be an Activity; views that are
     * not EditText are ignored.
     */
    public synchronized void hint(Context context, int viewResID, int resID) {
        if (context == null) {
            LogUtil.e("Context", new NullPointerException());
            return;
        }
        loadCache();
        if (viewResID <= 0)
            return;
        View view = ((Activity)context).findViewById(viewResID);
        if (view == null) {
            return;
        }

        if (view instanceof EditText) {
            hint((EditText) view, resID);
        }
    }


    /**
     * A name that cannot be resolved leaves the hint unchanged, except in DEVELOPE mode, where the
     * hint is blanked.
     */
    public synchronized void hint(EditText editText, int resID) {
        loadCache();
        if (editText == null || editText.getContext() == null)
            return;
        // A resID of 0 or less empties the field's hint and returns.
        if (resID <= 0) {
            editText.setHint(NO_STRING_ID);
            return;
        }

        String resourceName = "";
        try {
            resourceName = editText.getResources().getResourceName(resID);
        } catch (Resources.NotFoundException e) {
            LogUtil.w(e);
            if(OPERATION.MODE.DEVELOPE == OPERATION.mode) {
                editText.setHint(NO_STRING_ID);
            }
            return;
        }

        // Unlike the getStringValue overloads, this split is unguarded and relies on the resource
        // name containing "/".
        String idString = resourceName.split("/")[1];
        String strValue = editText.getResources().getString(resID);

        // The bundled string is passed as the fallback, so the hint shows it whenever no Realm row
        // overrides the key.
        editText.setHint(getStringValue(idString, strValue));
    }

    /**
     * Checks AutoSetText, then EditText, then TextView, and the first match wins; a Button takes
     * the TextView branch, since Button is a TextView.
     */
    public synchronized void set(Context context, int viewResID, int resID) {
        if (context == null) {
            LogUtil.e("Context", new NullPointerException());
            return;
        }
        loadCache();
        if (viewResID <= 0)
            return;
        View view = ((Activity)context).findViewById(viewResID);
        if (view == null) {
            return;
        }

        if (view instanceof AutoSetText) {
            setAutoSetText((AutoSetText) view, resID);
        }
        else if ((view instanceof EditText)) {
            setEditText((EditText) view, resID);
        }
        else if ((view instanceof TextView)) {
            setTextView((TextView) view, resID);
        }

    }

    /**
     * The shared pipeline of every view setter below: a non-positive id blanks the text, an
     * unknown id blanks it only in DEVELOPE mode, and otherwise the Realm or bundled string is
     * set.
     */
    public final synchronized void setAutoSetEdit(AutoSetEdit editText, int resID) {
        loadCache();
        if (editText == null || editText.getContext() == null)
            return;
        if (resID <= 0) {
            editText.setText(NO_STRING_ID);
            return;
        }

        String resourceName = "";
        try {
            resourceName = editText.getResources().getResourceName(resID);
        } catch (Resources.NotFoundException e) {
            LogUtil.w(e);
            if(OPERATION.MODE.DEVELOPE == OPERATION.mode) {
                editText.setText(NO_STRING_ID);
            }
            return;
        }

        String strValue = "";
        try {
            strValue = editText.getResources().getString(resID);
        } catch (Exception e) {
            // If the bundled string cannot be read, strValue stays "" and becomes the fallback
            // passed to getStringValue.
            LogUtil.e("id : " + resID + ", name : " + resourceName, e);
        }
        String idString = resourceName.split("/")[1];

        String setString = getStringValue(idString, strValue);

        // The chosen string goes through Spannabler, together with the view's current text size
        // and the view itself, before it is set.
        Spannable spannable = Spannabler.instance.getSpannable(setString, editText.getTextSize(), editText);
        editText.setText(spannable);
    }

    public final synchronized void setAutoSetText(AutoSetText textView, int resID) {
        loadCache();
        if (textView == null || textView.getContext() == null)
            return;
        if (resID <= 0) {
            textView.setText(NO_STRING_ID);
            return;
        }

        String resourceName = "";
        try {
            resourceName  = textView.getResources().getResourceName(resID);
        } catch (Resources.NotFoundException e) {
            LogUtil.w(e);
            if(OPERATION.MODE.DEVELOPE == OPERATION.mode) {
                textView.setText(NO_STRING_ID);
            }
            return;
        }

        String strValue = "";
        try {
            strValue = textView.getResources().getString(resID);
        } catch (Exception e) {
            LogUtil.e("id : " + resID + ", name : " + resourceName, e);
        }
        String idString = resourceName.split("/")[1];

        String setString = getStringValue(idString, strValue);

        Spannable spannable = Spannabler.instance.getSpannable(setString, textView.getTextSize(), textView);
        textView.setText(spannable);
    }

    /**
     * AutoSetEdit and AutoSetText are tested before the stock widgets, and Button and EditText
     * before TextView, because both are TextView subclasses and would otherwise take the TextView
     * branch; any other view is left untouched.
     */
    public synchronized void set(View view, int resID) {
        if(view instanceof AutoSetEdit) {
            setAutoSetEdit((AutoSetEdit)view, resID);
        }
        else if(view instanceof AutoSetText) {
            setAutoSetText((AutoSetText)view, resID);
        }
        else if(view instanceof Button) {
            setButtonText((Button)view, resID);
        }
        else if(view instanceof EditText) {
            setEditText((EditText)view, resID);
        }
        else if(view instanceof TextView) {
            setTextView((TextView)view, resID);
        }
    }

    /**
     * Follows the same steps as setAutoSetEdit, using the Button's own resources and text size.
     */
    public final synchronized void setButtonText(Button textView, int resID) {
        loadCache();
        if (textView == null || textView.getContext() == null)
            return;
        if (resID <= 0) {
            textView.setText(NO_STRING_ID);
            return;
        }

        String resourceName = "";
        try {
            resourceName  = textView.getResources().getResourceName(resID);
        } catch (Resources.NotFoundException e) {
            LogUtil.w(e);
            if(OPERATION.MODE.DEVELOPE == OPERATION.mode) {
                textView.setText(NO_STRING_ID);
            }
            return;
        }

        String strValue = "";
        try {
            strValue = textView.getResources().getString(resID);
        } catch (Exception e) {
            LogUtil.e("id : " + resID + ", name : " + resourceName, e);
        }
        String idString = resourceName.split("/")[1];

        String setString = getStringValue(idString, strValue);

        Spannable spannable = Spannabler.instance.getSpannable(setString, textView.getTextSize(), textView);
        textView.setText(spannable);
    }

    /**
     * Follows the same steps as setAutoSetEdit, setting the field's text rather than its hint.
     */
    public final synchronized void setEditText(EditText textView, int resID) {
        loadCache();
        if (textView == null || textView.getContext() == null)
            return;
        if (resID <= 0) {
            textView.setText(NO_STRING_ID);
            return;
        }

        String resourceName = "";
        try {
            resourceName  = textView.getResources().getResourceName(resID);
        } catch (Resources.NotFoundException e) {
            LogUtil.w(e);
            if(OPERATION.MODE.DEVELOPE == OPERATION.mode) {
                textView.setText(NO_STRING_ID);
            }
            return;
        }

        String strValue = "";
        try {
            strValue = textView.getResources().getString(resID);
        } catch (Exception e) {
            LogUtil.e("id : " + resID + ", name : " + resourceName, e);
        }
        String idString = resourceName.split("/")[1];

        String setString = getStringValue(idString, strValue);

        Spannable spannable = Spannabler.instance.getSpannable(setString, textView.getTextSize(), textView);
        textView.setText(spannable);
    }

    /**
     * The catch-all for plain TextViews, which both set methods reach last; it follows the same
     * steps as setAutoSetEdit.
     */
    public final synchronized void setTextView(TextView textView, int resID) {
        loadCache();
        if (textView == null || textView.getContext() == null)
            return;
        if (resID <= 0) {
            textView.setText(NO_STRING_ID);
            return;
        }

        String resourceName = "";
        try {
            resourceName  = textView.getResources().getResourceName(resID);
        } catch (Resources.NotFoundException e) {
            LogUtil.w(e);
            if(OPERATION.MODE.DEVELOPE == OPERATION.mode) {
                textView.setText(NO_STRING_ID);
            }
            return;
        }

        String strValue = "";
        try {
            strValue = textView.getResources().getString(resID);
        } catch (Exception e) {
            LogUtil.e("id : " + resID + ", name : " + resourceName, e);
        }
        String idString = resourceName.split("/")[1];

        String setString = getStringValue(idString, strValue);

        Spannable spannable = Spannabler.instance.getSpannable(setString, textView.getTextSize(), textView);
        textView.setText(spannable);
    }
}
