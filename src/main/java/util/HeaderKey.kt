package util

/**
 * A header name that compares and hashes without regard to case; [content] keeps the spelling it
 * was made with.
 */
class HeaderKey(val content: String) {
    private val hash = content.lowercase().hashCode()

    override fun equals(other: Any?): Boolean = other is HeaderKey && other.content.equals(content, ignoreCase = true)

    override fun hashCode(): Int = hash

    override fun toString(): String = content
}

fun caseInsensitive(name: String): HeaderKey = HeaderKey(name)
