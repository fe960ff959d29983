/*
 * Exercises MainActivity's WebView screen under Robolectric through the shadows of its WebView,
 * clients and listeners. The first test checks the base URL load, the WebView settings and the
 * JSON that the page reads through the "Android" JavaScript interface. The other tests cover the
 * progress bar, which URLs stay in the WebView, downloads, SSL errors, back navigation with a
 * timed exit, and the file chooser with its optional camera capture. One lazy controller lets a
 * test pause, resume or recreate the activity.
 */
package es.alretro.micuenta.ui.main

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.test.ext.junit.runners.AndroidJUnit4
import es.alretro.micuenta.R
import es.alretro.micuenta.util.MyDigiSpain
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val main by lazy { controller.get() }
    private val web by lazy { main.findViewById<WebView>(R.id.webview_main) }
    private val base by lazy { main.getString(R.string.base_url) }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Each call consumes the next started intent, so null means nothing was launched since the
     * last check.
     */
    private fun opened() = shadowOf(main).nextStartedActivity?.let { it.action to it.data.toString() }

    @Test
    fun loadsBaseUrlWithSettingsAndThePageReadsAppInfoAndConsents() {
        assertEquals(base, shadowOf(web).lastLoadedUrl)
        with(web.settings) {
            assertTrue(javaScriptEnabled && domStorageEnabled && useWideViewPort && loadWithOverviewMode && allowFileAccess)
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, mixedContentMode)
        }
        MyDigiSpain.getInstance(main).saveFbUserAgreements(true, false, true)
        val page = shadowOf(web).getJavascriptInterface("Android") as MiCuentaJSI
        val privacy = JSONObject(page.privacyOptions).getJSONObject("main")
        assertTrue(privacy.getBoolean("mandatory") && privacy.getBoolean("firebase_analytics"))
        assertFalse(privacy.getBoolean("firebase_crashlytics"))
        assertTrue(privacy.getBoolean("firebase_performance"))
        assertEquals("1.1.2", JSONObject(page.appInfo).getJSONObject("main").getString("version_name"))
        assertEquals("android", JSONObject(page.nativeApplication).getJSONObject("main").getString("platform"))
    }

    @Test
    fun clientShowsProgressKeepsSiteAndGatewayInsideOpensOthersOutsideAndToastsSslErrors() {
        val client = shadowOf(web).webViewClient
        val bar = main.findViewById<ProgressBar>(R.id.progressbar_top)
        client.onPageStarted(web, base, null)
        assertEquals(View.VISIBLE, bar.visibility)
        client.onPageFinished(web, base)
        assertEquals(View.GONE, bar.visibility)
        assertEquals(0, bar.progress)

        // False keeps the load inside the WebView; this must hold both for the site's own pages
        // and for the payment gateway path.
        assertFalse(client.shouldOverrideUrlLoading(web, request(base + "facturas")))
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://sis.redsys.es/sis/realizarPago")))
        assertNull(opened())
        // True means the WebView skips the load and the link goes to another app through
        // ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://example.org/ayuda")))
        assertEquals(Intent.ACTION_VIEW to "https://example.org/ayuda", opened())
        // A foreign host that only begins like the site's own opens outside too.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://midigi-otro.example/login")))
        assertEquals(Intent.ACTION_VIEW to "https://midigi-otro.example/login", opened())

        var cancelled = false
        // The SslError passed is null, so this path must not depend on the error's details; the
        // handler must be cancelled, not allowed to proceed.
        client.onReceivedSslError(web, object : SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }, null)
        assertTrue(cancelled)
        assertEquals(main.getString(R.string.ssl_error_message), ShadowToast.getTextOfLatestToast())

        // A link that no installed app opens stays out of the WebView without ending the app.
        shadowOf(main.application).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(web, request("whatsapp://send?text=hola")))
    }

    @Test
    fun httpDownloadsOpenOutsideAndOtherSchemesAreIgnored() {
        val downloads = shadowOf(web).downloadListener
        downloads.onDownloadStart(base + "factura.pdf", "", "", "application/pdf", 10)
        assertEquals(Intent.ACTION_VIEW to base + "factura.pdf", opened())
        // A blob: URL must start nothing, unlike the http download above.
        downloads.onDownloadStart("blob:" + base + "1", "", "", "application/pdf", 10)
        assertNull(opened())
    }

    @Test
    fun backStepsThroughHistoryElseExitsOnASecondPressWithinTwoSeconds() {
        // Two history entries let the WebView go back, so the first back press must call goBack
        // instead of starting the exit path.
        shadowOf(web).pushEntryToHistory(base)
        shadowOf(web).pushEntryToHistory(base + "facturas")
        main.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)

        // With no history left, back starts the exit path: a toast appears and the activity stays
        // open.
        main.onBackPressed()
        assertEquals(main.getString(R.string.exit_on_back), ShadowToast.getTextOfLatestToast())
        Thread.sleep(2_100) // the code reads the wall clock
        // Once more than two seconds have passed, the earlier press no longer counts, so this
        // press shows a second toast; only the press right after it finishes the activity.
        main.onBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun fileChooserOffersTheCameraWhenAPhotoFileCanBeMadeAndHandsResultsToThePage() {
        // A camera activity that answers ACTION_IMAGE_CAPTURE in the default category makes a
        // capture intent resolvable, so the chooser can offer the camera.
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(main.packageManager).addActivityIfNotPresent(camera)
        shadowOf(main.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val answers = mutableListOf<Array<Uri>?>()
        val chrome = shadowOf(web).webChromeClient
        fun choose(): Intent {
            assertTrue(chrome.onShowFileChooser(web, ValueCallback { answers.add(it) }, null))
            return shadowOf(main).nextStartedActivityForResult.intent
        }
        fun photo(chooser: Intent): Uri {
            // The chooser must carry exactly one extra capture intent, and its output Uri and its
            // intent_photo string must name the same file.
            val capture = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
            val output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
            assertEquals("file:" + output.path, capture.getStringExtra("intent_photo"))
            return output
        }

        val picked = choose()
        photo(picked)
        shadowOf(main).receiveResult(picked, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/1")))
        assertEquals(listOf(Uri.parse("content://docs/1")), answers.last()!!.toList())

        val shot = choose()
        val output = photo(shot)
        // With no data intent, the result is taken as the photo just captured, so the page
        // receives the output file's path.
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null)
        assertEquals(output.path, answers.last()!!.single().path)

        choose()
        val cancelled = choose() // a new request answers the pending one with null
        assertNull(answers.last())
        // After a cancel, the page's request must have been answered with an empty array by the
        // time the activity has resumed.
        shadowOf(main).receiveResult(cancelled, Activity.RESULT_CANCELED, null)
        controller.pause().resume()
        assertEquals(0, answers.last()!!.size)

        // Recreated while the chooser is open: the new instance has no page request to answer.
        val pending = choose()
        val toasts = ShadowToast.shownToastCount()
        controller.recreate()
        shadowOf(controller.get()).receiveResult(pending, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/2")))
        assertEquals(toasts, ShadowToast.shownToastCount())
    }
}
