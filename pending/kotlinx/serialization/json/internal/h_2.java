package kotlinx.serialization.json.internal;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public abstract class h_2 {
    public static final int a;

    // Pool size from the system property, with a default when it is missing or unreadable
    static {
        Object fallback = null;
        Object result;
        try {
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            result = Result.constructor_impl(property != null ? StringsKt.toIntOrNull(property) : null);
        } catch (Throwable e) {
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        // An unset, non-numeric or unreadable property all fall back to 2097152. A negative number
        // parses and is used as given.
        Integer integer = (Integer) (!Result.isFailure_impl(result) ? result : fallback);
        a = integer != null ? integer.intValue() : 2097152;
    }
}
