/*
 * Holds one scenario entry for a left and right channel pair: a display name, an index and a
 * scenario byte for each channel, and a selected flag that the adapter sets. With sync true, the
 * right channel copies the left. Otherwise the right index is 0xFF and its scenario is -1.
 */
package com.realsil.sample.audioconnect.hearing.scenario;

import java.util.Locale;

/**
 * 双耳场景
 */
public class GroupScenario {
    public String name;
    public int lchIndex;
    public byte lchScenario;
    public int rchIndex;
    public byte rchScenario;

    public boolean selected;

    public GroupScenario(String name, int lchIndex, byte lchScenario, boolean sync) {
        this.name = name;
        this.lchIndex = lchIndex;
        this.lchScenario = lchScenario;

        if (sync) {
            this.rchIndex = lchIndex;
            this.rchScenario = lchScenario;
        } else {
            this.rchIndex = 0xFF;
            this.rchScenario = -1;
        }
    }

    public GroupScenario(int lchIndex, byte lchScenario, boolean sync) {
        // The name is one-based, so lchIndex 0 gives "Scenario 1". Apart from this name, it sets
        // the same fields as the constructor above.
        this.name = String.format(Locale.US, "Scenario %d", lchIndex + 1);
        this.lchIndex = lchIndex;
        this.lchScenario = lchScenario;

        if (sync) {
            this.rchIndex = lchIndex;
            this.rchScenario = lchScenario;
        } else {
            this.rchIndex = 0xFF;
            this.rchScenario = -1;
        }
    }
}
