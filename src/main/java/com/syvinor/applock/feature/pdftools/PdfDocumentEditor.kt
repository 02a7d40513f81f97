package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.tom_roush.pdfbox.util.Matrix
import com.syvinor.applock.feature.docviewer.DocumentMaterializer
import com.syvinor.applock.feature.docviewer.MaterializedDocument
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.pdftools.PdfToolsRepository.PdfToolsException
import java.io.File
import java.io.IOException

/**
 * Shared PdfBox operations on documents: page counts, extraction, merge, split, page removal,
 * rotation and signature stamping. Every source is materialized to a local file first, and
 * every result is written to a fresh file in the app's cache directory.
 */
object PdfDocumentEditor {

    /** Upper bounds on input size and page count, checked before a document is edited. */
    internal const val MAX_TOTAL_INPUT_BYTES: Long = 50L * 1024 * 1024

    /**
     * Outside merge, both limits apply to the single document being edited.
     */
    internal const val MAX_TOTAL_PAGES: Int = 500

    /** Set once PdfBox's resource loader has been initialized. */
    private var pdfBoxInitialized = false

    /** The number of pages of the PDF in [file]. */
    @Throws(PdfToolsException.PasswordProtected::class, PdfToolsException.Unreadable::class)
    fun pageCountOf(context: Context, file: File): Int {
        ensureInitialized(context)
        return loadDocument(context, file).use { document -> document.numberOfPages }
    }

    /** The number of pages of [doc]. */
    @Throws(
        PdfToolsException.PasswordProtected::class,
        PdfToolsException.Unreadable::class,
        IOException::class,
    )
    fun pageCountOf(context: Context, doc: DocumentFile): Int {
        // The count is taken before use closes the materialized file.
        DocumentMaterializer.materialize(context, doc.uri, doc.name).use { materialized ->
            return pageCountOf(context, materialized.file)
        }
    }

    /** A cache file for one produced document, named by [prefix] and the current time. */
    private fun createTempOutput(context: Context, prefix: String): File =
        File(context.cacheDir, "pdftools_${prefix}_${System.nanoTime()}.pdf")

    /**
     * Load [file] with cache-backed temporary storage, mapping a password failure to
     * [PdfToolsException.PasswordProtected] and any other failure to [PdfToolsException.Unreadable].
     */
    @Throws(PdfToolsException.PasswordProtected::class, PdfToolsException.Unreadable::class)
    private fun loadDocument(context: Context, file: File): PDDocument =
        try {
            // Temp-file-only storage keeps parsed streams in the cache directory instead of the
            // heap, which matters near the 50 MiB bound.
            PDDocument.load(file, MemoryUsageSetting.setupTempFileOnly().setTempDir(context.cacheDir))
        } catch (e: InvalidPasswordException) {
            // This catch must stay before the general one, or a password failure would be reported
            // as Unreadable.
            throw PdfToolsException.PasswordProtected
        } catch (e: Exception) {
            throw PdfToolsException.Unreadable
        }

    /**
     * Extract the picked pages (and, if [otherPart], the remaining ones) into fresh cache files
     * and return them in page order.
     */
    fun extractPages(
        context: Context,
        doc: DocumentFile,
        keepIndices: Set<Int>,
        otherPart: Boolean,
    ): List<File> {
        require(keepIndices.isNotEmpty()) { "nothing to extract" }
        ensureInitialized(context)

        DocumentMaterializer.materialize(context, doc.uri, doc.name).use { materialized ->
            if (materialized.file.length() > MAX_TOTAL_INPUT_BYTES) throw PdfToolsException.TooLarge
            loadDocument(context, materialized.file).use { source ->
                val total = source.numberOfPages
                if (total > MAX_TOTAL_PAGES) throw PdfToolsException.TooLarge
                // Indices outside the document are dropped, and the result follows page order
                // rather than the set's iteration order.
                val keep = (0 until total).filter { it in keepIndices }
                // An IllegalArgumentException is thrown, not a PdfToolsException, when every
                // picked index is out of range.
                require(keep.isNotEmpty()) { "no page in range was picked" }
                val other = (0 until total).filter { it !in keepIndices }

                val extractedFile = createTempOutput(context, "extract_1")
                savePages(source, keep, extractedFile)

                // When every page was picked, no empty second file is written.
                if (!otherPart || other.isEmpty()) {
                    return listOf(extractedFile)
                }
                val otherFile = createTempOutput(context, "extract_2")
                savePages(source, other, otherFile)
                return listOf(extractedFile, otherFile)
            }
        }
    }

