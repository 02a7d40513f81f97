/*
 * Holds an installation id and an auth token, either of which may be null.
 */
package app.installation

data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?,
)
