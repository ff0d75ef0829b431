/*
 * Converts dp to pixels by screen density; for example, 10dp at density 2 gives 20px.
 */
package com.prinotec.cnframework.utils

import android.content.Context

object HBDisplayUtil {

    fun dp2Px(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }
}
