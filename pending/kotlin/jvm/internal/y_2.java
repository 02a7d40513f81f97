/*
 * Gathers unrelated static helpers and six abstract operations left to subclasses. Some byte-level
 * helpers work in pairs: q finds the emoji metadata through e and then reads it, t builds a
 * little-endian number from the bytes r reads, and w writes through v. d and s compress and
 * decompress with java.util.zip. The rest pick a digest by OID or JCA name, pull strings out of
 * document objects, wrap an output stream for a predictor, split out a double's significand, mix
 * an int hash, and draw distinct bit positions from an XOF.
 */
package kotlin.jvm.internal;

import algorithms.AlgorithmId;

import android.graphics.Rect;

import androidx.recyclerview.widget.b2_2;

import com.google.android.gms.measurement.internal.zzac;
import com.google.common.base.Preconditions;

import digestfactory.DigestProvider;

import docfilters.PredictorOutputStream;

import docobjects.ArrayObject;
import docobjects.BaseObject;
import docobjects.DictionaryObject;
import docobjects.NameKey;
import docobjects.StringObject;

import fontdata.StreamTableReader;
import fontdata.TableLocation;
import fontdata.TableReader;

import futures.FutureState;
import futures.ListenerNode;
import futures.WaiterNode;

import hashing.HashDigest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import legacyoids.LegacyDigestIds;

import metadata.MetadataListBuffer;

import org.bouncycastle.util.Pack;

import shaoids.ShaDigestIds;

import support.SupportContract;

import text.TextFormat;

import xof.ExtendableOutput;

public abstract class y_2 implements SupportContract {

    public static zzac a_5;

