/*
 * Each method reads one of Dialog's private stored Messages by reflection, clears that Message's
 * obj reference, then clears the matching listener; a null dialog is ignored. Reflection failures
 * go to reportException, which in debug rethrows before the listener is cleared.
 */
package com.prinotec.cnframework.utils

import android.app.Dialog
import android.os.Message
import com.prinotec.cnframework.analytics.reportException

object HBAntiLeakUtil {

    fun antiDialogCancelMessageLeak(dialog: Dialog?) {
        dialog ?: return
        try {
            val fieldCancel = Dialog::class.java.getDeclaredField("mCancelMessage")
            // Needed because the field is private in Dialog; a field name that does not exist
            // throws into the catch.
            fieldCancel.isAccessible = true
            val message = fieldCancel.get(dialog) as Message?
            message?.obj = null
        } catch (e: Exception) {
            e.reportException()
        }
        // Outside debug this still runs after a reported failure, so the listener is cleared even
        // when reflection fails.
        dialog.setOnCancelListener(null)
    }

    fun antiDialogDismissMessageLeak(dialog: Dialog?) {
        dialog ?: return
        try {
            val fieldDismiss = Dialog::class.java.getDeclaredField("mDismissMessage")
            fieldDismiss.isAccessible = true
            val message = fieldDismiss.get(dialog) as Message?
            message?.obj = null
        } catch (e: Exception) {
            e.reportException()
        }
        dialog.setOnDismissListener(null)
    }

    fun antiDialogShowMessageLeak(dialog: Dialog?) {
        dialog ?: return
        try {
            val fieldShow = Dialog::class.java.getDeclaredField("mShowMessage")
            fieldShow.isAccessible = true
            val message = fieldShow.get(dialog) as Message?
            message?.obj = null
        } catch (e: Exception) {
            e.reportException()
        }
        dialog.setOnShowListener(null)
    }
}
