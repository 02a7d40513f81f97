/*
 * Keeps the app's lock, password-recovery, tutorial, sign-up, device-size and fingerprint settings
 * in the default SharedPreferences file, behind a single enum constant. Each value has a
 * getter/setter pair keyed by a constant string. Getters lazily open the shared prefs field from
 * the Context they receive and return a fixed fallback when the key is absent. Setters go through
 * getEditor, which builds prefs and one reused Editor on first use, and commit each change at
 * once. Whichever Context first reaches a null field decides which SharedPreferences object all
 * later calls use.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The single constant makes the prefs and editor fields process-wide, so a value written through
 * one caller is visible to every other caller.
 */
public enum AppPreferences2
{
    instance;

    /**
     * Shared by every getter and by getEditor; set once on first need and never replaced, so later
     * Context arguments are ignored for it.
     */
    public SharedPreferences prefs;
    /**
     * One Editor is kept and reused for every write, so each setter's put lands on the same
     * pending batch that its own commit then flushes.
     */
    public SharedPreferences.Editor editor;
    /**
     * Builds prefs first when needed, because an Editor can only come from an existing
     * SharedPreferences; both are then cached, and later calls return the same Editor without
     * touching pContext.
     */
    public final SharedPreferences.Editor getEditor( Context pContext ) {
        if ( editor == null ) {
            if ( prefs == null ) {
                prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
            }
            editor = prefs.edit();
        }

        return editor;
    }

    /**
     * Removes every entry in the default preferences file, not only the keys declared below, and
     * commits synchronously; afterwards every getter returns its fallback value.
     */
    public void clear(  Context pContext  ) {
        getEditor( pContext ).clear().commit();
    }




    /**
     * These strings are the stored keys, so changing one makes values already saved under the old
     * string unreachable, and the getter falls back to its default.
     */
    private static final String KEY_PasswordRecoveryQuestionId      = "PasswordRecoveryQuestionId";                 // 비밀번호 찾기 질문의 고유 번호
    private static final String KEY_passwordRecoveryAnswer          = "KEY_passwordRecoveryAnswer";
    private static final String KEY_hasSetPasswordRecoverySet       = "KEY_hasSetPasswordRecoverySet";
    private static final String Lockscreen_lockType                 = "Lockscreen_lockType";
    private static final String Lockscreen_lockPassword             = "Lockscreen_lockPassword";
    private static final String Lockscreen_backkupPassword          = "Lockscreen_backkupPassword";
    private static final String BriroRiaTutorial_Done           = "BriroRiaTutorial_Done";
    private static final String LockCombined_                       = "LockCombined ";
    private static final String FirebaseToken                       = "FirebaseToken";
    private static final String Success_signup_forFacebook          = "Success_signup_forFacebook";
    /**
     * Public, unlike most keys, so other code can name this entry directly; the stored text
     * differs from the constant's name, and only the stored text matters.
     */
    public static final String KEY_hasUserAppList                   = "GOT_USER_APPLIST";
    private static final String Device_widthPixel                   = "Device_widthPixel";
    private static final String Device_heightPixel                  = "Device_heightPixel";
    private static final String Lock_UseFingerPrint_                = "Lock_UseFingerPrint ";
    public static final String KEY_isFingerprintAuthenticated       = "COMPLETE_FINGERPRINT_AUTH";
    private static final String isGalnoRo                          = "isGalnoRo";
    private static final String isGalnoRoView                      = "isGalnoRoView";
    private static final String Lockscreen_backupLockType           = "Lockscreen_backupLockType";
    private static final String LOCK_SETTING_COMPLETED              = "LOCK_SETTING_COMPLETED";

