package app.lock.security

/**
 * One lock screen kind shown inside a root layout.
 */
abstract class SecurityParent {
    //View Create
    abstract fun onCreateView()

    //View Destroy
    abstract fun onDestroyView()

    //UnLock
    abstract fun onUnLock()

    //Ready Again
    open fun ready(){}

    open fun remeasurePinLayout(){}

    //Wrong
    abstract fun onWrong()
}
