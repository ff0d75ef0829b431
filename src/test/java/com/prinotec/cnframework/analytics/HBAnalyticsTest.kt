/*
 * Checks that HBAnalytics's three logEvent forms each record an event that Umeng stores: one with
 * a value, one with a key and value, and one with a map. Umeng writes events in the background, so
 * the test waits, flushes with onKillProcess, then polls Umeng's database for up to ten seconds.
 */
package com.prinotec.cnframework.analytics

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HBAnalyticsTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The event ids that Umeng has written to its database. */
    private fun storedEventIds(): Set<String> = try {
        // Each row of table __et holds one event, with its id in column __e; the database is
        // opened read-only.
        SQLiteDatabase.openDatabase(context.getDatabasePath("ua.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT __e FROM __et", null).use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toSet()
            }
        }
    } catch (e: SQLiteException) {
        // Until Umeng has created the file or table, opening or querying throws, which is read
        // here as no events yet.
        emptySet()
    }

    @Test
    fun theThreeLogEventsReachUmeng() {
        HBAnalytics.logEvent(context, "walker_value", "value")
        HBAnalytics.logEvent(context, "walker_pair", "key", "value")
        HBAnalytics.logEvent(context, "walker_map", hashMapOf("key" to "value"))
        Thread.sleep(300)
        MobclickAgent.onKillProcess(context)

        val expected = setOf("walker_value", "walker_pair", "walker_map")
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 100 ms until all three ids appear or ten seconds pass; the final equality
        // also rules out extra ids.
        while (!storedEventIds().containsAll(expected) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
        }
        assertEquals(expected, storedEventIds())
    }
}
