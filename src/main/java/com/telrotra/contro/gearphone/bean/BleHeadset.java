/*
 * Mutable holder for one headset found in a scan: its name, MAC address, power readings, time
 * stamp, SearchResult, a valid flag and a hold-pop type, each with a plain getter and setter and
 * no other logic.
 */
package com.telrotra.contro.gearphone.bean;

import com.ixreno.contro.haiproseblelibrary.search.SearchResult;

public class BleHeadset {
    private String name;
    private String macAddress;
    /**
     * The three power fields start at -1, not 0, so each getter returns -1 until its setter runs;
     * timeStamp and holdPopType start at 0 and valid at false.
     */
    private int warePower = -1;
    private int leftHeadsetPower = -1;
    private int rightHeadsetPower = -1;
    private long timeStamp;
    /**
     * Stored as passed in; getSearchResult returns that same reference, so changes made through it
     * are seen by every holder.
     */
    private SearchResult searchResult;
    private boolean valid;
    private int holdPopType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getWarePower() {
        return warePower;
    }

    public void setWarePower(int warePower) {
        this.warePower = warePower;
    }

    public int getLeftHeadsetPower() {
        return leftHeadsetPower;
    }

    public void setLeftHeadsetPower(int leftHeadsetPower) {
        this.leftHeadsetPower = leftHeadsetPower;
    }

    public int getRightHeadsetPower() {
        return rightHeadsetPower;
    }

    public void setRightHeadsetPower(int rightHeadsetPower) {
        this.rightHeadsetPower = rightHeadsetPower;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getHoldPopType() {
        return holdPopType;
    }

    public void setHoldPopType(int holdPopType) {
        this.holdPopType = holdPopType;
    }
}
