/*
 * Holds the settings for one cache entry and resolves several values from one of two linked
 * BaseConfig objects. Each resolved getter first asks useOverride, which needs scope 1, a non-null
 * override with a non-empty key, and either network type 2 or source type 1. If that holds it
 * reads the override, otherwise the parent, otherwise a fixed default. Because the network type is
 * read on every call, the chosen source can differ between calls. Plain fields such as timeouts,
 * mode, flags and the extras map are set and read directly and are never inherited.
 */
package com.bykv.vk.openvk.cache.config;

import android.text.TextUtils;

import network.NetworkStatus;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class CacheConfig implements Serializable {
    public int version;
    private String cacheKey;
    private long timestamp;
    private int level;
    public String url;
    private int maxAge;
    private String name;
    private int sizeLimit = 204800;
    private boolean persistent;
    private int weight = 0;
    private boolean pinned;
    private int ttl = 0;
    private boolean enabled;
    private boolean readOnly;
    /**
     * Minus one marks the ratio as unset, which lets getRatio fall back to the override or parent.
     */
    protected float ratio = -1f;
    private int sourceType = 0;
    // 1 lets the override config take precedence over the parent
    private int scope = 0;
    private int mode;
    /**
     * putExtra and getExtra lock on this instance while touching the map.
     */
    public final HashMap<String, Object> extras = new HashMap<>();
    private int timeoutMs = 10000;
    private int readTimeoutMs = 10000;
    private int connectTimeoutMs = 10000;
    private int retryCount = 0;
    public int loadOrder = 1;
    /**
     * getExtraJson hands out this same object, so entries added through it are seen by
     * getCacheSize.
     */
    private JSONObject extraJson = new JSONObject();
    private String key;
    private BaseConfig parent;
    private BaseConfig overrideConfig = null;


    /**
     * Returns the override's max age when useOverride holds, else the parent's, else 0; the local
     * maxAge field is not consulted here.
     */
    public int getResolvedMaxAge() {
        if (useOverride()) return overrideConfig.getMaxAge();

        if (parent != null) {
            return parent.getMaxAge();
        }

        return 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getKey() {
        return key;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public boolean isRemote() {
        return mode == 2;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getCacheSize() {
        // A missing key yields 0 through the optInt default.
        return extraJson.optInt("pitaya_cache_size", 0);
    }

    public boolean isActive() {
        // Modes 1 and 2 both count as active, so any remote config (mode 2) is also active; the
        // default mode 0 is neither.
        return mode == 1 || mode == 2;
    }

    public synchronized Object getExtra(String key) {
        return extras.get(key);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setConnectTimeoutMs(int timeoutMs) {
        this.connectTimeoutMs = timeoutMs;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReadTimeoutMs(int timeoutMs) {
        this.readTimeoutMs = timeoutMs;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public synchronized void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    /**
     * Only the linkage and classification fields are set here; the timeouts stay at 10000 ms,
     * retries at 0 and the ratio unset.
     */
    public CacheConfig(String key, BaseConfig parent, BaseConfig overrideConfig, int sourceType, int scope) {
        this.key = key;
        this.parent = parent;
        this.overrideConfig = overrideConfig;
        this.sourceType = sourceType;
        this.scope = scope;
    }

    public boolean isAvailable() {
        // Unlike the other resolvers, the fallback with no override or parent is true rather than
        // 0 or null.
        if (useOverride()) return overrideConfig.isAvailable();

        if (parent != null)
            return parent.isAvailable();

        return true;
    }

    public long getResolvedDuration() {
        // Resolves to the chosen config's timestamp, and to 0 when neither config applies.
        if (useOverride()) return overrideConfig.getTimestamp();

        if (parent != null) {
            return parent.getTimestamp();
        }

        return 0;
    }

    public int getLevel() {
        return level;
    }

    public float getRatio() {
        // A locally set ratio wins outright: with ratio 0.5 the result is 0.5 whatever useOverride
        // says, and only the -1 sentinel starts the fallback chain.
        if (ratio != -1f) return ratio;
        if (useOverride()) return overrideConfig.getRatio();

        if (parent != null) {
            return parent.getRatio();
        }

        return -1f;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public BaseConfig getOverrideConfig() {
        return overrideConfig;
    }

    public String getResolvedKey() {
        // Differs from getKey, which returns this instance's own key rather than the override's or
        // parent's.
        if (useOverride()) return overrideConfig.getKey();

        if (parent != null) {
            return parent.getKey();
        }

        return null;
    }

    public boolean isPinned() {
        return pinned;
    }

    public BaseConfig getParent() {
        return parent;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    // The override config is used only when it has a key and either the network type is 2 or the source type is 1
    public boolean useOverride() {
        // The network type is read on every call, so successive resolved getters can switch
        // between override and parent if it changes; for example, with scope 1, override key "a"
        // and sourceType 0, the override is used only while the network type is 2.
        return scope == 1 && overrideConfig != null && !TextUtils.isEmpty(overrideConfig.getKey()) && (
                NetworkStatus.getNetworkType() == 2 || sourceType == 1);
    }

    public String getCacheKey() {
        if (useOverride()) return overrideConfig.getCacheKey();

        if (parent != null)
            return parent.getCacheKey();
        return null;
    }

    public int getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }

}
