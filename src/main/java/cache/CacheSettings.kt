package cache

object CacheSettings {
    private var maxSize: Int = 0

    @JvmStatic
    fun setMaxCacheSize(size: Int) {
        maxSize = size
    }

    @JvmStatic
    fun getMaxCacheSize(): Int = maxSize
}
