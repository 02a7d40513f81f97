package config

import app.config.RemoteConfigReader

object FeatureFlags {
    // 교차판매 팝업 노출 여부 (원격 설정 "cross_sell_lock_block_popup_map", 국가별)
    val isLockPopupEnabled: Boolean
        get() = RemoteConfigReader.isCrossSellPopupEnabled("lock_popup")

    val isBlockPopupEnabled: Boolean
        get() = RemoteConfigReader.isCrossSellPopupEnabled("block_popup")
}
