/*
 * Adds each non-whitelisted package's internal plus external cache size to the scanner's worker
 * scan size, without building junk items. A whitelisted package, a failed stats call or a Realm
 * error adds nothing.
 */
package app.junk.data;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.syvinor.applock.business.clean.model.WhiteListRealm;

import app.junk.model.JunkScanner;
import app.log.LogUtil;
import app.memory.level.TrimLevel;

import io.realm.Realm;

public class SizeStatsObserver extends IPackageStatsObserver.Stub {

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
        if (pStats != null && succeeded) {
            try (final Realm realm = Realm.getDefaultInstance()) {
                if (
                        realm
                            .where(WhiteListRealm.class)
                            .equalTo("junkGroupNo", TrimLevel.CACHE.getNo())
                            .equalTo("packageName", pStats.packageName)
                            .findFirst() == null
                ) {
                    // Runs only when no whitelist row matches this package under the cache group
                    // number.
                    JunkScanner.INSTANCE.setWorkerScanSize(JunkScanner.INSTANCE.getWorkerScanSize() + pStats.cacheSize + pStats.externalCacheSize);
                }
            }catch (Exception | OutOfMemoryError e){
                LogUtil.error(e);
            }
        }
    }
}
