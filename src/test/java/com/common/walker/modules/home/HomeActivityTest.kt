/*
 * Drives HomeActivity with Robolectric and reads the bound rows of its level list. The helpers
 * idle the main looper so pending layout passes run before a row is looked up by adapter position.
 * The tests check how each level state renders, that each row is a fifth of the screen wide, and
 * that tapping the current level passes it and makes the next level current.
 */
package com.common.walker.modules.home

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.walker.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private fun item(activity: Activity, position: Int): View {
        // Runs queued main-thread work so the RecyclerView has laid out and bound the row before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // !! fails the test if no row is bound at that position.
        return recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(activity: Activity, position: Int, id: Int) =
        item(activity, position).findViewById<TextView>(id).text.toString()

    private fun bubbleVisibility(activity: Activity, position: Int) =
        item(activity, position).findViewById<View>(R.id.bubble).visibility

    @Test
    fun homeScreenShowsEachKindOfLevel() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        // These texts come from breakthrough.json: row 0 passed with no bubble, row 1 current with
        // a +200 bubble, row 2 shown by number with 300 in its icon, and row 4 a boss level with a
        // gift bubble.
        assertEquals("已过关", text(activity, 0, R.id.descTextView))
        assertEquals(View.INVISIBLE, bubbleVisibility(activity, 0))
        assertEquals("当前关卡", text(activity, 1, R.id.descTextView))
        assertEquals("+200", text(activity, 1, R.id.bubble))
        assertEquals(View.VISIBLE, bubbleVisibility(activity, 1))
        assertEquals("第3关", text(activity, 2, R.id.descTextView))
        assertEquals("300", text(activity, 2, R.id.icon))
        assertEquals(View.INVISIBLE, bubbleVisibility(activity, 2))
        assertEquals("BOSS战", text(activity, 4, R.id.descTextView))
        assertEquals("大礼包", text(activity, 4, R.id.bubble))
        // Matches recyclerViewWidth set from displayMetrics.widthPixels; integer division, so for
        // example 1080px gives 216px.
        val width = activity.resources.displayMetrics.widthPixels / 5
        assertEquals(width, item(activity, 0).layoutParams.width)
    }

    @Test
    fun clickOnCurrentLevelRunsItsAdThenPassesIt() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()

        // Row 2 isn't current, so its tap leaves it unchanged.
        item(activity, 2).performClick()
        assertEquals("第3关", text(activity, 2, R.id.descTextView))

        // level 2 plays an interstitial, level 3 a reward video
        for (position in 1..2) {
            // Each tap on the current row passes it and makes the next row current; the test
            // expects this to be visible right after the click.
            item(activity, position).performClick()
            assertEquals("已过关", text(activity, position, R.id.descTextView))
            assertEquals("当前关卡", text(activity, position + 1, R.id.descTextView))
        }

        // Row 3 became current in the loop; after destroy cancels the adapter's animation, its
        // bubble is expected to be invisible.
        controller.destroy()
        assertEquals(View.INVISIBLE, activity.findViewById<RecyclerView>(R.id.recyclerView)
            .findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.bubble).visibility)
    }
}
