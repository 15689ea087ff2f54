package com.telrotra.contro.gearphone.module.main.fragment.find.bean;

/**
 * Where and when an earbud was last seen; posted on the RxBus "map" tag and stored by the
 * background service.
 */
public class MapEvent {
    private double lat;
    private double lont;
    private String mapAddress;
    private long times;

    public MapEvent(double lat, double lont, String mapAddress, long times) {
        this.lat = lat;
        this.lont = lont;
        this.mapAddress = mapAddress;
        this.times = times;
    }

    public double getLat() {
        return lat;
    }

    public double getLont() {
        return lont;
    }

    public String getMapAddress() {
        return mapAddress;
    }

    public long getTimes() {
        return times;
    }
}
