/*
 * Builds the title, subtitle, body and call-to-action text shown for a nudge from its NudgeItem
 * type, an Android Context for string lookup, and a variant number. forType branches on the nudge
 * type and its subtype or category, loads string resources, and fills "_value_" placeholders with
 * the category label, app name, item count or reclaimable megabytes. For example, JUNK_CLEAN with
 * reclaimMB 1536 shows "1.5GB", 2048 shows "2GB" and 1000 shows "1000MB". idsFor picks the title
 * and subtitle resource pair for installed-app nudges. countStringForCategory separately formats a
 * per-category app count from its own resource set.
 */
package com.syvinor.applock.nudge

import android.content.Context
import com.syvinor.applock.R

/**
 * Only title is required; every other field defaults to an empty string. AppInstalled, AppDeleted
 * and LowStorage fill subtitle and ctaText. MonthlyReport and CleanCarePush fill body instead, so
 * the UI has to cope with whichever fields stay empty.
 */
data class NudgeContent(
    val title: String,
    val subtitle: String = "",
    val body: String = "",
    val ctaText: String = "",
) {
    companion object {

        /** Variant は variant % 3 で 0–2 に切り替え */
        fun forType(type: NudgeItem, context: Context, variant: Int = 0): NudgeContent {
            // For a non-negative variant, v falls in 0..2; for example 7 gives 1. Kotlin's % keeps
            // the sign of the left side, so -1 gives -1, which idsFor's else branch treats the
            // same as 2.
            val v = variant % 3

            // This when is returned as a value and has no else, so it must cover every NudgeItem
            // case. A new NudgeItem subtype will not compile until a branch is added here.
            return when (type) {
                is NudgeItem.AppInstalled -> {
                    // The category label fills the title's "_value_" and the app name fills the
                    // subtitle's "_value_". Both strings come from the pair chosen by category and
                    // v.
                    val (titleId, subtitleId) = idsFor(type.category, v)
                    // This when is exhaustive over AppCategory. A new category also needs entries
                    // in idsFor and countStringForCategory.
                    val catStr = when (type.category) {
                        AppCategory.FINANCE   -> context.getString(R.string.SBUA0245)
                        AppCategory.SNS       -> context.getString(R.string.SBUA0006)
                        AppCategory.MESSENGER -> context.getString(R.string.SBUA0007)
                        AppCategory.AI        -> context.getString(R.string.SBUA0244)
                        AppCategory.EMAIL     -> context.getString(R.string.SBUA0246)
                        AppCategory.CLOUD     -> context.getString(R.string.SBUA0247)
                        AppCategory.WORK      -> context.getString(R.string.SBUA0248)
                        AppCategory.SHOPPING  -> context.getString(R.string.SBUA0249)
                    }
                    // The call-to-action string is the same for every category and variant, and
                    // body stays empty.
                    NudgeContent(
                        title    = context.getString(titleId).replace("_value_", catStr),
                        subtitle = context.getString(subtitleId).replace("_value_", type.appName),
                        ctaText  = context.getString(R.string.SBUA1351),
                    )
                }

                is NudgeItem.AppDeleted -> when (type.subtype) {
                    // The subtype only changes the text; NudgeIntents sends both subtypes to the
                    // same activity.
                    AppDeletedSubtype.JUNK_FILE_CLEANUP -> NudgeContent(
                        title    = context.getString(R.string.SBUA1357),
                        subtitle = context.getString(R.string.SBUA1358),
                        ctaText  = context.getString(R.string.SBUA1353),
                    )
                    AppDeletedSubtype.UNUSED_APPS -> NudgeContent(
                        title    = context.getString(R.string.SBUA1360),
                        subtitle = context.getString(R.string.SBUA1361),
                        ctaText  = context.getString(R.string.SBUA1354),
                    )
                }

                is NudgeItem.LowStorage -> NudgeContent(
                    title    = context.getString(R.string.SBUA1364),
                    subtitle = context.getString(R.string.SBUA1365),
                    ctaText  = context.getString(R.string.SBUA1353),
                )

                // MonthlyReport is matched by equality rather than with is, so it is a single
                // object with no data to fill. It sets no ctaText.
                NudgeItem.MonthlyReport -> NudgeContent(
                    title    = context.getString(R.string.SBUA1378),
                    body     = context.getString(R.string.SBUA1379),
                )

                is NudgeItem.CleanCarePush -> when (type.variant) {
                    // Only DUPLICATE_PHOTO, DUPLICATE_VIDEO, LARGE_FILE and JUNK_CLEAN take values
                    // from count or reclaimMB. The other variants use fixed strings.
                    CleanCareVariant.UNUSED_APPS -> NudgeContent(
                        title = context.getString(R.string.SBUA1609),
                        body  = context.getString(R.string.SBUA1610),
                    )
                    // count goes into the title and reclaimMB into the body. DUPLICATE_VIDEO and
                    // LARGE_FILE share this body string, so a wording change there affects all
                    // three.
                    CleanCareVariant.DUPLICATE_PHOTO -> NudgeContent(
                        title = context.getString(R.string.SBUA1606).replace("_value_", type.count.toString()),
                        body  = context.getString(R.string.SBUA1608).replace("_value_", type.reclaimMB.toString()),
                    )
                    CleanCareVariant.DUPLICATE_VIDEO -> NudgeContent(
                        title = context.getString(R.string.SBUA1607).replace("_value_", type.count.toString()),
                        body  = context.getString(R.string.SBUA1608).replace("_value_", type.reclaimMB.toString()),
                    )
                    CleanCareVariant.VAULT -> NudgeContent(
                        title = context.getString(R.string.SBUA1616),
                        body  = context.getString(R.string.SBUA1617),
                    )
                    CleanCareVariant.HEALTH -> NudgeContent(
                        title = context.getString(R.string.SBUA1611),
                        body  = context.getString(R.string.SBUA1612),
                    )
                    CleanCareVariant.CHARGING -> NudgeContent(
                        title = context.getString(R.string.SBUA1374),
                        body  = context.getString(R.string.SBUA1375),
                    )
                    // This variant reuses the LowStorage title and subtitle resources, but puts
                    // the second string in body rather than subtitle.
                    CleanCareVariant.STORAGE -> NudgeContent(
                        title = context.getString(R.string.SBUA1364),
                        body  = context.getString(R.string.SBUA1365),
                    )
                    CleanCareVariant.LARGE_FILE -> NudgeContent(
                        title = context.getString(R.string.SBUA2061).replace("_value_", type.count.toString()),
                        body  = context.getString(R.string.SBUA1608).replace("_value_", type.reclaimMB.toString()),
                    )
                    CleanCareVariant.STORAGE_SHRINK -> NudgeContent(
                        title = context.getString(R.string.SBUA1621),
                        body  = context.getString(R.string.SBUA1620),
                    )
                    // 1024MB 以上は GB 表記 (小数1桁、".0" は省略)
                    CleanCareVariant.JUNK_CLEAN -> NudgeContent(
                        title = context.getString(R.string.SBUA2062).replace("_value_",
                            if (type.reclaimMB >= 1024) "%.1f".format(type.reclaimMB / 1024f).removeSuffix(".0") + "GB"
                            else "${type.reclaimMB}MB"),
                        body  = context.getString(R.string.SBUA2063),
                    )
                }
            }
        }

        /** カテゴリごとのアプリ数表示文字列 */
        fun countStringForCategory(category: AppCategory, count: Int, context: Context): String {
            // Each category has its own count resource, independent of the variant pairs in
            // idsFor.
            val resId = when (category) {
                AppCategory.FINANCE   -> R.string.SBUA1333
                AppCategory.SNS       -> R.string.SBUA1336
                AppCategory.MESSENGER -> R.string.SBUA1339
                AppCategory.AI        -> R.string.SBUA1330
                AppCategory.EMAIL     -> R.string.SBUA1342
                AppCategory.CLOUD     -> R.string.SBUA1345
                AppCategory.WORK      -> R.string.SBUA1348
                AppCategory.SHOPPING  -> R.string.SBUA2060
            }
            // These resources use the "_value1_" placeholder, not the "_value_" used by forType,
            // and it is replaced with the plain decimal count; for example, 3 becomes "3".
            return context.getString(resId).replace("_value1_", count.toString())
        }

        /**
         * カテゴリ + バリアント (0–2) から strings.xml の title/subtitle ID ペアを選ぶ。
         */
        private fun idsFor(category: AppCategory, v: Int): Pair<Int, Int> = when (category) {
            // In every category, v values 0 and 1 have explicit pairs and any other value falls to
            // the third pair. The first ID in each pair is the title and the second is the
            // subtitle.
            AppCategory.FINANCE -> when (v) {
                0 -> Pair(R.string.SBUA1331, R.string.SBUA1332)
                1 -> Pair(R.string.SBUA1384, R.string.SBUA1385)
                else -> Pair(R.string.SBUA1386, R.string.SBUA1387)
            }
            AppCategory.SNS -> when (v) {
                0 -> Pair(R.string.SBUA1334, R.string.SBUA1335)
                1 -> Pair(R.string.SBUA1390, R.string.SBUA1391)
                else -> Pair(R.string.SBUA1392, R.string.SBUA1393)
            }
            AppCategory.MESSENGER -> when (v) {
                0 -> Pair(R.string.SBUA1337, R.string.SBUA1338)
                1 -> Pair(R.string.SBUA1396, R.string.SBUA1397)
                else -> Pair(R.string.SBUA1398, R.string.SBUA1399)
            }
            AppCategory.AI -> when (v) {
                0 -> Pair(R.string.SBUA1328, R.string.SBUA1329)
                1 -> Pair(R.string.SBUA1402, R.string.SBUA1403)
                else -> Pair(R.string.SBUA1404, R.string.SBUA1405)
            }
            AppCategory.EMAIL -> when (v) {
                0 -> Pair(R.string.SBUA1340, R.string.SBUA1341)
                1 -> Pair(R.string.SBUA1408, R.string.SBUA1409)
                else -> Pair(R.string.SBUA1410, R.string.SBUA1411)
            }
            AppCategory.CLOUD -> when (v) {
                0 -> Pair(R.string.SBUA1343, R.string.SBUA1344)
                1 -> Pair(R.string.SBUA1414, R.string.SBUA1415)
                else -> Pair(R.string.SBUA1416, R.string.SBUA1417)
            }
            AppCategory.WORK -> when (v) {
                0 -> Pair(R.string.SBUA1346, R.string.SBUA1347)
                1 -> Pair(R.string.SBUA1420, R.string.SBUA1421)
                else -> Pair(R.string.SBUA1422, R.string.SBUA1423)
            }
            AppCategory.SHOPPING -> when (v) {
                0 -> Pair(R.string.SBUA2054, R.string.SBUA2055)
                1 -> Pair(R.string.SBUA2056, R.string.SBUA2057)
                else -> Pair(R.string.SBUA2058, R.string.SBUA2059)
            }
        }
    }
}
