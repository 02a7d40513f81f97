package app.promo

import android.widget.ImageView
import com.syvinor.applock.R
import com.syvinor.applock.billing.promo.ProPromoFeature

/** Shows a feature's hero icon on the promo sheets. */
internal object ProPromoHeroIcon {
    fun bind(icon: ImageView, feature: ProPromoFeature) {
        icon.setImageResource(R.drawable.ic_pro_promo_shield_glow)
        icon.contentDescription = icon.context.getString(feature.titleRes)
    }
}
