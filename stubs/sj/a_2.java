/*
 * Stand-in for sj.a_2, Crashlytics' report-to-JSON transform under its obfuscated name (Crashlytics
 * is not in the build). With no report model behind it, a report is written as an empty object.
 */
package sj;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

public class a_2 {
    public static final a_2 b = new a_2();

    public String reportToJson(CrashlyticsReport report) {
        return "{}";
    }
}
