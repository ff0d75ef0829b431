/*
 * Checks AdHelper's interstitial, reward video and fill screen video paths against
 * HBAdConfigManager's settings. These settings decide whether a placement is switched off, whether
 * it has no fill, and whether the viewer closes the video early. Each test counts listener runs in
 * calls, so a path that calls the listener twice or never shows up in the count. setUp resets all
 * four settings and nulls AdHelper's private interstitialAd field, so no ad carries over between
 * tests.
 */
package com.common.walker

import android.app.Activity
import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdHelperTest {
    private lateinit var activity: Activity
    /**
     * JUnit makes a new instance for each test, so this starts at 0 every time.
     */
    private var calls = 0

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        HBAdConfigManager.disabledPlacements.clear()
        HBAdConfigManager.noFillPlacements.clear()
        HBAdConfigManager.showRewardVideo = true
        HBAdConfigManager.closeVideoEarly = false
        // interstitialAd lives on the AdHelper object as a static field, so it is read and set
        // with a null receiver.
        keptAdField.set(null, null)
    }

    private val keptAdField = AdHelper::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }

    /**
     * Fails with a cast error if AdHelper holds no interstitial at that moment.
     */
    private fun keptAd() = keptAdField.get(null) as HBInterstitialAd

    @Test
    fun interstitialIsShownCallsListenerOnCloseAndIsReleased() {
        AdHelper.releaseInterstitialAd()
        AdHelper.showInterstitialAd(activity) { calls++ }
        assertEquals(1, calls)
        // With nothing switched off or unfilled, the ad loads, shows and closes at once, and
        // AdHelper keeps it unreleased.
        val first = keptAd()
        assertFalse(first.released)

        // Showing again releases the ad kept from the first show.
        AdHelper.showInterstitialAd(activity) { calls++ }
        assertTrue(first.released)
        // Releasing now hits the ad kept by the second show.
        AdHelper.releaseInterstitialAd()
        assertTrue(keptAd().released)
    }

    @Test
    fun interstitialCallsListenerOnceWhenSwitchedOffUnfilledOrNotShown() {
        // switched off: no load, or the unfilled load would call the listener a second time
        HBAdConfigManager.disabledPlacements += "interstitial"
        HBAdConfigManager.noFillPlacements += "interstitial"
        // Switched off and unfilled together: the listener runs exactly once.
        AdHelper.showInterstitialAd(activity) { calls++ }
        assertEquals(1, calls)

        HBAdConfigManager.disabledPlacements.clear()
        // Enabled but unfilled: the failed load runs the listener once, taking the count from 1 to
        // 2.
        AdHelper.showInterstitialAd(activity) { calls++ }
        assertEquals(2, calls)

        HBAdConfigManager.noFillPlacements.clear()
        activity.finish()
        // Filled, but the activity is finishing, so the show fails and the listener still runs
        // once, from 2 to 3.
        AdHelper.showInterstitialAd(activity) { calls++ }
        assertEquals(3, calls)
    }

    @Test
    fun rewardVideoRewardsOnlyAfterVerify() {
        // The video plays to its end, the reward is verified, and the listener runs once.
        AdHelper.showRewardVideoAd(activity) { calls++ }
        assertEquals(1, calls)

        HBAdConfigManager.closeVideoEarly = true
        // Closed early: no reward, the count stays 1, and a toast asks for the whole video.
        AdHelper.showRewardVideoAd(activity) { calls++ }
        assertEquals(1, calls)
        assertEquals("观看完整的视频才能获得奖励哦~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rewardVideoSwitchedOffFallbackAndFailures() {
        HBAdConfigManager.disabledPlacements += Constants.adPlacementRewardVideo
        // Placement switched off: the listener runs once without any load.
        AdHelper.showRewardVideoAd(activity) { calls++ }
        assertEquals(1, calls)
        // The first argument is only the failure message; this asserts that no toast exists, and
        // if one does, its text is reported.
        assertNull(ShadowToast.getTextOfLatestToast(), ShadowToast.getLatestToast())

        // with reward videos off the skippable placement is loaded: here it has no fill, while the
        // base placement would have played a video that is closed early
        HBAdConfigManager.disabledPlacements.clear()
        HBAdConfigManager.showRewardVideo = false
        HBAdConfigManager.closeVideoEarly = true
        HBAdConfigManager.noFillPlacements += "reward_video_can_skip"
        // The skippable placement's no-fill failure still runs the listener, from 1 to 2.
        AdHelper.showRewardVideoAd(activity) { calls++ }
        assertEquals(2, calls)

        activity.finish()
        HBAdConfigManager.showRewardVideo = true
        // A finishing activity can't show the video, but the listener still runs, from 2 to 3.
        AdHelper.showRewardVideoAd(activity) { calls++ }
        assertEquals(3, calls)
    }

    @Test
    fun fillScreenVideoVerifiesOnlyAfterCompleteButAlwaysOnFailure() {
        // A fill screen video played to its end runs the listener.
        AdHelper.showFillScreenVideo(activity) { calls++ }
        assertEquals(1, calls)

        HBAdConfigManager.closeVideoEarly = true
        // Closed early, the listener doesn't run and the toast differs from the reward video's
        // wording.
        AdHelper.showFillScreenVideo(activity) { calls++ }
        assertEquals(1, calls)
        assertEquals("观看完整的视频才能获得全部奖励哦~", ShadowToast.getTextOfLatestToast())

        HBAdConfigManager.noFillPlacements += "fill_screen_interstitial"
        // No fill for fill_screen_interstitial runs the listener anyway, from 1 to 2.
        AdHelper.showFillScreenVideo(activity) { calls++ }
        assertEquals(2, calls)

        HBAdConfigManager.noFillPlacements.clear()
        activity.finish()
        // A finishing activity also runs it, from 2 to 3.
        AdHelper.showFillScreenVideo(activity) { calls++ }
        assertEquals(3, calls)
    }
}
