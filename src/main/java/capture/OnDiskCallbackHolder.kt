package capture

/** Holds the callback that hears when a capture was saved to disk. */
class OnDiskCallbackHolder(private val onDiskCallback: Any?) {
    fun getOnDiskCallback(): Any? = onDiskCallback
}
