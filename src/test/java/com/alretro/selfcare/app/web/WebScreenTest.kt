/*
 * Launches MainActivity with the first-install flag cleared, finds the WebView in its window and
 * drives it through its web client, its chrome client and the bridge registered as AndroidApp, the
 * way page events arrive. The tests cover the WebView settings and the scripts run on page finish,
 * the loading and retry states, Back handling, link and popup routing, PDF saving, cookie consent
 * passed to Firebase Analytics, the file chooser, and the cookie flush on stop. Some tests replace
 * static fields, so tearDown clears the WebViewFactory provider and closes the scenario only if
 * setUp got far enough to create it.
 */
package com.alretro.selfcare.app.web

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.RoboCookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewFactory
import android.webkit.WebViewFactoryProvider
import java.lang.reflect.Proxy
import androidx.compose.ui.test.assertIsDisplayed
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alretro.selfcare.R
import com.alretro.selfcare.app.main.ui.MainActivity
import com.alretro.selfcare.core.data.local.datastore.DatastoreClient
import com.alretro.selfcare.core.ui.navigation.NavigationManager
import com.alretro.selfcare.core.ui.navigation.routes.Screen
import com.alretro.selfcare.core.utils.constants.NetworkConstants
import com.alretro.selfcare.core.web.bridge.WebBridge
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.DENIED
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.GRANTED
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCookieManager
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The web screen as MainActivity shows it after the first launch, driven as the page would. */
@RunWith(AndroidJUnit4::class)
class WebScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * The first page load is expected to be this base URL.
     */
    private val base = NetworkConstants.API_BASE_URL

    @Before
    fun openWebScreen() {
        val store = GlobalContext.get().get<DataStore<Preferences>>()
        // withTimeout makes a stuck DataStore write fail setUp instead of hanging it.
        runBlocking { withTimeout(5_000) { store.edit { it[DatastoreClient.SP_SETTINGS_FIRST_INSTALL] = false } } }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it }
        // The WebView is added after launch, so setUp waits until one exists in the window.
        compose.waitUntil(5_000) { find(activity.window.decorView) != null }
    }

    @After
    fun tearDown() {
        stopKoin()
        ReflectionHelpers.setStaticField(WebViewFactory::class.java, "sProviderInstance", null)
        if (::scenario.isInitialized) scenario.close()
    }

    /**
     * Depth-first search by child index; returns null when the tree has no WebView.
     */
    private fun find(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    /**
     * Looks the view up on the main thread once Compose is idle; the !! fails the test if none is
     * found.
     */
    private fun webView(): WebView = compose.runOnIdle { find(activity.window.decorView)!! }
    private fun bridge() = shadowOf(webView()).getJavascriptInterface("AndroidApp") as WebBridge
    private fun text(id: Int) = compose.onNodeWithText(activity.getString(id))
    /**
     * Each call takes the next started activity from the shadow's queue, so one launch is seen by
     * one call only; null when nothing was started.
     */
    private fun opened(): Intent? = compose.runOnIdle { shadowOf(activity).nextStartedActivity }

    /**
     * A minimal GET request; main tells main-frame failures apart from sub-frame ones.
     */
    private fun request(url: String = base, main: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = main
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun webViewLoadsTheSiteWithDefaultsBridgeAndScriptsOnFinish() {
        val web = webView()
        assertEquals(base, shadowOf(web).lastLoadedUrl)
        assertEquals("Android/SelfCare/1.1.3", web.settings.userAgentString)
        assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled)
        assertTrue(shadowOf(web).getJavascriptInterface("AndroidApp") is WebBridge)
        val scripts = mutableListOf<String>()
        // This subclass records the scripts instead of running them, so onPageFinished can be
        // checked for their exact order.
        val page = object : WebView(activity) {
            override fun evaluateJavascript(script: String, cb: android.webkit.ValueCallback<String>?) { scripts += script }
        }
        compose.runOnIdle { shadowOf(web).webViewClient.onPageFinished(page, base) }
        // Reads each script from the app's js asset folder so the comparison is against the whole
        // file text.
        val asset = { n: String -> activity.assets.open("js/$n").bufferedReader().use { it.readText() } }
        // Expected order: the title assignment first, then the three asset scripts as listed.
        assertEquals(listOf("window.__invoiceTitle='Factura';", asset("click_interceptor.js"),
            asset("invoice_interceptor.js"), asset("cookiebot.js")), scripts)
    }

    @Test
    fun loadingShowsOverThePageAndEachMainFrameFailureShowsRetryThatMakesANewWebView() {
        val url = "$base/facturas"
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "offline"
        }
        val gone = object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }
        val failures = listOf<(WebView) -> Unit>(
            { shadowOf(it).webViewClient.onReceivedError(it, request(), error) },
            { shadowOf(it).webViewClient.onReceivedHttpError(it, request(), WebResourceResponse("text/html", "utf-8", null)) },
            { shadowOf(it).webViewClient.onRenderProcessGone(it, gone) },
        )
        // Holds the current WebView, which each retry replaces.
        var web = webView()
        // A link on the site loads in the same WebView.
        bridge().onLinkClicked(url)
        assertEquals(url, shadowOf(webView()).lastLoadedUrl)
        text(R.string.loading).assertIsDisplayed()
        // The WebView stays attached while the loading text shows, so loading is drawn over the
        // page, not in its place.
        assertTrue(compose.runOnIdle { web.isAttachedToWindow })
        for (fail in failures) {
            compose.runOnIdle {
                // A sub-frame failure is ignored; a main-frame one wins over the finish that follows.
                shadowOf(web).webViewClient.onReceivedError(web, request(main = false), error)
                fail(web)
                shadowOf(web).webViewClient.onPageFinished(web, url)
            }
            text(R.string.main_retry_title_error).assertIsDisplayed()
            text(R.string.main_retry_action_retry).performClick()
            val fresh = webView()
            // Retry must build a new WebView rather than reload the failed one, and that view must
            // load the failed URL again.
            assertNotSame(web, fresh)
            assertEquals(url, shadowOf(fresh).lastLoadedUrl)
            text(R.string.loading).assertIsDisplayed()
            compose.runOnIdle { shadowOf(fresh).webViewClient.onPageFinished(fresh, url) }
            // Only the finish of the new view clears the loading text.
            text(R.string.loading).assertDoesNotExist()
            web = fresh
        }
    }

    @Test
    fun backStepsBackInHistoryElseTwoPressesWithinTwoSecondsEndTheApp() {
        val web = webView()
        // Back is dispatched on the main thread, and the test waits for its effects to settle.
        val back = { compose.runOnIdle { activity.onBackPressedDispatcher.onBackPressed() }; compose.waitForIdle() }
        shadowOf(web).setCanGoBack(true)
        back()
        // While history allows going back, Back steps back exactly once and shows no toast.
        assertEquals(1, shadowOf(web).goBackInvocations)
        shadowOf(web).setCanGoBack(false)
        back()
        // With no history, the first press only shows the exit toast.
        assertEquals(activity.getString(R.string.exit_on_back), ShadowToast.getTextOfLatestToast())
        Thread.sleep(2_100) // the window is measured with System.currentTimeMillis
        // Clears the recorded toasts so the next check sees a toast from the next press.
        ShadowToast.reset()
        back()
        assertEquals(activity.getString(R.string.exit_on_back), ShadowToast.getTextOfLatestToast())
        // The earlier press fell outside the window, so this press counts as a first press again.
        assertFalse(activity.isFinishing)
        back()
        // A second press right after the first finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linksAndPopupsAreRoutedByTheBridge() {
        val bridge = bridge()
        // Returns the action and data of the activity a link started, or null when none started.
        val outside = { link: String -> bridge.onLinkClicked(link); opened()?.let { it.action + " " + it.dataString } }
        assertEquals("android.intent.action.VIEW $base/support", outside("button://support"))
        assertEquals("android.intent.action.VIEW https://www.carrier-es.example/pagos", outside("button://pagos"))
        assertEquals("android.intent.action.VIEW ${NetworkConstants.PAGAR_FATURAS}", outside("button://pagar_faturas"))
        assertEquals("android.intent.action.VIEW https://other.example/a", outside("https://other.example/a"))
        // An unknown button name starts nothing.
        assertNull(outside("button://unknown"))
        // handleUrlFromWebView is expected to return true for a blank link and false for a
        // fragment or javascript link; none of the three may start an activity.
        assertEquals(listOf(true, false, false), listOf(" ", "#top", "javascript:void(0)").map { bridge.handleUrlFromWebView(it) })
        assertNull(opened())
        bridge.onLinkClicked("$base/cuenta")
        assertEquals("$base/cuenta", shadowOf(webView()).lastLoadedUrl)
        bridge.onLinkClicked("app://settings")
        compose.waitForIdle()
        assertEquals(Screen.Settings, GlobalContext.get().get<NavigationManager>().backStack.last())
        // Returns to the web screen before the popup checks.
        compose.runOnIdle { activity.onBackPressedDispatcher.onBackPressed() }

        val web = webView()
        // The chrome client must accept a user-gesture popup, hand back a temporary WebView
        // through the transport, consume that view's first link and then destroy it.
        val popup = { link: String ->
            compose.runOnIdle {
                val transport = web.WebViewTransport()
                val chrome = shadowOf(web).webChromeClient
                assertTrue(chrome.onCreateWindow(web, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport)))
                val tmp = transport.webView
                assertTrue(shadowOf(tmp).webViewClient.shouldOverrideUrlLoading(tmp, request(link)))
                assertTrue(shadowOf(tmp).wasDestroyCalled())
            }
        }
        popup("$base/popup")
        // A same-site popup link loads in the main WebView.
        assertEquals("$base/popup", shadowOf(webView()).lastLoadedUrl)
        popup("https://other.example/b")
        // Any other popup link opens outside the app.
        assertEquals("https://other.example/b", opened()?.dataString)
    }

    @Test
    fun invoicePdfOpensInAViewerOrGoesToDownloadsAndUnusableNamesAreRefused() {
        val pdf = byteArrayOf(0x25, 0x50, 0x44, 0x46, 0x2d)
        val b64 = Base64.encodeToString(pdf, Base64.NO_WRAP)
        val nm = shadowOf(activity.getSystemService(NotificationManager::class.java))
        // Without a viewer: copied to Downloads (MediaStore) and a notification offers to open it.
        val downloads = ByteArrayOutputStream()
        // The output stream is registered at the URI the test expects the first Downloads insert
        // to return, so the copied bytes can be read back.
        shadowOf(activity.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), downloads)
        bridge().onPdfDownloadDirect(b64, "dir/Factura.pdf")
        compose.waitForIdle()
        // The directory part of "dir/Factura.pdf" is dropped: the file is saved under its last
        // name in the cache directory.
        assertTrue(pdf.contentEquals(File(activity.cacheDir, "Factura.pdf").readBytes()))
        assertTrue(pdf.contentEquals(downloads.toByteArray()))
        val values = shadowOf(activity.contentResolver).insertStatements.single().contentValues
        assertEquals("Factura.pdf", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals(1, nm.allNotifications.size)
        // No viewer is registered yet, so nothing is opened and one notification is posted
        // instead.
        assertNull(opened())

        // Each of these names must be refused, adding no notification and no insert.
        for (name in listOf("..", ".", "", "a/..")) bridge().onPdfDownloadDirect(b64, name)
        compose.waitForIdle()
        assertEquals(1, nm.allNotifications.size)
        assertEquals(1, shadowOf(activity.contentResolver).insertStatements.size)

        // With a PDF viewer: opened through the FileProvider.
        val viewer = ComponentName("org.example.pdf", "org.example.pdf.View")
        // Registering an activity that handles ACTION_VIEW for application/pdf lets the intent
        // resolve.
        shadowOf(activity.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/pdf")
        })
        bridge().onPdfDownloadDirect(b64, "Factura 2.pdf")
        val view = opened()!!
        assertEquals(Intent.ACTION_VIEW to "application/pdf", view.action to view.type)
        // The file is shared through the app's FileProvider authority with a read grant, not
        // through a file path.
        assertEquals("${activity.packageName}.provider", view.data!!.authority)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("Factura 2.pdf", view.data!!.lastPathSegment)
        assertTrue(pdf.contentEquals(File(activity.cacheDir, "Factura 2.pdf").readBytes()))
        // The viewer path posts no new notification.
        assertEquals(1, nm.allNotifications.size)
    }

    @Test
    fun cookieConsentReachesFirebaseAndMalformedJsonChangesNothing() {
        val analytics = FirebaseAnalytics.getInstance(activity)
        // Statistics controls analytics storage; marketing controls the three ad consent types.
        val expect = { statistics: Boolean, marketing: Boolean ->
            val s = { on: Boolean -> if (on) GRANTED else DENIED }
            mapOf(ConsentType.ANALYTICS_STORAGE to s(statistics), ConsentType.AD_STORAGE to s(marketing),
                ConsentType.AD_USER_DATA to s(marketing), ConsentType.AD_PERSONALIZATION to s(marketing))
        }
        // Each pair flips both flags, and the values are polled because they reach Firebase after
        // the call returns.
        for ((marketing, statistics) in listOf(true to false, false to true)) {
            bridge().onCookiebotConsentResult("""{"marketing":$marketing,"statistics":$statistics}""")
            compose.waitUntil(5_000) {
                analytics.consent == expect(statistics, marketing) && analytics.isAnalyticsCollectionEnabled == statistics
            }
        }
        bridge().onCookiebotConsentResult("{\"marketing\":true,")
        bridge().onCookiebotConsentResult("not json")
        // Malformed input should leave things as they are; the short sleep gives any late change
        // time to show.
        Thread.sleep(200)
        // The state is still the last valid result, with statistics on and marketing off.
        assertEquals(expect(true, false), analytics.consent)
        assertTrue(analytics.isAnalyticsCollectionEnabled)
    }

    @Test
    fun fileChooserAnswersThePageWithTheResultOrEmptyAndASecondRequestEndsTheFirst() {
        val web = webView()
        val chrome = shadowOf(web).webChromeClient
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        // parseResult asks the browser engine, which Robolectric lacks: a stand-in answers as a device does.
        val statics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewFactoryProvider.Statics::class.java)) { _, m, a ->
            if (m.name == "parseFileChooserResult" && a[0] == Activity.RESULT_OK) (a[1] as Intent?)?.data?.let { arrayOf(it) } else null
        }
        // The factory proxy answers every call with that statics object; tearDown clears the
        // field.
        ReflectionHelpers.setStaticField(WebViewFactory::class.java, "sProviderInstance",
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewFactoryProvider::class.java)) { _, _, _ -> statics })
        // One slot per request, filled by its callback.
        val answers = mutableListOf<List<Uri>?>(null, null, null)
        val choose = { i: Int ->
            assertTrue(chrome.onShowFileChooser(web, { answers[i] = it.toList() }, params))
            shadowOf(activity).nextStartedActivityForResult
        }
        choose(0)
        val second = choose(1)
        // Opening a second chooser must answer the first with an empty list.
        assertEquals(emptyList<Uri>(), answers[0])
        assertEquals(Intent.ACTION_GET_CONTENT, second.intent.action)
        val picked = Uri.parse("content://media/picked/1")
        shadowOf(activity).receiveResult(second.intent, Activity.RESULT_OK, Intent().setData(picked))
        // An OK result with data reaches the request that is still open.
        assertEquals(listOf(picked), answers[1])
        shadowOf(activity).receiveResult(choose(2).intent, Activity.RESULT_CANCELED, null)
        // A cancelled chooser answers with an empty list, not null.
        assertEquals(emptyList<Uri>(), answers[2])
    }

    @Test
    fun stoppingMainActivityFlushesTheCookies() {
        var flushes = 0
        // Replaces the shadow's cookie manager with one that counts flush calls.
        ReflectionHelpers.setStaticField(ShadowCookieManager::class.java, "cookieManager",
            object : RoboCookieManager() { override fun flush() { flushes++ } })
        // Moving to CREATED takes the activity through onStop; exactly one flush is expected.
        scenario.moveToState(Lifecycle.State.CREATED)
        assertEquals(1, flushes)
    }
}
