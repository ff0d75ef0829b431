/*
 * Checks HBAppInfoUtil's lookups against Robolectric shadows of the package manager and
 * ActivityManager. Each test sets what the shadows report, such as the install time, running
 * processes or tasks. It then checks the first install time, the current process name found by
 * pid, whether an activity is the base of a task, whether an intent or package resolves, and
 * whether the main process is in the foreground.
 */
package com.prinotec.cnframework.utils

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Process
import com.common.walker.modules.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HBAppInfoUtilTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * The shadow lets each test set the processes and tasks the ActivityManager reports.
     */
    private val activityManager = shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)

    /**
     * Builds a process entry with a name, pid and importance and no package list.
     */
    private fun process(name: String, pid: Int, importance: Int) =
        RunningAppProcessInfo(name, pid, null).apply { this.importance = importance }

    @Test
    fun firstInstallTimeAndProcessName() {
        // Edits the package info the shadow returns, so the util should read 42.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).firstInstallTime = 42L
        assertEquals(42L, HBAppInfoUtil.getFirstInstallTime(context))

        // Both processes are foreground, so the name must be chosen by matching Process.myPid(),
        // not by order or importance.
        activityManager.setProcesses(listOf(
            process("other", Process.myPid() + 1, RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
            process("com.common.walker", Process.myPid(), RunningAppProcessInfo.IMPORTANCE_FOREGROUND)))
        assertEquals("com.common.walker", HBAppInfoUtil.getProcessName(context))
    }

    @Test
    fun activityExistsOnlyAtTheBaseOfATask() {
        // No task is set yet, so the activity doesn't exist.
        assertFalse(HBAppInfoUtil.isActivityExists(context, HomeActivity::class.java))
        // A task whose base activity is HomeActivity is enough for a true result.
        activityManager.setTasks(listOf(ActivityManager.RunningTaskInfo().apply {
            baseActivity = ComponentName(context, HomeActivity::class.java)
        }))
        assertTrue(HBAppInfoUtil.isActivityExists(context, HomeActivity::class.java))
    }

    @Test
    fun intentsAndPackagesResolveOnlyWhenAnActivityMatches() {
        // ACTION_MAIN limited to this package matches an activity the app declares.
        assertTrue(HBAppInfoUtil.isIntentAvailable(Intent(Intent.ACTION_MAIN).setPackage(context.packageName)))
        // An action that no activity declares doesn't resolve.
        assertFalse(HBAppInfoUtil.isIntentAvailable(Intent("com.common.walker.NO_SUCH_ACTION")))
        assertTrue(HBAppInfoUtil.isPackageExist(context.packageName))
        // A package that isn't installed reports false.
        assertFalse(HBAppInfoUtil.isPackageExist("com.example.absent"))
    }

    @Test
    fun mainProcessInForegroundSeenFromTheWorkProcess() {
        // The caller is the :work process, since it has this process's pid; the main process has a
        // different pid.
        val work = process("com.common.walker:work", Process.myPid(), RunningAppProcessInfo.IMPORTANCE_SERVICE)
        activityManager.setProcesses(listOf(work,
            process("com.common.walker", Process.myPid() + 1, RunningAppProcessInfo.IMPORTANCE_FOREGROUND)))
        // Only the main process's importance changes between the checks: foreground gives true and
        // cached gives false.
        assertTrue(HBAppInfoUtil.isMainProcessRunningForeground())

        activityManager.setProcesses(listOf(work,
            process("com.common.walker", Process.myPid() + 1, RunningAppProcessInfo.IMPORTANCE_CACHED)))
        assertFalse(HBAppInfoUtil.isMainProcessRunningForeground())
    }
}
