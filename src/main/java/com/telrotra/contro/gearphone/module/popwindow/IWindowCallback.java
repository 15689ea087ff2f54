/*
 * Contract for a popup window that can be shown for a given type, queried and dismissed.
 */
package com.telrotra.contro.gearphone.module.popwindow;

public interface IWindowCallback {

    void show(int type);

    boolean isShow();

    void dismiss();

}
