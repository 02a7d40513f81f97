package blocking

import com.syvinor.applock.R

/** Short encouraging lines for the block screen during focus time. */
object DetoxMessages {
    private val messages = intArrayOf(
        R.string.block_detox_message_1,
        R.string.block_detox_message_2,
        R.string.block_detox_message_3,
        R.string.block_detox_message_4,
    )

    /** One message at random; 0 would leave the message area empty. */
    fun pickOneResId(): Int = messages.random()
}
