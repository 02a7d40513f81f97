/*
 * Builds RoundedShape values from corner sizes given as Float, Dp, Int or CornerSize. Per-corner
 * overloads wrap each of the four values in its own CornerSize and default any unset corner to
 * zero. Single-size overloads wrap the value once and pass it to the CornerSize overload, which
 * puts that same object on all four corners.
 */
package shapes

import unit.Dp

/**
 * With one positional Int, Kotlin picks the size: Int overload over the per-corner one because it
 * needs no default values, so all four corners share CornerSize(50).
 */
val circleShape: RoundedShape = RoundedCornerShape(50)


fun RoundedCornerShape(
    topStart: Float = 0.0f,
    topEnd: Float= 0.0f,
    bottomEnd: Float= 0.0f,
    bottomStart: Float= 0.0f
): RoundedShape = RoundedShape(
    topStart = CornerSize(topStart),
    topEnd = CornerSize(topEnd),
    bottomEnd = CornerSize(bottomEnd),
    bottomStart = CornerSize(bottomStart)
)

fun RoundedCornerShape(
    topStart: Dp = Dp(0f),
    topEnd: Dp = Dp(0f),
    bottomEnd: Dp = Dp(0f),
    bottomStart: Dp = Dp(0f)
): RoundedShape = RoundedShape(
    topStart = CornerSize(topStart),
    topEnd = CornerSize(topEnd),
    bottomEnd = CornerSize(bottomEnd),
    bottomStart = CornerSize(bottomStart)
)

fun RoundedCornerShape(
    size: Dp
): RoundedShape = RoundedCornerShape(
    size =  CornerSize(size)
)

fun RoundedCornerShape(
    size: Float
): RoundedShape = RoundedCornerShape(
    size =  CornerSize(size)
)


fun RoundedCornerShape(
    size: Int
): RoundedShape = RoundedCornerShape(
    size =  CornerSize(size)
)


fun RoundedCornerShape(
    topStart: Int = 0,
    topEnd: Int = 0,
    bottomEnd: Int = 0,
    bottomStart: Int = 0
): RoundedShape = RoundedShape(
    topStart =  CornerSize(topStart),
    topEnd = CornerSize(topEnd),
    bottomEnd = CornerSize(bottomEnd),
    bottomStart = CornerSize(bottomStart)
)


fun RoundedCornerShape(
    size: CornerSize
): RoundedShape = RoundedShape(
    topStart = size,
    topEnd = size,
    bottomEnd = size,
    bottomStart = size
)
