package app.dispatch2

/** A deferred step that works out a navigation-bar spacer; [invoke] runs it. */
fun interface NavSpacerResolver {
    fun invoke(): Any?
}
