/*
 * Static helpers with no shared state: string building and concatenation, inserting fresh lists
 * into maps, Kotlin-style null checks, reading a binder from a Parcel, and small scaling formulas.
 * Each method stands alone, and none needs any order of calls.
 */
package app.util;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.JsonReader;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

import app.lock.ui.main.MainLockFragment;

import app.util.device.ImageUtils;


import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KMutableProperty1;


public class AppUtils {
    public static StringBuilder appendTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder appendThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder appendWithPart(String a, Object b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Any list already stored under the key is replaced and dropped. The returned list is the one
     * held by the map, so the caller fills it in place.
     */
    public static ArrayList putNewListLinked(LinkedHashMap map, Object key) {
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    public static ArrayList putNewList(Map map, Object key) {
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    /**
     * Wraps a Kotlin mutable property reference for the given class and passes it through
     * Reflection.
     */
    public static KMutableProperty1 createMutableProperty(Class clazz, String a, String b, int c) {
        return Reflection.mutableProperty1(new MutablePropertyReference1Impl(clazz, a, b, c));
    }

    /**
     * Only resources is null-checked; if it is null, the check throws NullPointerException with
     * resName as its message. The drawable is then loaded through appContext, and requireContext
     * throws if the fragment is not attached.
     */
    public static void setImageFromResources(Resources resources, String resName, MainLockFragment mainLockFragment, ImageUtils imageUtils, Resources appContext, int id, AppCompatImageView imageView) {
        Intrinsics.checkNotNullExpressionValue(resources, resName);
        imageView.setImageDrawable(imageUtils.getDrawableByResourcesId(appContext, id, mainLockFragment.requireContext()));
    }

    public static void logFragment(String prefix, Fragment fragment) {
        String s = prefix + fragment;
    }

    /**
     * The message and cause go only to the log. The returned RemoteException carries neither and
     * is returned, not thrown.
     */
    public static RemoteException createRemoteException(String msg, Throwable t) {
        android.util.Log.e("Ads", msg, t);
        return new RemoteException();
    }

    public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * If the element is null, the check throws NullPointerException with resGetter as its message,
     * before unboxing could throw one without it. An index out of range throws from get.
     */
    public static boolean getBooleanChecked(java.util.List<Boolean> cursor, int index, String resGetter) {
        Boolean s = cursor.get(index);
        Intrinsics.checkNotNullExpressionValue(s, resGetter);
        return s;
    }

    /**
     * The parcel is recycled right after its binder is read, so the caller must not touch data
     * after this call.
     */
    public static IObjectWrapper readBinderWrapper(Parcel data) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        data.recycle();
        return wrapper;
    }

    /**
     * Skipping the current value first leaves the reader on the next token. The exception is
     * returned, not thrown.
     */
    public static IllegalArgumentException skipAndCreateException(JsonReader reader, String msg) throws IOException {
        reader.skipValue();
        return new IllegalArgumentException(msg);
    }

    /**
     * The char is boxed to Character before fn receives it.
     */
    public static Object invokeCharAt(CharSequence cs, int i, Function1 fn) {
        return fn.invoke(cs.charAt(i));
    }

    /**
     * cap only sets the starting capacity; longer text still grows the builder. For example, (8,
     * "id=", 42) gives "id=42".
     */
    public static String buildStringMixed(int cap, String s1, int i) {
        return new StringBuilder(cap).append(s1).append(i).toString();
    }

    public static String buildStringFour(int cap, String s1, int i, String s2) {
        return new StringBuilder(cap).append(s1).append(i).append(s2).toString();
    }

    /**
     * Offsets frac by start, scales by end, then shifts. For example, frac 0.75, start 0.5, end
     * 200 and shift 10 gives 0.25 × 200 + 10 = 60.
     */
    public static float lerpScale(float frac, float start, float end, float scrollYCorrected) {
        return (frac - start) * end + scrollYCorrected;
    }

    /**
     * Integer math that multiplies before dividing, so truncation happens once. For example, end
     * 300, frac 50, divisor 200 and shift 5 gives 15000 / 200 + 5 = 80. A zero divisor throws
     * ArithmeticException, and a large product can overflow.
     */
    public static int scaleOffset(int end, int frac, int maxScrollYCorrected, int scrollYClamped) {
        return frac * end / maxScrollYCorrected + scrollYClamped;
    }

    public static String buildFiveParts(int cap, String s1, int i, String s2, int i2) {
        return new StringBuilder(cap).append(s1).append(i).append(s2).append(i2).toString();
    }

    public static String buildThreeParts(int cap, String s1, String s2) {
        return new StringBuilder(cap).append(s1).append(s2).toString();
    }

    public static String buildFourParts(int cap, String s1, String s2, String s3) {
        return new StringBuilder(cap).append(s1).append(s2).append(s3).toString();
    }

    public static String buildFiveStrings(int cap, String s1, String s2, String s3, String s4) {
        return new StringBuilder(cap).append(s1).append(s2).append(s3).append(s4).toString();
    }

    /**
     * Changes the caller's builder and returns all of its text, including whatever it held before.
     */
    public static String appendExceptionLabel(RecyclerView view, StringBuilder sb) {
        sb.append(" ").append(view);
        return sb.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatIntString(String a, int value, String b) {
        return a + value + b;
    }

    public static String concatIntStringInt(String a, int v1, String b, int v2) {
        return a + v1 + b + v2;
    }

    /**
     * A null str becomes "null", so (null, 3) gives 7, while ("ab", 3) gives 5.
     */
    public static int lengthPlusInt(String str, int value) {
        return String.valueOf(str).length() + value;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * A null Uri is written as "null".
     */
    public static String concatUri(String prefix, Uri value) {
        return prefix + value;
    }

    public static String concatFragment(String prefix, Fragment value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String mid, String b) {
        return a + mid + b;
    }

    /**
     * sb is changed in place, and the returned string includes its earlier contents.
     */
    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendTwoAndString(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * append(char) adds the character itself, not its numeric code.
     */
    public static StringBuilder newBuilderChar(char c) {
        return new StringBuilder().append(c);
    }

    public static StringBuilder newBuilderMixed(int cap, String a, int v1, String b, int v2) {
        return new StringBuilder(cap).append(a).append(v1).append(b).append(v2);
    }

    public static StringBuilder newBuilderFour(int cap, String a, String mid, String b, String end) {
        return new StringBuilder(cap).append(a).append(mid).append(b).append(end);
    }

    public static StringBuilder newBuilderWith(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilderIntBetween(String a, int value, String b) {
        return new StringBuilder().append(a).append(value).append(b);
    }
}
