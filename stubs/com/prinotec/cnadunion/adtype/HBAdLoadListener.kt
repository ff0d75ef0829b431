// Stand-in for the ad-union SDK (com.prinotec.cnadunion): the load callback, the ad's vendor info,
// and the load and show rules that the three ad types share.
package com.prinotec.cnadunion.adtype

import android.app.Activity
import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnadunion.adtype.video.HBVideoAdListener

interface HBAdLoadListener<T> {
    fun onSucceed(ad: T)
    fun onFailed(message: String)
}

class HBAdInfo(val adVendorTypeName: String)

open class HBAd {
    val adInfo = HBAdInfo("standin")

    /** An ad can't be shown over a finishing or destroyed activity. */
    protected fun cannotShow(activity: Activity) = activity.isFinishing || activity.isDestroyed

    /** Plays a video to its end, then [completed], unless the viewer closes it early. */
    protected fun showVideo(listener: HBVideoAdListener, activity: Activity, completed: () -> Unit) {
        if (cannotShow(activity)) {
            listener.onAdFailed("ad can't be shown")
            return
        }
        listener.onAdViewed()
        if (!HBAdConfigManager.closeVideoEarly) {
            listener.onVideoComplete()
            completed()
        }
        listener.onAdClose()
    }
}

internal fun isAdPlacementEnabled(adPlacement: String) = adPlacement !in HBAdConfigManager.disabledPlacements

internal fun <T> load(adPlacement: String, listener: HBAdLoadListener<T>, ad: () -> T) {
    if (adPlacement in HBAdConfigManager.noFillPlacements) {
        listener.onFailed("no fill for $adPlacement")
    } else {
        listener.onSucceed(ad())
    }
}
