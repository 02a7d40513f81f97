/*
 * Adapts an app object of type zzhw to the MeasurementBridge interface by forwarding calls, mostly
 * to the object its zzp() returns, which the constructor caches in measurement. A few calls go to
 * other parts of app instead: the long-valued zza() reads through zzt(), and zzb(String) and
 * zzc(String) pass the string to zze() together with the elapsedRealtime() reading from app.zzb().
 * zza(int) gives index-based access to five of the typed getters, and zza(boolean) turns a list
 * result into a map.
 */
package measurement;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzhw;
import com.google.android.gms.measurement.internal.zzjg;
import com.google.android.gms.measurement.internal.zzjj;
import com.google.android.gms.measurement.internal.zzjk;
import com.google.android.gms.measurement.internal.zzok;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AppMeasurementBridge extends MeasurementBridge {
    public final zzhw app;
    public final zzjk measurement;

    @Override
    public final int zza(String s) {
        return zzjk.zza(s);
    }

    @Override
    public final Boolean zzb() {
        return measurement.zzac();
    }

    @Override
    public final Double zzc() {
        return measurement.zzad();
    }

    @Override
    public final long zza() {
        return app.zzt().zzm();
    }

    @Override
    public final void zzb(String s) {
        // The elapsedRealtime() reading is taken at the moment of each call, so every call passes
        // its own current value.
        app.zze().zza(s, app.zzb().elapsedRealtime());
    }

    @Override
    public final void zzc(String s) {
        app.zze().zzb(s, app.zzb().elapsedRealtime());
    }

    /**
     * Index table that RemoteMeasurementBridge relies on to read typed values back: 0 is String, 1
     * Long, 2 Double, 3 Integer, 4 Boolean. Any other index, negative ones included, falls through
     * to null. A change here must be mirrored in RemoteMeasurementBridge's casts.
     */
    @Override
    public final Object zza(int i) {
        switch (i){
            case 0:
                return zzj();
            case 1:
                return zze();
            case 2:
                return zzc();
            case 3:
                return zzd();
            case 4:
                return zzb();
        }
        return null;
    }

    @Override
    public final void zzb(String s, String s1, Bundle bundle) {
        measurement.zzb(s, s1, bundle);
    }

    @Override
    public final void zzb(zzjj listener) {
        measurement.zzb(listener);
    }

    @Override
    public final List<Bundle> zza(String string, String s) {
        return measurement.zza(string, s);
    }

    @Override
    public final Map<String, Object> zza(boolean flag) {
        // Builds a map keyed by each element's zza field and valued by its zza() result. Elements
        // whose value is null are dropped, so the map can be smaller than the list. When two
        // elements share a key, the later one overwrites the earlier.
        List old = measurement.zza(flag);
        ArrayMap result = new ArrayMap(old.size());
        Iterator i = old.iterator();
        while (i.hasNext()){
            zzok t = (zzok) i.next();
            Object v = t.zza();
            if (v != null){
                result.put(t.zza, v);
            }
        }
        return result;
    }

    @Override
    public final Map<String, Object> zza(String s, String s1, boolean flag) {
        return measurement.zza(s,s1, flag);
    }

    @Override
    public final void zza(String s, String s1, Bundle bundle) {
        // Calls app.zzp() again rather than using the cached measurement field.
        app.zzp().zza(s, s1, bundle);
    }

    @Override
    public final void zza(String s, String s1, Bundle bundle, long v) {
        measurement.zza(s, s1, bundle, v);
    }

    @Override
    public final void zza(zzjj listener) {
        measurement.zza(listener);
    }

    @Override
    public final void zza(Bundle bundle) {
        measurement.zzc(bundle);
    }

    @Override
    public final void zza(zzjg handler) {
        measurement.zza(handler);
    }

    public AppMeasurementBridge(zzhw app) {
        super();
        // Rejects a null app before any field is set or app.zzp() is called.
        Preconditions.checkNotNull(app);
        this.app = app;
        measurement = app.zzp();
    }

    @Override
    public final Integer zzd() {
        return measurement.zzae();
    }

    @Override
    public final Long zze() {
        return measurement.zzaf();
    }

    @Override
    public final String zzf() {
        return measurement.zzag();
    }

    @Override
    public final String zzg() {
        return measurement.zzah();
    }

    @Override
    public final String zzh() {
        return measurement.zzai();
    }

    @Override
    public final String zzi() {
        return measurement.zzaj();
    }

    @Override
    public final String zzj() {
        return measurement.zzak();
    }

}
