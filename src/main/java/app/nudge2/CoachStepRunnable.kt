package app.nudge2

/** Step 0 registers the back-press callback; any other step aligns the
 *  bubble and ripple over the real FAB. */
internal class CoachStepRunnable(private val owner: CoachOverlay, private val step: Int) : Runnable {
    override fun run() {
        when (step) {
            0 -> {
                val cb = CoachBackPressedCallback(true)
                val fragment = owner.fragment
                // The callback is bound to the fragment's view lifecycle, so the dispatcher drops
                // it when the view is destroyed. It is kept on the owner so teardown can remove it
                // sooner.
                fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment.viewLifecycleOwner, cb)
                owner.backCallback = cb
            }
            else -> {
                // The pulse starts only after alignment finishes, so the copy pulses at its final
                // spot.
                owner.alignBubble { owner.pulse(owner.fabTouch) }
            }
        }
    }
}
