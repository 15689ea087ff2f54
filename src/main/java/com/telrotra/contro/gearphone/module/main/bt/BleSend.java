/*
 * Declares a single method, sendCCT, which takes a context and a list of integers.
 */
package com.telrotra.contro.gearphone.module.main.bt;

import android.content.Context;

import java.util.List;

public class BleSend {

    public void sendCCT(Context context, List<Integer> arrayList) {
    }
}
