/*
 * Builds the advanced settings screen. It inflates the preferences from XML, then adjusts them
 * once the view exists, so onCreatePreferences must already have run. The network-check option
 * shows only for a network provider type. Two list preferences get entries, built from
 * index-paired string arrays or from enum names, followed by a setPreferenceValue call. Two
 * preferences are always hidden. findPreference returns null for an absent key, so that block is
 * skipped.
 */
package net.c306.ttsuper.settings

import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import net.c306.customcomponents.preference.SearchableListPreference
import net.c306.ttsuper.R
import net.c306.ttsuper.utility.DateDisplayFormatter
import androidx.preference.PreferenceFragmentCompat
import app.store.AppPrefs
import app.store.DateUtilsKt.setPreferenceValue

class AdvancedSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_advanced, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isNetworkProviderType = AppPrefs.factory.getInstance(view.context)
            .getProviderType()
            .isNetworkProvider()

        findPreference<Preference>("ignore_network_check")?.apply {
            isVisible = isNetworkProviderType
        }
        findPreference<SearchableListPreference>("calendar_layout")?.apply {
            val keys = resources.getStringArray(R.array.pref_calendar_layout_entries).toList()
            val values = resources.getStringArray(R.array.pref_calendar_layout_values).toList()

            // Any length mismatch fails loudly rather than indexing past the values array or
            // silently dropping extra values.
            if (keys.count() != values.count()) {
                throw Exception("Entry name and entry values should be same count")
            }

            // The label at index i is paired with the stored value at index i.
            val entries = keys.mapIndexed { index, s ->
                SearchableListPreference.Entry(s, values[index])
            }.toTypedArray()

            entryValues = entries

            // Runs after the entries are assigned.
            setPreferenceValue(this, "month")
        }
        findPreference<SearchableListPreference>("date_display_format")?.apply {
            // Stored values are the enum constant names, while the shown labels come from string
            // resources.
            val entries = listOf<SearchableListPreference.Entry>(
                SearchableListPreference.Entry(
                    getString(R.string.pref_date_display_format_mixed),
                    DateDisplayFormatter.DateDisplayFormat.MIXED.name
                ),
                SearchableListPreference.Entry(
                    getString(R.string.pref_date_display_format_relative),
                    DateDisplayFormatter.DateDisplayFormat.RELATIVE.name
                ),
                SearchableListPreference.Entry(
                    getString(R.string.pref_date_display_format_absolute),
                    DateDisplayFormatter.DateDisplayFormat.ABSOLUTE.name
                ),
            ).toTypedArray()

            entryValues = entries

            message = getString(R.string.pref_message_date_display_format)

            setPreferenceValue(this, DateDisplayFormatter.DateDisplayFormat.MIXED.name)
        }


        findPreference<Preference>("debug_prefs")?.apply {
            if (isVisible) {
                isVisible = false
            }
        }

        // Hidden whatever its visibility in the XML.
        findPreference<Preference>("fake_premium_khuad89y")?.apply {
            isVisible = false
        }

    }
    
}
