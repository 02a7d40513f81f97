package headers

/**
 * With no values given, this starts from an empty map.
 */
class HeadersImpl(values: Map<String, List<String>> = emptyMap()) : ft.d0_2(true, values), dt.a0_2 {
    override fun toString(): String {
        return "Headers ${entries()}"
    }
}
