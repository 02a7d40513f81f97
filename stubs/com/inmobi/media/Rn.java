/*
 * Stand-in for the InMobi SDK's internal VAST parser helper com.inmobi.media.Rn (the InMobi SDK is
 * not served by Maven Central). Without the SDK there is no ad markup to read, so each step reads
 * nothing and changes none of the holders it is given.
 */
package com.inmobi.media;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import org.xmlpull.v1.XmlPullParser;

public class Rn {
    public static Object a(XmlPullParser parser, Rn rn, ArrayList<?> items, Ref.ObjectRef<?> current, ArrayList<?> names) {
        return Unit.INSTANCE;
    }

    public static Object a(XmlPullParser parser, Rn rn, Ref.BooleanRef first, Ref.BooleanRef second, ArrayList<?> items) {
        return Unit.INSTANCE;
    }

    public static Object a(XmlPullParser parser, Ref.BooleanRef first, Rn rn, Ref.BooleanRef second) {
        return Unit.INSTANCE;
    }

    public static Object a(XmlPullParser parser, Rn rn, Ref.BooleanRef first, Ref.BooleanRef second) {
        return Unit.INSTANCE;
    }

    public static Object a(XmlPullParser parser, Rn rn, Ref.BooleanRef flag) {
        return Unit.INSTANCE;
    }

    public static Object b(XmlPullParser parser, Rn rn, Ref.BooleanRef flag) {
        return Unit.INSTANCE;
    }

    public static Object a(XmlPullParser parser, boolean flag, Rn rn) {
        return Unit.INSTANCE;
    }
}
