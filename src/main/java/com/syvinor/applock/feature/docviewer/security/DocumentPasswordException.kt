package com.syvinor.applock.feature.docviewer.security

/** The document is password-protected; [wrongPassword] is true when a password was given and refused. */
class DocumentPasswordException(val wrongPassword: Boolean) :
    Exception(if (wrongPassword) "Wrong document password" else "Document is password-protected")
