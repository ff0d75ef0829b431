/*
 * Checks HBMarketUtil's app market lookup against markets faked with the shadow package manager. A
 * channel id maps to a market package: MI_CHANNEL_ID accepts only PACKAGE_MI_MARKET, while an
 * unknown id such as 999 takes the first installed market in a fixed order. gotoMarket either
 * toasts the given text when no market matches, or opens this app's market details page in the
 * chosen market as a new task.
 */
package com.prinotec.cnframework.utils

import android.content.ComponentName
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HBMarketUtilTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /** Installs a market app: a launcher screen that also opens market:// links. */
    private fun installMarket(packageName: String) {
        val component = ComponentName(packageName, "$packageName.Main")
        val packageManager = shadowOf(context.packageManager)
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // CATEGORY_DEFAULT is needed for an implicit VIEW intent to match this filter.
        packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("market")
        })
    }

    @Test
    fun knownChannelHasItsMarketOnlyWhenInstalled() {
        // With no market installed, the unknown channel finds none.
        assertFalse(HBMarketUtil.existsMarket("999"))
        installMarket(HBMarketUtil.PACKAGE_OPPO_MARKET)
        // The Mi channel accepts only its own market, so the installed PACKAGE_OPPO_MARKET doesn't
        // count.
        assertFalse(HBMarketUtil.existsMarket(HBMarketUtil.MI_CHANNEL_ID))
        // The unknown channel 999 takes any installed market.
        assertTrue(HBMarketUtil.existsMarket("999"))
        installMarket(HBMarketUtil.PACKAGE_MI_MARKET)
        assertTrue(HBMarketUtil.existsMarket(HBMarketUtil.MI_CHANNEL_ID))
    }

    @Test
    fun gotoMarketToastsWhenNoMarketElseOpensThisAppInIt() {
        // No market for the Mi channel: the passed text is toasted and no activity starts.
        HBMarketUtil.gotoMarket(context, HBMarketUtil.MI_CHANNEL_ID, "no market")
        assertEquals("no market", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(context).nextStartedActivity)

        // an unknown channel takes the first installed market in the order Huawei, vivo, OPPO, ...
        installMarket(HBMarketUtil.PACKAGE_OPPO_MARKET)
        installMarket(HBMarketUtil.PACKAGE_VIVO_MARKET)
        HBMarketUtil.gotoMarket(context, "999", "no market")
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.common.walker", intent.dataString)
        // With PACKAGE_OPPO_MARKET and PACKAGE_VIVO_MARKET both installed, 999 picks
        // PACKAGE_VIVO_MARKET because it comes earlier in the order.
        assertEquals(HBMarketUtil.PACKAGE_VIVO_MARKET, intent.`package`)
        // NEW_TASK is required because the activity is started from the Application context, not
        // from an activity.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
