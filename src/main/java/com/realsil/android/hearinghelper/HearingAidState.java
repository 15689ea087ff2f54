/*
 * Singleton that keeps the hearing aid settings as plain public ints, plus a list of supported
 * modes. The list starts with mode 0, and setLevel adds modes 1 and 2 whenever the level is
 * positive. Fields are read and written without synchronization.
 */
package com.realsil.android.hearinghelper;

import java.util.ArrayList;

public class HearingAidState {
    public static volatile HearingAidState instance;
    public int mode;
    public int channel;
    public int level;
    public int balance;
    public int profile;
    public int preset;
    public ArrayList<Integer> supportedModes;
    public int status;

    public static HearingAidState getInstance() {
        if (instance == null) {
            synchronized (HearingAidState.class) {
                if (instance == null) {
                    instance = new HearingAidState();
                }
            }
        }
        return instance;
    }

    public HearingAidState() {
        // Starts with only mode 0, so supportsMode(0) is true from the start.
        supportedModes = new ArrayList<>();
        supportedModes.add(0);
        status = 0;
    }

    public boolean supportsMode(int mode) {
        return supportedModes.contains(mode);
    }

    public int getProfile() {
        return profile;
    }

    public int getChannel() {
        return channel;
    }

    public int getPreset() {
        return preset;
    }

    public int getLevel() {
        return level;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public int getStatus() {
        return status;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPreset(int preset) {
        this.preset = preset;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getBalance() {
        return balance;
    }

    public void setLevel(int level) {
        this.level = level;
        // Modes are added on every positive call and never removed; e.g. setLevel(3) twice gives
        // [0, 1, 2, 1, 2]. contains ignores the repeats, and a later level of 0 leaves 1 and 2 in
        // place.
        if (level > 0) {
            supportedModes.add(1);
            supportedModes.add(2);
        }
    }
}
