// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.core;

public class BeeError {
    public static final int SUCCESS = 0;
    public static final int NOT_CONNECTED = 0x10;
    public static final int INVALID_PARAMETERS = 0x11;
    public static final int NOT_SUPPORTED = 0x12;

    public int code;
    public String message;

    public BeeError(int code) {
        this(code, code == 0 ? "success" : "error " + code);
    }

    public BeeError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }

    @Override
    public String toString() { return "BeeError{code=" + code + ", message=" + message + "}"; }
}
