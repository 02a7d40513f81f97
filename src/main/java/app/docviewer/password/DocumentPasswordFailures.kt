/*
 * Searches at most five levels of a throwable's cause chain, returning any
 * DocumentPasswordException found or wrapping POI's EncryptedDocumentException in a new one;
 * otherwise returns null.
 */
package app.docviewer.password

import com.syvinor.applock.feature.docviewer.security.DocumentPasswordException
import org.apache.poi.EncryptedDocumentException

fun Throwable.asDocumentPasswordFailure(password: String?): DocumentPasswordException? {
    var current: Throwable? = this
    var depth = 0
    while (current != null && depth < 5) {
        if (current is DocumentPasswordException) return current
        if (current is EncryptedDocumentException) {
            // The flag records whether a password was supplied.
            return DocumentPasswordException(password != null)
        }

        current = current.cause
        depth += 1
    }
    return null
}
