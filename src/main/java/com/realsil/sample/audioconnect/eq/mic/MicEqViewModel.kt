/*
 * Holds the mic EQ screen's shared state as LiveData that observers watch: the active entry index,
 * the active entry entity, and whether temporary data exists. Each setter logs and then posts its
 * value, so observers get it later on the main thread, not at once. refreshCause is a plain field
 * set just before each entity post, so an observer of activeEqEntryEntity can read why the entity
 * changed.
 */
package com.realsil.sample.audioconnect.eq.mic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.database.MicEqRepository
import com.realsil.sample.audioconnect.eq.support.EqIndexWrapper
import com.realsil.sdk.core.logger.ZLogger

class MicEqViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Cause codes kept in refreshCause; the one-argument setActiveEqEntryEntity always uses
     * REFRESH_CAUSE_RELOAD.
     */
    companion object {
        const val REFRESH_CAUSE_RELOAD: Int = 0x00

        const val REFRESH_CAUSE_BUD_INFO_CHANGED: Int = 0x01

        const val REFRESH_CAUSE_SAVE: Int = 0x02

        const val REFRESH_CAUSE_EQ: Int = 0x03
    }

    /**
     * Please use this refreshCause to reload data when necessary
     */
    var refreshCause: Int = REFRESH_CAUSE_RELOAD

    private val micEqRepository: MicEqRepository
    var eqEndexWrapper: MutableLiveData<EqIndexWrapper> = MutableLiveData()

    var activeEqEntryIndex: MutableLiveData<Int> = MutableLiveData()
    var activeEqEntryEntity: MutableLiveData<EqIndexEntity> = MutableLiveData()
    var tmpDataExist: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The repository is built from the Application rather than an Activity, matching this
     * ViewModel's lifetime.
     */
    init {
        micEqRepository = MicEqRepository(getApplication())
    }

    /**
     * postValue may be called from any thread; the new value reaches observers and
     * tmpDataExist.value only after it is delivered on the main thread.
     */
    fun setTmpDataExist(exist: Boolean) {
        ZLogger.v("setTmpDataExist:$exist")
        tmpDataExist.postValue(exist)
    }

    /**
     * Reads the current value directly, so a value just posted may not show yet; a never-set
     * (null) value counts as false.
     */
    fun hasTmpDataExist(): Boolean {
        return if (tmpDataExist.value == null) {
            false
        } else {
            tmpDataExist.value == true
        }
    }

    fun setActiveEqEntryIndex(index: Int) {
        ZLogger.v("setActiveEqEntryIndex:$index")
        activeEqEntryIndex.postValue(index)
    }

    fun setActiveEqEntryEntity(eqIndexEntity: EqIndexEntity?) {
        ZLogger.v("setActiveEqEntryEntity:$eqIndexEntity")
        refreshCause = REFRESH_CAUSE_RELOAD
        activeEqEntryEntity.postValue(eqIndexEntity)
    }

    /**
     * The cause is stored before posting, so the observer reads this cause when it runs, unless a
     * later call has already overwritten the field.
     */
    fun setActiveEqEntryEntity(eqIndexEntity: EqIndexEntity?, cause: Int) {
        ZLogger.v("setActiveEqEntryEntity:$eqIndexEntity, cause:$cause")
        refreshCause = cause
        activeEqEntryEntity.postValue(eqIndexEntity)
    }

}
