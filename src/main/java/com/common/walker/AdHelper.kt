/*
 * Loads, shows and reports three kinds of SDK ads (interstitial, reward video and full-screen
 * video) on a given activity, then hands control back to the caller through a callback. Each show
 * function calls its manager's loadAd, and in onSucceed shows the ad with a listener that logs
 * every lifecycle event twice: under a vendor category and under the generic "ad" category. On
 * load failure and on close (and, for the two video kinds, on show failure) the same placement is
 * preloaded so a later request may find an ad ready. Only the interstitial path keeps state across
 * calls, in a field holding the last shown ad. The two video paths keep a per-call verified flag
 * on the load listener, and the close callback reads it to decide whether the caller's callback
 * runs.
 */
package com.common.walker

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAd
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAdListener
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAdManager
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdListener
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdManager
import com.prinotec.cnadunion.adtype.video.HBVideoAd
import com.prinotec.cnadunion.adtype.video.HBVideoAdListener
import com.prinotec.cnadunion.adtype.video.HBVideoAdManager
import com.prinotec.cnframework.analytics.HBAnalytics

object AdHelper {

    const val TAG = "AdHelper"
    /**
     * Set only in a successful interstitial load, so it stays null until the first one; the next
     * successful load or releaseInterstitialAd releases it.
     */
    private var interstitialAd: HBInterstitialAd? = null

    /**
     * Does not clear the field, and does nothing when no interstitial has loaded yet.
     */
    fun releaseInterstitialAd() {
        interstitialAd?.release()
    }

    /**
     * The optional listener is the caller's continuation: it runs when the placement is disabled,
     * when loading fails, when showing fails, or when the ad is closed.
     */
    fun showInterstitialAd(activity: Activity, adPlacement: String = "interstitial", listener: (() -> Unit)? = null) {
        // A disabled placement skips loading and analytics entirely but still invokes the
        // listener, so the caller's flow goes on without an ad.
        if (!HBInterstitialAdManager.isAdPlacementEnable(adPlacement)) {
            listener?.invoke()
            return
        }
        // Logged before the request, so "load" counts can be compared with the "viewed" and
        // "failed" counts logged later for the same placement.
        HBAnalytics.logEvent(activity, "ad", adPlacement, "load")
        HBInterstitialAdManager.loadAd(activity, adPlacement, object : HBAdLoadListener<HBInterstitialAd> {
            override fun onSucceed(ad: HBInterstitialAd) {
                // The previous ad is released before the field is overwritten, since after
                // reassignment nothing here refers to it any more.
                interstitialAd?.release()
                interstitialAd = ad
                interstitialAd?.show(object : HBInterstitialAdListener {
                    override fun onAdViewed() {
                        Log.d(TAG, "onAdViewed")
                        // The vendor event category is built from the ad's info, e.g. a vendor
                        // type name "V" gives category "ad_V", followed by the same event under
                        // plain "ad".
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "viewed")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "viewed")
                    }

                    override fun onAdClicked() {
                        Log.d(TAG, "onAdClicked")
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "clicked")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "clicked")
                    }

                    // A show failure also resumes the caller, but no preload is requested on this
                    // path, unlike close and load failure.
                    override fun onAdFailed(message: String) {
                        Log.d(TAG, "ad show onFailed message: $message")
                        listener?.invoke()
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "failed")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "failed")
                    }