    /** Merge the [docs] into one cache file, in order. */
    @Throws(
        PdfToolsException.PasswordProtected::class,
        PdfToolsException.TooLarge::class,
        PdfToolsException.Unreadable::class,
        IOException::class,
    )
    fun merge(context: Context, docs: List<DocumentFile>): File {
        require(docs.size >= 2) { "merge needs at least two documents" }
        ensureInitialized(context)
        // Every source stays open until the merge is done: the merger reads them as it goes.
        val materialized = mutableListOf<MaterializedDocument>()
        try {
            var totalBytes = 0L
            var totalPages = 0
            docs.forEach { doc ->
                val next = DocumentMaterializer.materialize(context, doc.uri, doc.name)
                // The document is recorded before any limit check, so the finally block still
                // closes it when a check throws.
                materialized += next
                totalBytes += next.file.length()
                // Size is checked before the page count, so an oversized source is never loaded.
                // Limits here apply to the sum over all documents, not to each one.
                if (totalBytes > MAX_TOTAL_INPUT_BYTES) throw PdfToolsException.TooLarge
                totalPages += pageCountOf(context, next.file)
                if (totalPages > MAX_TOTAL_PAGES) throw PdfToolsException.TooLarge
            }
            val out = createTempOutput(context, "merged")
            val merger = PDFMergerUtility().apply {
                setDestinationFileName(out.absolutePath)
                // Sources are added in list order, so the merged pages follow the order of docs.
                materialized.forEach { addSource(it.file) }
            }
            merger.mergeDocuments(
                MemoryUsageSetting.setupTempFileOnly().setTempDir(context.cacheDir),
            )
            return out
        } finally {
            // Every close is attempted even if one fails, and a close failure never replaces an
            // exception already thrown.
            materialized.forEach { runCatching { it.close() } }
        }
    }

    /** Initialize PdfBox's resource loader if that has not happened yet. Safe to call repeatedly. */
    fun primePdfBox(context: Context) = ensureInitialized(context)

    /**
     * Delete [removeIndices] and return the edited document as one new cache file. The source is
     * never written, and at least one page must remain.
     */
    fun removePages(context: Context, doc: DocumentFile, removeIndices: Set<Int>): File {
        require(removeIndices.isNotEmpty()) { "nothing to remove" }
        ensureInitialized(context)
        DocumentMaterializer.materialize(context, doc.uri, doc.name).use { materialized ->
            if (materialized.file.length() > MAX_TOTAL_INPUT_BYTES) throw PdfToolsException.TooLarge
            loadDocument(context, materialized.file).use { source ->
                val total = source.numberOfPages
                if (total > MAX_TOTAL_PAGES) throw PdfToolsException.TooLarge
                val keep = (0 until total).filter { it !in removeIndices }
                // Out-of-range indices are ignored, so only real pages count toward leaving at
                // least one.
                require(keep.isNotEmpty()) { "a document cannot lose every page" }
                val out = createTempOutput(context, "edited")
                savePages(source, keep, out)
                return out
            }
        }
    }

    /**
     * Turn the pages in [rotations] (page index to degrees added to the current rotation) and
     * return the edited document as one new cache file. Out-of-range entries are ignored.
     */
    fun rotatePages(context: Context, doc: DocumentFile, rotations: Map<Int, Int>): File {
        require(rotations.isNotEmpty()) { "nothing to rotate" }
        ensureInitialized(context)
        DocumentMaterializer.materialize(context, doc.uri, doc.name).use { materialized ->
            if (materialized.file.length() > MAX_TOTAL_INPUT_BYTES) throw PdfToolsException.TooLarge
            loadDocument(context, materialized.file).use { source ->
                val total = source.numberOfPages
                if (total > MAX_TOTAL_PAGES) throw PdfToolsException.TooLarge
                rotations.forEach { (pageIndex, delta) ->
                    if (pageIndex in 0 until total) {
                        val page = source.getPage(pageIndex)
                        // Kotlin's mod keeps the result in 0..359 even for a negative delta: a
                        // page at 90 turned by -180 gives -90, stored as 270.
                        page.rotation = (page.rotation + delta).mod(360)
                    }
                }
                val out = createTempOutput(context, "rotated")
                // Only the loaded copy is changed and saved. The materialized source file is left
                // as it was.
                source.save(out)
                return out
            }
        }
    }

    /**
     * Whether the document is encrypted and whether it already carries signatures, from one
     * load. A document over the size bound reports neither.
     */
    @Throws(
        PdfToolsException.PasswordProtected::class,
        PdfToolsException.Unreadable::class,
        IOException::class,
    )
    fun signingTraits(context: Context, uri: Uri, fileName: String): SigningTraits {
        ensureInitialized(context)
        return DocumentMaterializer.materialize(context, uri, fileName).use { materialized ->
            if (materialized.file.length() > MAX_TOTAL_INPUT_BYTES) {
                // An oversized file reports both traits as false instead of throwing TooLarge.
                return@use SigningTraits(false, false)
            }
            loadDocument(context, materialized.file).use { document ->
                SigningTraits(document.isEncrypted, document.signatureDictionaries.isNotEmpty())
            }
        }
    }

