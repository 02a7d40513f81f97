/*
 * Wraps the app's default SharedPreferences as a single enum instance with typed getters and
 * setters, one pair per key. The preferences object and one Editor are created lazily from the
 * first Context passed in and then reused for every later call. Each getter reads a fixed key and
 * falls back to a default when nothing is stored. Each setter puts one value and commits at once,
 * so the write is finished before the call returns. Most keys are string literals repeated in the
 * getter and the setter of a pair, so both must change together.
 */
package com.syvinor.applock.appbase.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The single enum constant gives one process-wide instance, so the two cached fields below are
 * shared by every caller.
 */
public enum SP {        // Shared Preference
    instance;

    /**
     * Only this key and the fingerprint key are public constants; every other key is a literal
     * written out in its own getter and setter.
     */
    public static final String KEY_hasUserAppList = "GOT_USER_APPLIST";

    public static final String KEY_isFingerprintAuthenticated = "COMPLETE_FINGERPRINT_AUTH";
    /**
     * Set on the first call to getSharedPreferences and never replaced, so later Context arguments
     * are ignored.
     */
    private SharedPreferences sharedPreferences;
    /**
     * One Editor reused by clear and by every setter; each of them commits right after its put, so
     * no edit is left pending between calls.
     */
    private SharedPreferences.Editor sharedPreferencesEditor;

    /**
     * The Context is used only when the cache is empty; later calls return the stored instance
     * whatever Context they pass.
     */
    public final SharedPreferences getSharedPreferences(Context context) {
        if (this.sharedPreferences == null) {
            this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return this.sharedPreferences;
    }

    /**
     * Built from the cached preferences on first use, so it writes to the same file the getters
     * read.
     */
    public final SharedPreferences.Editor getEditor(Context context) {
        if (this.sharedPreferencesEditor == null) {
            this.sharedPreferencesEditor = getSharedPreferences(context).edit();
        }

        return this.sharedPreferencesEditor;
    }

    /**
     * Clears every key in the default preferences, not only the keys named here; afterwards every
     * getter returns its default.
     */
    public void clear(Context context) {
        getEditor(context).clear().commit();
    }

    /**
     * A stored value of 0 and no stored value at all read the same, because 0 is the default.
     */
    public int getAppVersionCode(Context context) {
        return getSharedPreferences(context).getInt("AppVersionCode", 0);
    }

    public int getDevice_heightPixel(Context context) {
        return getSharedPreferences(context).getInt("Device_heightPixel", 0);
    }

    public int getDevice_widthPixel(Context context) {
        return getSharedPreferences(context).getInt("Device_widthPixel", 0);
    }

    public boolean getBriroRiaTutorial_Done(Context context) {
        return getSharedPreferences(context).getBoolean("BriroRiaTutorial_Done", false);
    }

    /**
     * Returns the literal "default" when no preset id has been stored.
     */
    public String getGalnoRoPresetId(Context context) {
        return getSharedPreferences(context).getString("galnoRoPresetId", "default");
    }

    public boolean getGalnoRoPresetMigrated(Context context) {
        return getSharedPreferences(context).getBoolean("galnoRoPresetMigrated", false);
    }

    public String getFirebaseToken(Context context) {
        return getSharedPreferences(context).getString("FirebaseToken", "");
    }

    public boolean getLockCombined(Context context) {
        // The key literal ends in a space, and setLockCombined uses exactly the same literal; a
        // key differing by that space would read another entry.
        return getSharedPreferences(context).getBoolean("LockCombined ", false);
    }

    public boolean getLockSettingCompleted(Context context) {
        return getSharedPreferences(context).getBoolean("LOCK_SETTING_COMPLETED", false);
    }

    public boolean getLockUseFaceUnlock(Context context) {
        return getSharedPreferences(context).getBoolean("Lock_UseFaceUnlock", false);
    }

    public boolean getLockUseFingerPrint(Context context) {
        // As with LockCombined, the literal ends in a space and must match setLockUseFingerPrint
        // character for character.
        return getSharedPreferences(context).getBoolean("Lock_UseFingerPrint ", false);
    }

    public int getLockscreen_backupLockType(Context context) {
        return getSharedPreferences(context).getInt("Lockscreen_backupLockType", 0);
    }

    public String getLockscreen_backupPassword(Context context) {
        // The getter and setter share this exact spelling; correcting it in only one of them would
        // leave the stored password unreadable through the other.
        return getSharedPreferences(context).getString("Lockscreen_backkupPassword", "");
    }

    public String getLockscreen_lockPassword(Context context) {
        return getSharedPreferences(context).getString("Lockscreen_lockPassword", "");
    }

    public int getLockscreen_lockPinLength(Context context) {
        // Defaults to 4 when no length has been stored.
        return getSharedPreferences(context).getInt("Lockscreen_lockPinLength", 4);
    }

    public int getLockscreen_lockType(Context context) {
        return getSharedPreferences(context).getInt("Lockscreen_lockType", 0);
    }

    public int getLockscreen_patternSize(Context context) {
        // Defaults to 3 when no size has been stored.
        return getSharedPreferences(context).getInt("Lockscreen_patternSize", 3);
    }

    public Long getMainLandingCount(Context context) {
        // The primitive long is autoboxed into the Long return type.
        return getSharedPreferences(context).getLong("MainLandingCount", 0);
    }

    public int get_PasswordRecoveryQuestionId(Context context) {
        // Returns -1 when no id is stored, which a stored id of 0 or above cannot be mistaken for.
        return getSharedPreferences(context).getInt("PasswordRecoveryQuestionId", -1);
    }

    public boolean get_hasSetPasswordRecoverySet(Context context) {
        return getSharedPreferences(context).getBoolean("KEY_hasSetPasswordRecoverySet", false);
    }

    public boolean get_hasUserAppList(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_hasUserAppList, false);
    }

