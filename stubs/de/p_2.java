/*
 * Stand-in for the transport runtime's internal SQLite event store (its members are private in the datatransport runtime). It loads no events and records nothing.
 */
package de;

import android.database.sqlite.SQLiteDatabase;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import java.util.ArrayList;
import java.util.List;

public class p_2 {

    public final a_2 d = new a_2(200);

    public List<Object> m(SQLiteDatabase database, TransportContext transportContext, int limit) {
        return new ArrayList<>();
    }

    public Object loadClientMetrics() {
        return null;
    }

    public void recordSuccess(Iterable<?> events) {
    }

    public void recordLogEventDropped(long count, LogEventDropped.Reason reason, String logSource) {
    }
}
