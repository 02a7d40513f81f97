/*
 * Holds one OTP account's settings, which Gson stores under single-letter keys. The defaults are a
 * random UUID id, SHA1, 6 digits and a period of 30.
 */
package com.syvinor.applock.feature.authenticator

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class OtpAccount(
    @SerializedName("a") val id: String = UUID.randomUUID().toString(),
    @SerializedName("b") val issuer: String,
    @SerializedName("c") val accountName: String,
    @SerializedName("d") val algorithm: String = "SHA1",
    @SerializedName("e") val digits: Int = 6,
    @SerializedName("f") val period: Int = 30,
)
