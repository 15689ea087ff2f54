/*
 * Development settings screen backed by its own named shared-preference file. onCreatePreferences
 * loads the XML screen and sets the starting enabled state of the log-level and HCI-dump entries.
 * onPreferenceTreeClick reacts to taps on the log auto-clear and HCI-dump switches, and
 * onSharedPreferenceChanged copies the saved debug values into ZLogger's global flags and enables
 * or disables the dependent entries. The HCI-dump switch relies on a separate helper app: when the
 * app is missing, a tap opens its download page; otherwise its dump service is started by explicit
 * component name. Preference keys are repeated as string literals, and a key that findPreference
 * cannot find is only logged.
 */
package com.tordalia.sdk.support.debugger

import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.SwitchPreference

import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.settings.BasePreferenceFragment
import com.realsil.sdk.support.utilities.IntentUtils

class DevelopmentPreferenceFragment : BasePreferenceFragment() {

    companion object {
        val TAG = "DevelopmentPreferenceFragment"
        /**
         * Attaches an empty arguments Bundle, so arguments is non-null on the new fragment.
         */
        fun newInstance(): DevelopmentPreferenceFragment {
            val fragment = DevelopmentPreferenceFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        /**
         * Package and service class of the helper app; go2Service combines them into the explicit
         * ComponentName it starts.
         */
        const val DEV_ASSISTANT_SERVICE_NAME =
            "com.realsil.devassistant.hcidump.HciDumpService"
        /**
         * Page opened by go2Market when the helper app is not installed.
         */
        val URL_DEV_ASSISTANT =
            "https://www.pgyer.com/devassistant_a"
        val PACKAGENAME_DEV_ASSISTANT =
            "com.realsil.devassistant"
    }

    /**
     * Opens the URI with ACTION_VIEW. If no activity can handle it, or the fragment is detached,
     * the exception is printed and swallowed.
     */
    fun go2Market(uriString: String) {
        try {
            val uri = Uri.parse(uriString)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun go2Service() {
        // Returns early when the service is already running, so repeated taps send no second start
        // request.
        if (IntentUtils.isServiceRunning2(context, DEV_ASSISTANT_SERVICE_NAME)) {
            ZLogger.v("$DEV_ASSISTANT_SERVICE_NAME is alredy running")
            return
        }
        ZLogger.d("start DumpHci Service")
        try {
            val intent = Intent()
            val cn = ComponentName(PACKAGENAME_DEV_ASSISTANT, DEV_ASSISTANT_SERVICE_NAME)
            intent.component = cn
            val ctx = context
            // context is null once the fragment is detached; in that case nothing is started.
            if (ctx != null) {
                ctx.startService(intent)
            } else {
                ZLogger.v("invalid context")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The file name is set before addPreferencesFromResource, so XML defaults and later reads
        // use this named file rather than the default one.
        if (preferenceManager != null) {
            preferenceManager.sharedPreferencesName = "rtk_debugger_preference"
        }
        addPreferencesFromResource(R.xml.rtk_debugger_pref_development)

        val mLogLevel: Preference? =
            findPreference("rtk_debug_log_level")
        if (mLogLevel != null) {
            // getInstance is asserted non-null, so this throws if DebuggerSettings has no
            // instance.
            val settings = DebuggerSettings.getInstance()!!
            mLogLevel.isEnabled = settings.isDebugEnabled
        } else {
            ZLogger.v("not find : " + "rtk_debug_log_level")
        }

        val mEnableDumpHci: Preference? =
            findPreference("rtk_switch_dump_hci")
        if (mEnableDumpHci != null) {
            // The entry is enabled only when the helper app is installed; this is checked once,
            // when the screen is created.
            if (IntentUtils.isAppInstalled(context, PACKAGENAME_DEV_ASSISTANT)) {
                mEnableDumpHci.isEnabled = true
            } else {
                mEnableDumpHci.isEnabled = false
            }
        } else {
            ZLogger.v("not find : " + "rtk_switch_dump_hci")
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Checked keeps logs for 7 days; unchecked passes -1 to WriteLog. If WriteLog has no
        // instance, nothing changes.
        if ("rtk_switch_log_auto_clear" == preference.key) {
            val mLogAutoClear: SwitchPreference? =
                findPreference("rtk_switch_log_auto_clear")
            if (mLogAutoClear != null) {
                if (WriteLog.getInstance() != null) {
                    if (mLogAutoClear.isChecked) {
                        WriteLog.getInstance().setRetentionDays(7)
                    } else {
                        WriteLog.getInstance().setRetentionDays(-1)
                    }
                }
            }
        } else if ("rtk_switch_dump_hci" == preference.key) {
            val mEnableDumpHci: SwitchPreference? =
                findPreference("rtk_switch_dump_hci")
            if (mEnableDumpHci != null) {
                if (WriteLog.getInstance() != null) {
                    // The switch has already toggled when this click arrives, so isChecked is the
                    // new state; only turning it on acts.
                    if (mEnableDumpHci.isChecked) {
                        if (!IntentUtils.isAppInstalled(context, PACKAGENAME_DEV_ASSISTANT)) {
                            showShortToast("You need to install DevAssistant App first")
                            go2Market(URL_DEV_ASSISTANT)
                            // Sends the user to the download page and returns false without the
                            // base handling.
                            return false
                        }
                        go2Service()
                    }
                }
            }
        }

        // Every other key, and any path that did not return early, falls through to the base
        // handling.
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Each branch re-reads DebuggerSettings rather than the sharedPreferences argument, so the
     * ZLogger globals follow whatever DebuggerSettings reports after the write.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if ("rtk_switch_debug" == key) {
            val settings = DebuggerSettings.getInstance()!!
            // Turning debug off disables the log-level and auto-clear entries; they stay on the
            // screen.
            ZLogger.LOG_ENABLED = settings.isDebugEnabled

            val debugEnabled: Boolean =
                ZLogger.LOG_ENABLED
            val mLogLevel: Preference? =
                findPreference("rtk_debug_log_level")
            if (mLogLevel != null) {
                mLogLevel.isEnabled = debugEnabled
            } else {
                ZLogger.v("not find : " + "rtk_debug_log_level")
            }

            val mLogAutoClear: Preference? =
                findPreference("rtk_switch_log_auto_clear")
            if (mLogAutoClear != null) {
                val settings = DebuggerSettings.getInstance()!!
                mLogAutoClear.isEnabled = settings.isDebugEnabled
            } else {
                ZLogger.v("not find : " + "rtk_switch_log_auto_clear")
            }
        } else if ("rtk_debug_log_level" == key) {
            val settings = DebuggerSettings.getInstance()!!
            // Copies the stored level into the process-wide ZLogger threshold.
            ZLogger.GLOBAL_LOG_LEVEL = settings.debugLevel
        } else if ("rtk_switch_dump_hci" == key) {
            val mEnableDumpHci: Preference? =
                findPreference("rtk_switch_dump_hci")
            if (mEnableDumpHci != null) {
                DebuggerSettings.getInstance().isDumpHciEnabled
            } else {
                ZLogger.v("not find : " + "rtk_debug_log_level")
            }
        }
    }
}
