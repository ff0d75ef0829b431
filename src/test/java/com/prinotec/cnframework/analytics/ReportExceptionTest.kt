/*
 * Checks the reportException extension on a Throwable. With HBAnalytics.debug on, it rethrows the
 * same exception. With debug off, it writes a crash log instead. Logs are gzip files under
 * crashsdk/logs in the app's data directory, written in the background, so the test polls up to
 * ten seconds for one tagged catch_report_exception.
 */
package com.prinotec.cnframework.analytics

import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class ReportExceptionTest {

    /**
     * Unzips and reads every .log.gz file; a missing directory gives an empty list through
     * orEmpty.
     */
    private fun crashLogs(): List<String> =
        File(RuntimeEnvironment.getApplication().dataDir, "crashsdk/logs").listFiles().orEmpty()
            .filter { it.name.endsWith(".log.gz") }
            .map { file -> GZIPInputStream(file.inputStream()).bufferedReader().use { it.readText() } }

    @Test
    fun debugRethrowsOtherwiseACustomCrashLogIsWritten() {
        val error = IllegalStateException("walker lost its steps")
        HBAnalytics.debug = true
        // assertSame proves the very instance is rethrown, not a wrapper.
        assertSame(error, assertThrows(IllegalStateException::class.java) { error.reportException() })

        HBAnalytics.debug = false
        error.reportException()
        val deadline = System.currentTimeMillis() + 10_000
        while (crashLogs().none { "catch_report_exception" in it } && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
        }
        // single also fails if more than one log carries the tag.
        val log = crashLogs().single { "catch_report_exception" in it }
        assertTrue(log.contains("walker lost its steps"))
    }
}
