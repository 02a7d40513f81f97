package app.callback

typealias ActionCallback = () -> Any?

typealias ResultCallback = (Any?) -> Any?
