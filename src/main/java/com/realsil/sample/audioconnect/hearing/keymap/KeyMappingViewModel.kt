/*
 * Holds the selected device address, RWS mode, bud type and scenario, and publishes the key maps
 * that match them through activeKeyMaps. Each change method updates one field and then launches
 * reloadData on the IO dispatcher. reloadData reads all the fields, queries KeyMapRepository and
 * posts the result. init only stores the address, scenario and bud type and does not load
 * anything, so activeKeyMaps has no value until a change method runs or reloadData is called.
 */
package com.realsil.sample.audioconnect.hearing.keymap

import android.app.Application
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMap
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMapRepository
import com.realsil.sdk.core.logger.ZLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KeyMappingViewModel(application: Application) : AndroidViewModel(application) {

    private var keymapRepository = KeyMapRepository(getApplication())

    /**
     * Empty when no device is given, and passed to the repository unchanged.
     */
    var address: String = ""
    /**
     * Only 1 counts as engaged. init leaves this value as it is.
     */
    var rwsMode: Int = 0
    var budType: Byte = 0
    var scenario: Byte = 0

    val activeKeyMaps: MutableLiveData<List<KeyMap>> by lazy {
        MutableLiveData()
    }

    /**
     * 获取当前按键映射表
     */
    fun getKeyMaps(device: BluetoothDevice?, rws: Boolean, scenario: Byte, bud: Byte): List<KeyMap> {
        // A null device becomes the empty address.
        val address = device?.address ?: ""
        return getKeyMaps(address, rws, scenario, bud)
    }

    /**
     * 获取当前按键映射表
     */
    fun getKeyMaps(address: String, rws: Boolean, scenario: Byte, bud: Byte): List<KeyMap> {
        return keymapRepository.getKeyMaps(address, rws, scenario, bud)
    }

    fun init(device: BluetoothDevice?, scenario: Byte, budType: Byte) {
        address = device?.address ?: ""
        this.scenario = scenario
        this.budType = budType
        ZLogger.v(">>init, budType=${this.budType}, scenario=${this.scenario}, rwsMode=${this.rwsMode}")
    }

    fun changeScenario(scenario: Byte) {
        // Only the log depends on whether the value changed. The reload runs even when the value
        // is the same.
        if (scenario != this.scenario) {
            ZLogger.v("changeScenario: ${this.scenario} -> $scenario")
        }
        this.scenario = scenario

        // The field is set before the launch, so reloadData sees the new value. This scope is
        // created for each call and is not cancelled along with the ViewModel.
        CoroutineScope(Dispatchers.IO).launch {
            reloadData()
        }
    }

    fun changeRwsMode(rwsMode: Int) {
        if (rwsMode != this.rwsMode) {
            ZLogger.v("changeRwsMode: ${this.rwsMode} -> $rwsMode")
        }
        this.rwsMode = rwsMode

        CoroutineScope(Dispatchers.IO).launch {
            reloadData()
        }
    }

    fun changeBudType(budType: Byte) {
        if (budType != this.budType) {
            ZLogger.v("changeBudType: ${this.budType} -> $budType")
        }
        this.budType = budType

        CoroutineScope(Dispatchers.IO).launch {
            reloadData()
        }
    }

    /**
     * Synchronized makes overlapping reloads from quick changes run one at a time. Each reload
     * reads the fields when it runs.
     */
    @Synchronized
    fun reloadData() {
        ZLogger.v(">>reloadData, budType=${budType}, scenario=${scenario}, rwsMode=${rwsMode}")

        // rws mode 1 means engaged
        var rwsMode = false
        if (this.rwsMode == 1) {
            rwsMode = true
        }
        // For example, rwsMode 0 or 2 queries with rws false, and rwsMode 1 queries with rws true.
        val keyMaps = getKeyMaps(address, rwsMode, scenario, budType)

        // postValue is used because this runs on an IO thread.
        activeKeyMaps.postValue(keyMaps)
    }

}
