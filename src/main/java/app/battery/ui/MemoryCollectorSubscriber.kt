/*
 * Adapts an RxJava Consumer<Long> so that every emitted value, whatever its number, triggers
 * runMemoryCollector on the given MemoryIntroFragment.
 */
package app.battery.ui

import com.syvinor.applock.business.phonemanager.ui.MemoryIntroFragment
import io.reactivex.functions.Consumer
import java.io.IOException

class MemoryCollectorSubscriber<T>(_fragment: MemoryIntroFragment) : Consumer<Long>
{

    private val fragment : MemoryIntroFragment
    init {
        fragment = _fragment
    }

    @Throws(IOException::class)
    override fun accept(t: Long) {
        fragment.runMemoryCollector()
    }
}
