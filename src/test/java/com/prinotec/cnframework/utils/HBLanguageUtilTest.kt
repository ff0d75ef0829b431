/*
 * Checks HBLanguageUtil in several ways. Contexts and app resources are pinned to Locale.CHINA
 * whatever the device locale is. The current language and country follow the default locale until
 * changeLanguageLocale stores others. That store notifies HBMMKV observers of MMKV_COUNTRY.
 * Language codes map to name constants.
 */
package com.prinotec.cnframework.utils

import android.database.ContentObserver
import com.prinotec.cnframework.mmkv.HBMMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HBLanguageUtilTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun contextsAndResourcesArePinnedToSimplifiedChinese() {
        // The device is set to US English first, so a CHINA result can't come from the device.
        RuntimeEnvironment.setQualifiers("en-rUS")
        assertEquals(Locale.CHINA, HBLanguageUtil.attachBaseContext(context).resources.configuration.locales[0])

        // Reset to US English so setupLanguageLocale is also checked from a non-Chinese start.
        RuntimeEnvironment.setQualifiers("en-rUS")
        assertEquals(Locale.CHINA, HBLanguageUtil.setupLanguageLocale())
        assertEquals(Locale.CHINA, context.resources.configuration.locales[0])
    }

    @Test
    fun changeStoresLanguageAndCountryOverTheSystemOnesAndNotifiesTheCountry() {
        // The default locale fr_CA shows up as the current language and country.
        Locale.setDefault(Locale.CANADA_FRENCH)
        assertEquals("fr", HBLanguageUtil.getCurrentLanguage())
        assertEquals("CA", HBLanguageUtil.getCurrentCountry())

        var heard = 0
        // Watches the stored country key and counts onChange calls.
        HBMMKV.registerObserver(context, object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                heard++
            }
        }, HBLanguageUtil.MMKV_COUNTRY)
        // Stored values win over the fr_CA default.
        HBLanguageUtil.changeLanguageLocale("ja", "JP")
        assertEquals("ja", HBLanguageUtil.getCurrentLanguage())
        assertEquals("JP", HBLanguageUtil.getCurrentCountry())
        // One country change gives one notification.
        assertEquals(1, heard)
    }

    @Test
    fun languageNames() {
        assertEquals(HBLanguageUtil.LANGUAGE_JAPANESE, HBLanguageUtil.getLanguageString("ja"))
        // zh alone doesn't decide the name: the stored country picks the simplified name for CN
        // and the traditional name for TW.
        HBLanguageUtil.changeLanguageLocale("zh", "CN")
        assertEquals(HBLanguageUtil.LANGUAGE_CHINESE, HBLanguageUtil.getLanguageString("zh"))
        HBLanguageUtil.changeLanguageLocale("zh", "TW")
        assertEquals(HBLanguageUtil.LANGUAGE_TRADITIONAL_CHINESE, HBLanguageUtil.getLanguageString("zh"))
        // Unknown and null codes both fall back to the English name.
        assertEquals(HBLanguageUtil.LANGUAGE_ENGLISH, HBLanguageUtil.getLanguageString("xx"))
        assertEquals(HBLanguageUtil.LANGUAGE_ENGLISH, HBLanguageUtil.getLanguageString(null))
    }
}
