/*
 * Function object keyed by kind: 0 opens a stream as an XMLSlideShow and 1 as an HSLFSlideShow,
 * each stored on the activity. Any other kind stores a password and calls onRetry, and every
 * branch returns Unit.
 */
package com.syvinor.applock.feature.docviewer.viewer

import java.io.InputStream
import org.apache.poi.hslf.usermodel.HSLFSlideShow
import org.apache.poi.xslf.usermodel.XMLSlideShow

class PptLoader(
    val activity: PptViewerActivity,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                activity.xmlSlideShow = XMLSlideShow(value as InputStream)
                return Unit
            }
            1 -> {
                activity.hslfSlideShow = HSLFSlideShow(value as InputStream)
                return Unit
            }
            else -> {
                activity.password = value as String?
                activity.onRetry()
                return Unit
            }
        }
    }
}
