package headers

class HeadersBuilderImpl(size: Int = 8) : ft.c0_2(true, size) {

    /**
     * Each name reaches the base first, then dt.e0_2 checks it.
     */
    override fun b(name: String) {
        super.b(name)
        dt.e0_2.checkHeaderName(name)
    }

    override fun c(value: String) {
        super.c(value)
        dt.e0_2.checkHeaderValue(value)
    }

    override fun build(): dt.a0_2 {
        return HeadersImpl(b)
    }
}
