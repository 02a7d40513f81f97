/*
 * Wraps a case-insensitive header map as Headers, printed as "Headers" followed by its entries.
 */
package headers

class HeadersImpl(values: Map<String, List<String>> = emptyMap()) : io.ktor.util.StringValuesImpl(true, values), io.ktor.http.Headers {
    override fun toString(): String {
        return "Headers ${entries()}"
    }
}
