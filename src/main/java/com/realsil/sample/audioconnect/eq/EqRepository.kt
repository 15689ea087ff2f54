/*
 * Gives the app one shared handle to the two EQ DAOs and turns stored EQ rows into AudioEq
 * objects. The first getInstance call builds the repository, which opens the Room database through
 * EqRoomDatabase and keeps its index and status DAOs. The companion helpers need no instance: they
 * read a row's hex strings, convert them to bytes and decode them at the row's sample rate.
 */
package com.realsil.sample.audioconnect.eq

import android.content.Context

import com.realsil.sample.audioconnect.eq.database.EqIndexDao
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.database.EqIndexStatusDao
import com.realsil.sample.audioconnect.eq.database.EqRoomDatabase
import com.realsil.sdk.bbpro.equalizer.AudioEq
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter

class EqRepository(context: Context) {

    lateinit var mContext: Context
    lateinit var mEqIndexDao: EqIndexDao
    lateinit var mEqIndexStatusDao: EqIndexStatusDao

    companion object {
        @Volatile
        private var instance: EqRepository? = null
        /**
         * Double-checked locking on the volatile field: the second null check inside synchronized
         * stops two threads from each building a repository.
         */
        fun getInstance(context: Context) = instance ?: synchronized(this) {
            instance ?: EqRepository(context).also { instance = it }
        }

        fun getCustomizeAudioEq(eqIndexEntity: EqIndexEntity): AudioEq {
            val eqData = DataConverter.hex2Bytes(eqIndexEntity.customizeEqData)
            val activeEq =
                EqModelClient.getInstance()
                    .decodeAudioEq(eqIndexEntity.sampleRate, eqData) ?: AudioEq()
            ZLogger.v("activeCustomizeAudioEq: $activeEq")
            return activeEq
        }

        fun getDefaultAudioEq(eqIndexEntity: EqIndexEntity): AudioEq {
            val eqData = DataConverter.hex2Bytes(eqIndexEntity.defaultEqData)

            // Missing byte data and a failed decode both yield an empty AudioEq, never null.
            val activeEq: AudioEq = if (eqData == null) {
                AudioEq()
            } else {
                EqModelClient.getInstance().decodeAudioEq(eqIndexEntity.sampleRate, eqData) ?: AudioEq()
            }
            ZLogger.v("activeDefaultAudioEq: $activeEq")
            return activeEq
        }
    }

    init {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity.
        this.mContext = context.applicationContext
        val db = EqRoomDatabase.getDatabase(mContext)
        mEqIndexDao = db.eqIndexDao()
        mEqIndexStatusDao = db.eqIndexStatusDao()
    }
}
