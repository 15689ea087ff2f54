package com.ixreno.contro.blelibrary.bean;

import com.ixreno.contro.blelibrary.tool.Utils;

/**
 * L2 (command) layer: cmd(1), version(1), then the command's body.
 */
public class BLE_L2Bean {

    public byte[] L2Pack(byte version, byte cmd, byte[] body) {
        return Utils.arraycat(new byte[]{cmd, version}, body);
    }
}
