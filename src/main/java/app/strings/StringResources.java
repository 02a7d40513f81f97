/*
 * Resolves UI strings through a Realm table of key/value rows, falling back to the app's own
 * Android string resources, and puts them on views. A static HashMap caches the rows, filled all
 * at once by loadCache or one key at a time by getStringValue. A view's integer resource id
 * becomes a key by taking the entry name after the slash in its resource name, and that key is
 * looked up in cache then Realm. The apply methods send the resolved text through HtmlSpanner into
 * a Spannable before setting it. Every method is synchronized on the single enum constant, so
 * cache access through these methods is serialized.
 */
package app.strings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvinor.applock.appbase.stringresource.StringResourceRealm;
import com.syvinor.applock.appbase.view.AutoSetEdit;
import com.syvinor.applock.appbase.view.AutoSetText;

import app.html.HtmlSpanner;
import app.log.LogUtil;
import app.permission.BuildMode;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.HashMap;

/**
 * A single constant gives one shared entry point; all its methods lock on it.
 */
public enum StringResources
{
    instance;

    /**
     * Returned for absent or invalid input; it is the empty string.
     */
    public static final String NO_STRING_ID = "";

    /**
     * Maps resource entry names to their Realm values; null until first use and reset to null by
     * destroy.
     */
    public static HashMap<String, String> cache;

    /**
     * Callers close the returned Realm with try-with-resources. If the default instance cannot be
     * opened, a configuration that deletes the file when a migration is needed is used instead, so
     * stored rows can be lost rather than failing the call.
     */
    public final synchronized Realm openRealm() {
        try {
            return Realm.getDefaultInstance();
        } catch (Exception e) {
            return Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        }
    }

    /**
     * Fills cache from every Realm row once; after that, a non-empty cache makes each call return
     * immediately.
     */
    public final synchronized void loadCache() {
        // An empty cache is reloaded, so if the table has no rows every apply call queries Realm
        // again.
        if ( cache != null && 0 < cache.keySet().size() ) {
            return;
        }

        if ( cache == null ) {
            cache = new HashMap<>();
        }

        // If reading fails midway, the exception is logged and the rows already put stay in cache,
        // which then counts as loaded.
        try (Realm sharedRealmEnglish = openRealm()) {
            for (StringResourceRealm stringResourceRealm : sharedRealmEnglish.where(StringResourceRealm.class).findAll()) {
                cache.put(stringResourceRealm.getKey(), stringResourceRealm.getVal());
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Same pipeline as applyToEditText and applyToTextView: id check, resource name, Android
     * fallback string, key lookup, then HtmlSpanner at the button's text size.
     */
    public final synchronized void applyToButton(Button pButton, int pStringId  ) {
        // Runs before the null check, so even a null button fills the cache.
        loadCache();

        if ( pButton == null || null == pButton.getContext() ) {
            return;
        }

        // Ids of 0 or below cannot name a resource, so the text is cleared instead of looked up.
        if ( pStringId <= 0 )
        {
            pButton.setText( "" );
            return;
        }

        String resourceName;
        try {
            // Throws NotFoundException for an unknown id; then the text is cleared only in
            // DEVELOPE mode and otherwise left as it was.
            resourceName = pButton.getResources().getResourceName( pStringId );
        } catch ( Resources.NotFoundException e ) {
            LogUtil.w( e );
            if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                pButton.setText("");
            }
            return;
        }

        String originString;
        try {
            // The Android string is only the fallback; if it cannot be read, an empty string is
            // used so a missing Realm row leaves the view blank.
            originString = pButton.getResources().getString( pStringId );
        } catch ( Exception e ) {
            LogUtil.e( "id : " + pStringId + ", name : " + resourceName, e );
            originString = "";
        }

        // For a resource name such as "app:string/ok_button", split gives ["app:string",
        // "ok_button"] and index 1 yields the key "ok_button".
        String key = resourceName.split("/")[1];
        String stringValue = getStringValue(key, originString);

        // The resolved text may contain markup; HtmlSpanner turns it into a Spannable sized to the
        // current text size of this view.
        Spannable spannableStringValue = HtmlSpanner.instance.getSpannable(stringValue, pButton.getTextSize(), pButton);
        pButton.setText(spannableStringValue);
    }

    public final synchronized void applyToEditText( EditText pEdittext, int pStringId  ) {
        loadCache();

        if ( pEdittext == null || null == pEdittext.getContext() ) {
            return;
        }

        if ( pStringId <= 0 )
        {
            pEdittext.setText( "" );
            return;
        }

        String resourceName;

        try {
            resourceName = pEdittext.getResources().getResourceName( pStringId );
        } catch ( Resources.NotFoundException e ) {
            LogUtil.w( e );
            if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                pEdittext.setText("");
            }
            return;
        }

        String originString;
        try {
            originString = pEdittext.getResources().getString( pStringId );
        } catch ( Exception e ) {
            LogUtil.e( "id : " + pStringId + ", name : " + resourceName, e );
            originString = "";
        }

        String key = resourceName.split("/")[1];
        String stringValue = getStringValue(key, originString);

        Spannable spannableStringValue = HtmlSpanner.instance.getSpannable(stringValue, pEdittext.getTextSize(), pEdittext);
        pEdittext.setText(spannableStringValue);
    }

    /**
     * After this, the next loadCache call rebuilds the cache from Realm.
     */
    public synchronized void destroy()
    {
        if ( cache != null ) {
            cache.clear();
        }
        cache = null;
    }

    /**
     * Identical steps to applyToButton, applied to a plain TextView.
     */
    public final synchronized void applyToTextView(TextView pTextView, int pStringId  ) {
        loadCache();

        if ( pTextView == null || null == pTextView.getContext() ) {
            return;
        }

        if ( pStringId <= 0 ) {
            pTextView.setText( "" );
            return;
        }

        String resourceName;
        try {
            resourceName = pTextView.getResources().getResourceName( pStringId );
        } catch ( Resources.NotFoundException e ) {
            LogUtil.w( e );
            if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                pTextView.setText("");
            }
            return;
        }

        String originString;
        try {
            originString = pTextView.getResources().getString( pStringId );
        } catch ( Exception e ) {
            LogUtil.e( "id : " + pStringId + ", name : " + resourceName, e );
            originString = "";
        }

        String key = resourceName.split("/")[1];
        String stringValue = getStringValue(key, originString);

        Spannable spannableStringValue = HtmlSpanner.instance.getSpannable(stringValue, pTextView.getTextSize(), pTextView);
        pTextView.setText(spannableStringValue);
    }

