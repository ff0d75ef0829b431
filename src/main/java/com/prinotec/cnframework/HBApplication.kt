/*
 * Sets up app-wide state at process start: the static context, HBMMKV storage, the language
 * locale, and analytics keyed by manifest meta-data.
 */
package com.prinotec.cnframework

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.cnframework.utils.HBLanguageUtil

class HBApplication : Application() {

    companion object {
        /**
         * Assigned first in onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        HBMMKV.init(this)
        HBLanguageUtil.setupLanguageLocale()
        val metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        val debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        // Both meta-data keys must be in the manifest, or !! throws and the app fails at start;
        // debug comes from FLAG_DEBUGGABLE.
        HBAnalytics.init(metaData.getString("UMENG_APPKEY")!!, metaData.getString("UMENG_CHANNEL")!!, debug)
    }
}
