/*
 * Locates network adapter classes by building fully qualified class names from ReflectionFactor
 * constants, then creates them by reflection with a Context. checkAdapter builds instances for a
 * set of networks in parallel on the io scheduler. resetAdapter creates a fresh instance of one
 * network's adapter and calls its reset. A static version string is stored by setVersions and read
 * back by getVersions.
 */
package com.prilatec.sdk.adapters;

import android.content.Context;

import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.util.EnumSet;
import java.util.Locale;

import io.reactivex.Observable;

public class AdapterUtil {
    public final static String ADAPTER_END_NAME = "Adapter";
    private final static String TAG = AdapterUtil.class.getName();

    private static String AdaptersVersion;

    /**
     * Returns null when adNetwork is absent from the shared Adapter.adaptedMap. Otherwise key is
     * put in front of the entry name: key "Banner", name "Foo" and packages "foo" give the base
     * package followed by ".foo.BannerFooAdapter".
     */
    public static String getAdNetworkPath(String key, String adNetwork) {
        AdapterEntry entry = Adapter.adaptedMap.get(adNetwork);
        if (entry == null) {
            return null;
        } else {
            return ReflectionFactor.PackageName.NETWORK_ADAPTER.VALUE + "." + entry.getPackages() + "." + key + entry.getName() + ADAPTER_END_NAME;
        }
    }

    public static String getVersions() {
        return AdaptersVersion;
    }

    public static void setVersions(String versions) {
        AdaptersVersion = versions;
    }

    // Instantiates every available network adapter except ADMANAGER and ADOP
    public static Observable<Adapter> checkAdapter(final Context context) {
        // EnumSet.allOf returns a new mutable set, so removing the two excluded constants leaves
        // the enum itself untouched.
        java.util.Set<ReflectionFactor.ClassNameNetwork> enumSet = EnumSet.allOf(ReflectionFactor.ClassNameNetwork.class);
        enumSet.remove(ReflectionFactor.ClassNameNetwork.ADMANAGER);
        enumSet.remove(ReflectionFactor.ClassNameNetwork.ADOP);
        return Observable.fromIterable(enumSet)
                .flatMap(num -> {
                    StringBuffer sb = new StringBuffer();
                    // The class name is the base package, then the lowercased constant name, then
                    // VALUE plus "Adapter". A constant FOO with VALUE "Foo" resolves to
                    // base.foo.FooAdapter.
                    sb.append(ReflectionFactor.PackageName.NETWORK_ADAPTER.VALUE)
                            .append(".")
                            .append(num.name().toLowerCase(Locale.ROOT))
                            .append(".")
                            .append(num.VALUE)
                            .append(AdapterUtil.ADAPTER_END_NAME);

                    // defer postpones the reflective lookup until subscription. Each inner
                    // observable is subscribed on io, so adapters may be built concurrently and
                    // emitted in any order.
                    return Observable.defer(() -> {
                        final Constructor constructor = Reflection.getConstructor(sb.toString(), Context.class);
                        // A null constructor yields an empty observable, so networks with no
                        // resolvable constructor are skipped without an error.
                        if (constructor != null) {
                            try {
                                return Observable.just((Adapter) new Reflection().createInstance(constructor, context));
                            } catch (Exception e) {
                                // An instantiation failure becomes an error, which flatMap
                                // forwards and which terminates the whole merged stream.
                                return Observable.error(e);
                            }
                        }
                        return Observable.empty();
                    }).subscribeOn(Schedulers.io());
                })
                .subscribeOn(Schedulers.io());
    }

    public static void resetAdapter(final Context context, final ReflectionFactor.ClassNameNetwork num) {
        // Lookup and reset both run on io threads. A null constructor returned from fromCallable
        // is signalled as NullPointerException, and that or any exception thrown by
        // resetAdapterInstance goes to logResetError rather than to the caller.
        Observable.fromCallable(() -> getAdapterConstructor(num))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(constructor -> resetAdapterInstance(context, constructor),
                        AdapterUtil::logResetError);
    }

    public static Constructor getAdapterConstructor(ReflectionFactor.ClassNameNetwork num) throws Exception {
        final StringBuffer sb = new StringBuffer();

        sb.append(ReflectionFactor.PackageName.NETWORK_ADAPTER.VALUE)
                .append(".")
                .append(num.name().toLowerCase(Locale.ROOT))
                .append(".")
                .append(num.VALUE)
                .append(AdapterUtil.ADAPTER_END_NAME);

        return Reflection.getConstructor(sb.toString(), Context.class);
    }

    /**
     * Creates a new adapter instance only to call reset on it; the instance is not kept after
     * reset returns.
     */
    public static void resetAdapterInstance(final Context context, final Constructor constructor) throws Exception {
        ((Adapter) new Reflection<>().createInstance(constructor, context)).reset();
    }

    public static void logResetError(Throwable t) {
        LogUtil.write_Log(TAG, "Adapter Reset Failed : " + t.getMessage());
    }

}
