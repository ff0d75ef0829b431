package com.prinotec.cnframework.utils

import android.app.Dialog
import android.os.Message
import com.prinotec.cnframework.analytics.reportException

object HBAntiLeakUtil {

    /**
     * Clears the listener held in the Dialog's private cancel Message through reflection. In debug
     * mode a reflection failure is rethrown by reportException, so setOnCancelListener(null) is
     * then skipped.
     */
    fun antiDialogCancelMessageLeak(dialog: Dialog?) {
        dialog ?: return
        try {
            val dialogClassObj = Dialog::class.java
            val fieldCancel = dialogClassObj.getDeclaredField("mCancelMessage")
            fieldCancel.isAccessible = true
            val obj = fieldCancel.get(dialog) as Message?
            obj?.obj = null
        } catch (e: Exception) {
            e.reportException()
        }
        dialog.setOnCancelListener(null)
    }

    /**
     * Same as the cancel variant, but for the dismiss Message and listener.
     */
    fun antiDialogDismissMessageLeak(dialog: Dialog?) {
        dialog ?: return
        try {
            val dialogClassObj = Dialog::class.java
            val fieldDismiss = dialogClassObj.getDeclaredField("mDismissMessage")
            fieldDismiss.isAccessible = true
            val obj = fieldDismiss.get(dialog) as Message?
            obj?.obj = null
        } catch (e: Exception) {
            e.reportException()
        }
        dialog.setOnDismissListener(null)
    }

    fun antiDialogShowMessageLeak(dialog: Dialog?) {
        dialog ?: return
        try {
            val dialogClassObj = Dialog::class.java
            val fieldShow = dialogClassObj.getDeclaredField("mShowMessage")
            fieldShow.isAccessible = true
            val obj = fieldShow.get(dialog) as Message?
            obj?.obj = null
        } catch (e: Exception) {
            e.reportException()
        }
        dialog.setOnShowListener(null)
    }
}
