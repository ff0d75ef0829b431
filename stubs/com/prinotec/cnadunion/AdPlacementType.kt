// Stand-in for the ad-union SDK (com.prinotec.cnadunion): the ad types that levels name by id.
package com.prinotec.cnadunion

enum class AdPlacementType(val typeId: Int) {
    INTERSTITIAL(1),
    REWARD_VIDEO(2)
}
