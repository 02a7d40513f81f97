/*
 * Builds a password unlock screen inside the given RelativeLayout, replacing its views, and checks
 * the entered text with PasswordState.isCorrectPassword. The OK button or the keyboard's Enter,
 * Search or Done action submits. A wrong entry clears the field and marks it with an error
 * background, hint text and a shake. The next edit removes that mark. A correct entry hides the
 * keyboard and sets unlocked, so the next return of window focus plays a closing animation on the
 * block view. onCreateView and onDestroyView pair up the focus listener and the keyboard.
 */
package app.lockscreen

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.image2.PinFeedback
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import app.lock.security.SecurityParent as LockScreenBase
import app.lock.security.SecurityController as PasswordState

class PasswordLockView(
    private val context: Context,
    eye: Boolean,
    rootView: RelativeLayout,
) : LockScreenBase() {

    private val passwordField: EditText
    private val eyeIcon: AppCompatImageView
    private val blockView: View
    private val fieldView: View
    private val hintView: AutoSetText

    /**
     * Tracks whether the eye toggle currently shows the password as plain text.
     */
    private var passwordVisible = false
    /**
     * True between a wrong attempt and the next edit or ready(); the text watcher only clears
     * styling while this is set.
     */
    private var hasError = false
    /**
     * Once true it stays true, so every later window-focus gain replays the block-close animation.
     */
    private var unlocked = false

    // Set up before init, since init already registers it through onCreateView()
    private val focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        if (hasFocus && unlocked) {
            // Runs only after a successful unlock, when the window gets focus back.
            val blockAnimation =
                AnimationUtils.loadAnimation(context, R.anim.base_lock_block_close_anim)
            blockView.startAnimation(blockAnimation)
        }
    }

    init {
        // Clearing first means the id lookups below cannot match views left over from a previous
        // screen in the same root.
        rootView.removeAllViews()
        // Inflating with a null parent drops the layout's own root params, so MATCH_PARENT is set
        // by hand before adding.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_security_password, null, false) as FrameLayout
        view.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootView.addView(view)

        passwordField = rootView.findViewById(R.id.lsp_et_password)
        eyeIcon = rootView.findViewById(R.id.lsp_iv_eye)
        blockView = rootView.findViewById(R.id.lsp_ll_block)
        fieldView = rootView.findViewById(R.id.lsp_ll_field)
        hintView = rootView.findViewById(R.id.lsp_tv_hint)

        passwordField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit after a wrong attempt restores normal styling and empties the hint.
                if (hasError) {
                    clearError()
                }
            }
        })

        // IME_NULL covers a hardware Enter key. Those three actions submit and consume the event;
        // any other action returns false for default handling.
        passwordField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE
            ) {
                verifyPassword()
                true
            } else false
        }

        rootView.findViewById<View>(R.id.lsp_btn_ok).setOnClickListener { verifyPassword() }

        eyeIcon.setOnClickListener {
            passwordVisible = !passwordVisible
            if (passwordVisible) {
                passwordField.transformationMethod = HideReturnsTransformationMethod.getInstance()
                eyeIcon.setImageResource(R.drawable.eye_open)
            } else {
                passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
                eyeIcon.setImageResource(R.drawable.eye_hide)
            }
            // Puts the cursor after the last character once the display mode has switched; a null
            // text gives position 0.
            passwordField.setSelection(passwordField.text?.length ?: 0)
        }

        // Runs last because it needs passwordField and focusListener to be ready.
        onCreateView()
    }

    private fun clearError() {
        hasError = false
        fieldView.setBackgroundResource(R.drawable.bg_password_field_dark)
        hintView.setText("")
    }

    fun verifyPassword() {
        val pwd = passwordField.text?.toString().orEmpty()
        // An empty field is ignored and is not counted as a wrong attempt.
        if (pwd.isEmpty()) return
        if (PasswordState.isCorrectPassword(pwd)) {
            // Set before onUnLock so that focusListener sees it when focus returns.
            unlocked = true
            onUnLock()
        } else {
            onWrong()
        }
    }

    fun showKeyboard() {
        // If the field is not attached yet, the keyboard is not shown and the request is not
        // retried.
        if (passwordField.isAttachedToWindow) {
            passwordField.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onCreateView() {
        passwordField.viewTreeObserver?.addOnWindowFocusChangeListener(focusListener)
        // The 150 ms delay gives the field time to attach before showKeyboard checks for it.
        passwordField.postDelayed({ showKeyboard() }, 150)
    }

    override fun onDestroyView() {
        // A ViewTreeObserver that is no longer alive throws on removal, so only a live one is
        // used.
        passwordField.viewTreeObserver?.takeIf { it.isAlive }
            ?.removeOnWindowFocusChangeListener(focusListener)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(passwordField.windowToken, 0)
    }

    override fun onUnLock() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(passwordField.windowToken, 0)
        PasswordState.setCorrectPassword()
    }

    override fun onWrong() {
        PasswordState.setWrongPassword()
        PinFeedback.onWrong(context)
        // Cleared while hasError is still false, so the text watcher fired by this clear does not
        // wipe the error about to be shown.
        passwordField.setText("")

        hasError = true
        fieldView.setBackgroundResource(R.drawable.bg_password_field_dark_error)
        SRMapper.instance.set(hintView, R.string.SBUA2439)
        val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake)
        fieldView.startAnimation(shakeAnimation)
    }

    override fun ready() {
        // Calls the base first, then empties the field and drops any error styling, leaving the
        // screen ready for a new attempt.
        super.ready()
        passwordField.setText("")
        if (hasError) {
            hasError = false
            fieldView.setBackgroundResource(R.drawable.bg_password_field_dark)
            hintView.setText("")
        }
    }
}
