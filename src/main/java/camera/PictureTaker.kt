package camera

import java.util.concurrent.Executor

/** Takes a picture by running the given capture step on the executor. */
class PictureTaker(private val capture: (Any?) -> Unit) {
    fun takePicture(options: Any?, executor: Executor, callback: ((Any?) -> Unit)?) {
        executor.execute {
            capture(options)
            callback?.invoke(options)
        }
    }
}
