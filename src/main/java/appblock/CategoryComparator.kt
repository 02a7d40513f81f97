package appblock

import com.syvinor.applock.business.appblock.BlockAppCategory

/** Orders block categories as they are declared. */
class CategoryComparator : Comparator<BlockAppCategory> {
    override fun compare(a: BlockAppCategory, b: BlockAppCategory): Int = a.ordinal.compareTo(b.ordinal)
}
