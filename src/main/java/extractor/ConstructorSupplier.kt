package extractor

import androidx.media3.extractor.Extractor
import java.lang.reflect.Constructor

/** Gives the constructor of an optional extractor, or null when its library is not there. */
fun interface ConstructorSupplier {
    fun getConstructor(): Constructor<out Extractor>?
}
