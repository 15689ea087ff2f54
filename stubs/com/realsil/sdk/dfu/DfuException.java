// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu;

/** A failure of the image or the update, with its error number (see DfuConstants). */
public class DfuException extends Exception {
    private final int errorNumber;

    public DfuException(String message, int errorNumber) {
        super(message);
        this.errorNumber = errorNumber;
    }

    public int getErrorNumber() { return errorNumber; }

    @Override
    public String toString() { return "DfuException{" + getMessage() + ", errorNumber=" + errorNumber + "}"; }
}
