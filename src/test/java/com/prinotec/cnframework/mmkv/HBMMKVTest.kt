/*
 * Checks HBMMKV's key-value store: typed put and get, remove and clear, and change observers.
 * Reads fall back to the given default for absent keys. customized(name) opens a separate named
 * file that remove and clear on the default file leave alone. Observers are content observers
 * whose URIs name the file, with hbmmkv_file_default for the default file, and the key.
 */
package com.prinotec.cnframework.mmkv

import android.database.ContentObserver
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HBMMKVTest {

    @Test
    fun eachTypeIsReadBackOrItsDefaultWhenAbsent() {
        // Runs before any put, so each default comes back as given.
        assertEquals("absent", HBMMKV.getString("name", "absent"))
        assertArrayEquals(byteArrayOf(9), HBMMKV.getBytes("bytes", byteArrayOf(9)))
        assertEquals(setOf("absent"), HBMMKV.getStringSet("set", setOf("absent")))

        // One put per supported type, each read back with a default that differs from the stored
        // value, so a silent fallback would fail.
        HBMMKV.putBoolean("boolean", true)
        HBMMKV.putBytes("bytes", byteArrayOf(1, 2))
        HBMMKV.putFloat("float", 2.5f)
        HBMMKV.putInt("int", 3)
        HBMMKV.putLong("long", 4L)
        HBMMKV.putString("name", "walker")
        HBMMKV.putStringSet("set", setOf("a", "b"))
        assertEquals(true, HBMMKV.getBoolean("boolean", false))
        assertArrayEquals(byteArrayOf(1, 2), HBMMKV.getBytes("bytes", byteArrayOf()))
        // A delta of 0 demands exactly 2.5f, which float holds exactly.
        assertEquals(2.5f, HBMMKV.getFloat("float", 0f), 0f)
        assertEquals(3, HBMMKV.getInt("int", 0))
        assertEquals(4L, HBMMKV.getLong("long", 0L))
        assertEquals("walker", HBMMKV.getString("name", ""))
        assertEquals(setOf("a", "b"), HBMMKV.getStringSet("set", setOf()))
    }

    @Test
    fun removeAndClearLeaveTheCustomizedFileApart() {
        HBMMKV.putInt("steps", 1)
        HBMMKV.putInt("goal", 2)
        // The same key, steps, goes into the custom file, to show the two files are kept apart.
        HBMMKV.customized("custom").putInt("steps", 3)

        HBMMKV.remove("steps")
        // The removed key reads as the default 0, while goal is kept.
        assertEquals(0, HBMMKV.getInt("steps", 0))
        assertEquals(2, HBMMKV.getInt("goal", 0))
        HBMMKV.clear()
        assertEquals(0, HBMMKV.getInt("goal", 0))
        // clear emptied the default file, but the custom file still holds steps = 3.
        assertEquals(3, HBMMKV.customized("custom").getInt("steps", 0))
    }

    @Test
    fun observersHearTheirKeyUntilUnregistered() {
        val context = RuntimeEnvironment.getApplication()
        val heard = mutableListOf<String>()
        // The list is checked right after each notify call, so onChange is expected to have run by
        // then.
        val observer = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                heard += uri.toString()
            }
        }
        // The same observer watches steps in both the default and the custom file.
        HBMMKV.registerObserver(context, observer, "steps")
        HBMMKV.registerCustomizedObserver(context, observer, "custom", "steps")
        // goal changes reach no observer, since only steps is watched.
        HBMMKV.notifyChange(context, "goal")
        HBMMKV.notifyCustomizedChange(context, "custom", "goal")
        HBMMKV.notifyChange(context, "steps")
        HBMMKV.notifyCustomizedChange(context, "custom", "steps")
        // Only the two steps notifications arrive, in call order, each URI naming its file and
        // key.
        assertEquals(listOf(
            "content://com.common.walker.hbmmkv_provider/hbmmkv_file_default/steps",
            "content://com.common.walker.hbmmkv_provider/custom/steps"), heard)

        // One unregister removes both registrations, so the later notifications add nothing and
        // the size stays 2.
        HBMMKV.unregisterObserver(context, observer)
        HBMMKV.notifyChange(context, "steps")
        HBMMKV.notifyCustomizedChange(context, "custom", "steps")
        assertEquals(2, heard.size)
    }
}
