// Stand-in for the ad-union SDK's interstitial ad, its listener and its manager.
package com.prinotec.cnadunion.adtype.interstitial

import android.app.Activity
import com.prinotec.cnadunion.adtype.HBAd
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.isAdPlacementEnabled
import com.prinotec.cnadunion.adtype.load

interface HBInterstitialAdListener {
    fun onAdViewed()
    fun onAdClicked()
    fun onAdFailed(message: String)
    fun onAdClosed()
}

class HBInterstitialAd : HBAd() {
    var released = false
        private set

    fun show(listener: HBInterstitialAdListener, activity: Activity) {
        if (cannotShow(activity)) {
            listener.onAdFailed("ad can't be shown")
            return
        }
        listener.onAdViewed()
        listener.onAdClosed()
    }

    fun release() {
        released = true
    }
}

object HBInterstitialAdManager {
    fun isAdPlacementEnable(adPlacement: String) = isAdPlacementEnabled(adPlacement)

    fun loadAd(activity: Activity, adPlacement: String, listener: HBAdLoadListener<HBInterstitialAd>) =
        load(adPlacement, listener) { HBInterstitialAd() }

    /** No network to fetch from ahead of time: every load is served at once. */
    fun preloadAd(activity: Activity, adPlacement: String) {}
}
