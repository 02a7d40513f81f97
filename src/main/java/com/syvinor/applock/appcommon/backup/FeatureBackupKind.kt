package com.syvinor.applock.appcommon.backup

enum class FeatureBackupKind(
    val jsonKind: String,
    val filename: String,
    val consentKey: String,
    val consentDeclinedKey: String,
    val lastBackupTsKey: String,
    val downloadNamePrefixes: List<String>,
) {
    PWM("pwm", "applock_passwords.bak", "backup_consent", "backup_consent_declined", "last_backup_ts",
        listOf("applock_passwords")),
    AUTH("auth", "applock_authenticator.bak", "backup_consent", "backup_consent_declined", "last_backup_ts",
        listOf("applock_authenticator"));

    /** The current name first; copies the system renamed ("name (1).bak") are found by prefix. */
    val allFilenames: List<String> get() = listOf(filename)
}
