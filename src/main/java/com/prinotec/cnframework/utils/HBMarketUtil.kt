package com.prinotec.cnframework.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

object HBMarketUtil {

    /**
     * Channel IDs recognised by getMarketPackageName; each one maps to exactly one store package
     * below.
     */
    const val OPPO_CHANNEL_ID = "001"
    const val VIVO_CHANNEL_ID = "002"
    const val HUAWEI_CHANNEL_ID = "004"
    const val MI_CHANNEL_ID = "010"
    const val QIHOO_360_CHANNEL_ID = "007"

    const val PACKAGE_MI_MARKET = "com.xiaomi.market"
    const val PACKAGE_HUAWEI_MARKET = "com.huawei.appmarket"
    const val PACKAGE_QIHOO_360_MARKET = "com.qihoo.appstore"
    const val PACKAGE_OPPO_MARKET = "com.oppo.market"
    const val PACKAGE_MEIZU_MARKET = "com.meizu.mstore"
    const val PACKAGE_VIVO_MARKET = "com.bbk.appstore"
    const val PACKAGE_ZTE_MARKET = "zte.com.market"
    const val PACKAGE_TENCENT_MARKET = "com.tencent.android.qqdownloader"
    const val PACKAGE_WANDOUJIA_MARKET = "com.wandoujia.phoenix2"

    const val PACKAGE_UCWEB_MARKET = "com.UCMobile"
    const val PACKAGE_ALI_MARKET = "com.pp.assistant"
    const val PACKAGE_COOL_MARKET = "com.coolapk.market"

    /**
     * A known channel ID returns its store even when that store is not installed, so callers check
     * installation themselves. Any other ID returns the first installed store in the branch order
     * below, or null if none of those five is installed: channel "999" on a device with only
     * PACKAGE_OPPO_MARKET installed yields that package.
     */
    private fun getMarketPackageName(channelString: String): String? {
        return when (channelString) {
            OPPO_CHANNEL_ID -> PACKAGE_OPPO_MARKET
            VIVO_CHANNEL_ID -> PACKAGE_VIVO_MARKET
            MI_CHANNEL_ID -> PACKAGE_MI_MARKET
            HUAWEI_CHANNEL_ID -> PACKAGE_HUAWEI_MARKET
            QIHOO_360_CHANNEL_ID -> PACKAGE_QIHOO_360_MARKET
            else -> {
                var marketPackageName: String? = null
                if (HBAppInfoUtil.isPackageExist(PACKAGE_HUAWEI_MARKET)) {
                    marketPackageName = PACKAGE_HUAWEI_MARKET
                } else if (HBAppInfoUtil.isPackageExist(PACKAGE_VIVO_MARKET)) {
                    marketPackageName = PACKAGE_VIVO_MARKET
                } else if (HBAppInfoUtil.isPackageExist(PACKAGE_OPPO_MARKET)) {
                    marketPackageName = PACKAGE_OPPO_MARKET
                } else if (HBAppInfoUtil.isPackageExist(PACKAGE_MI_MARKET)) {
                    marketPackageName = PACKAGE_MI_MARKET
                } else if (HBAppInfoUtil.isPackageExist(PACKAGE_QIHOO_360_MARKET)) {
                    marketPackageName = PACKAGE_QIHOO_360_MARKET
                }
                marketPackageName
            }
        }
    }

    /**
     * True only when a package was resolved and it is installed; an unknown channel on a device
     * with none of the probed stores gives false.
     */
    fun existsMarket(channelId: String): Boolean {
        val marketPackageName = getMarketPackageName(channelId)
        return marketPackageName?.let {
            HBAppInfoUtil.isPackageExist(it)
        } ?: false
    }

    /**
     * 调转到应用市场
     * @param context Context
     * @param channelId String
     * @param noMarketFoundText String
     */
    fun gotoMarket(context: Context, channelId: String, noMarketFoundText: String) {
        val marketPackageName = getMarketPackageName(channelId)
        if (marketPackageName != null && !HBAppInfoUtil.isPackageExist(marketPackageName)) {
            Toast.makeText(context, noMarketFoundText, Toast.LENGTH_SHORT).show()
            return
        }

        val uri = Uri.parse("market://details?id=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.`package` = marketPackageName
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // This covers what the install check cannot: whether the built intent resolves at all, as
        // HBAppInfoUtil judges it, including the null-package case.
        val notExistsMarket = !HBAppInfoUtil.isIntentAvailable(intent)

        if (notExistsMarket) {
            Toast.makeText(context, noMarketFoundText, Toast.LENGTH_SHORT).show()
            return
        }
        context.startActivity(intent)
    }
}
