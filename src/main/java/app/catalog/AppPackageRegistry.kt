package app.catalog

/**
 * Well-known packages per kind of app, registered by AppLockManager as default locks.
 */
object AppPackageRegistry {
    val financePackages: List<String> = listOf(
        "com.paypal.android.p2pmobile",
        "com.venmo",
        "com.squareup.cash",
        "com.revolut.revolut",
        "com.transferwise.android",
        "com.google.android.apps.walletnfcrel",
        "com.coinbase.android",
    )

    val videoPackages: List<String> = listOf(
        "com.netflix.mediaclient",
        "com.amazon.avod.thirdpartyclient",
        "com.disney.disneyplus",
        "com.hulu.plus",
        "tv.twitch.android.app",
    )

    val socialPackages: List<String> = listOf(
        "com.bereal.ft",
        "com.zhiliaoapp.musically",
        "com.vkontakte.android",
    )

    val shoppingPackages: List<String> = listOf(
        "com.amazon.mShop.android.shopping",
        "com.ebay.mobile",
        "com.einnovation.temu",
        "com.zzkko",
        "com.alibaba.aliexpresshd",
    )

    val workPackages: List<String> = listOf(
        "com.Slack",
        "com.microsoft.teams",
        "us.zoom.videomeetings",
        "com.google.android.apps.docs.editors.docs",
        "com.google.android.apps.docs.editors.sheets",
    )

    val emailPackages: List<String> = listOf(
        "com.microsoft.office.outlook",
        "com.yahoo.mobile.client.android.mail",
        "ch.protonmail.android",
    )

    val cloudPackages: List<String> = listOf(
        "com.google.android.apps.docs",
        "com.dropbox.android",
        "com.microsoft.skydrive",
    )

    val snsPackages: List<String> = listOf(
        "com.twitter.android",
        "com.reddit.frontpage",
        "com.pinterest",
    )

    val messengerPackages: List<String> = listOf(
        "com.whatsapp",
        "org.telegram.messenger",
        "com.viber.voip",
        "com.google.android.apps.messaging",
    )

    val aiPackages: List<String> = listOf(
        "com.openai.chatgpt",
        "com.google.android.apps.bard",
        "com.microsoft.copilot",
    )
}
