/*
 * Manual example run under Robolectric that initializes the SDK with the test application,
 * searches the link given by the link system property, and prints whichever callback fires.
 */
package com.sdk.vocalize

import android.net.Uri
import android.os.Looper
import com.sdk.vocalize.models.Data
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's part, run with -Dlink as README.md shows. */
@RunWith(RobolectricTestRunner::class)
class VocalizeExample {
    @Test
    fun run() {
        var called = false
        Vocalize.initialize(RuntimeEnvironment.getApplication())
        Vocalize.searchKeyword(Uri.parse(System.getProperty("link")), object : VocalizeListener {
            override fun onSuccess(data: Data) { called = true; println("onSuccess: $data") }
            override fun onError(error: String?) { called = true; println("onError: $error") }
        })
        // Pumps the main looper, where callbacks are delivered, until one arrives or ten seconds
        // pass; without idling, a posted callback would never run.
        val end = System.currentTimeMillis() + 10000
        while (!called && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        if (!called) println("No callback came")
    }
}
