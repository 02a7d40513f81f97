/*
 * Collects unrelated static helpers: little-endian byte packing and bit reversal, escaping and hex
 * formatting of bytes, strict UTF-8 decoding into UTF-16 chars, and locating a zip file's end
 * record. It also copies streams, deletes directory trees, and tints or wires up an icon button of
 * a TextInputLayout. None of the static helpers keep state between calls. The only shared state is
 * the public static settings fields. The abstract methods are separate hooks that a concrete
 * subclass must implement.
 */
package billing;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.g2_2;

import com.google.android.gms.internal.consent_sdk.zzpm;
import com.google.android.gms.internal.mlkit_vision_barcode.n0_2;
import com.google.android.gms.internal.mlkit_vision_barcode.u0_2;
import com.google.android.gms.internal.mlkit_vision_barcode.zzec;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.util.concurrent.w_2;

import crypto.ByteArrayWrapper;
import exif.ByteInput;
import exif.ExifStreams;
import zip.CentralDirectory;

import org.bouncycastle.util.Pack;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.zip.ZipException;

public abstract class BillingUtils implements g2_2 {
    /**
     * These fields are public, non-final and unsynchronized, so any code may change them. Their
     * starting values are assigned in the static block below.
     */
    public static long initialDelayMillis;
    public static long maxDelayMillis;
    public static int maxRetries;
    public static boolean enabled = false;
    /**
     * Being volatile, a write from one thread is seen by later reads on other threads without
     * locking. It starts as true, unlike enabled.
     */
    public static volatile boolean active = true;

    /**
     * These hooks have no body here and a concrete subclass must implement each of them. Static
     * methods cannot call them, so no helper in this class uses them.
     */
    public abstract void setNextEntry(u0_2 entry, u0_2 next);

    public abstract void setEntryThread(u0_2 entry, Thread thread);

    public abstract boolean casKey(zzec target, n0_2 expected, n0_2 update);

    public abstract boolean casValue(zzec target, Object expected, Object update);

    public abstract u0_2 readEntry(zzec target);

    public abstract int nextCount(w_2 state);

    public abstract void updateSet(w_2 state, Set set);

    public abstract boolean logAssert(Object obj, Object obj2);

    public abstract boolean logDebug(zzec target, u0_2 expected, u0_2 update);

    public abstract void logInfo(String str);

    static {
        // Runs once at class load: maxDelayMillis is 30000, initialDelayMillis is 3000 and
        // maxRetries is 3.
        maxDelayMillis = 30000L;
        initialDelayMillis = 3000L;
        maxRetries = 3;
    }

    /**
     * Reads the two bytes at byteOffset as a little-endian short, keeps only the bits set in
     * bitmask and narrows the result to short. For example, bytes 0x34, 0x12 with mask 0x0FFF give
     * 0x0234. byteOffset + 1 must lie inside the array.
     */
    public static short readMaskedShort(int byteOffset, int bitmask, byte[] byteData) {
        return (short) (Pack.littleEndianToShort(byteData, byteOffset) & bitmask);
    }

    /**
     * Writes the eight bytes of value at byteOffset, lowest byte first; for example, 0x0102 gives
     * 0x02, 0x01, then six zeros. Masking each shift with 0xFF makes the sign-extending shift
     * harmless. If byteOffset + 7 falls outside the array, ArrayIndexOutOfBoundsException is
     * thrown after the earlier bytes are already written.
     */
    public static void writeLongLittleEndian(int byteOffset, long value, byte[] outputBytes) {
        outputBytes[byteOffset] = (byte) (value & 0xFF);
        outputBytes[byteOffset + 1] = (byte) ((value >> 8) & 0xFF);
        outputBytes[byteOffset + 2] = (byte) ((value >> 16) & 0xFF);
        outputBytes[byteOffset + 3] = (byte) ((value >> 24) & 0xFF);
        outputBytes[byteOffset + 4] = (byte) ((value >> 32) & 0xFF);
        outputBytes[byteOffset + 5] = (byte) ((value >> 40) & 0xFF);
        outputBytes[byteOffset + 6] = (byte) ((value >> 48) & 0xFF);
        outputBytes[byteOffset + 7] = (byte) ((value >> 56) & 0xFF);
    }

