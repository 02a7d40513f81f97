/*
 * A second stateless DeleteResult case, also a data object singleton.
 */
package com.syvinor.applock.appcommon.media


data object NotDeleted : DeleteResult()
