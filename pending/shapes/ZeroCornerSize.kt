/*
 * A CornerSize that converts to 0 pixels whatever shape size or density it is given.
 */
package shapes

import androidx.compose.ui.platform.d1_2
import unit.Density

class ZeroCornerSize : CornerSize, d1_2 {

    override val valueOverride = "ZeroCornerSize"

    override fun toPx(shapeSize: Long, density: Density): Float = 0.0f

    override fun toString(): String {
        return valueOverride
    }
}
