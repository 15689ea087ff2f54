/*
 * Stores the DFU check settings in shared preferences and creates a default the first time each
 * one is read. A single instance is built by initialize and handed out by getInstance. Each getter
 * writes its default back, so an unset key does not stay unset. The settings fragment reads these
 * getters to enable or disable its entries.
 */
package com.realsil.sample.audioconnect.ota.settings

import android.content.Context
import android.text.TextUtils
import com.realsil.sdk.core.logger.ZLogger
import com.tordalia.sdk.support.toolbox.preference.BaseSharedPrefes

class OtaSettingsHelper private constructor(context: Context) : BaseSharedPrefes(context) {
    companion object {

        const val KEY_DFU_VERSION_CHECK = "switch_dfu_version_check"

        private const val KEY_DFU_CONFIG_CHIP_TYPE_CHECK = "switch_dfu_config_chip_check"
        const val KEY_DFU_BATTERY_CHECK = "switch_dfu_battery_check"
        const val KEY_DFU_VERSION_CHECK_MODE = "dfu_version_check_mode"

        const val KEY_DFU_BATTERY_LOW_THRESHOLD = "dfu_battery_low_threshold"

        private const val KEY_DFU_BATTERY_LEVEL_FORMAT = "dfu_battery_check_format"

        @Volatile
        private var instance: OtaSettingsHelper? = null


        /**
         * Must run before getInstance; the application context is stored so the helper does not
         * hold an Activity.
         */
        fun initialize(context: Context) {
            if (null == instance) {
                synchronized(OtaSettingsHelper::class.java) {
                    if (null == instance) {
                        instance = OtaSettingsHelper(context.applicationContext)
                    }
                }
            }
        }

        /**
         * Returns null and only logs a warning when initialize has not been called.
         */
        @JvmStatic
        fun getInstance(): OtaSettingsHelper? {

            if (instance == null) {
                ZLogger.w("not initialized, please call initialize(Context context) first")
            }

            return instance
        }
    }

    /**
     * A missing key is written as true and true is returned, so later reads find a stored value.
     */
    val isDfuVersionCheckEnabled: Boolean
        get() {
            return if (!this.contains(KEY_DFU_VERSION_CHECK)) {
                this.set(KEY_DFU_VERSION_CHECK, true)
                true
            } else this.getBoolean(KEY_DFU_VERSION_CHECK, true)

        }


    /**
     * Stored as a string; a missing or empty value writes "0" and returns 0, while "2" returns 2.
     * A non-numeric string throws NumberFormatException.
     */
    fun getDfuVersionCheckMode(): Int {
        val versionMatch = this.getString(KEY_DFU_VERSION_CHECK_MODE, null)
        return if (TextUtils.isEmpty(versionMatch)) {
            this.set(KEY_DFU_VERSION_CHECK_MODE, "0")
            0
        } else {
            Integer.parseInt(versionMatch)
        }
    }

    val isDfuChipTypeCheckEnabled: Boolean
        get() {
            if (!this.contains(KEY_DFU_CONFIG_CHIP_TYPE_CHECK)) {
                this.set(KEY_DFU_CONFIG_CHIP_TYPE_CHECK, true)
                return true
            }

            return this.getBoolean(KEY_DFU_CONFIG_CHIP_TYPE_CHECK, true)
        }

    val isDfuBatteryCheckEnabled: Boolean
        get() {
            if (!this.contains(KEY_DFU_BATTERY_CHECK)) {
                this.set(KEY_DFU_BATTERY_CHECK, true)
                return true
            }

            return this.getBoolean(KEY_DFU_BATTERY_CHECK, true)
        }

    //default low battery threshold 30
    fun getDfuLowBatteryThreshold(): Int {
        // Same pattern as the mode: an empty value writes "30", and a stored "20" returns 20.
        val threshold = this.getString(KEY_DFU_BATTERY_LOW_THRESHOLD, null)
        return if (TextUtils.isEmpty(threshold)) {
            this.set(KEY_DFU_BATTERY_LOW_THRESHOLD, "30")
            30
        } else {
            Integer.parseInt(threshold)
        }
    }

    init {
        // Calling every getter here also writes any missing defaults, so constructing the helper
        // seeds all of these keys.
        ZLogger.v(
                "Dfu: VersionCheck=(" + this.isDfuVersionCheckEnabled + ",mode=" + this.getDfuVersionCheckMode() +
                        "), ChipTypeCheck=" + this.isDfuChipTypeCheckEnabled +
                        ",BatteryCheckEnabled:" + this.isDfuBatteryCheckEnabled +
                        ", BatteryThreshold:" + this.getDfuLowBatteryThreshold())
    }
}
