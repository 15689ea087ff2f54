/*
 * Contract for reading one complete frame from an InputStream into a ByteBuffer.
 */
package com.nortanex.imclient.codec;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 帧读取器
 */
public interface StreamFrameReader {
    ByteBuffer readFrame(InputStream is) throws Exception;
}
