/*
 * Collects case-insensitive header entries, checking each name and value against the base rules
 * and then HttpHeaders, and builds HeadersImpl from them.
 */
package headers

class HeadersBuilderImpl(size: Int = 8) : io.ktor.util.StringValuesBuilderImpl(true, size) {

    /**
     * Each name reaches the base first, then HttpHeaders checks it.
     */
    override fun validateName(name: String) {
        super.validateName(name)
        io.ktor.http.HttpHeaders.checkHeaderName(name)
    }

    /**
     * Values pass the base check before HttpHeaders' check.
     */
    override fun validateValue(value: String) {
        super.validateValue(value)
        io.ktor.http.HttpHeaders.checkHeaderValue(value)
    }

    override fun build(): io.ktor.http.Headers {
        return HeadersImpl(values)
    }
}
