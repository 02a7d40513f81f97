/*
 * Wraps twenty-three different one-argument calls behind one Consumer, so a caller can hold a
 * target and a case number and feed values in later. Both target and argument are cast per case,
 * so a target paired with the wrong selector fails with ClassCastException only when accept runs,
 * not at construction. Cases 0 to 4, 21 and the default remove an XML element by Integer index.
 * Cases 9 to 13, 16, 17, 19 and 20 add, record or set the argument. Cases 5 to 8, 14, 15 and 18
 * pass both values to static methods.
 */
package app.docx.adapters;

import com.zaxxer.sparsebits.SparseBitSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.function.Consumer;

import org.apache.commons.compress.archivers.dump.DumpArchiveEntry;
import org.apache.commons.compress.archivers.dump.DumpArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.harmony.pack200.CPMethodOrField;
import org.apache.commons.compress.harmony.pack200.CPSignature;
import org.apache.commons.compress.harmony.pack200.CpBands;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.poi.hsmf.datatypes.Chunk;
import org.apache.poi.hsmf.datatypes.ChunkGroup;
import org.apache.poi.hsmf.datatypes.NameIdChunks;
import org.apache.poi.poifs.crypt.dsig.services.RevocationData;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.xslf.model.CharacterPropertyFetcher;
import org.apache.poi.xslf.model.ParagraphPropertyFetcher;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemaEntryImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemasDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.KeybaseImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.UnionDocumentImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTabsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTblGridBaseImpl;

// Runs one of several unrelated consumers on the target, chosen by the selector.
public final class IndexedElementRemover implements Consumer
{
    /**
     * Not range-checked: any value outside 0 to 21, negatives included, falls to the default union
     * case.
     */
    public final int selector;

    /**
     * Typed as Object because the cases need unrelated types, from XML beans and archive readers
     * to a HashMap, plain arrays, exceptions and file filters.
     */
    public final Object target;

    public IndexedElementRemover(
            Object target,
            int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    /**
     * Nothing is caught here: a null Integer fails on unboxing with NullPointerException, and a
     * mismatched argument type throws ClassCastException back to the caller.
     */
    @Override
    public final void accept(Object arg)
    {
        switch (selector)
        {
            // Example: with selector 0, accept(2) removes the third style and the old fourth
            // becomes index 2, so a loop removing several must go from the highest index down or
            // it will skip elements.
            case 0:
            {
                ((CTStylesImpl) target).removeStyle((Integer) arg);

                break;
            }
            case 1:
            {
                ((CTTabsImpl) target).removeTab((Integer) arg);

                break;
            }
            case 2:
            {
                ((CTTblGridBaseImpl) target).removeGridCol((Integer) arg);

                break;
            }
            case 3:
            {
                ((DownloadedSchemaEntryImpl) target).removeSchemaLocation((Integer) arg);

                break;
            }
            case 4:
            {
                ((DownloadedSchemasDocumentImpl.DownloadedSchemasImpl) target).removeEntry((Integer) arg);

                break;
            }
            case 5:
            {
                DumpArchiveInputStream.h((DumpArchiveInputStream) target, (DumpArchiveEntry) arg);

                break;
            }
            case 6:
            {
                ZipFile.h((ZipFile) target, (ZipArchiveEntry) arg);

                break;
            }
            case 7:
            {
                CpBands.d((CpBands) target, (CPSignature) arg);

                break;
            }
            case 8:
            {
                // Unlike case 7, the target must be a HashMap here, not a CpBands instance.
                CpBands.i((HashMap) target, (CPMethodOrField) arg);

                break;
            }
            // Cases 9 and 10 differ only in the target cast, and an IOException target works with
            // either. addSuppressed throws IllegalArgumentException when arg is the target itself
            // and NullPointerException when arg is null.
            case 9:
            {
                ((Exception) target).addSuppressed((IOException) arg);

                break;
            }
            case 10:
            {
                ((IOException) target).addSuppressed((IOException) arg);

                break;
            }
            // Cases 11 and 12 grow the composite filter in place, so the added filter takes part
            // in its later accept checks.
            case 11:
            {
                ((AndFileFilter) target).addFileFilter((IOFileFilter) arg);

                break;
            }
            case 12:
            {
                ((OrFileFilter) target).addFileFilter((IOFileFilter) arg);

                break;
            }
            case 13:
            {
                ((FileAlterationMonitor) target).addObserver((FileAlterationObserver) arg);

                break;
            }
            case 14:
            {
                // The order is reversed here: arg goes first and the String[] target second,
                // unlike case 15.
                NameIdChunks.a((String) arg, (String[]) target);

                break;
            }
            case 15:
            {
                NameIdChunks.b((long[]) target, (Long) arg);

                break;
            }
            case 16:
            {
                ((ChunkGroup) target).record((Chunk) arg);

                break;
            }
            case 17:
            {
                ((RevocationData) target).addCRL((byte[]) arg);

                break;
            }
            case 18:
            {
                SlideShowExtractor.r((SparseBitSet) target, (String) arg);

                break;
            }
            // Cases 19 and 20 pass arg uncast, so no ClassCastException can come from this adapter
            // for them.
            case 19:
            {
                ((CharacterPropertyFetcher) target).setValue(arg);

                break;
            }
            case 20:
            {
                ((ParagraphPropertyFetcher) target).setValue(arg);

                break;
            }
            case 21:
            {
                ((KeybaseImpl) target).removeField((Integer) arg);

                break;
            }
            default:
            {
                ((UnionDocumentImpl.UnionImpl) target).removeSimpleType((Integer) arg);

                break;
            }
        }
    }
}
