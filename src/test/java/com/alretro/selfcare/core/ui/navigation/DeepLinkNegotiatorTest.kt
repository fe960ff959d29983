/*
 * Checks how DeepLinkNegotiator turns a Uri into a Screen. With the app's own scheme, the host
 * names the screen. A web link maps to a screen when one of its path segments names it. Anything
 * else becomes Screen.WebView holding the whole link, query and fragment included.
 */
package com.alretro.selfcare.core.ui.navigation

import android.app.Application
import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alretro.selfcare.core.ui.navigation.deeplink.DeepLinkNegotiator
import com.alretro.selfcare.core.ui.navigation.routes.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class DeepLinkNegotiatorTest {
    private fun negotiate(link: String) = DeepLinkNegotiator().negotiate(Uri.parse(link))

    @Test
    fun mapsLinksToStartupOnboardingSettingsElseWebScreenWithTheLink() {
        assertEquals(Screen.Startup, negotiate("app://startup"))
        assertEquals(Screen.Onboarding, negotiate("app://onboarding"))
        assertEquals(Screen.Settings, negotiate("app://settings"))
        val page = "https://www.example.com/account/invoices?id=7#top"
        assertEquals(Screen.WebView(page), negotiate(page))
    }

    @Test
    fun matchesHostOrAnyPathSegmentInAnyCaseButNotQueryOrPartOfHost() {
        assertEquals(Screen.Settings, negotiate("APP://SETTINGS"))
        // Matching ignores case and works on a whole path segment, wherever that segment sits in
        // the path.
        assertEquals(Screen.Settings, negotiate("https://www.example.com/account/Settings"))
        assertEquals(Screen.Onboarding, negotiate("https://www.example.com/OnBoarding/2"))
        // A screen name that appears only in the query, or inside a longer host, must not match,
        // so these links stay web pages.
        for (link in listOf("https://www.example.com/page?screen=settings", "https://settings.example.com/home")) {
            assertEquals(Screen.WebView(link), negotiate(link))
        }
    }
}
