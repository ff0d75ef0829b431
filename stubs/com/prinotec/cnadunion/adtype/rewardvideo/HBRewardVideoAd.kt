// Stand-in for the ad-union SDK's reward video ad, its listener and its manager.
package com.prinotec.cnadunion.adtype.rewardvideo

import android.app.Activity
import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnadunion.adtype.HBAd
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.isAdPlacementEnabled
import com.prinotec.cnadunion.adtype.load

interface HBRewardVideoAdListener {
    fun onAdViewed()
    fun onAdClicked()
    fun onAdFailed(message: String)
    fun onAdClose()
    fun onVideoComplete()
    fun onRewardVerify()
}

class HBRewardVideoAd : HBAd() {
    fun show(listener: HBRewardVideoAdListener, activity: Activity) {
        if (cannotShow(activity)) {
            listener.onAdFailed("ad can't be shown")
            return
        }
        listener.onAdViewed()
        if (!HBAdConfigManager.closeVideoEarly) {
            listener.onVideoComplete()
            listener.onRewardVerify()
        }
        listener.onAdClose()
    }
}

object HBRewardVideoAdManager {
    fun isAdPlacementEnable(adPlacement: String) = isAdPlacementEnabled(adPlacement)

    fun loadAd(activity: Activity, adPlacement: String, listener: HBAdLoadListener<HBRewardVideoAd>) =
        load(adPlacement, listener) { HBRewardVideoAd() }

    /** No network to fetch from ahead of time: every load is served at once. */
    fun preloadAd(activity: Activity, adPlacement: String) {}
}
