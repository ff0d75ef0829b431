/*
 * Callback for a tapped list item, given its view and adapter position.
 */
package com.common.walker.common

import android.view.View

interface OnItemClickListener {
    fun onClick(view: View, position: Int)
}
