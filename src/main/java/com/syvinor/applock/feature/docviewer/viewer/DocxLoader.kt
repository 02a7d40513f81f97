/*
 * Function object whose behavior is chosen by kind: 0 turns a page block into plain text, 1 stores
 * a password and reloads the document, and 2 and 3 hand a stream to the activity's legacy
 * converters. Any other kind parses a stream with Apache POI into a ParsedDocument. Every branch
 * calls back into the activity, which supplies the parsing helpers and owns the password state,
 * and the caller must pass the value type that its kind casts to.
 */
package com.syvinor.applock.feature.docviewer.viewer

import java.io.InputStream
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.apache.poi.xwpf.usermodel.XWPFParagraph
import org.apache.poi.xwpf.usermodel.XWPFTable

class DocxLoader(
    val activity: DocxViewerActivity,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val block = value as DocxViewerActivity.Page.Block
                return when (block) {
                    is DocxViewerActivity.Page.Block.Paragraph -> block.para.text.toString().trim()
                    is DocxViewerActivity.Page.Block.Line -> block.line.columns.joinToString(" ") { it.text }
                    is DocxViewerActivity.Page.Block.Table -> activity.tableToText(block.table)
                }
            }
            1 -> {
                activity.password = value as String?
                activity.reloadDocument()
                return Unit
            }
            2 -> return activity.convertLegacyDocToHtml(value as InputStream)
            3 -> return activity.parseDocLegacy(value as InputStream)
            else -> {
                val document = XWPFDocument(value as InputStream)
                activity.readDefaultTabStop(document)
                val items = buildList {
                    // Only paragraphs and tables become items, kept in body order; any other kind
                    // of body element is skipped.
                    for (element in document.bodyElements) {
                        if (element is XWPFParagraph) {
                            add(activity.parseParagraph(element))
                        } else if (element is XWPFTable) {
                            add(activity.parseTable(element))
                        }
                    }
                }
                document.close()
                return DocxViewerActivity.ParsedDocument(items)
            }
        }
    }
}
