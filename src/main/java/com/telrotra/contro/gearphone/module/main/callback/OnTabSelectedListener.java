package com.telrotra.contro.gearphone.module.main.callback;

/**
 * Tab position callbacks of the main screen's bottom tabs.
 */
public interface OnTabSelectedListener {

    void onTabSelected(int position);

    void onTabReselected(int position);
}