    /**
     * Identical steps for AutoSetEdit, whose setText receives the spanned value.
     */
    public final synchronized void applyToAutoEdit( AutoSetEdit pEdittext, int pStringId  ) {
        loadCache();

        if ( pEdittext == null || null == pEdittext.getContext() ) {
            return;
        }

        if ( pStringId <= 0 ) {
            pEdittext.setText( "" );
            return;
        }

        String resourceName;
        try {
            resourceName = pEdittext.getResources().getResourceName( pStringId );
        } catch ( Resources.NotFoundException e ) {
            LogUtil.w( e );
            if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                pEdittext.setText("");
            }
            return;
        }

        String originString;
        try {
            originString = pEdittext.getResources().getString( pStringId );
        } catch ( Exception e ) {
            LogUtil.e( "id : " + pStringId + ", name : " + resourceName, e );
            originString = "";
        }

        String key = resourceName.split("/")[1];
        String stringValue = getStringValue(key, originString);

        Spannable spannableStringValue = HtmlSpanner.instance.getSpannable(stringValue, pEdittext.getTextSize(), pEdittext);
        pEdittext.setText(spannableStringValue);
    }

    /**
     * Identical steps for AutoSetText views.
     */
    public final synchronized void applyToAutoText( AutoSetText pTextView, int pStringId  ) {
        loadCache();

        if ( pTextView == null || null == pTextView.getContext() ) {
            return;
        }

        if ( pStringId <= 0 ) {
            pTextView.setText( "" );
            return;
        }

        String resourceName;
        try {
            resourceName = pTextView.getResources().getResourceName( pStringId );
        } catch ( Resources.NotFoundException e ) {
            LogUtil.w( e );
            if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                pTextView.setText("");
            }
            return;
        }

        String originString;
        try {
            originString = pTextView.getResources().getString( pStringId );
        } catch ( Exception e ) {
            LogUtil.e( "id : " + pStringId + ", name : " + resourceName, e );
            originString = "";
        }

        String key = resourceName.split("/")[1];
        String stringValue = getStringValue(key, originString);

        Spannable spannableStringValue = HtmlSpanner.instance.getSpannable(stringValue, pTextView.getTextSize(), pTextView);
        pTextView.setText(spannableStringValue);
    }

    /**
     * Looks up a ready key rather than a resource id, returning the cached value, else the Realm
     * value, else pDefaultValue.
     */
    public synchronized String getStringValue( String pKeyValue, String pDefaultValue  ) {
        // Null or empty keys return the empty string, not pDefaultValue.
        if ( null == pKeyValue || "".equals( pKeyValue ) ) {
            return NO_STRING_ID;
        }

        if ( cache == null ) {
            cache = new HashMap<>();
        }

        // A key missing from cache, such as one added after loadCache ran, is fetched alone from
        // Realm.
        String value = cache.get( pKeyValue );
        if ( null == value ) {
            try (Realm sharedRealmEnglish = openRealm()) {
                StringResourceRealm stringResourceRealm = sharedRealmEnglish
                        .where(StringResourceRealm.class)
                        .equalTo("key", pKeyValue)
                        .findFirst();
                if (stringResourceRealm != null) {
                    // The row is copied out of Realm before reading its value, because the Realm
                    // closes when the try block ends.
                    value = sharedRealmEnglish.copyFromRealm(stringResourceRealm).getVal();
                    cache.put(pKeyValue, value);
                } else {
                    if ( BuildMode.AppModeType.DEPLOYED == BuildMode.mode ) {
                    } else {
                        if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                        }
                    }

                    // A missing row is not cached, so each later call with this key queries Realm
                    // again.
                    return pDefaultValue;
                }
            }
        }

        return value;
    }

    /**
     * pContext must be an Activity because of the cast below; any other Context throws
     * ClassCastException.
     */
    public synchronized void hint( Context pContext, int pViewId
            , int pHintId  ) {
        if ( pContext == null ) {
            LogUtil.e( "Context", new NullPointerException() );
            return;
        }

        loadCache();

        if ( pViewId <= 0 ) {
            return;
        }

        View view = ((Activity)pContext).findViewById( pViewId );

        if ( view != null ) {
            // Only EditText views get a hint; any other view found under pViewId is left alone.
            if ( view instanceof EditText ) {
                hint( (EditText)view, pHintId );
            }
        }
    }

    /**
     * Like set(View, int) but finds the view in an Activity first and checks fewer types.
     */
    public synchronized void set( Context pContext, int pViewId
            , int pStringResId) {
        if ( pContext == null ) {
            LogUtil.e( "Context", new NullPointerException() );
            return;
        }

        loadCache();

        if ( pViewId <= 0 ) {
            return;
        }

        View view = ((Activity)pContext).findViewById( pViewId );

        if ( view != null ) {
            // EditText is a TextView subclass, so it must be tested before TextView; Buttons and
            // AutoSetEdit views reaching here fall into the EditText or TextView branches that
            // match them.
            if (view instanceof AutoSetText) {
                applyToAutoText((AutoSetText) view, pStringResId);
            } else if ( view instanceof EditText ) {
                applyToEditText( (EditText)view, pStringResId );
            } else if ( view instanceof TextView ) {
                applyToTextView( (TextView)view, pStringResId );
            }
        }
    }

    /**
     * Sets the hint, not the text, and as plain text without HtmlSpanner.
     */
    public synchronized void hint( EditText pEdittext, int pStringId  ) {
        loadCache();

        if ( pEdittext == null || null == pEdittext.getContext() ) {
            return;
        }

        if ( pStringId <= 0 ) {
            pEdittext.setHint( "" );
            return;
        }

        String resourceName;
        try {
            resourceName = pEdittext.getResources().getResourceName( pStringId );
        } catch ( Resources.NotFoundException e ) {
            LogUtil.w( e );
            if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                pEdittext.setHint("");
            }
            return;
        }

        // Unlike the apply methods, a failure reading the Android string is not caught here and
        // reaches the caller.
        String originString = pEdittext.getResources().getString( pStringId );
        String key = resourceName.split("/")[1];
        String stringValue = getStringValue(key, originString);
        pEdittext.setHint(stringValue);
    }

    /**
     * Dispatches on the most specific type; Button and EditText extend TextView, so they are
     * tested before TextView. A null view matches no branch and nothing happens.
     */
    public synchronized void set( View v, int pStringResId
            ) {
        if ( v instanceof AutoSetEdit ) {
            applyToAutoEdit( (AutoSetEdit)v, pStringResId );
        } else if (v instanceof AutoSetText) {
            applyToAutoText((AutoSetText) v, pStringResId );
        } else if (v instanceof Button) {
            applyToButton((Button) v, pStringResId);
        } else if ( v instanceof EditText ) {
            applyToEditText( (EditText)v, pStringResId );
        } else if ( v instanceof TextView ) {
            applyToTextView( (TextView)v, pStringResId );
        }
    }

    /**
     * Resolves an id to text without a view; any failure in name lookup or key parsing returns
     * pDefaultValue.
     */
    public synchronized String getStringValue(Context pContext, int pStringId, String pDefaultValue) {
        if ( pContext == null ) {
            LogUtil.e( "Context", new NullPointerException() );
            return NO_STRING_ID;
        }

        if ( pStringId <= 0 ) {
            return NO_STRING_ID;
        }

        if ( cache == null ) {
            cache = new HashMap<>();
        }

        String resourceName;
        try {
            resourceName = pContext.getResources().getResourceName( pStringId );
        } catch ( Resources.NotFoundException e ) {
            LogUtil.w( e );
            return pDefaultValue;
        }

        String key;
        try {
            // A resource name without a slash leaves only index 0, so the
            // IndexOutOfBoundsException is caught and the default returned.
            key = resourceName.split("/")[1];
        } catch ( IndexOutOfBoundsException e ) {
            LogUtil.w( e );
            return pDefaultValue;
        }

        String value = cache.get( key );
        if ( null == value ) {
            try (Realm sharedRealmEnglish = this.openRealm()) {
                StringResourceRealm stringResourceRealm = sharedRealmEnglish
                        .where(StringResourceRealm.class)
                        .equalTo("key", key)
                        .findFirst();
                if ( stringResourceRealm != null ) {
                    // Value is read while the Realm is still open, before the try block closes it.
                    value = stringResourceRealm.getVal();
                    cache.put(key, value);
                } else {
                    if ( BuildMode.AppModeType.DEPLOYED == BuildMode.mode ) {
                    } else {
                        if (BuildMode.AppModeType.DEVELOPE == BuildMode.mode) {
                        }
                    }

                    // Not cached, so a missing key is queried again on every call.
                    return pDefaultValue;
                }
            }
        }

        return value;
    }

    /**
     * Same lookup as the three-argument version, but the fallback is the app's own Android string
     * for pStringId instead of a caller value.
     */
    public synchronized String getStringValue(Context pContext, int pStringId
            ) {
        if ( pContext == null ) {
            LogUtil.e( "Context", new NullPointerException() );
            return NO_STRING_ID;
        }

        if ( pStringId <= 0 ) {
            return NO_STRING_ID;
        }

        if ( cache == null ) {
            cache = new HashMap<>();
        }

        String resourceName;
        try {
            resourceName = pContext.getResources().getResourceName( pStringId );
        } catch ( Resources.NotFoundException e ) {
            LogUtil.w( e );
            // Falls back to the Android string for this id when no Realm key can be derived.
            return pContext.getString( pStringId );
        }

        String key;
        try {
            key = resourceName.split("/")[1];
        } catch ( IndexOutOfBoundsException e ) {
            LogUtil.w( e );
            return pContext.getString( pStringId );
        }

        String value = cache.get( key );
        if ( null == value ) {
            try (Realm sharedRealmEnglish = this.openRealm()) {
                StringResourceRealm stringResourceRealm = sharedRealmEnglish
                        .where(StringResourceRealm.class)
                        .equalTo("key", key)
                        .findFirst();
                if ( stringResourceRealm != null ) {
                    value = stringResourceRealm.getVal();
                    cache.put(key, value);
                } else if ( BuildMode.AppModeType.DEPLOYED == BuildMode.mode ) {
                    value = pContext.getString(pStringId);
                } else if ( BuildMode.AppModeType.DEVELOPE == BuildMode.mode ) {
                    value = pContext.getString(pStringId);
                } else {
                    value = pContext.getString(pStringId);
                }
            }
        }

        return value;
    }

}