    public boolean get_isGalnoRo(Context context) {
        return getSharedPreferences(context).getBoolean("isGalnoRo", false);
    }

    public boolean get_isGalnoRoView(Context context) {
        return getSharedPreferences(context).getBoolean("isGalnoRoView", false);
    }

    public boolean get_isFingerprintAuthenticated(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_isFingerprintAuthenticated, false);
    }

    public String get_passwordRecoveryAnswer(Context context) {
        return getSharedPreferences(context).getString("KEY_passwordRecoveryAnswer", "");
    }

    public String get_passwordRecoveryCustomQuestion(Context context) {
        return getSharedPreferences(context).getString("KEY_passwordRecoveryCustomQuestion", "");
    }

    public void setAppVersionCode(Context context, int param) {
        // commit writes to disk on the calling thread and returns only after the write; every
        // setter in this enum works this way.
        getEditor(context).putInt("AppVersionCode", param).commit();
    }

    public void setDevice_heightPixel(Context context, int param) {
        getEditor(context).putInt("Device_heightPixel", param).commit();
    }

    public void setDevice_widthPixel(Context context, int param) {
        getEditor(context).putInt("Device_widthPixel", param).commit();
    }

    public void setBriroRiaTutorial_Done(Context context, boolean param) {
        getEditor(context).putBoolean("BriroRiaTutorial_Done", param).commit();
    }

    public void setGalnoRoPresetId(Context context, String presetId) {
        getEditor(context).putString("galnoRoPresetId", presetId).commit();
    }

    public void setGalnoRoPresetMigrated(Context context, boolean param) {
        getEditor(context).putBoolean("galnoRoPresetMigrated", param).commit();
    }

    public void setFirebaseToken(Context context, String token) {
        getEditor(context).putString("FirebaseToken", token).commit();
    }

    public void setLockCombined(Context context, boolean param) {
        getEditor(context).putBoolean("LockCombined ", param).commit();
    }

    public void setLockSettingCompleted(Context context, boolean param) {
        getEditor(context).putBoolean("LOCK_SETTING_COMPLETED", param).commit();
    }

    public void setLockUseFaceUnlock(Context context, boolean param) {
        getEditor(context).putBoolean("Lock_UseFaceUnlock", param).commit();
    }

    public void setLockUseFingerPrint(Context context, boolean param) {
        getEditor(context).putBoolean("Lock_UseFingerPrint ", param).commit();
    }

    public void setLockscreen_backupLockType(Context context, int param) {
        getEditor(context).putInt("Lockscreen_backupLockType", param).commit();
    }

    public void setLockscreen_backupPassword(Context context, String param) {
        getEditor(context).putString("Lockscreen_backkupPassword", param).commit();
    }

    public void setLockscreen_lockPassword(Context context, String param) {
        getEditor(context).putString("Lockscreen_lockPassword", param).commit();
    }

    public void setLockscreen_lockPinLength(Context context, int param) {
        getEditor(context).putInt("Lockscreen_lockPinLength", param).commit();
    }

    public void setLockscreen_lockType(Context context, int param) {
        getEditor(context).putInt("Lockscreen_lockType", param).commit();
    }

    public void setLockscreen_patternSize(Context context, int param) {
        getEditor(context).putInt("Lockscreen_patternSize", param).commit();
    }

    public void setMainLandingCount(Context context) {
        // Reads the stored count and writes it back plus one: a stored 5 becomes 6, and the first
        // call with nothing stored writes 1.
        Long l = getMainLandingCount(context) + 1;
        getEditor(context).putLong("MainLandingCount", l).commit();
    }

    public void set_PasswordRecoveryQuestionId(Context context, int param) {
        getEditor(context).putInt("PasswordRecoveryQuestionId", param).commit();
    }

    public void set_hasSetPasswordRecoverySet(Context context, boolean param) {
        getEditor(context).putBoolean("KEY_hasSetPasswordRecoverySet", param).commit();
    }

    public void set_hasUserAppList(Context context, boolean hasUserAppList) {
        getEditor(context).putBoolean(KEY_hasUserAppList, hasUserAppList).commit();
    }

    public void set_isGalnoRo(Context context, boolean param) {
        getEditor(context).putBoolean("isGalnoRo", param).commit();
    }

    public void set_isGalnoRoView(Context context, boolean param) {
        getEditor(context).putBoolean("isGalnoRoView", param).commit();
    }

    public void set_isFingerprintAuthenticated(Context context, boolean param) {
        getEditor(context).putBoolean(KEY_isFingerprintAuthenticated, param).commit();
    }

    public void set_passwordRecoveryAnswer(Context context, String param) {
        getEditor(context).putString("KEY_passwordRecoveryAnswer", param).commit();
    }

    public void set_passwordRecoveryCustomQuestion(Context context, String param) {
        getEditor(context).putString("KEY_passwordRecoveryCustomQuestion", param).commit();
    }

    public void setSuccess_signup_forFacebook(Context context, boolean param) {
        getEditor(context).putBoolean("Success_signup_forFacebook", param).commit();
    }

    /**
     * Always writes false; together with the getter's default of true, the flag reads true until
     * this is first called and false from then on, unless clear runs.
     */
    public void setIsFirstAutoStart(Context context) {
        getEditor(context).putBoolean("IsFirstAutoStart", false).commit();
    }
    
    /**
     * The default of true means a missing key reads as a first start.
     */
    public Boolean getIsFirstAutoStart(Context context) {
        return getSharedPreferences(context).getBoolean("IsFirstAutoStart", true);
    }
    
    /**
     * Same one-way pattern as IsFirstAutoStart: the getter reads true until this setter has run
     * once.
     */
    public void setIsFirstMotorolaBatteryCare(Context context) {
        getEditor(context).putBoolean("IsFirstMotorolaBatteryCare", false).commit();
    }

    public Boolean getIsFirstMotorolaBatteryCare(Context context) {
        return getSharedPreferences(context).getBoolean("IsFirstMotorolaBatteryCare", true);
    }

    public boolean isSuccess_signup_forFacebook(Context context) {
        return getSharedPreferences(context).getBoolean("Success_signup_forFacebook", false);
    }
    
    public Boolean getLockRecentApps(Context context) {
        return getSharedPreferences(context).getBoolean("LockRecentApps", false);
    }
    
    public void setLockRecentApps(Context context, boolean param) {
        getEditor(context).putBoolean("LockRecentApps", param).commit();
    }

    public Boolean getLockWhenDeleteApp(Context context){
        return getSharedPreferences(context).getBoolean("LockWhenDeleteApp", false);
    }

    public void setLockWhenDeleteApp(Context context, boolean param) {
        getEditor(context).putBoolean("LockWhenDeleteApp", param).commit();
    }
}
