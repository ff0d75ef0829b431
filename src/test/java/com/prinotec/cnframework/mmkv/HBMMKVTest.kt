package com.prinotec.cnframework.mmkv

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HBMMKVTest {

    @Test
    fun putValueIsReadBack() {
        HBMMKV.putString("name", "walker")
        assertEquals("walker", HBMMKV.getString("name", ""))
    }
}