    /** Deflates the given bytes at compression level 1. */
    public static byte[] d(byte[] data) throws IOException {
        // Level 1 is Deflater.BEST_SPEED, which trades compression ratio for speed.
        Deflater deflater = new Deflater(1);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Closing the stream at the end of the try block writes the final deflate block, so the
        // buffer is complete before toByteArray reads it.
        try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, deflater)) {
            deflaterOutputStream.write(data);
        } finally {
            // A DeflaterOutputStream built around a caller-supplied Deflater does not end it on
            // close, so end() is called here to free its native memory, even when the write
            // throws.
            deflater.end();
        }
        return byteArrayOutputStream.toByteArray();
    }

    /** Locates the emoji metadata inside the font's 'meta' table. */
    public static TableLocation e(TableReader reader) throws IOException {
        // Skips the 4-byte sfnt version; the next unsigned short is the number of table records,
        // and more than 100 is rejected.
        reader.skip(4);
        int unsignedShort = reader.readUnsignedShort();
        if (unsignedShort > 100) {
            throw new IOException("Cannot read metadata.");
        }
        // Skips searchRange, entrySelector and rangeShift (2 bytes each) to reach the first
        // 16-byte table record.
        reader.skip(6);
        long metaOffset = -1;
        for (int tableIndex = 0; tableIndex < unsignedShort; tableIndex++) {
            int tag = reader.readTag();
            // Each record holds a tag, a checksum (skipped), an offset (kept) and a length
            // (skipped).
            reader.skip(4);
            long unsignedInt = reader.readUnsignedInt();
            reader.skip(4);
            // 'meta' table tag
            if (1835365473 == tag) {
                metaOffset = unsignedInt;
                break;
            }
        }
        if (metaOffset != -1) {
            // Moves forward from the end of the records just read to the absolute offset of the
            // meta table.
            reader.skip((int) (metaOffset - reader.getPosition()));
            // Skips the meta header's version, flags and reserved fields; the value after them is
            // the number of data maps.
            reader.skip(12);
            long entryCount = reader.readUnsignedInt();
            for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
                int entryTag = reader.readTag();
                long dataOffset = reader.readUnsignedInt();
                long dataLength = reader.readUnsignedInt();
                // 'Emji' or 'emji' metadata tag
                if (1164798569 == entryTag || 1701669481 == entryTag) {
                    TableLocation location = new TableLocation();
                    // Data-map offsets count from the start of the meta table, so the table offset
                    // is added to give an absolute position in the file.
                    long position = dataOffset + metaOffset;
                    location.offset = position;
                    location.length = dataLength;
                    return location;
                }
            }
        }
        // Reached when no meta table is listed, or when none of its data maps carries either
        // wanted tag.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Sets {@code count} distinct bits, chosen from the XOF output below {@code range},
     * in a new array of {@code length} bytes.
     */
    public static byte[] f(int range, int length, int count, ExtendableOutput xof) {
        byte[] bits = new byte[length];
        int setCount = 0;
        // Preconditions: count must not exceed range, because repeats never raise setCount, and
        // length*8 must cover range so that byteIndex stays in bounds.
        while (setCount < count) {
            int remaining = range;
            int bitLength = 0;
            // bitLength becomes the number of bits needed to hold range; for example, range 100
            // gives 7, so mask is 127.
            while (remaining != 0) {
                remaining >>= 1;
                bitLength++;
            }
            int mask = (1 << bitLength) - 1;
            int candidate = 0;
            // Rejection sampling: each try takes 4 little-endian XOF bytes and masks them. Values
            // at or above range (100..127 when range is 100) are drawn again, so every position
            // below range is equally likely.
            do {
                byte[] buffer = new byte[4];
                xof.doOutput(buffer, 0, 4);
                candidate = mask & Pack.littleEndianToInt(buffer, 0);
            } while (candidate >= range);
            // Bits are numbered least-significant first within each byte; candidate 13 sets byte 1
            // with mask 0x20.
            int byteIndex = candidate / 8;
            int bitMask = 1 << (candidate % 8);
            // A position that is already set is ignored, so the loop repeats until count different
            // bits are on.
            if ((bits[byteIndex] & bitMask) == 0) {
                bits[byteIndex] = (byte) (bitMask | bits[byteIndex]);
                setCount++;
            }
        }
        return bits;
    }

    public static HashDigest g(AlgorithmId algorithmId) {
        // Only SHA-1 and the SHA-2 sizes 224, 256, 384 and 512 are recognised; any other OID
        // reaches the exception below.
        if (algorithmId.getAlgorithm().equals(LegacyDigestIds.idSHA1)) {
            return DigestProvider.createSHA1();
        }
        if (algorithmId.getAlgorithm().equals(ShaDigestIds.id_sha224)) {
            return DigestProvider.createSHA224();
        }
        if (algorithmId.getAlgorithm().equals(ShaDigestIds.id_sha256)) {
            return DigestProvider.createSHA256();
        }
        if (algorithmId.getAlgorithm().equals(ShaDigestIds.id_sha384)) {
            return DigestProvider.createSHA384();
        }
        if (algorithmId.getAlgorithm().equals(ShaDigestIds.id_sha512)) {
            return DigestProvider.createSHA512();
        }
        throw new IllegalArgumentException("unrecognised OID in digest algorithm identifier: " + algorithmId.getAlgorithm());
    }

    public static MessageDigest h() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no catch; j and k
            // follow the same pattern.
            throw new RuntimeException(e);
        }
    }

    /** Collects strings, or the string at {@code index} of each two-element array. */
    public static List i(int index, BaseObject base) {
        // The index is checked first, so an out-of-range index throws even when base is a plain
        // string.
        if (index < 0 || index > 1) {
            throw new IllegalArgumentException("Only 0 and 1 are allowed as an index into two-element arrays");
        }
        boolean isString = base instanceof StringObject;
        if (isString) {
            ArrayList single = new ArrayList(1);
            single.add(((StringObject) base).getString());
            return single;
        } else if (!(base instanceof ArrayObject)) {
            // Anything that is neither a string nor an array yields the shared immutable empty
            // list.
            return Collections.EMPTY_LIST;
        } else {
            ArrayList strings = new ArrayList();
            // With index 1, the array ["a", ["b", "c"], 5] yields ["a", "c"]. Elements that are
            // neither strings nor arrays are skipped, as are nested arrays without a string at
            // index.
            for (BaseObject element : (Iterable<BaseObject>) (ArrayObject) base) {
                if (element instanceof StringObject) {
                    strings.add(((StringObject) element).getString());
                } else if (element instanceof ArrayObject) {
                    ArrayObject pair = (ArrayObject) element;
                    if (pair.size() >= index + 1 && (pair.get(index) instanceof StringObject)) {
                        strings.add(((StringObject) pair.get(index)).getString());
                    }
                }
            }
            return strings;
        }
    }

    public static MessageDigest j() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static MessageDigest k() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /** Returns the significand bits of the value, including the implicit leading bit. */
    public static long l(double d) {
        // m rejects only infinities and NaN, so zero and subnormal inputs pass this check.
        Preconditions.checkArgument(m(d), "not a normal value");
        int exponent = Math.getExponent(d);
        // The mask is 2^52 - 1, which keeps the 52 stored fraction bits.
        long doubleToRawLongBits = Double.doubleToRawLongBits(d) & 4503599627370495L;
        // Math.getExponent returns -1023 for zero and subnormals, which have no implicit bit, so
        // their fraction is shifted left once. Otherwise bit 52 is added; for example, 1.0 gives
        // 2^52.
        return exponent == -1023 ? doubleToRawLongBits << 1 : doubleToRawLongBits | 4503599627370496L;
    }

    public static boolean m(double d) {
        // Infinity and NaN report exponent 1024, the only values above 1023.
        return Math.getExponent(d) <= 1023;
    }

    public static MetadataListBuffer q(InputStream inputStream) throws IOException {
        StreamTableReader reader = new StreamTableReader(inputStream);
        // e leaves the reader just past the meta data map it matched, and the skip then advances
        // to the emoji data's absolute offset.
        TableLocation location = e(reader);
        reader.skip((int) (location.offset - reader.getPosition()));
        long length = location.length;
        ByteBuffer allocate = ByteBuffer.allocate((int) length);
        // Only one read is made on the raw stream, so a short read is reported as an IOException
        // rather than retried.
        int read = inputStream.read(allocate.array());
        if (read == length) {
            return MetadataListBuffer.getRootAsMetadataList(allocate);
        }
        throw new IOException("Needed " + length + " bytes, got " + read);
    }

    public static byte[] r(InputStream inputStream, int length) throws IOException {
        byte[] bytes = new byte[length];
        int offset = 0;
        // read may return fewer bytes than asked for, so the loop continues until length bytes
        // arrive. Zero-byte reads simply loop again, and end of stream (-1) throws.
        while (offset < length) {
            int read = inputStream.read(bytes, offset, length - offset);
            if (read >= 0) {
                offset += read;
            } else {
                throw new IllegalStateException(TextFormat.withNumber(length, "Not enough bytes to read: "));
            }
        }
        return bytes;
    }

    public static byte[] s(FileInputStream fileInputStream, int compressedSize, int uncompressedSize) throws IOException {
        byte[] result;
        Inflater inflater = new Inflater();
        try {
            result = new byte[uncompressedSize];
            byte[] buffer = new byte[2048];
            int inflatedBytes = 0;
            int totalBytesRead = 0;
            // Inflation stops at whichever comes first: the deflate stream ends, a preset
            // dictionary is demanded, or compressedSize input bytes have been fed.
            while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < compressedSize) {
                int read = fileInputStream.read(buffer);
                if (read >= 0) {
                    inflater.setInput(buffer, 0, read);
                    try {
                        // Output is written at inflatedBytes and limited to the space left in
                        // result, so it never exceeds uncompressedSize.
                        inflatedBytes += inflater.inflate(result, inflatedBytes, uncompressedSize - inflatedBytes);
                        totalBytesRead += read;
                    } catch (DataFormatException e) {
                        throw new IllegalStateException(e.getMessage());
                    }
                } else {
                    throw new IllegalStateException("Invalid zip data. Stream ended after " + totalBytesRead + " bytes. Expected " + compressedSize + " bytes");
                }
            }
            // Success needs exactly compressedSize bytes consumed and a finished inflater; a
            // dictionary request falls through to the "did not finish" error.
            if (totalBytesRead != compressedSize) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + totalBytesRead);
            } else if (inflater.finished()) {
                inflater.end();
                return result;
            } else {
                throw new IllegalStateException("Inflater did not finish");
            }
        } catch (Throwable th) {
            // Any failure, including the IllegalStateExceptions above, ends the inflater before
            // propagating, matching the end() call on the success path.
            inflater.end();
            throw th;
        }
    }

    public static long t(InputStream inputStream, int length) throws IOException {
        byte[] bytes = r(inputStream, length);
        long value = 0;
        for (int index = 0; index < length; index++) {
            // Bytes are read little-endian and unsigned, since & 255 stops sign extension; bytes
            // 0x34, 0x12 give 0x1234 (4660). A long holds at most 8 such bytes.
            value += (long) (bytes[index] & 255) << (index * 8);
        }
        return value;
    }

    public static OutputStream u(OutputStream outputStream, DictionaryObject parameters) {
        int predictor = parameters.getInt(NameKey.PREDICTOR);
        // A predictor of 1 or less means no prediction, so the stream is returned unwrapped.
        if (predictor <= 1) {
            return outputStream;
        }
        // Colors defaults to 1 and is capped at 32; bits per component defaults to 8 and columns
        // to 1.
        int min = Math.min(parameters.getInt(NameKey.COLORS, 1), 32);
        int bitsPerComponent = parameters.getInt(NameKey.BITS_PER_COMPONENT, 8);
        int columns = parameters.getInt(NameKey.COLUMNS, 1);
        return new PredictorOutputStream(outputStream, predictor, min, bitsPerComponent, columns);
    }

    public static void v(ByteArrayOutputStream byteArrayOutputStream, long value, int length) throws IOException {
        byte[] bytes = new byte[length];
        for (int index = 0; index < length; index++) {
            // Writes the low length bytes of value, least-significant first; value 0x1234 with
            // length 2 writes 0x34, 0x12, and higher bytes are dropped.
            bytes[index] = (byte) (255 & (value >> (index * 8)));
        }
        byteArrayOutputStream.write(bytes);
    }

    public static void w(int value, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        // Always writes two bytes, so only the low 16 bits of value are kept.
        v(byteArrayOutputStream, value, 2);
    }

    /** Scrambles a hash code with the Murmur3 mixing constants. */
    public static int x(int value) {
        // Multiplying as long and casting back keeps the low 32 bits, the same result as wrapping
        // int multiplication.
        return (int) (Integer.rotateLeft((int) (value * -862048943L), 15) * 461845907L);
    }

    public static String y(int value, String text) {
        return b2_2.g(value, text);
    }

    /**
     * The six abstract operations are left to subclasses; the three boolean ones each take a
     * FutureState followed by two values of the same type.
     */
    public abstract boolean c(FutureState state, WaiterNode expected, WaiterNode update);

    public abstract boolean a(FutureState state, ListenerNode expected, ListenerNode update);

    public abstract boolean b(FutureState state, Object expected, Object update);

    public abstract void p(WaiterNode node, Thread thread);

    public abstract void n(Rect rect);

    public abstract void o(WaiterNode node, WaiterNode next);
}
