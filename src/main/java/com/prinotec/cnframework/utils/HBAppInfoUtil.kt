/*
 * Queries package and process state through PackageManager and ActivityManager; most helpers read
 * HBApplication.context rather than taking a context. Errors are passed to reportException, so in
 * debug builds they are rethrown instead of becoming the fallback values.
 */
package com.prinotec.cnframework.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.reportException

object HBAppInfoUtil {

    fun getFirstInstallTime(context: Context) = try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        packageInfo.firstInstallTime
    } catch (e: PackageManager.NameNotFoundException) {
        e.reportException()
        0L
    }


    fun getProcessName(context: Context): String? {
        val pid: Int = android.os.Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A null ActivityManager or process list returns null, as does a list without the current
        // pid.
        for (appProcess in activityManager?.runningAppProcesses ?: return null) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return null
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun isActivityExists(context: Context, clazz: Class<*>?): Boolean {
        // An intent that no activity resolves to returns false before any task is checked.
        val componentName =
            Intent(context, clazz).resolveActivity(context.packageManager) ?: return false
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        try {
            val tasks = activityManager.getRunningTasks(Int.MAX_VALUE)
            if (tasks == null || tasks.size == 0) {
                return false
            }
            for (taskInfo in tasks) {
                // Compares only the root activity of each running task, not activities stacked
                // above it.
                if (componentName == taskInfo.baseActivity) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.reportException()
        }
        return false
    }

    @SuppressLint("WrongConstant")
    fun isIntentAvailable(intent: Intent): Boolean {
        return HBApplication.context.packageManager.queryIntentActivities(
            intent,
            PackageManager.GET_ACTIVITIES
        ).size > 0
    }

    fun isMainProcessRunningForeground(): Boolean {
        val am = HBApplication.context.applicationContext
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.runningAppProcesses?.forEach {
            // Lower importance values are more prominent, so this accepts foreground and visible
            // processes.
            if (it.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                val processName = getProcessName(HBApplication.context)
                // True when the calling process is named after a visible process plus ":work",
                // e.g. this process is com.example.app:work and com.example.app is visible.
                if (processName == it.processName + ":work") {
                    return true
                }
            }
        }
        return false
    }
    /**
     * 检查包是否存在
     */
    @SuppressLint("WrongConstant")
    fun isPackageExist(packageName: String): Boolean {
        val packageManager = HBApplication.context.packageManager
        // The query lists activities that match an intent limited to this package; a true result
        // needs at least one match.
        val intent = Intent().setPackage(packageName)
        val resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS)
        return resolveInfos.size >= 1
    }
}