    /**
     * 비밀번호 찾기 구문에 대한 Id
     *
     * @param pContext  context
     * @return password recovery question id, -1 if not set
     */
    public int get_PasswordRecoveryQuestionId(  Context pContext  ) {
        // Getters use prefs directly and never create the Editor, so a read-only caller does not
        // allocate one.
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // -1 is returned when no question has been chosen, which keeps it apart from a stored id
        // of 0.
        return prefs.getInt( KEY_PasswordRecoveryQuestionId, -1 );
    }
    public void set_PasswordRecoveryQuestionId(  Context pContext , int pid  ) {
        // commit writes synchronously before returning; its boolean result is not passed back to
        // the caller.
        getEditor( pContext ).putInt( KEY_PasswordRecoveryQuestionId, pid ).commit();
    }
    /**
     * 비밀번호 찾기 답안
     *
     * @param pContext context
     * @return password recovery question answer
     */
    public String get_passwordRecoveryAnswer(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // An absent answer reads as an empty string, never null.
        return prefs.getString( KEY_passwordRecoveryAnswer, "" );
    }
    public void set_passwordRecoveryAnswer(  Context pContext , String pid  ) {
        getEditor( pContext ).putString( KEY_passwordRecoveryAnswer, pid ).commit();
    }
    /**
     * 비밀번호 찾기 설정 여부
     *
     * @param pContext context
     * @return true if user has already set response of password recovery
     */
    public boolean get_hasSetPasswordRecoverySet(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // Defaults to false until the setter stores true.
        return prefs.getBoolean( KEY_hasSetPasswordRecoverySet, false );
    }
    public void set_hasSetPasswordRecoverySet(  Context pContext , boolean pId  ) {
        getEditor( pContext ).putBoolean( KEY_hasSetPasswordRecoverySet, pId ).commit();
    }
    /**
     * 잠금으로 설정 한 응용 프로그램 잠금 유형
     *
     * @param pContext context
     * @return Lockscreen_lockType
     */
    public int getLockscreen_lockType(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // 0 is the fallback when no lock type was saved; reading a key stored under another type
        // makes SharedPreferences throw ClassCastException.
        return prefs.getInt( Lockscreen_lockType, 0 );
    }
    public void setLockscreen_lockType(  Context pContext , int pValue  ) {
        getEditor( pContext ).putInt( Lockscreen_lockType, pValue ).commit();
    }
    /**
     * 잠금 화면에 대한 암호
     *
     * @param pContext Android Context
     * @return password for locks creen
     */
    public String getLockscreen_lockPassword(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // Read back exactly as stored by setLockscreen_lockPassword; an unset value yields an
        // empty string.
        return prefs.getString( Lockscreen_lockPassword, "" );
    }
    public void setLockscreen_lockPassword(  Context pContext , String pValue  ) {
        getEditor( pContext ).putString( Lockscreen_lockPassword, pValue ).commit();
    }
    /**
     * 백업 암호
     *
     * @param pContext Android Context
     * @return password for backup
     */
    public String getLockscreen_backupPassword(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // The constant's stored key text is used as written, so it must stay unchanged for saved
        // values to remain readable.
        return prefs.getString( Lockscreen_backkupPassword, "" );
    }
    public void setLockscreen_backupPassword(  Context pContext , String pValue  ) {
        getEditor( pContext ).putString( Lockscreen_backkupPassword, pValue ).commit();
    }
    /**
     * 위장 잠금 자습서 완료 여부
     *
     * @param pContext Android Context
     * @return true if tutorial is done
     */
    public boolean getBriroRiaTutorial_Done(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // Stays false until setBriroRiaTutorial_Done(…, true) commits.
        return prefs.getBoolean( BriroRiaTutorial_Done, false );
    }
    public void setBriroRiaTutorial_Done(  Context pContext , boolean pValue  ) {
        getEditor( pContext ).putBoolean( BriroRiaTutorial_Done, pValue ).commit();
    }
    /**
     * 잠금으로 설정된 백업 응용 프로그램 잠금 유형
     *
     * @param pContext Android Context
     * @return 잠금 으로 설정된 백업 응용 프로그램 잠금 유형
     */
    public int getLockscreen_backupLockType(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // Same 0 fallback as the primary lock type when nothing is stored.
        return prefs.getInt( Lockscreen_backupLockType, 0 );
    }
    public void setLockscreen_backupLockType(  Context pContext , int pValue  ) {
        getEditor( pContext ).putInt( Lockscreen_backupLockType, pValue ).commit();
    }
    /**
     * LockCombined 플래그
     *
     * @param pContext Android Context
     * @return saved LockCombined flag
     */
    public boolean getLockCombined(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // The key is the exact string of LockCombined_, so any edit to that text orphans the saved
        // flag.
        return prefs.getBoolean( LockCombined_, false );
    }
    public void setLockCombined(  Context pContext , boolean pValue  ) {
        getEditor( pContext ).putBoolean( LockCombined_, pValue ).commit();
    }
    /**
     * Firebase 토큰
     *
     * @param pContext Android Context
     * @return saved Firebase token
     */
    public String getFirebaseToken(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // Returns an empty string until setFirebaseToken stores a value.
        return prefs.getString( FirebaseToken, "" );
    }
    public void setFirebaseToken(  Context pContext , String pValue  ) {
        getEditor( pContext ).putString( FirebaseToken, pValue ).commit();
    }
    /**
     * 페이스북 가입 성공 여부
     *
     * @param pContext Android Context
     * @return true if facebook signup succeeded
     */
    public boolean isSuccess_signup_forFacebook(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // Reads false until setSuccess_signup_forFacebook commits true.
        return prefs.getBoolean( Success_signup_forFacebook, false );
    }
    public void setSuccess_signup_forFacebook(  Context pContext , boolean pValue  ) {
        getEditor( pContext ).putBoolean( Success_signup_forFacebook, pValue ).commit();
    }
    public boolean get_hasUserAppList(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // Uses the public key constant, so other code reading that key directly sees the same
        // value.
        return prefs.getBoolean( KEY_hasUserAppList, false );
    }
    public void set_hasUserAppList(  Context pContext , boolean pValue  ) {
        getEditor( pContext ).putBoolean( KEY_hasUserAppList, pValue ).commit();
    }
    /**
     * 장치의 픽셀 너비
     *
     * @param pContext Android Context
     * @return device's width in pixel
     */
    public int getDevice_widthPixel(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // 0 means the width has not been saved yet; no real measurement is taken here.
        return prefs.getInt( Device_widthPixel, 0 );
    }
    public void setDevice_widthPixel(  Context pContext , int pValue  ) {
        getEditor( pContext ).putInt( Device_widthPixel, pValue ).commit();
    }
    public int getDevice_heightPixel(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // Returns 0 until setDevice_heightPixel has been called.
        return prefs.getInt( Device_heightPixel, 0 );
    }
    public void setDevice_heightPixel(  Context pContext , int pValue  ) {
        getEditor( pContext ).putInt( Device_heightPixel, pValue ).commit();
    }
    public boolean getLockUseFingerPrint(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // Stored under the exact key text of Lock_UseFingerPrint_; defaults to false.
        return prefs.getBoolean( Lock_UseFingerPrint_, false );
    }
    public void setLockUseFingerPrint(  Context pContext , boolean pValue  ) {
        getEditor( pContext ).putBoolean( Lock_UseFingerPrint_, pValue ).commit();
    }
    public boolean get_isFingerprintAuthenticated(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // Public key constant; reads false until set_isFingerprintAuthenticated stores true.
        return prefs.getBoolean( KEY_isFingerprintAuthenticated, false );
    }
    public void set_isFingerprintAuthenticated(  Context pContext , boolean pValue  ) {
        getEditor( pContext ).putBoolean( KEY_isFingerprintAuthenticated, pValue ).commit();
    }


    public boolean get_isGalnoRo(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // Defaults to false when no value was stored.
        return prefs.getBoolean( isGalnoRo, false );
    }
    public void set_isGalnoRo(  Context pContext , boolean pValue  ) {
        getEditor( pContext ).putBoolean( isGalnoRo, pValue ).commit();
    }

    public boolean get_isGalnoRoView(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // Separate key from get_isGalnoRo, so the two flags are read and written independently.
        return prefs.getBoolean( isGalnoRoView, false );
    }
    public void set_isGalnoRoView(  Context pContext , boolean pValue  ) {
        getEditor( pContext ).putBoolean( isGalnoRoView, pValue ).commit();
    }

    public boolean getLockSettingCompleted(  Context pContext  ) {
        if ( prefs == null ) {
            prefs = PreferenceManager.getDefaultSharedPreferences( pContext );
        }
        // False until setLockSettingCompleted(…, true) is committed, including right after clear.
        return prefs.getBoolean( LOCK_SETTING_COMPLETED, false );
    }
    public void setLockSettingCompleted(  Context pContext , boolean pValue  ) {
        getEditor( pContext ).putBoolean( LOCK_SETTING_COMPLETED, pValue ).commit();
    }

}
