/*
 * Builds the fixed list of onboarding pages: four INFO pages, each with title, description and
 * image resources, followed by one SWITCHES page holding two toggles for analytics and crash
 * reporting. The toggles take their checked state from the injected datastore, and the list is
 * rebuilt on every call, so those values are whatever the datastore returns at that moment.
 */
package com.alretro.selfcare.app.onboarding.data.local.pages

import com.alretro.selfcare.R
import com.alretro.selfcare.app.onboarding.domain.model.OnboardingPage
import com.alretro.selfcare.app.onboarding.domain.model.OnboardingPageType
import com.alretro.selfcare.core.data.local.datastore.DatastoreInterface
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.ui.model.UiSwitch

/**
 * The datastore is only read here, once per switch; nothing in this class writes back to it.
 */
class DefaultOnboardingPagesLocalDataSource(
    private val datastore: DatastoreInterface,
) : OnboardingPagesLocalDataSource {

    /**
     * Pages come out in the order written: indices 0 to 3 are INFO pages and index 4 is the
     * SWITCHES page. The SWITCHES page sets an image but no title or description, so those stay
     * null. Each UiSwitch carries the same DatastoreType key its checked value was read from, so a
     * toggle can be matched back to its setting.
     */
    override fun getPages(): List<OnboardingPage> = listOf(
            OnboardingPage(
                type = OnboardingPageType.INFO,
                titleResId = R.string.onboarding_title_home,
                descriptionResId = R.string.onboarding_description_home,
                imageResId = R.drawable.onboarding_home_screen
            ),

            OnboardingPage(
                type = OnboardingPageType.INFO,
                titleResId = R.string.onboarding_title_invoices,
                descriptionResId = R.string.onboarding_description_invoices,
                imageResId = R.drawable.onboarding_facturas_screen
            ),

            OnboardingPage(
                type = OnboardingPageType.INFO,
                titleResId = R.string.onboarding_title_services,
                descriptionResId = R.string.onboarding_description_services,
                imageResId = R.drawable.onboarding_servicos_screen
            ),

            OnboardingPage(
                type = OnboardingPageType.INFO,
                titleResId = R.string.onboarding_title_additional_services,
                descriptionResId = R.string.onboarding_description_additional_services,
                imageResId = R.drawable.onboarding_services_screen
            ),

            OnboardingPage(
                type = OnboardingPageType.SWITCHES,
                imageResId = R.drawable.my_digi_logo_blue,
                switches = listOf(
                    UiSwitch(
                        type = DatastoreType.ANALYTICS,
                        titleResId = R.string.analytics_title,
                        descriptionResId = R.string.analytics_description,
                        checked = datastore.getData(DatastoreType.ANALYTICS)
                    ),
                    UiSwitch(
                        type = DatastoreType.CRASHLYTICS,
                        titleResId = R.string.crash_reporting_title,
                        descriptionResId = R.string.crash_reporting_description,
                        checked = datastore.getData(DatastoreType.CRASHLYTICS)
                    ),
                )
            ),
        )
}
