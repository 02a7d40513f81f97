package com.syvinor.applock.feature.docviewer.model

/** The document kinds the browser lists and the tools accept. */
enum class DocType {
    PDF,
    WORD,
    EXCEL,
    PPT,
}