    /**
     * Cut the document into two files: the first [afterPage] pages, and the rest.
     */
    @Throws(
        PdfToolsException.PasswordProtected::class,
        PdfToolsException.TooLarge::class,
        PdfToolsException.Unreadable::class,
        IOException::class,
    )
    fun splitAfterPage(context: Context, doc: DocumentFile, afterPage: Int): List<File> {
        ensureInitialized(context)
        DocumentMaterializer.materialize(context, doc.uri, doc.name).use { materialized ->
            if (materialized.file.length() > MAX_TOTAL_INPUT_BYTES) throw PdfToolsException.TooLarge
            loadDocument(context, materialized.file).use { source ->
                val total = source.numberOfPages
                if (total > MAX_TOTAL_PAGES) throw PdfToolsException.TooLarge
                // Both parts must be non-empty, so a one-page document can never be split. For 5
                // pages and afterPage 2, the first file holds pages 0 and 1 and the second holds 2
                // to 4.
                require(afterPage in 1 until total) { "split point outside the document" }
                val first = createTempOutput(context, "split_1")
                val second = createTempOutput(context, "split_2")
                savePages(source, 0 until afterPage, first)
                savePages(source, afterPage until total, second)
                return listOf(first, second)
            }
        }
    }

    /** Save selected pages of [source] to [out] as a fresh document and close it. */
    @Throws(IOException::class)
    private fun savePages(source: PDDocument, pages: Iterable<Int>, out: File) {
        PDDocument().use { part ->
            for (i in pages) part.importPage(source.getPage(i))
            part.save(out)
        }
    }

    /** Guarded, idempotent PdfBox init - used directly by the heavy entry points above. */
    @Synchronized
    private fun ensureInitialized(context: Context) {
        // The flag is set only after init returns, so an init that throws is retried on the next
        // call. Synchronization stops two threads from initializing at once.
        if (!pdfBoxInitialized) {
            // The application context is passed, so nothing tied to a caller's screen is handed to
            // the loader.
            PDFBoxResourceLoader.init(context.applicationContext)
            pdfBoxInitialized = true
        }
    }

    /**
     * Stamp the signature bitmaps onto [stamps]' pages and save the result to a fresh cache file.
     * [imageOf] supplies a signature's bitmap by id and is called once per distinct signature;
     * a missing bitmap fails with [PdfToolsException.Unreadable]. Stamps on pages outside the
     * document are skipped.
     */
    fun stampSignatures(
        context: Context,
        doc: DocumentFile,
        stamps: List<SignatureStamp>,
        imageOf: (signatureId: String) -> Bitmap?,
    ): File {
        require(stamps.isNotEmpty()) { "nothing to sign" }
        ensureInitialized(context)
        DocumentMaterializer.materialize(context, doc.uri, doc.name).use { materialized ->
            if (materialized.file.length() > MAX_TOTAL_INPUT_BYTES) throw PdfToolsException.TooLarge
            loadDocument(context, materialized.file).use { source ->
                val total = source.numberOfPages
                if (total > MAX_TOTAL_PAGES) throw PdfToolsException.TooLarge
                // Group by page so each page's content stream opens once and is closed after
                // all of its stamps.
                val byPage = stamps.groupBy { it.pageIndex }
                val images = mutableMapOf<String, PDImageXObject>()
                byPage.forEach { (pageIndex, pageStamps) ->
                    if (pageIndex !in 0 until total) return@forEach
                    val page = source.getPage(pageIndex)
                    // Placement is relative to the page's crop box.
                    val cropBox = page.getCropBox()
                    val box = PageBox(
                        cropBox.lowerLeftX,
                        cropBox.lowerLeftY,
                        cropBox.width,
                        cropBox.height,
                    )
                    // The final true resets the graphics state around the existing content, so
                    // transforms the page already applies do not shift or scale the stamps.
                    PDPageContentStream(
                        source,
                        page,
                        PDPageContentStream.AppendMode.APPEND,
                        true,
                        true,
                    ).use { stream ->
                        for (stamp in pageStamps) {
                            // The cache outlives the page loop, so a signature used on several
                            // pages is converted once and imageOf is called once for its id.
                            val image = images[stamp.signatureId] ?: run {
                                val bitmap = imageOf(stamp.signatureId)
                                    ?: throw PdfToolsException.Unreadable
                                try {
                                    LosslessFactory.createFromImage(source, bitmap)
                                        .also { images[stamp.signatureId] = it }
                                } finally {
                                    // The bitmap is recycled whether or not conversion succeeds,
                                    // so imageOf must hand over a bitmap nobody else still uses.
                                    bitmap.recycle()
                                }
                            }
                            // Clamp the stamp to the unit square so it stays on the page.
                            val width = stamp.width.coerceIn(0f, 1f)
                            val height = stamp.height.coerceIn(0f, 1f)
                            // Position is clamped after size, so the stamp fits inside the unit
                            // square. Width 0.3 with left 0.9 becomes left 0.7.
                            val fs = PageTransform.imageMatrix(
                                box,
                                page.rotation,
                                stamp.left.coerceIn(0f, 1f - width),
                                stamp.top.coerceIn(0f, 1f - height),
                                width,
                                height,
                            )
                            stream.drawImage(
                                image,
                                Matrix(fs[0], fs[1], fs[2], fs[3], fs[4], fs[5]),
                            )
                        }
                    }
                }
                val out = createTempOutput(context, "signed")
                source.save(out)
                return out
            }
        }
    }
}
