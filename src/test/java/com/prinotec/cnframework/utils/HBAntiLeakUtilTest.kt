/*
 * Checks the HBAntiLeakUtil guards for a Dialog's cancel, dismiss and show messages. Setting each
 * listener makes the Dialog hold a Message that carries it. Each guard is expected to clear that
 * Message's obj and null the Dialog's field. The guards must also accept null and a Dialog with no
 * listeners.
 */
package com.prinotec.cnframework.utils

import android.app.Activity
import android.app.Dialog
import android.os.Message
import com.prinotec.cnframework.analytics.HBAnalytics
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HBAntiLeakUtilTest {

    /**
     * Reads a private Dialog field by name, made accessible through reflection.
     */
    private fun field(name: String) = Dialog::class.java.getDeclaredField(name).apply { isAccessible = true }

    @Test
    fun guardsClearTheDialogsMessagesAndListenersAndIgnoreNull() {
        val dialog = Dialog(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Each setter makes the Dialog build a Message with the listener as its obj.
        dialog.setOnCancelListener {}
        dialog.setOnDismissListener {}
        dialog.setOnShowListener {}
        val names = listOf("mCancelMessage", "mDismissMessage", "mShowMessage")
        // The Messages are captured before the guards run, since the guards null the fields that
        // point to them.
        val messages = names.map { field(it).get(dialog) as Message }

        HBAntiLeakUtil.antiDialogCancelMessageLeak(dialog)
        HBAntiLeakUtil.antiDialogDismissMessageLeak(dialog)
        HBAntiLeakUtil.antiDialogShowMessageLeak(dialog)
        // The listener is gone from each Message, not just unlinked from the Dialog.
        messages.forEach { assertNull(it.obj) }
        names.forEach { assertNull(field(it).get(dialog)) }

        // A null dialog must pass without throwing.
        HBAntiLeakUtil.antiDialogCancelMessageLeak(null)
        HBAntiLeakUtil.antiDialogDismissMessageLeak(null)
        HBAntiLeakUtil.antiDialogShowMessageLeak(null)
    }

    @Test
    fun guardsPassADialogWithoutListenersInDebug() {
        // With HBAnalytics.debug on, the guards must still not throw for a Dialog whose message
        // fields were never set.
        HBAnalytics.debug = true
        val dialog = Dialog(Robolectric.buildActivity(Activity::class.java).setup().get())
        HBAntiLeakUtil.antiDialogCancelMessageLeak(dialog)
        HBAntiLeakUtil.antiDialogDismissMessageLeak(dialog)
        HBAntiLeakUtil.antiDialogShowMessageLeak(dialog)
        // Switched back so later tests run with debug off.
        HBAnalytics.debug = false
    }
}
