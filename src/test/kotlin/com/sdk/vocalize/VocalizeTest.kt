/*
 * Robolectric tests of Vocalize against a local MockWebServer: a test enqueues a canned reply,
 * searches through a recording listener, pumps the main looper until a callback lands, then checks
 * both the callback text and the request that was sent. Other tests cover offline and ignored
 * links and the intents that openUrl and openDialer start.
 */
package com.sdk.vocalize

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import com.sdk.vocalize.models.Data
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VocalizeTest {
    companion object {
        /**
         * Started once per class; the system property points RepositoryProvider at this server, so
         * it must be set before any search builds the repository.
         */
        val server = MockWebServer().apply { start(); System.setProperty("vocalize.baseUrl", url("/").toString()) }
    }

    private val app = RuntimeEnvironment.getApplication().also { Vocalize.initialize(it) }
    private val results = mutableListOf<String>()
    private val listener = object : VocalizeListener {
        override fun onSuccess(data: Data) = done("ok ${data.url} ${data.type}")
        override fun onError(error: String?) = done("error $error")
        // Records each callback, prefixed with "off main:" when it did not run on the main looper,
        // so a callback on the wrong thread shows up in the equality checks.
        fun done(s: String) { results += if (Looper.myLooper() == Looper.getMainLooper()) s else "off main: $s" }
    }

    private fun search(link: String?): List<String> {
        Vocalize.searchKeyword(link?.let(Uri::parse), listener)
        val end = System.currentTimeMillis() + 5000
        // Idles at least once, then keeps idling until a result arrives or five seconds pass,
        // since the HTTP reply completes off the main thread.
        do shadowOf(Looper.getMainLooper()).idle() while (results.isEmpty() && System.currentTimeMillis() < end)
        return results
    }

    /**
     * Waits up to one second and returns null if no request came, which lets a test prove nothing
     * was sent.
     */
    private fun sent() = server.takeRequest(1, TimeUnit.SECONDS)?.run { "$path ${getHeader("Content-Type")} ${body.readUtf8()}" }

    @Test
    fun openLinkSendsFeatureNameAndHandsOnData() {
        server.enqueue(MockResponse().setBody("""{"data":{"url":"app://pay","type":"screen"}}"""))
        assertEquals(listOf("ok app://pay screen"), search("vocalize://app/open?featureName=Pay%20Bill"))
        // The %20 in the link arrives decoded as a space in searchText.
        assertEquals("""/searchText text/plain; charset=utf-8 {"searchText":"Pay Bill","state":"NJ"}""", sent())
    }

    @Test
    fun linkWithoutFeatureSendsEmptyTextAndHttpErrorReachesOnError() {
        server.enqueue(MockResponse().setResponseCode(404))
        assertEquals(listOf("error HTTP 404 Client Error"), search("vocalize://app/open"))
        assertEquals("""/searchText text/plain; charset=utf-8 {"searchText":"","state":"NJ"}""", sent())
    }

    @Test
    fun offlineOtherPathOrNullUriSendNothing() {
        Vocalize.searchKeyword(Uri.parse("vocalize://app/close?featureName=Pay"), listener)
        Vocalize.searchKeyword(null, listener)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String>(), results)
        // With no active network, the error is checked without idling the looper, so it is
        // expected immediately rather than posted.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertFalse(Vocalize.isConnected(app))
        Vocalize.searchKeyword(Uri.parse("vocalize://app/open?featureName=Pay"), listener)
        assertEquals(listOf("error Please check your internet connection"), results)
        assertNull(sent())
    }

    @Test
    fun openUrlWhenResolvedAndOpenDialer() {
        val url = "https://example.com/pay"
        Vocalize.openUrl(url)
        assertNull(shadowOf(app).nextStartedActivity)
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        shadowOf(app.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { name = "Web"; applicationInfo = app.applicationInfo }
        })
        Vocalize.openUrl(url)
        // Compared through toUri(0) because Intent has no value equality.
        assertEquals(view.toUri(0), shadowOf(app).nextStartedActivity.toUri(0))
        Vocalize.openDialer("5551234")
        assertEquals(Intent(Intent.ACTION_CALL, Uri.parse("tel:5551234")).toUri(0), shadowOf(app).nextStartedActivity.toUri(0))
    }
}
