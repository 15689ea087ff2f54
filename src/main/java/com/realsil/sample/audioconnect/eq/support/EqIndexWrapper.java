package com.realsil.sample.audioconnect.eq.support;

import com.realsil.sample.audioconnect.eq.database.EqIndexEntity;

import java.util.List;
import java.util.Locale;

/**
 * Snapshot of one device's EQ state, keeping the values as reported together with its entries.
 */
public class EqIndexWrapper {
    public String addr;
    public int eqType;
    public int eqMode;
    public boolean eqEnabled;
    public int eqNum;
    public int entryIndex;
    public int supportedSampleRate;
    public List<EqIndexEntity> eqIndexEntities;


    public EqIndexWrapper(String addr, int eqType, int eqMode, boolean eqEnabled, int eqNum, int entryIndex, List<EqIndexEntity> eqIndexEntities, int supportedSampleRate) {
        this.addr = addr;
        this.eqType = eqType;
        this.eqMode = eqMode;
        this.eqEnabled = eqEnabled;
        this.eqNum = eqNum;
        this.entryIndex = entryIndex;
        this.eqIndexEntities = eqIndexEntities;
        this.supportedSampleRate = supportedSampleRate;
    }

    /**
     * A count of zero or less, or a negative entry index, means the state is not yet known and has
     * to be read again.
     */
    public boolean isNeedSync() {
        return eqNum <= 0 || entryIndex < 0;
    }

    /**
     * The entry of this list with the given mode index, or null.
     */
    public EqIndexEntity getEqIndex(int modeIndex) {
        if (eqIndexEntities == null) {
            return null;
        }
        for (EqIndexEntity entity : eqIndexEntities) {
            if (entity.getEqModeIndex() == modeIndex) {
                return entity;
            }
        }
        return null;
    }

    public EqIndexEntity getEqIndex(EqIndexEntity entity) {
        return entity == null ? null : getEqIndex(entity.getEqModeIndex());
    }

    /**
     * Makes the entry with this mode index the active one; false when the list has no such entry.
     */
    public boolean updateEqIndex(int modeIndex) {
        if (getEqIndex(modeIndex) == null) {
            return false;
        }
        entryIndex = modeIndex;
        return true;
    }

    public boolean updateEqIndex(EqIndexEntity entity) {
        return entity != null && updateEqIndex(entity.getEqModeIndex());
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "addr=%s,eqMode=%d, eqEnabled=%b, entryIndex=%d, eqNum=%d", addr, eqMode, eqEnabled, entryIndex, eqNum);
    }

    /**
     * supportedSampleRate is a bit mask indexed by the sample rate code.
     * Java uses only the low five bits of a shift count, so 32 behaves like 0.
     */
    public boolean isSampleRateSupported(int sampleRate) {
        return (((supportedSampleRate >> sampleRate) & 1) == 1);
    }
}
