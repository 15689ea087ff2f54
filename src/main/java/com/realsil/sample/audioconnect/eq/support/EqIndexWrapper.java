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

    @Override
    public String toString() {
        return String.format(Locale.US, "addr=%s,eqMode=%d, eqEnabled=%b, entryIndex=%d, eqNum=%d", addr, eqMode, eqEnabled, entryIndex, eqNum);
    }

    /**
     * Mask 5 has bits 0 and 2 set, so only sampleRate 0 or 2 returns true and 1 returns false.
     * Java uses only the low five bits of a shift count, so 32 behaves like 0 and returns true.
     */
    public boolean isSampleRateSupported(int sampleRate) {
        // tests bit 'sampleRate' of the fixed mask 5
        return (((5 >> sampleRate) & 1) == 1);
    }
}
