package camera

/** The exposure compensation index last asked for; guarded by [lock]. */
class ExposureState {
    @JvmField
    val lock = Any()

    @JvmField
    var compensation = 0
}
