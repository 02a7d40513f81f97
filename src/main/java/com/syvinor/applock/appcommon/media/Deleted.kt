/*
 * A stateless singleton case of DeleteResult whose toString is its name.
 */
package com.syvinor.applock.appcommon.media


data object Deleted : DeleteResult()
