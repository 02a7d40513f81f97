/*
 * Two flags for a document: encrypted and digitally signed.
 */
package com.syvinor.applock.feature.pdftools

data class SigningTraits(val encrypted: Boolean, val digitallySigned: Boolean)
