/*
 * Checks that BreakthroughAdHelper.showAd picks the ad by the level's ad type id. With
 * closeVideoEarly set, an interstitial still completes but a reward video doesn't. So the
 * completion count and the latest toast together show which ad played.
 */
package com.common.walker.modules.home

import android.app.Activity
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.HBAdConfigManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BreakthroughAdHelperTest {

    @Test
    fun showAdPlaysTheAdOfTheLevelsType() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var completed = 0
        // The level's sixth argument carries the ad type; the other values stay fixed for every
        // call.
        fun show(adType: Int) =
            BreakthroughAdHelper.showAd(BreakthroughInfo(1, 1, 100, 1, 1, adType, 0, "100"), activity) { completed++ }

        // a video closed early tells the reward video from the interstitial
        HBAdConfigManager.closeVideoEarly = true
        show(AdPlacementType.INTERSTITIAL.typeId)
        assertEquals(1, completed)
        // The interstitial completed the level, and the latest toast is the loading message.
        assertEquals("加载中，请稍等", ShadowToast.getTextOfLatestToast())

        show(AdPlacementType.REWARD_VIDEO.typeId)
        assertEquals(1, completed)
        // The reward video closed early, so nothing completes and the early-close toast appears.
        assertEquals("观看完整的视频才能获得奖励哦~", ShadowToast.getTextOfLatestToast())

        // Type 99 completes nothing, and the latest toast is the loading message again, not the
        // early-close one.
        show(99)
        assertEquals(1, completed)
        assertEquals("加载中，请稍等", ShadowToast.getTextOfLatestToast())
    }
}
