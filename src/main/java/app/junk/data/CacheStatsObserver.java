/*
 * Receives per-package storage statistics and, for a package not on the cache whitelist, turns its
 * internal plus external cache size into a JunkItem recorded in the shared JunkScanner state. A
 * Realm whitelist lookup runs first. The item then joins the cache parent's children and the full
 * junk list, and the scanner's cache total, scan size and parent size all grow by its size. At
 * even junk list sizes a progress entry may also be queued, capped by the scanner's max item
 * count.
 */
package app.junk.data;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.syvinor.applock.business.clean.model.WhiteListRealm;
import com.syvinor.applock.business.phonemanager.ScaningData;

import app.junk.model.JunkScanner;
import app.log.LogUtil;
import app.memory.level.TrimLevel;
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum;

import io.realm.Realm;

public class CacheStatsObserver extends IPackageStatsObserver.Stub {

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
        if (pStats != null && succeeded) {
            // Stays false when the Realm lookup throws, so a package whose whitelist status cannot
            // be read is still counted as junk.
            boolean inWhiteList = false;
            try (final Realm realm = Realm.getDefaultInstance()) {
                if (
                    realm
                    .where(WhiteListRealm.class)
                    .equalTo("junkGroupNo", TrimLevel.CACHE.getNo())
                    .equalTo("packageName", pStats.packageName)
                    .findFirst() != null
                ) {
                    inWhiteList = true;
                }
            }catch (Exception | OutOfMemoryError e){
                LogUtil.error(e);
            }

            if (!inWhiteList) {
                JunkItem junkItem = new JunkItem(true);
                junkItem.setPackageName(pStats.packageName);
                String packageName = JunkScanner.INSTANCE.getAppNamesHashMap().get(pStats.packageName);
                // Name and path both take the app label from the scanner's map; a missing or empty
                // label leaves both as empty strings.
                if (packageName != null && !"".equals(packageName)) {
                    junkItem.setName(packageName);
                    junkItem.setPath(packageName);
                } else {
                    junkItem.setName("");
                    junkItem.setPath("");
                }
                // For example, 2048 bytes of internal and 1024 of external cache give a size of
                // 3072.
                junkItem.setSize(pStats.cacheSize + pStats.externalCacheSize);

                // The cache total grows even for zero-size items; only items over zero are listed
                // below.
                JunkScanner.INSTANCE.setCacheTotalSize(JunkScanner.INSTANCE.getCacheTotalSize() + junkItem.getSize());
                if (junkItem.getSize() > 0) {
                    // The key is the junk list size before this add plus 100, so with 4 items
                    // already listed the key is 104.
                    junkItem.setKey(JunkScanner.INSTANCE.getAllJunkList().size() + 100);
                    JunkScanner.INSTANCE.getScanDataParentCache().getChildScanDataList().add(junkItem);
                    JunkScanner.INSTANCE.getAllJunkList().add(junkItem);
                    // Checked after the add: with the list at 6 items and the counter under the
                    // cap, a progress entry carrying the running cache total is queued; at 5 or 7
                    // items nothing is.
                    if (JunkScanner.INSTANCE.getAllJunkList().size()%2==0 && JunkScanner.INSTANCE.getCacheCurrentItemCount() < JunkScanner.INSTANCE.getCacheMaxItemCount()) {
                        JunkScanner.INSTANCE.setCacheCurrentItemCount(JunkScanner.INSTANCE.getCacheCurrentItemCount()+1);
                        JunkScanner.INSTANCE.getScaningDataList().add(
                                new ScaningData(
                                        PhoneManagerScanTypeEnum.CACHE, 1,
                                        JunkScanner.INSTANCE.getCacheTotalSize(),
                                        junkItem.getPackageName()
                                )
                        );
                    }
                    JunkScanner.INSTANCE.setScanSize(JunkScanner.INSTANCE.getScanSize() + junkItem.getSize());
                    JunkScanner.INSTANCE.getScanDataParentCache().setSize(JunkScanner.INSTANCE.getScanDataParentCache().getSize() + junkItem.getSize());
                }
            }
        }
    }
}