    /**
     * Builds a printable form of the byte sequence, using zzd as the length and zza as the byte at
     * an index. Quote, apostrophe and backslash get a leading backslash, and bytes 7 to 13 get
     * letter escapes. Other printable ASCII is copied and everything else becomes octal. The
     * initial capacity is only the raw length and grows as escapes are added.
     */
    public static String escapeBytes(zzpm bytes) {
        StringBuilder sb = new StringBuilder(bytes.zzd());
        for (int i = 0; i < bytes.zzd(); i++) {
            byte current = bytes.zza(i);
            if (current == 34) {
                sb.append("\\\"");
            } else if (current == 39) {
                sb.append("\\'");
            } else if (current != 92) {
                switch (current) {
                    case 7:
                        sb.append("\\a");
                        continue;
                    case 8:
                        sb.append("\\b");
                        continue;
                    case 9:
                        sb.append("\\t");
                        continue;
                    case 10:
                        sb.append("\\n");
                        continue;
                    case 11:
                        sb.append("\\v");
                        continue;
                    case 12:
                        sb.append("\\f");
                        continue;
                    case 13:
                        sb.append("\\r");
                        continue;
                    default:
                        // non-printable bytes are written as a three-digit octal escape
                        if (current < 32 || current > 126) {
                            sb.append('\\');
                            // Java bytes are signed, so 0x80 to 0xFF arrive as negative values and
                            // land in the octal branch. For 0xFF (-1) the masks keep 3, 7, 7,
                            // giving \377, while 0 gives \000.
                            sb.append((char) (((current >>> 6) & 3) + 48));
                            sb.append((char) (((current >>> 3) & 7) + 48));
                            sb.append((char) ((current & 7) + 48));
                            // break leaves only the switch, so the loop continues just as the
                            // continue statements do in the other cases.
                            break;
                        } else {
                            sb.append((char) current);
                        }
                }
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }

    /**
     * Returns whatever the provider yields, null included. If getValue throws any Exception, a
     * message with its text goes to zzc.zzn under the tag RuntimeFlags and fallback is returned.
     * Errors are not caught.
     */
    public static Object getRuntimeFlags(ValueProvider valueProvider, Number fallback) {
        try {
            Object obj = valueProvider.getValue();
            return obj;
        } catch (Exception e) {
            zzc.zzn("RuntimeFlags", "Fail to get the runtime flags: " + e.toString());
            return fallback;
        }
    }

    /**
     * Tints the button's drawable, using the combined drawable state of the layout and the button
     * when the list is stateful.
     */
    public static void applyIconTint(TextInputLayout textInputLayout, CheckableImageButton button, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable drawable2 = button.getDrawable();
        if (drawable2 != null) {
            // mutate gives the wrapped drawable its own state, so the tint does not spread to
            // other drawables sharing the same constant state.
            drawable2 = graphics.DrawableTint.wrap(drawable2).mutate();
            if (colorStateList == null || !colorStateList.isStateful()) {
                graphics.DrawableTint.setTintList(drawable2, colorStateList);
            } else {
                // Layout states come first and the button's states are appended, so [a, b] and [c]
                // give [a, b, c]. The color for this merged state, or the default color if none
                // matches, is applied as a fixed single-color list. A later state change therefore
                // needs another call.
                int[] drawableState = textInputLayout.getDrawableState();
                int[] drawableState2 = button.getDrawableState();
                int length = drawableState.length;
                int[] copyOf = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
                System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.length);
                graphics.DrawableTint.setTintList(drawable2, ColorStateList.valueOf(colorStateList.getColorForState(copyOf, colorStateList.getDefaultColor())));
            }
            if (mode != null) {
                graphics.DrawableTint.setTintMode(drawable2, mode);
            }
        }
        // Replaces the drawable only when wrapping produced a new object. With no drawable both
        // sides are null and nothing is set.
        if (button.getDrawable() != drawable2) {
            button.setImageDrawable(drawable2);
        }
    }

    // Reverses the 16 bits of s, then shifts right so that only the top 12 (or 13) bits remain.
    public static short reverseBits(short s, int i) {
        // Swaps bytes, then nibbles, then bit pairs, then single bits. For example, 0x0001 becomes
        // 0x8000, which gives 0x0800 for i = 12 or 0x1000 for any other i.
        short s1 = (short) (((s & 0xff00) >> 8) | ((s & 0xff) << 8));
        short s2 = (short) (((s1 & 0xf0f0) >> 4) | ((s1 & 0xf0f) << 4));
        short s3 = (short) (((s2 & 0xcccc) >> 2) | ((s2 & 0x3333) << 2));
        short s4 = (short) (((s3 & 0xaaaa) >> 1) | ((s3 & 0x5555) << 1));
        // The 0xffff mask drops the short's sign. Without it, 0x8000 would shift in ones and come
        // out negative.
        return i == 12 ? (short) ((s4 & 0xffff) >> 4) : (short) ((s4 & 0xffff) >> 3);
    }

    /**
     * Writes two lowercase hex digits per byte, formatted from the boxed Byte so negative bytes
     * print unsigned; for example, -1 gives ff. An empty array gives an empty string.
     */
    public static String toHexString(byte[] bArr) {
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (Byte b2 : bArr) {
            sb.append(String.format("%02x", b2));
        }
        return sb.toString();
    }

    /**
     * Maps balance to two weights in out[0] and out[1], with at most one of them non-zero. For
     * example, 0.25 gives 0.5 and 0, 0.75 gives 0 and 0.5, and 0.5 gives 0 and 0. Input outside 0
     * to 1 is not clamped, so -0.5 gives 2.0. out needs at least two slots.
     */
    public static void splitBalance(float balance, float[] out) {
        if (balance <= 0.5F) {
            out[0] = 1.0F - (balance * 2.0F);
            out[1] = 0.0F;
            return;
        }
        out[0] = 0.0F;
        out[1] = (balance * 2.0F) - 1.0F;
    }

    /**
     * Any Exception from closing is logged under ExifInterfaceUtils and not rethrown, so callers
     * cannot tell whether the close succeeded.
     */
    public static void closeFileDescriptor(FileDescriptor fileDescriptor) {
        try {
            exif.ExifFileUtils.close(fileDescriptor);
        } catch (Exception e) {
            Log.e("ExifInterfaceUtils", "Error closing fd.");
        }
    }

    /**
     * Null is ignored. RuntimeExceptions are rethrown, while checked exceptions such as
     * IOException from close are dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception unused) {
            }
        }
    }

    /**
     * 4 and any unknown value, for example 7 or -1, map to CENTER.
     */
    public static ImageView.ScaleType toScaleType(int value) {
        switch (value) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 4:
            default:
                return ImageView.ScaleType.CENTER;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
        }
    }

