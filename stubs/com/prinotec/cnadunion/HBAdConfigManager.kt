// Stand-in for the ad-union SDK (com.prinotec.cnadunion): no ad network or viewer is here, so what
// they would decide is held as plain settings.
package com.prinotec.cnadunion

object HBAdConfigManager {
    /** Placements switched off. */
    val disabledPlacements = mutableSetOf<String>()
    /** Placements for which the network has no ad to fill. */
    val noFillPlacements = mutableSetOf<String>()
    /** Whether reward videos are shown, as the remote config would say. */
    var showRewardVideo = true
    /** Whether the viewer closes a video before it ends. */
    var closeVideoEarly = false

    fun isShowRewardVideo() = showRewardVideo
}
