/*
 * Preference screen for DFU options that keeps each dependent setting enabled only while its
 * controlling switch is on. The enabled state is set once at creation and updated again whenever
 * the matching switch key changes. Both read the current values through the shared
 * OtaSettingsHelper.
 */
package com.realsil.sample.audioconnect.ota.settings

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.Preference
import com.realsil.sample.audioconnect.ota.R
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.settings.BasePreferenceFragment

class DfuConfigSettingsFragment : BasePreferenceFragment() {

    companion object {
        const val TAG = "DfuConfigSettingsFragment"
        private const val DBG = false
        fun newInstance(): DfuConfigSettingsFragment {
            val fragment = DfuConfigSettingsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_dfu, rootKey)
        // Sets the initial enabled state from the stored switches; OtaSettingsHelper must already
        // be initialized, or the non-null assertion fails.
        var preference = findPreference<Preference>(OtaSettingsHelper.KEY_DFU_BATTERY_LOW_THRESHOLD)
        if (preference != null) {
            preference.setEnabled(OtaSettingsHelper.getInstance()!!.isDfuBatteryCheckEnabled)
        }

        preference = findPreference(OtaSettingsHelper.KEY_DFU_VERSION_CHECK_MODE)
        if (preference != null) {
            preference.setEnabled(OtaSettingsHelper.getInstance()!!.isDfuVersionCheckEnabled)
        }
    }

    /**
     * Battery-check toggles gate the low-threshold entry, and version-check toggles gate the mode
     * entry; other keys are ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        ZLogger.v(DBG, "onSharedPreferenceChanged:$key")

        when (key) {
            OtaSettingsHelper.KEY_DFU_BATTERY_CHECK -> {
                val preference = findPreference<Preference>(OtaSettingsHelper.KEY_DFU_BATTERY_LOW_THRESHOLD)
                if (preference != null) {
                    preference.setEnabled(OtaSettingsHelper.getInstance()!!.isDfuBatteryCheckEnabled)
                }
            }
            OtaSettingsHelper.KEY_DFU_VERSION_CHECK -> {
                val preference = findPreference<Preference>(OtaSettingsHelper.KEY_DFU_VERSION_CHECK_MODE)
                if (preference != null) {
                    preference.setEnabled(OtaSettingsHelper.getInstance()!!.isDfuVersionCheckEnabled)
                }
            }
        }
    }

    /**
     * Pure pass-through to the base handling, adding no behavior.
     */
    override fun handlePreferenceChange(preference: Preference, newValue: Any?): Boolean {
        return super.handlePreferenceChange(preference, newValue)

    }
}
