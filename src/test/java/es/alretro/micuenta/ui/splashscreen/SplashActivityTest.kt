/*
 * Drives SplashActivity's start-up under Robolectric. With a network, the first run opens
 * IntroActivity and clears first_run_v1 in the "config" preferences, so the next start opens
 * MainActivity. The activity also installs MyExceptionHandler as the JVM's default handler.
 * Without a network it shows a dialog: the positive button checks again, and the negative button
 * finishes the activity without starting anything.
 */
package es.alretro.micuenta.ui.splashscreen

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import es.alretro.micuenta.R
import es.alretro.micuenta.ui.intro.IntroActivity
import es.alretro.micuenta.ui.main.MainActivity
import es.alretro.micuenta.util.MyExceptionHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(AndroidJUnit4::class)
class SplashActivityTest {
    // SplashActivity registers MyExceptionHandler, which ends the process: put the JVM's back.
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    private val app = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This shadow lets each test set or clear the active network that the activity sees.
     */
    private val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
        stopKoin()
    }

    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    private fun click(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        // The button's click may post work to the main looper, so the looper is run before the
        // outcome is checked.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun withNetworkFirstRunOpensIntroAndLaterRunsOpenMain() {
        val first = start()
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is MyExceptionHandler)
        assertEquals(IntroActivity::class.java.name, started(first))
        assertFalse(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("first_run_v1", true))
        assertEquals(MainActivity::class.java.name, started(start()))
    }

    @Test
    fun withoutNetworkDialogRetriesUntilConnectedAndCancelFinishes() {
        // A null active network info is how the offline case is set up.
        connectivity.setActiveNetworkInfo(null)
        val splash = start()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(splash.getString(R.string.conection_error1), shadowOf(dialog).message)

        click(DialogInterface.BUTTON_POSITIVE) // still offline: a new dialog
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
        assertNull(started(splash))

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        click(DialogInterface.BUTTON_POSITIVE)
        // Robolectric gives each test fresh app storage, so this is still a first run and Intro
        // opens.
        assertEquals(IntroActivity::class.java.name, started(splash))

        connectivity.setActiveNetworkInfo(null)
        val other = start()
        click(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(other.isFinishing)
        assertNull(started(other))
    }
}
