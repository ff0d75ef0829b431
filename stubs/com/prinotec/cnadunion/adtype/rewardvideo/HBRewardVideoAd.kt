// Stand-in for the ad-union SDK's reward video ad, its listener and its manager.
package com.prinotec.cnadunion.adtype.rewardvideo

import android.app.Activity
import com.prinotec.cnadunion.adtype.HBAd
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.isAdPlacementEnabled
import com.prinotec.cnadunion.adtype.load
import com.prinotec.cnadunion.adtype.video.HBVideoAdListener

interface HBRewardVideoAdListener : HBVideoAdListener {
    fun onRewardVerify()
}

class HBRewardVideoAd : HBAd() {
    /** The reward is verified once the video has played to its end. */
    fun show(listener: HBRewardVideoAdListener, activity: Activity) = showVideo(listener, activity) { listener.onRewardVerify() }
}

object HBRewardVideoAdManager {
    fun isAdPlacementEnable(adPlacement: String) = isAdPlacementEnabled(adPlacement)

    fun loadAd(activity: Activity, adPlacement: String, listener: HBAdLoadListener<HBRewardVideoAd>) =
        load(adPlacement, listener) { HBRewardVideoAd() }

    /** No network to fetch from ahead of time: every load is served at once. */
    fun preloadAd(activity: Activity, adPlacement: String) {}
}