    /**
     * An int[] is widened into a new long[] of the same length. A long[] is returned as the very
     * same array, so writes through the result reach the caller's data. Anything else, null
     * included, gives null.
     */
    public static long[] toLongArray(Serializable serializable) {
        if (serializable instanceof int[]) {
            int[] iArr2 = (int[]) serializable;
            long[] jArr = new long[iArr2.length];
            int i = 0;
            while (i < iArr2.length) {
                jArr[i] = iArr2[i];
                i++;
            }
            return jArr;
        } else if (serializable instanceof long[]) {
            return (long[]) serializable;
        } else {
            return null;
        }
    }

    /**
     * Copies in chunks of up to 8192 bytes, and each read must deliver exactly the requested
     * count. A short read therefore throws IOException even if more data would follow. For
     * example, 10000 bytes go as 8192 then 1808, and a count of zero or less copies nothing.
     */
    public static void copyExactly(ByteInput input, ExifStreams.ByteOutput output, int byteCount) throws IOException {
        byte[] bArr = new byte[8192];
        while (byteCount > 0) {
            int min = Math.min(byteCount, bArr.length);
            if (input.read(bArr, 0, min) == min) {
                byteCount -= min;
                output.write(bArr, 0, min);
            } else {
                throw new IOException("Failed to copy the given amount of bytes from the inputstream to the output stream.");
            }
        }
    }

