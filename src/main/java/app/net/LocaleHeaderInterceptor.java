/*
 * Adds locale, time zone and JSON Accept headers to every outgoing OkHttp request, replacing any
 * existing values with the same names.
 */
package app.net;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class LocaleHeaderInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        // Read on each request, so a changed device language, for example "en" to "de", applies
        // from the next call.
        String languageCode = Locale.getDefault().getLanguage();
        Request original = chain.request();
        Request request = original.newBuilder()
                .header("X-Locale", languageCode)
                .header("Content-Language", languageCode)
                .header("Accept", "application/json")
                .header("USER-TIMEZONE", TimeZone.getDefault().getID())
                .method(original.method(), original.body())
                .build();
        return chain.proceed(request);
    }
}
