@file:JvmName("HBAnalyticsKt")

package com.prinotec.cnframework.analytics

import com.umeng.umcrash.UMCrash

/**
 * In debug mode the stack trace is printed and then the throwable is rethrown, so callers crash at
 * the catch site. Otherwise it is sent to UMCrash as a custom log.
 */
fun Throwable.reportException() {
    printStackTrace()
    if (HBAnalytics.debug) {
        throw this
    }
    UMCrash.generateCustomLog(this, "catch_report_exception")
}
