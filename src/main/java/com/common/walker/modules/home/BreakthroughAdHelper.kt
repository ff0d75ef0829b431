/*
 * Shows a loading toast, then picks an interstitial or reward video ad from the level's adType and
 * runs completedListener once that ad flow calls back. Any other adType shows only the toast and
 * never calls the listener.
 */
package com.common.walker.modules.home

import android.app.Activity
import android.widget.Toast
import com.common.walker.AdHelper
import com.prinotec.cnadunion.AdPlacementType

object BreakthroughAdHelper {

    fun showAd(info: BreakthroughInfo, activity: Activity, completedListener: () -> Unit) {
        Toast.makeText(activity, "加载中，请稍等", Toast.LENGTH_SHORT).show()
        val typeId: Int = info.adType
        // The ad type is compared against the placement type ids, so adType must hold one of those
        // id values.
        if (typeId == AdPlacementType.INTERSTITIAL.typeId) {
            // 插屏广告
            AdHelper.showInterstitialAd(activity) {
                completedListener.invoke()
            }
        } else if (typeId == AdPlacementType.REWARD_VIDEO.typeId) {
            // 激励视频
            AdHelper.showRewardVideoAd(activity) {
                completedListener.invoke()
            }
        }
    }
}
