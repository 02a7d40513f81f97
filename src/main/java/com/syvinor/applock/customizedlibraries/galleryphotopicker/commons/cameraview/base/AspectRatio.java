package com.syvinor.applock.customizedlibraries.galleryphotopicker.commons.cameraview.base;

import android.os.Parcel;
import android.os.Parcelable;

import android.util.Size;

import androidx.collection.SparseArrayCompat;

/**
 * Immutable width:height ratio. Instances from of(), parse() and the parcel creator are reduced
 * and shared. The public constructor neither reduces nor caches, so new AspectRatio(8, 6) does not
 * equal of(4, 3).
 */
public class AspectRatio implements Comparable<AspectRatio>, Parcelable {

    /**
     * Keyed by reduced numerator, then by reduced denominator, so each reduced pair maps to one
     * instance.
     */
    public static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> ratioCache = new SparseArrayCompat<>(16);
    public final int numerator;

    public final int denominator;

    /**
     * The numerator of the aspect ratio.
     */
    public int getX() {
        return numerator;
    }

    /**
     * The denominator of the aspect ratio.
     */
    public int getY() {
        return denominator;
    }

    /**
     * Constructor.
     *
     * @param numerator   X value of the ratio
     * @param denominator Y value of the ratio
     */
    public AspectRatio(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Parse a string to create an {@link AspectRatio} instance. The string must
     * have the form "x:y", where x and y are integers.
     */
    public static AspectRatio parse(String s) {
        // Splits at the first colon and does not trim, so "4:3:2" and "16: 9" both throw
        // IllegalArgumentException.
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            int numerator = Integer.parseInt(s.substring(0, position));
            int denominator = Integer.parseInt(s.substring(position + 1));
            return of(numerator, denominator);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    /**
     * Returns the {@link AspectRatio} for the specified pair of numerator and
     * denominator values. For example, passing numerator=16, denominator=9
     * results in 16:9 screen ratio.
     * <p>
     * If the given numerator and denominator have a common divisor, it will be
     * factored out.
     *
     * @param numerator   The numerator.
     * @param denominator The denominator.
     * @return The screen ratio.
     */
    public static AspectRatio of(int numerator, int denominator) {
        int a = numerator;
        int b = denominator;
        int t;
        // Euclid's algorithm: 1920 and 1080 give a gcd of 120, so the result is 16:9. of(0, 0)
        // throws ArithmeticException because the gcd is 0. of(5, 0) gives 1:0.
        while (b != 0) {
            t = a;
            a = b;
            b = t % b;
        }
        int gcd = a;

        numerator /= gcd;
        denominator /= gcd;

        // Equivalent inputs return the same instance, e.g. of(8, 6) and of(4, 3).
        SparseArrayCompat<AspectRatio> arrayMap = ratioCache.get(numerator);
        if (arrayMap == null) {
            AspectRatio ratio = new AspectRatio(numerator, denominator);
            arrayMap = new SparseArrayCompat<>();
            arrayMap.put(denominator, ratio);
            ratioCache.put(numerator, arrayMap);
            return ratio;
        } else {
            AspectRatio ratio = arrayMap.get(denominator);
            if (ratio == null) {
                ratio = new AspectRatio(numerator, denominator);
                arrayMap.put(denominator, ratio);
            }
            return ratio;
        }
    }

    /**
     * TRUE if this {@link AspectRatio} is the same as the reduced ratio of the given size.
     */
    public boolean matches(Size size) {
        int a = size.getWidth();
        int b = size.getHeight();
        int t;
        while (b != 0) {
            t = a;
            a = b;
            b = t % b;
        }
        int gcd = a;

        int numerator = size.getWidth() / gcd;
        int denominator = size.getHeight() / gcd;
        return this.numerator == numerator && this.denominator == denominator;
    }

    /**
     * Returns the inversion of current {@link AspectRatio} object. For example,
     * given 16:9 AspectRatio, it returns the 9:16 AspectRatio.
     */
    public AspectRatio inverse() {
        return AspectRatio.of(denominator, numerator);
    }

    /**
     * Provide string representation of the ratio in form of "4:3", the same
     * form that {@link #parse(String)} accepts.
     */
    @Override
    public String toString() {
        return numerator + ":" + denominator;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return numerator == ratio.numerator && denominator == ratio.denominator;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // rotates the numerator by 16 bits before combining it with the denominator
        return denominator ^ ((numerator << (Integer.SIZE / 2)) | (numerator >>> (Integer.SIZE / 2)));
    }

    /**
     * Value in floating point representing the screen ratio.
     */
    public float toFloat() {
        // Uses float division, so a zero denominator yields Infinity, or NaN for 0:0, rather than
        // an exception.
        return (float) numerator / denominator;
    }

    /**
     * Unequal ratios with the same float value, such as an unreduced 8:6 against 4:3, return -1 in
     * both directions.
     */
    @Override
    public int compareTo(AspectRatio another) {
        if (equals(another)) {
            return 0;
        } else if (toFloat() - another.toFloat() > 0) {
            return 1;
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numerator);
        dest.writeInt(denominator);
    }

    public static final Parcelable.Creator<AspectRatio> CREATOR
            = new Parcelable.Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            int numerator = source.readInt();
            int denominator = source.readInt();
            // Reads in the same order writeToParcel writes: numerator, then denominator. Going
            // through of() reduces and caches the result.
            return AspectRatio.of(numerator, denominator);
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

}
