/*
 * Wraps Umeng analytics: init stores the debug flag, turns on SDK logging and logs device
 * identifiers in debug, then starts the SDK with automatic page collection, and the logEvent
 * overloads forward events to MobclickAgent. The stored flag also decides whether reportException
 * rethrows a throwable or records it as a custom crash log, so init should run before either is
 * used.
 */
package com.prinotec.cnframework.analytics

import android.content.Context
import android.util.Log
import com.prinotec.cnframework.HBApplication
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.umeng.umcrash.UMCrash

object HBAnalytics {
    /**
     * Set by init and read by reportException; it stays false until init runs.
     */
    internal var debug: Boolean = false
    private fun printDeviceInfo(context: Context?) {
        val deviceInfo = arrayOfNulls<String>(2)
        context?.let {
            // Failures while reading the identifiers are swallowed so they cannot abort init.
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context)
                deviceInfo[1] = DeviceConfig.getMac(context)
                Log.d("DeviceInfo", "{\"device_id\": \"${deviceInfo[0]}\",\"mac\": \"${deviceInfo[1]}\"}")
            } catch (e: Exception) {
            }
        }
    }

    fun init(umengId: String, channelId: String, debug: Boolean) {
        this.debug = debug
        if (debug) {
            UMConfigure.setLogEnabled(true)
            printDeviceInfo(HBApplication.context)
        }
        UMConfigure.init(HBApplication.context, umengId, channelId, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    fun logEvent(context: Context, eventId: String, eventValue: String) {
        MobclickAgent.onEvent(context, eventId, eventValue)
    }

    fun logEvent(context: Context, eventId: String, eventKey: String, eventValue: String) {
        val map = HashMap<String, String>()
        map[eventKey] = eventValue
        logEvent(context, eventId, map)
    }

    fun logEvent(context: Context, eventId: String, eventMap: HashMap<String, String>) {
        MobclickAgent.onEvent(context, eventId, eventMap)
    }
}

fun Throwable.reportException() {
    printStackTrace()
    // In debug the throwable is rethrown so a caught error surfaces as a crash; otherwise it is
    // recorded under the tag below.
    if (HBAnalytics.debug) {
        throw this
    }
    UMCrash.generateCustomLog(this, "catch_report_exception")
}
