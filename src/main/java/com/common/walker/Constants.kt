/*
 * Holds the placement name that reward video ads are requested under.
 */
package com.common.walker

object Constants {
    const val adPlacementRewardVideo = "reward_video"
}
