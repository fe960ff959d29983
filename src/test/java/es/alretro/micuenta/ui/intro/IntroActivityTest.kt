/*
 * Drives IntroActivity under Robolectric through its three onboarding pages. Each page built by
 * the pager's adapter must show the matching title, description and image resource. Next and
 * previous move one page at a time, and skip jumps to the last page. On the last page skip hides
 * and start appears with an animation. Back leaves the activity running, and start launches
 * MainActivity.
 */
package es.alretro.micuenta.ui.intro

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import es.alretro.micuenta.R
import es.alretro.micuenta.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class IntroActivityTest {
    /**
     * Lazy, so the activity is built only when a test first touches it; setup drives it through
     * create, start and resume so it is visible.
     */
    private val intro by lazy { Robolectric.buildActivity(IntroActivity::class.java).setup().get() }
    private val pager by lazy { intro.findViewById<ViewPager>(R.id.screen_viewpager) }
    private val skip by lazy { intro.findViewById<View>(R.id.btn_skip) }
    private val start by lazy { intro.findViewById<View>(R.id.btn_start) }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun assertLastScreen(last: Boolean) {
        assertEquals(if (last) View.INVISIBLE else View.VISIBLE, skip.visibility)
        assertEquals(if (last) View.VISIBLE else View.INVISIBLE, start.visibility)
    }

    @Test
    fun threePagesStepOneAtATimeAndStartOnTheLastOpensMain() {
        val titles = listOf(R.string.onboarding_title_1, R.string.onboarding_title_2, R.string.onboarding_title_3)
        val texts = listOf(R.string.onboarding_description_1, R.string.onboarding_description_2, R.string.onboarding_description_3)
        val images = listOf(R.drawable.onboarding_icon1, R.drawable.onboarding_icon2, R.drawable.onboarding_icon3)
        assertEquals(3, pager.adapter!!.count)
        for (i in 0..2) {
            // The cast requires the adapter to return the page view itself; a bare FrameLayout is
            // enough as the container.
            val page = pager.adapter!!.instantiateItem(FrameLayout(intro), i) as View
            assertEquals(intro.getString(titles[i]), page.findViewById<TextView>(R.id.tv_intro_title).text)
            assertEquals(intro.getString(texts[i]), page.findViewById<TextView>(R.id.tv_intro_description).text)
            // Robolectric's drawable shadow records the resource id the drawable was created from,
            // so images are compared by id rather than by pixels.
            assertEquals(images[i], shadowOf(page.findViewById<ImageView>(R.id.iv_intro).drawable).createdFromResId)
        }

        val next = intro.findViewById<View>(R.id.tv_next)
        val previous = intro.findViewById<View>(R.id.tv_previous)
        next.performClick()
        assertEquals(1, pager.currentItem)
        assertLastScreen(false)
        previous.performClick()
        // The second press from page 0 checks that previous stops at the first page instead of
        // wrapping around.
        previous.performClick()
        assertEquals(0, pager.currentItem)
        next.performClick()
        next.performClick()
        assertEquals(2, pager.currentItem)
        assertLastScreen(true)
        assertNotNull(start.animation)

        // Back must be swallowed here: the activity has to still be running afterwards.
        intro.onBackPressed()
        assertFalse(intro.isFinishing)
        start.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }

    @Test
    fun skipGoesToTheLastPage() {
        skip.performClick()
        assertEquals(2, pager.currentItem)
        assertLastScreen(true)
    }
}
