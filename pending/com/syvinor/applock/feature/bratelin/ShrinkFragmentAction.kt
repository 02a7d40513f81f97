/*
 * Callable whose actionId picks the work: 0 returns a BrateLinViewModelFactory built from the host
 * activity's application, and any other id posts navigateToResult onto the fragment's view and
 * returns Unit.
 */
package com.syvinor.applock.feature.bratelin

class BrateLinFragmentAction(
    private val fragment: BrateLinFragment,
    private val actionId: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (actionId) {
            0 -> {
                val app = fragment.requireActivity().application
                BrateLinViewModelFactory(app)
            }
            else -> {
                fragment.view?.post { fragment.navigateToResult() }
                Unit
            }
        }
}
