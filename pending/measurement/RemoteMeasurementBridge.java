/*
 * Adapts a zzky delegate to the MeasurementBridge interface by forwarding each call, and checks at
 * construction that the delegate is not null. The typed getters zzb, zzc, zzd, zze and zzj have no
 * direct counterpart on the delegate. Each one instead calls delegate.zza(int) with a fixed index
 * and casts the Object that comes back. The indices follow the same table as
 * AppMeasurementBridge.zza(int).
 */
package measurement;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzjg;
import com.google.android.gms.measurement.internal.zzjj;
import com.google.android.gms.measurement.internal.zzky;

import java.util.List;
import java.util.Map;

public final class RemoteMeasurementBridge extends MeasurementBridge {
    public final zzky delegate;

    @Override
    public final int zza(String s) {
        return delegate.zza(s);
    }

    @Override
    public final Boolean zzb() {
        // Index 4 is the Boolean slot. If the delegate returns some other type, the cast throws
        // ClassCastException, and a null result passes through as null.
        return (Boolean) delegate.zza(4);
    }

    @Override
    public final Double zzc() {
        return (Double) delegate.zza(2);
    }

    @Override
    public final long zza() {
        return delegate.zza();
    }

    @Override
    public final void zzb(String s) {
        delegate.zzb(s);
    }

    @Override
    public final void zzc(String s) {
        delegate.zzc(s);
    }

    @Override
    public final Object zza(int i) {
        return delegate.zza(i);
    }

    @Override
    public final void zzb(String s, String s1, Bundle b) {
        delegate.zzb(s, s1, b);
    }

    @Override
    public final List<Bundle> zza(String s, String s1) {
        return delegate.zza(s, s1);
    }

    @Override
    public final void zzb(zzjj listener) {
        delegate.zzb(listener);
    }

    @Override
    public final Map<String, Object> zza(boolean flag) {
        // Passing null for both strings routes the one-argument form through the three-argument
        // one. Unlike AppMeasurementBridge, no null values are filtered out here.
        return delegate.zza(null, null, flag);
    }

    @Override
    public final Map<String, Object> zza(String s, String s1, boolean b) {
        return delegate.zza(s, s1, b);
    }

    @Override
    public final void zza(String s, String s1, Bundle b) {
        delegate.zza(s, s1, b);
    }

    @Override
    public final void zza(String s, String s1, Bundle b, long v) {
        delegate.zza(s, s1, b, v);
    }

    @Override
    public final void zza(zzjj listener) {
        delegate.zza(listener);
    }

    @Override
    public final void zza(Bundle bundle) {
        delegate.zza(bundle);
    }

    @Override
    public final void zza(zzjg handler) {
        delegate.zza(handler);
    }

    @Override
    public final Integer zzd() {
        // Index 3 is the Integer slot, and index 1 below is the Long slot.
        return (Integer) delegate.zza(3);
    }

    @Override
    public final Long zze() {
        return (Long) delegate.zza(1);
    }

    @Override
    public final String zzf() {
        return delegate.zzf();
    }

    @Override
    public final String zzg() {
        return delegate.zzg();
    }

    @Override
    public final String zzh() {
        return delegate.zzh();
    }

    @Override
    public final String zzi() {
        return delegate.zzi();
    }

    @Override
    public final String zzj() {
        // Index 0 is the String slot of the table.
        return (String) delegate.zza(0);
    }

    public RemoteMeasurementBridge(zzky delegate) {
        super();
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

}