    /**
     * Copies until read returns -1. Neither stream is flushed or closed here, and a read of zero
     * bytes just loops again.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[8192];
        while (true) {
            int read = inputStream.read(bArr);
            if (read != -1) {
                outputStream.write(bArr, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * Deletes children before the directory itself. Every child is attempted even after one fails,
     * because the recursive call is evaluated before z is tested. The result is true only if all
     * deletions succeed. A null listing returns false without deleting anything.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            boolean z = true;
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                return false;
            }
            for (File file2 : listFiles) {
                if (!deleteRecursively(file2) || !z) {
                    z = false;
                }
            }
            return file.delete() && z;
        }
        return file.delete();
    }

    /**
     * Returns the size and offset fields of a zip end record by scanning backwards, one byte at a
     * time, from the last position where the 22-byte fixed part fits.
     */
    public static CentralDirectory findEndOfCentralDirectory(RandomAccessFile randomAccessFile) throws IOException {
        // For example, a 22-byte file gives 0, so only position 0 is tried, and any shorter file
        // fails at the end.
        long length = randomAccessFile.length() - 22;
        if (length >= 0) {
            // the end record may be followed by a comment of at most 65535 bytes
            long max = Math.max(0L, length - 65536L);
            // readInt is big-endian while zip fields are little-endian, so the signature constant
            // is byte-reversed before comparing.
            int reverseBytes = Integer.reverseBytes(101010256);
            do {
                randomAccessFile.seek(length);
                if (randomAccessFile.readInt() == reverseBytes) {
                    // Skips four 2-byte fields to reach the 4-byte size and offset.
                    randomAccessFile.skipBytes(2);
                    randomAccessFile.skipBytes(2);
                    randomAccessFile.skipBytes(2);
                    randomAccessFile.skipBytes(2);
                    CentralDirectory centralDirectory = new CentralDirectory();
                    // reverseBytes restores little-endian order, and the 0xFFFFFFFF mask reads the
                    // int as unsigned, so values of 2^31 and above stay positive.
                    centralDirectory.size = 4294967295L & Integer.reverseBytes(randomAccessFile.readInt());
                    centralDirectory.offset = 4294967295L & Integer.reverseBytes(randomAccessFile.readInt());
                    return centralDirectory;
                }
                length--;
            } while (length >= max);
            throw new ZipException("End Of Central Directory signature not found");
        }
        throw new ZipException("File too short to be a zip file: " + randomAccessFile.length());
    }

    public static Set getEmojiConsistencySet() {
        try {
            // Calls the static method by reflection with a null receiver, so this code needs no
            // compile-time reference to the class. A null result, any element that is not an
            // int[], or any Throwable, such as a missing class or method, yields the empty set.
            Object invoke = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", new Class[0]).invoke(null, new Object[0]);
            if (invoke == null) {
                return Collections.EMPTY_SET;
            }
            Set set = (Set) invoke;
            for (Object obj : set) {
                if (!(obj instanceof int[])) {
                    return Collections.EMPTY_SET;
                }
            }
            return set;
        } catch (Throwable unused) {
            return Collections.EMPTY_SET;
        }
    }

    /**
     * Null becomes a wrapper over a zero-length array. Otherwise the wrapper gets a copy, so later
     * writes to bArr do not reach it.
     */
    public static ByteArrayWrapper wrapBytes(byte[] bArr) {
        if (bArr == null) {
            return new ByteArrayWrapper(new byte[0]);
        }
        return new ByteArrayWrapper(org.bouncycastle.util.Arrays.clone(bArr));
    }

    /**
     * Decodes four bytes into a surrogate pair written at cArr[i] and cArr[i + 1].
     */
    public static void decodeFourByteUtf8(byte b2, byte b3, byte b4, byte b5, char[] cArr, int i) {
        // The second, third and fourth bytes must be continuation bytes. The shift test rejects
        // bad lead/second pairs: F0 90 sums to 0 and passes, and F0 8F gives -1 and fails.
        // Likewise F4 90 gives 1 and fails, while F4 8F gives 0 and passes.
        if (isMalformedTrailingByte(b3) || (((b3 + 112) + (b2 << 28)) >> 30) != 0 || isMalformedTrailingByte(b4) || isMalformedTrailingByte(b5)) {
            throw new IllegalArgumentException("Invalid UTF-8");
        }
        int i2 = ((b4 & 63) << 6) | ((b2 & 7) << 18) | ((b3 & 63) << 12) | (b5 & 63);
        // 55232 is 0xD800 minus (0x10000 >>> 10), so subtracting 0x10000 is folded in. For
        // example, F0 9F 98 80 gives code point 0x1F600, high 0xD83D and low 0xDE00.
        cArr[i] = (char) ((i2 >>> 10) + 55232);
        cArr[i + 1] = (char) ((i2 & 1023) + 56320);
    }

