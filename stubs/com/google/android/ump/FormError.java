/*
 * Stand-in for UMP's com.google.android.ump.FormError (no Maven Central package serves UMP): the
 * error code and message that consent callbacks report.
 */
package com.google.android.ump;

public class FormError {
    static final int NO_FORM_AVAILABLE = 1;

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
