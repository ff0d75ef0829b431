/*
 * Stores a user-chosen language and country in HBMMKV and turns language codes into display names,
 * while both configuration paths, attachBaseContext and setupLanguageLocale, set resources to
 * Locale.CHINA whatever is stored. changeLanguageLocale writes the two keys and then notifies
 * observers. getCurrentLanguage and getCurrentCountry read the keys back and fall back to the JVM
 * default locale when a value is empty. getLanguageString uses the current country to choose
 * between simplified and traditional Chinese.
 */
package com.prinotec.cnframework.utils

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV
import java.util.Locale

/**
 * 系统语言工具类
 */
object HBLanguageUtil {

    const val TAG = "LanguageUtils"

    /**
     * Display names returned by getLanguageString, which also uses LANGUAGE_ENGLISH as its result
     * for any code it does not list.
     */
    const val LANGUAGE_ENGLISH = "English"
    const val LANGUAGE_CHINESE = "简体中文"
    const val LANGUAGE_TRADITIONAL_CHINESE = "繁體中文"
    const val LANGUAGE_JAPANESE = "日本語"
    const val LANGUAGE_KOREAN = "한국어"
    const val LANGUAGE_SPANISH = "Español"
    const val LANGUAGE_RUSSIAN = "русский"
    const val LANGUAGE_GERMAN = "Deutsch"
    const val LANGUAGE_PORTUGUESE = "Português"
    const val LANGUAGE_DUTCH = "Dutch"
    const val LANGUAGE_ARABIC = "العربية"
    const val LANGUAGE_INDONESIAN = "Indonesia"
    const val LANGUAGE_TURKISH = "Türkçe"
    const val LANGUAGE_VIETNAMESE = "Tiếng Việt"
    const val LANGUAGE_ITALIAN = "Italiano"
    const val LANGUAGE_HINDI = "हिंदी"
    const val LANGUAGE_THAI = "ไทย"
    const val LANGUAGE_FRENCH = "Français"

    /**
     * HBMMKV keys shared by the writer and the getters; an empty stored value means the system
     * default locale is used instead.
     */
    const val MMKV_LANGUAGE = "MMKV_LANGUAGE_LOCALE" // 简体中文locale
    const val MMKV_COUNTRY = "MMKV_LANGUAGE_COUNTRY" // 简体中文country：CN；繁体中文country：HK或 TW


    /**
     * Wraps a base context so its resources resolve against simplified Chinese; the stored keys
     * are not read here, and below API N the context comes back unchanged.
     */
    fun attachBaseContext(context: Context): Context {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 固定使用简体中文
            val locale: Locale = Locale.CHINA
            val configuration = context.resources.configuration
            configuration.setLocale(locale)
            // A single-entry LocaleList makes Locale.CHINA the only locale in the resource
            // fallback chain, not just the first one.
            val localeList = LocaleList(locale)
            configuration.setLocales(localeList)
            return context.createConfigurationContext(configuration)
        }
        return context
    }

    /**
     * 切换语言
     */
    fun changeLanguageLocale(localeStr: String, countryStr: String = "") {
        // The country defaults to empty, so a language-only switch also clears any earlier
        // country, and getCurrentCountry then falls back to the system country.
        HBMMKV.putString(MMKV_LANGUAGE, localeStr)
        HBMMKV.putString(MMKV_COUNTRY, countryStr)

        // The notification is sent after both writes and names only MMKV_COUNTRY as the changed
        // key.
        HBMMKV.notifyChange(HBApplication.context, MMKV_COUNTRY)
    }

    /**
     * Maps a language code to its display name; null or unlisted codes give English, and both "id"
     * and the legacy Java code "in" give Indonesian. For "zh", country "CN" gives simplified
     * Chinese and any other country gives traditional: with "zh" stored and no country, a device
     * whose default country is "TW" shows traditional.
     */
    fun getLanguageString(localeLanguageStr: String?): String {
        var str = LANGUAGE_ENGLISH
        when (localeLanguageStr) {
            "zh" -> str =
                if (TextUtils.equals("CN", getCurrentCountry())) LANGUAGE_CHINESE else LANGUAGE_TRADITIONAL_CHINESE
            "de" -> str = LANGUAGE_GERMAN
            "nl" -> str = LANGUAGE_DUTCH
            "fr" -> str = LANGUAGE_FRENCH
            "ja" -> str = LANGUAGE_JAPANESE
            "ru" -> str = LANGUAGE_RUSSIAN
            "es" -> str = LANGUAGE_SPANISH
            "ko" -> str = LANGUAGE_KOREAN
            "pt" -> str = LANGUAGE_PORTUGUESE
            "ar" -> str = LANGUAGE_ARABIC
            "id", "in" -> str = LANGUAGE_INDONESIAN
            "tr" -> str = LANGUAGE_TURKISH
            "vi" -> str = LANGUAGE_VIETNAMESE
            "it" -> str = LANGUAGE_ITALIAN
            "hi" -> str = LANGUAGE_HINDI
            "th" -> str = LANGUAGE_THAI
            "en" -> str = LANGUAGE_ENGLISH
        }
        return str
    }

    /**
     * Returns the stored language code, or the default locale's language when nothing or an empty
     * string is stored.
     */
    fun getCurrentLanguage(): String {
        var language = HBMMKV.getString(MMKV_LANGUAGE, "")
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().language
        }
        return language
    }

    /**
     * Same fallback as getCurrentLanguage, applied to the country key.
     */
    fun getCurrentCountry(): String {
        var country = HBMMKV.getString(MMKV_COUNTRY, "")
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().country
        }
        return country
    }

    /**
     * Builds a Locale from the current language, and adds the country only when even the fallback
     * country is non-empty.
     */
    private fun getLocale(): Locale {
        return if (TextUtils.isEmpty(getCurrentCountry())) {
            Locale(getCurrentLanguage())
        } else {
            Locale(getCurrentLanguage(), getCurrentCountry())
        }
    }

    /**
     * Sets the application's resources to Locale.CHINA and returns it; Locale.getDefault() is
     * returned only when resources is null.
     */
    fun setupLanguageLocale(): Locale {
        val context: Context = HBApplication.context.applicationContext

        val language = HBMMKV.getString(MMKV_LANGUAGE, "")
        val country = HBMMKV.getString(MMKV_COUNTRY, "")
        val useLanguage: String?
        val useCountry: String?

        if (TextUtils.isEmpty(language)) {
            useLanguage = Locale.getDefault().language
            useCountry = Locale.getDefault().country
            if (TextUtils.equals("zh", useLanguage)) {
                // 中文
                if (!TextUtils.equals("CN", useCountry)) { // 非中国大陆地区
                    if (TextUtils.equals("HK", useCountry)) {
                    }
                }
            }
        } else {
            useLanguage = language
            useCountry = country
        }

        val resources = context.resources
        if (resources != null) {
            val configuration = resources.configuration
            // 只有一种语言
            val locale = Locale.CHINA
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(locale)
            } else {
                // Below API N, the public locale field is assigned directly instead of calling
                // setLocale.
                configuration.locale = locale
            }
            // updateConfiguration changes the application Resources in place, so later lookups
            // through this context use the new locale.
            resources.updateConfiguration(configuration, resources.displayMetrics)
            return locale
        }
        return Locale.getDefault()
    }
}