    public static void decodeThreeByteUtf8(byte b2, byte b3, byte b4, char[] cArr, int i) {
        // Rejects non-continuation bytes, E0 followed by less than A0, and ED followed by A0 or
        // more. For example, E2 82 AC decodes to 0x20AC.
        if (isMalformedTrailingByte(b3) || ((b2 == -32 && b3 < -96) || ((b2 == -19 && b3 >= -96) || isMalformedTrailingByte(b4)))) {
            throw new IllegalArgumentException("Invalid UTF-8");
        }
        cArr[i] = (char) (((b2 & 0xf) << 12) | ((b3 & 63) << 6) | (b4 & 63));
    }

    public static void decodeTwoByteUtf8(byte b2, byte b3, char[] cArr, int i) {
        // Signed -62 is 0xC2, so every lead byte below C2, including C0 and C1, is rejected. For
        // example, C3 A9 decodes to 0xE9.
        if (b2 < -62) {
            throw new IllegalArgumentException("Invalid UTF-8: Illegal leading byte in 2 bytes utf");
        }
        if (!isMalformedTrailingByte(b3)) {
            cArr[i] = (char) (((b2 & 31) << 6) | (b3 & 63));
            return;
        }
        throw new IllegalArgumentException("Invalid UTF-8: Illegal trailing byte in 2 bytes utf");
    }

    /**
     * Continuation bytes 0x80 to 0xBF are -128 to -65 as signed bytes, so any greater value is not
     * one and returns true.
     */
    public static boolean isMalformedTrailingByte(byte b2) {
        return b2 > -65;
    }

    /**
     * Does nothing unless there is a drawable and the list is stateful. Unlike applyIconTint, it
     * sets no tint mode and always calls setImageDrawable.
     */
    public static void applyIconTintList(TextInputLayout textInputLayout, CheckableImageButton button, ColorStateList colorStateList) {
        Drawable drawable = button.getDrawable();
        if (button.getDrawable() != null && colorStateList != null && colorStateList.isStateful()) {
            int[] drawableState = textInputLayout.getDrawableState();
            int[] drawableState2 = button.getDrawableState();
            int length = drawableState.length;
            int[] copyOf = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
            System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.length);
            int colorForState = colorStateList.getColorForState(copyOf, colorStateList.getDefaultColor());
            Drawable mutate = graphics.DrawableTint.wrap(drawable).mutate();
            graphics.DrawableTint.setTintList(mutate, ColorStateList.valueOf(colorForState));
            button.setImageDrawable(mutate);
        }
    }

    /**
     * Sets flags only and attaches no listener. The button is focusable with click listeners or a
     * long-click listener, but clickable and pressable only with click listeners, and
     * long-clickable only with a long-click listener. Accessibility importance is 1 (yes) when
     * focusable, else 2 (no). For example, a long-click listener alone gives focusable and
     * long-clickable but not clickable.
     */
    public static void setClickAndLongClickable(CheckableImageButton imageButton, View.OnLongClickListener longClickListener) {
        boolean hasOnClickListeners = ViewCompat.hasOnClickListeners(imageButton);
        boolean z = longClickListener != null;
        boolean z2 = hasOnClickListeners || z;
        imageButton.setFocusable(z2);
        imageButton.setClickable(hasOnClickListeners);
        imageButton.setPressable(hasOnClickListeners);
        imageButton.setLongClickable(z);
        ViewCompat.setImportantForAccessibility(imageButton, !z2 ? 2 : 1);
    }

    /**
     * Like the hooks near the top, readNode and combine have no body here, and a concrete subclass
     * must supply them before it can be instantiated.
     */
    public abstract n0_2 readNode(zzec target);

    public abstract int combine(int i, int i2);
}
