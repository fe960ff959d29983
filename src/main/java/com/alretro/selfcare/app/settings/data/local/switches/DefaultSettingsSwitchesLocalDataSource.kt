/*
 * Builds the analytics and crash-reporting toggles for settings, pairing each datastore key with
 * its title and description strings and its currently stored value.
 */
package com.alretro.selfcare.app.settings.data.local.switches

import com.alretro.selfcare.R
import com.alretro.selfcare.core.data.local.datastore.DatastoreInterface
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.ui.model.UiSwitch

class DefaultSettingsSwitchesLocalDataSource(
    private val datastore: DatastoreInterface
) : SettingsSwitchesLocalDataSource {
    /**
     * Stored values are read on every call, so the list reflects the datastore at that moment,
     * always in the order analytics, then crash reporting.
     */
    override fun getSwitches(): List<UiSwitch> {
        return listOf(
            UiSwitch(
                DatastoreType.ANALYTICS,
                R.string.analytics_title,
                R.string.analytics_description,
                datastore.getData(DatastoreType.ANALYTICS)
            ),
            UiSwitch(
                DatastoreType.CRASHLYTICS,
                R.string.crash_reporting_title,
                R.string.crash_reporting_description,
                datastore.getData(DatastoreType.CRASHLYTICS)
            )
        )
    }
}
