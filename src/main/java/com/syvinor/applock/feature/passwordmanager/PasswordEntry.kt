/*
 * Holds one saved credential, which Gson stores under single-letter keys. When built in code
 * without them, id and createdAt default to a fresh random UUID and the current time.
 */
package com.syvinor.applock.feature.passwordmanager

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class PasswordEntry(
    @SerializedName("a") val id: String = UUID.randomUUID().toString(),
    @SerializedName("b") val title: String,
    @SerializedName("c") val username: String,
    @SerializedName("d") val password: String,
    @SerializedName("e") val url: String = "",
    @SerializedName("f") val notes: String = "",
    @SerializedName("g") val createdAt: Long = System.currentTimeMillis()
)
