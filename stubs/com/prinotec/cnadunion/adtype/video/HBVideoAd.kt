// Stand-in for the ad-union SDK's fill-screen video ad, its listener and its manager.
package com.prinotec.cnadunion.adtype.video

import android.app.Activity
import com.prinotec.cnadunion.adtype.HBAd
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.load

interface HBVideoAdListener {
    fun onAdViewed()
    fun onAdClicked()
    fun onAdFailed(message: String)
    fun onAdClose()
    fun onVideoComplete()
}

class HBVideoAd : HBAd() {
    fun show(listener: HBVideoAdListener, activity: Activity) = showVideo(listener, activity) {}
}

object HBVideoAdManager {
    /** The fourth argument is the ad's extra options; the stand-in has none to apply. */
    fun loadAd(activity: Activity, adPlacement: String, listener: HBAdLoadListener<HBVideoAd>, options: Any?) =
        load(adPlacement, listener) { HBVideoAd() }

    /** No network to fetch from ahead of time: every load is served at once. */
    fun preloadAd(activity: Activity, adPlacement: String) {}
}
