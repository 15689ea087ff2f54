/*
 * Carries one scan result (address, name and an int type) as public fields; toString prints all
 * three.
 */
package com.telrotra.contro.gearphone.module.event;

public class ScanEvent {
    public String address;
    public String name;
    public int type;

    public ScanEvent(String address,String name,int type){
        this.address = address;
        this.name = name;
        this.type = type;
    }

    @Override
    public String toString() {
        return "ScanEvent{" +
                "address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                '}';
    }
}