                    override fun onAdClosed() {
                        Log.d(TAG, "onAdClosed")
                        listener?.invoke()
                        // The placement is preloaded right after closing so the next
                        // showInterstitialAd may get an ad faster.
                        HBInterstitialAdManager.preloadAd(activity, adPlacement)
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "closed")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "closed")
                    }
                }, activity)
            }

            // With no ad object there is no vendor name, so only the generic "ad" failure event is
            // logged.
            override fun onFailed(message: String) {
                Log.d(TAG, "loadAd onFailed adPlacement: $adPlacement, message: $message")
                listener?.invoke()
                HBInterstitialAdManager.preloadAd(activity, adPlacement)
                HBAnalytics.logEvent(activity, "ad", adPlacement, "failed")
            }
        })
    }

    /**
     * Unlike the interstitial path, the listener here means "reward granted" on close: it runs
     * only after reward verification, or on any failure.
     */
    fun showRewardVideoAd(activity: Activity, baseAdPlacement: String = Constants.adPlacementRewardVideo, listener: (() -> Unit)? = null) {
        if (!HBRewardVideoAdManager.isAdPlacementEnable(baseAdPlacement)) {
            listener?.invoke()
            return
        }
        // The toast appears as soon as loading starts, before the outcome of the load is known.
        Toast.makeText(activity, "奖励视频加载中，请稍等~", Toast.LENGTH_SHORT).show()
        // Falls back to the skippable placement when reward videos are turned off in the config
        val adPlacement = if (!HBAdConfigManager.isShowRewardVideo()) "reward_video_can_skip" else baseAdPlacement
        HBAnalytics.logEvent(activity, "ad", adPlacement, "load")
        HBRewardVideoAdManager.loadAd(activity, adPlacement, object : HBAdLoadListener<HBRewardVideoAd> {
            // One flag per showRewardVideoAd call, because each call creates a new load listener;
            // the show listener built in onSucceed reads and writes it, and only onRewardVerify
            // sets it.
            var verified = false

            override fun onSucceed(ad: HBRewardVideoAd) {
                Log.d(TAG, "RewardVideo onAdLoad")
                ad.show(object : HBRewardVideoAdListener {
                    override fun onAdViewed() {
                        Log.d(TAG, "RewardVideo onAdViewed")
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "viewed")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "viewed")
                    }

                    override fun onAdClicked() {
                        Log.d(TAG, "RewardVideo onAdClicked")
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "clicked")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "clicked")
                    }

                    // A show failure invokes the listener without checking verified, so the caller
                    // continues even though no video was watched.
                    override fun onAdFailed(message: String) {
                        Log.d(TAG, "RewardVideo onAdFailed message:$message")
                        listener?.invoke()
                        HBRewardVideoAdManager.preloadAd(activity, adPlacement)
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "error")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "error")
                    }

                    override fun onAdClose() {
                        Log.d(TAG, "RewardVideo onAdClose")
                        // With a null listener neither the callback nor the toast happens.
                        // Example: the user closes before onRewardVerify, verified is false, and
                        // the callback never runs for this call.
                        listener?.also {
                            if (verified) {
                                it.invoke()
                            } else {
                                Toast.makeText(activity, "观看完整的视频才能获得奖励哦~", Toast.LENGTH_LONG).show()
                            }
                        }
                        HBRewardVideoAdManager.preloadAd(activity, adPlacement)
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "closed")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "closed")
                    }

                    override fun onVideoComplete() {
                        Log.d(TAG, "RewardVideo onVideoComplete")
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "completed")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "completed")
                    }

                    // This flag is what onAdClose checks, so the reward depends on this event
                    // alone, not on onVideoComplete.
                    override fun onRewardVerify() {
                        Log.d(TAG, "RewardVideo onRewardVerify")
                        verified = true
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "reward_verify")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "reward_verify")
                    }
                }, activity)
            }

            override fun onFailed(message: String) {
                Log.d(TAG, "RewardVideo onFailed message:$message")
                listener?.invoke()
                HBRewardVideoAdManager.preloadAd(activity, adPlacement)
                HBAnalytics.logEvent(activity, "ad", adPlacement, "error")
            }
        })
    }

    /**
     * Has no enabled-placement check and uses a fixed placement; verifyListener is required and
     * acts as the reward callback.
     */
    fun showFillScreenVideo(activity: Activity, verifyListener: () -> Unit) {
        val adPlacement = "fill_screen_interstitial"
        HBAnalytics.logEvent(activity, "ad", adPlacement, "load")
        HBVideoAdManager.loadAd(activity, adPlacement, object : HBAdLoadListener<HBVideoAd> {
            // Unlike the reward video path, this flag is set by onVideoComplete, because this
            // listener type has no reward-verify event.
            var verified = false

            override fun onSucceed(ad: HBVideoAd) {
                Log.d(TAG, "HBVideoAd onAdLoad")
                ad.show(object : HBVideoAdListener {
                    override fun onAdViewed() {
                        Log.d(TAG, "HBVideoAd onAdViewed")
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "viewed")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "viewed")
                    }

                    override fun onAdClicked() {
                        Log.d(TAG, "HBVideoAd onAdClicked")
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "clicked")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "clicked")
                    }

                    // As with reward video, a show failure still invokes the callback, so the
                    // caller is never left waiting.
                    override fun onAdFailed(message: String) {
                        Log.d(TAG, "HBVideoAd onAdFailed message:$message")
                        verifyListener.invoke()
                        HBVideoAdManager.preloadAd(activity, adPlacement)
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "error")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "error")
                    }

                    override fun onAdClose() {
                        Log.d(TAG, "HBVideoAd onAdClose")
                        // Example: closing before the video completes shows the toast and skips
                        // verifyListener; closing after onVideoComplete invokes it.
                        if (!verified) {
                            Toast.makeText(activity, "观看完整的视频才能获得全部奖励哦~", Toast.LENGTH_LONG).show()
                        } else {
                            verifyListener.invoke()
                        }
                        HBVideoAdManager.preloadAd(activity, adPlacement)
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "closed")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "closed")
                    }

                    override fun onVideoComplete() {
                        Log.d(TAG, "HBVideoAd onVideoComplete")
                        verified = true
                        HBAnalytics.logEvent(activity, "ad_${ad.adInfo.adVendorTypeName}", adPlacement, "completed")
                        HBAnalytics.logEvent(activity, "ad", adPlacement, "completed")
                    }
                }, activity)
            }

            // A load failure invokes verifyListener straight away, so the caller proceeds as if
            // verified.
            override fun onFailed(message: String) {
                Log.d(TAG, "HBVideoAd onFailed message:$message")
                verifyListener.invoke()
                HBVideoAdManager.preloadAd(activity, adPlacement)
                HBAnalytics.logEvent(activity, "ad", adPlacement, "error")
            }
        }, null)
    }
}
