/*
 * Implements the framing protocol over the serial byte stream. Received bytes pass through a
 * resumable state machine (magic, length, sequence number, command, data, CRC) that builds one
 * frame in mRxFrame across any number of chunks. A frame whose CRC matches first settles the
 * pending send and then goes to the DataIF callback. Outgoing frames wait in a queue and are sent
 * one at a time: the head is packed, written and kept until a reply with the next opcode arrives
 * or the retry timer gives up. Both timeouts are posted on the activity's handler.
 */
package com.garlevel.data;

import android.content.Context;
import android.util.Log;

import com.garlevel.MainActivity;
import com.garlevel.msg.MsgHandler;

import java.util.ArrayList;
import java.util.List;

public class DataFrames {
    String TAG = this.getClass().getSimpleName();
    MainActivity mContext;
    DataIF mCallback;
    RxState mRxState;
    TxState mTxState;
    MsgHandler mHandler;
    DataFrame mRxFrame;
    byte mTxSeqNo;
    /**
     * Sequence number of the first frame sent after reset; byte arithmetic then wraps 0xFF to 0x00
     * for the next one.
     */
    final byte TX_SEQNO_DEFAULT = (byte) 0xff;
    /**
     * Send queue; the head stays in place while it awaits its reply and leaves only when answered
     * or when retries run out.
     */
    List<DataFrame> mTxFrames = new ArrayList<>();

    /**
     * Little-endian, so the wire bytes are 0xFF then 0xB2.
     */
    final int DataFrame_Magic = 0xB2FF;
    final int DataFrame_CRCSize = 4;
    /**
     * 11 bytes: a frame with no data is only magic, length, sequence, opcode and CRC. The length
     * field counts the whole frame, CRC included.
     */
    final int DataFrame_MinSize = 2 + 2 + 1 + 2 + DataFrame_CRCSize;
    final int DF_Magic0 = 0;
    final int DF_Magic1 = 1;
    final int DF_FrameLen0 = 2;
    final int DF_FrameLen1 = 3;
    final int DF_SeqNo = 4;
    final int DF_OpCmd0 = 5;
    final int DF_OpCmd1 = 6;
    final int DF_Data = 7;
    /**
     * Total send attempts per frame: the first send plus one retry.
     */
    final int TxMaxSend = 2;

    public static class RxState {
        public static enum eError {
            NoError,
            FrameLenFailed,
            NewBufferFailed,
            BufferOverflow,
            CRCFailed,
            Timeout,
        }

        public static enum eState {
            End,
            Magic,
            Len,
            SeqNo,
            Cmd,
            Data,
            CRC,
        }

        public static enum eType {
            FFB2,
        }

        public eState State;
        public eType Type;
        public eError Error;
        /**
         * Bytes consumed in the current stage, and the count the stage needs before moving on.
         */
        public int read_currently;
        public int read_expected;
    }

    public static class TxState {
        public static enum eError {
            NoError,
            Timeout,
            SeqNoError,
        }

        public static enum eState {
            End,
            Busy,
        }

        public eState State;
        public eError Error;
        public int mRetry = 0;
    }

    //Millisecond
    public final static  int RxTimeout_ms = 1000 * 2;
    /**
     * A sent frame waits 1480 ms for its reply; receiving has 2000 ms to finish a frame once its
     * magic is seen.
     */
    public final static int TxTimeout_ms = 740 * 2;
    Runnable mRxTimer = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "Rx timeout");
            // Fires when a magic was seen but the frame was not finished in time; the partial
            // frame is dropped and the parser hunts for the next magic.
            mRxState.Error = RxState.eError.Timeout;
            mRxState.State = RxState.eState.Magic;
            if (mCallback != null)
                mCallback.onFrameRxError(mRxState.Error);
        }
    };

    Runnable mTxTimer = new Runnable() {
        @Override
        public void run() {
            // The first timeout resends the head frame with a fresh sequence number taken by toTx;
            // the second drops the whole queue and reports Timeout.
            mTxState.mRetry++;
            if (mTxState.mRetry >= TxMaxSend) {
                Log.i(TAG, "Tx timeout");

                mTxState.mRetry = 0;
                mTxFrames.clear();
                mTxState.Error = TxState.eError.Timeout;
                mTxState.State = TxState.eState.End;
                if (mCallback != null)
                    mCallback.onFrameTxError(mTxState.Error);
            } else {
                Log.i(TAG, "Tx retry"+mTxState.mRetry);
                toTx();
            }
        }
    };

    public DataFrames(Context context, DataIF cb) {
        if (context instanceof MainActivity) {
            mContext = (MainActivity) context;
            mHandler = mContext.mHandler;
        }

        mCallback = cb;

        mTxState = new TxState();
        mRxState = new RxState();
        mRxFrame = new DataFrame();
        reset();
    }

    void reset() {
        // Called at construction and on each new connection: drops queued frames and pending
        // timers and rewinds both state machines.
        mTxSeqNo = TX_SEQNO_DEFAULT;
        mTxFrames.clear();
        mTxState.mRetry = 0;
        mTxState.State = TxState.eState.End;

        mRxState.State = RxState.eState.End;

        removeTxTimer();
        removeRxTimer();
    }

    byte[] pack(byte seq, int cmd, byte[] d) {
        // For a 3-byte payload total_size is 14: header in bytes 0..6, payload in 7..9, and a CRC
        // over bytes 0..9 stored little-endian in 10..13.
        int total_size = DataFrame_MinSize;
        if (d != null)
            total_size += d.length;

        byte[] data = new byte[total_size];
        data[DF_Magic0] = (byte) ((DataFrame_Magic >> 0) & 0xff);
        data[DF_Magic1] = (byte) ((DataFrame_Magic >> 8) & 0xff);
        data[DF_FrameLen0] = (byte) ((total_size >> 0) & 0xff);
        data[DF_FrameLen1] = (byte) ((total_size >> 8) & 0xff);
        data[DF_SeqNo] = seq;
        data[DF_OpCmd0] = (byte) ((cmd >> 0) & 0xff);
        data[DF_OpCmd1] = (byte) ((cmd >> 8) & 0xff);
        if (d != null)
            System.arraycopy(d, 0, data, DF_Data, d.length);
        int crc32 = DataCRC.calc_crc32(data, 0, total_size - DataFrame_CRCSize);
        for (int i = 0; i < DataFrame_CRCSize; i++) {
            data[total_size - DataFrame_CRCSize + i] = (byte) ((crc32 >> (i*8)) & 0xff);
        }

        return data;
    }

    void addRxTimer() {
        mHandler.postDelayed(mRxTimer, RxTimeout_ms);
    }

    void removeRxTimer() {
        mHandler.removeCallbacks(mRxTimer);
    }

    void addTxTimer() {
        mHandler.postDelayed(mTxTimer, TxTimeout_ms);
    }

    void removeTxTimer() {
        mHandler.removeCallbacks(mTxTimer);
    }

    int unpack_magic(byte[] data, int curr, int total_size) {
        int finish = 0;
        DataFrame f = mRxFrame;

        int start = curr;
        int i;
        for (i = 0; i < (total_size - start); i++) {
            // Slides a two-byte window: the old high byte moves down, the mask drops sign
            // extension, and the new byte enters on top, so 0xFF followed by 0xB2 yields 0xB2FF.
            f.Magic >>= 8;
            f.Magic &= 0xff;
            f.Magic |= data[curr] << 8;
            curr += 1;
            if (f.Magic == (short) DataFrame_Magic) {
                mRxState.Error = RxState.eError.NoError;
                mRxState.read_currently = 0;
                mRxState.read_expected = 2;
                mRxState.Type = RxState.eType.FFB2;
                mRxState.State = RxState.eState.Len;

                // The receive timeout runs from the magic until the length or CRC check ends the
                // frame.
                addRxTimer();
                finish = 1;
            }

            if (finish == 1)
                break;
        }

        // Returns the index after the magic, or total_size if none was found; the window in
        // f.Magic carries over to the next chunk.
        return curr;
    }

    int unpack_len(byte[] data, int curr, int total_size) {
        DataFrame f = mRxFrame;

        int start = curr;
        int i;
        for (i = 0; i < (total_size - start); i++) {
            if (i >= mRxState.read_expected)
                break;

            // Each new byte lands in the high byte and the previous one shifts down, so after two
            // bytes the first is low and the value is little-endian; the mask clears bits
            // sign-extended by the shift.
            f.FrameLen >>= 8;
            f.FrameLen &= ~(0xff << ((mRxState.read_expected - 1) * 8));
            f.FrameLen |= data[curr] << ((mRxState.read_expected - 1) * 8);
            curr += 1;

            mRxState.read_currently++;
            if (mRxState.read_currently == mRxState.read_expected) {
                // Lengths above 32767 read as negative in the short, and anything under 11 cannot
                // hold a header and CRC; both drop the frame without calling onFrameRxError.
                if ((f.FrameLen < 0) || (f.FrameLen < DataFrame_MinSize)) {
                    mRxState.Error = RxState.eError.FrameLenFailed;
                    mRxState.State = RxState.eState.Magic;
                    removeRxTimer();
                    Log.i(TAG, "Data Frame Length invalid, discard");
                } else {
                    mRxState.read_currently = 0;
                    mRxState.read_expected = 1;
                    mRxState.State = RxState.eState.SeqNo;
                }

                break;
            }
        }

        return curr;
    }

    int unpack_seq_no(byte[] data, int curr, int total_size) {
        DataFrame f = mRxFrame;

        int start = curr;
        int i;
        for (i = 0; i < (total_size - start); i++) {
            if (i >= mRxState.read_expected)
                break;

            f.SeqNo = data[curr];
            curr += 1;
            mRxState.read_currently++;

            if (mRxState.read_currently == mRxState.read_expected) {
                mRxState.read_currently = 0;
                mRxState.read_expected = 2;
                mRxState.State = RxState.eState.Cmd;
                break;
            }
        }

        return curr;
    }

    int unpack_cmd(byte[] data, int curr, int total_size) {
        DataFrame f = mRxFrame;

        int start = curr;
        int i;
        for (i = 0; i < (total_size - start); i++) {
            if (i >= mRxState.read_expected)
                break;

            f.OpCmd >>= 8;
            f.OpCmd &= ~(0xff << ((mRxState.read_expected - 1) * 8));
            f.OpCmd |= data[curr] << ((mRxState.read_expected - 1) * 8);
            curr += 1;

            mRxState.read_currently++;
            if (mRxState.read_currently == mRxState.read_expected) {
                mRxState.read_currently = 0;
                // Payload size is the frame length minus the 11 fixed bytes, e.g. FrameLen 14
                // gives 3 data bytes.
                mRxState.read_expected = f.FrameLen - DataFrame_MinSize;
                mRxState.State = RxState.eState.Data;

                //no data frame
                if (mRxState.read_expected == 0) {
                    // A frame with no payload skips the Data stage entirely, so unpack_data never
                    // runs with read_expected 0.
                    f.Data = null;
                    mRxState.read_currently = 0;
                    mRxState.read_expected = DataFrame_CRCSize;
                    mRxState.State = RxState.eState.CRC;
                }
                break;
            }
        }

        return curr;
    }

    /**
     * A buffer is made only at the start of the stage (read_currently 0); when a payload spans
     * chunks, later calls keep filling the same array.
     */
    int unpack_data(byte[] data, int curr, int total_size) {
        DataFrame f = mRxFrame;

        //Allocate data buffer
        if ((mRxState.read_currently == 0) || (f.Data == null))
            f.Data = new byte[mRxState.read_expected];

        int start = curr;
        int i;
        for (i = 0; i < (total_size - start); i++) {
            if (i >= mRxState.read_expected)
                break;

            byte d = data[curr];
            curr += 1;

            if (f.Data != null)
                if (mRxState.read_currently < f.Data.length)
                    f.Data[mRxState.read_currently] = d;
            mRxState.read_currently++;
            // After the last payload byte the parser moves to CRC even when an error was flagged;
            // that error then blocks delivery in unpack.
            if (mRxState.read_currently == mRxState.read_expected) {
                if (f.Data == null) {
                    mRxState.Error = RxState.eError.NewBufferFailed;
                    Log.e(TAG, "Frame data buffer new failed, discard");
                } else {
                    if (mRxState.read_currently > f.Data.length) {
                        mRxState.Error = RxState.eError.BufferOverflow;
                        Log.e(TAG, "Frame data buffer overflow, discard");
                    }
                }
                mRxState.read_currently = 0;
                mRxState.read_expected = DataFrame_CRCSize;
                mRxState.State = RxState.eState.CRC;
                break;
            }
        }

        return curr;
    }

    int calc_crc32(DataFrame f) {
        // Rebuilds the frame bytes from the parsed fields and hashes the first FrameLen - 4 of
        // them; this lines up with the received bytes because the payload length came from
        // FrameLen.
        byte[] data = pack(f.SeqNo, f.OpCmd, f.Data);
        return DataCRC.calc_crc32(data, 0, f.FrameLen - DataFrame_CRCSize);
    }

    int unpack_crc(byte[] data, int curr, int total_size) {
        DataFrame f = mRxFrame;

        int start = curr;
        int i;
        for (i = 0; i < (total_size - start); i++) {
            if (i >= mRxState.read_expected)
                break;

            // Little-endian like the other fields: the mask clears the top byte left by the
            // arithmetic shift before the new byte goes in at bits 24 to 31.
            f.crc32 >>= 8;
            f.crc32 &= ~(0xff << ((mRxState.read_expected - 1) * 8));
            f.crc32 |= data[curr] << ((mRxState.read_expected - 1) * 8);
            curr += 1;

            mRxState.read_currently++;
            if (mRxState.read_currently == mRxState.read_expected) {
                int crc32 = calc_crc32(f);
                // Both outcomes cancel the receive timer; a mismatch sends the parser back to
                // hunting for magic, while a match ends in End for unpack to deliver.
                if (f.crc32 != crc32) {
                    Log.e(TAG, "Check CRC32 failed, " + f.crc32 + " != " + crc32 + ", discard");

                    mRxState.Error = RxState.eError.CRCFailed;
                    mRxState.State = RxState.eState.Magic;
                    removeRxTimer();
                } else {
                    removeRxTimer();

                    mRxState.State = RxState.eState.End;
                }

                break;
            }
        }

        return curr;
    }

    int unpack(byte[] data, int curr, int total_size) {
        switch (mRxState.State) {
            // End and Magic both search for magic, so the byte after a finished frame starts the
            // next search.
            case End:
            case Magic:
                curr = unpack_magic(data, curr, total_size);
                break;

            case Len:
                curr = unpack_len(data, curr, total_size);
                break;

            case SeqNo:
                curr = unpack_seq_no(data, curr, total_size);
                break;

            case Cmd:
                curr = unpack_cmd(data, curr, total_size);
                break;

            case Data:
                curr = unpack_data(data, curr, total_size);
                break;

            case CRC:
                curr = unpack_crc(data, curr, total_size);
                // Delivered only when the CRC stage has just finished and no error was flagged
                // since this frame's magic.
                if ((mRxState.State == RxState.eState.End) && (mRxState.Error == RxState.eError.NoError))
                    rxCmdParser(mRxFrame);
                break;
        }

        return curr;
    }

    void rxCmdParser(DataFrame f) {
        // The send queue is checked first, so a reply releases the next queued frame before the
        // callback parses this one.
        isTxResponsed(f);

        if (mCallback != null)
            mCallback.onRxCmdToParser(f);
    }

    //
    // public API
    //
    public void onConnect() {
        reset();
    }

    public void rxHandler(byte[] data) {
        // Each stage consumes at least one byte per call, so the loop ends once the chunk is used
        // up; one frame may finish and another begin in the same chunk.
        int total_size = data.length;
        int curr = 0;
        while (curr < total_size) {
            curr = unpack(data, curr, total_size);
        }
    }

    void toTx() {
        if (mTxFrames.size() > 0) {
            DataFrame f = mTxFrames.get(0);
            if ((f != null) && (mCallback != null)) {
                // The sequence number is assigned at each send, retries included, so a resent
                // frame carries a new number.
                f.SeqNo = mTxSeqNo;
                mTxState.State = TxState.eState.Busy;
                mTxSeqNo++;
                addTxTimer();

                byte[] data = pack(f.SeqNo, f.OpCmd, f.Data);
                mCallback.onPhyTx(data);
            }
        }
    }

    public void txPost(DataFrame f) {
        // Frames marked toResponse go out at once with the sequence number already in them,
        // bypassing the queue, timer and retries.
        if ((f != null) && (mCallback != null) && (f.toResponse == true)) {
            byte[] data = pack(f.SeqNo, f.OpCmd, f.Data);
            mCallback.onPhyTx(data);
        } else {
            if (f != null)
                mTxFrames.add(f);

            // While Busy, the new frame waits; isTxResponsed sends it after the current one is
            // answered.
            switch (mTxState.State) {
                case End:
                    toTx();
                    break;
            }
        }
    }

    void isTxResponsed(DataFrame rx) {
        switch (mTxState.State) {
            case Busy:
                if (mTxFrames.size() > 0) {
                    DataFrame t = mTxFrames.get(0);
                    if ((rx != null) && (t != null)) {
                        // A reply is recognised by opcode alone, one above the sent one (0x0010
                        // answered by 0x0011); a sequence-number mismatch is recorded as
                        // SeqNoError but still completes the send.
                        if (rx.OpCmd == (t.OpCmd + 1)) {
                            removeTxTimer();
                            mTxFrames.remove(0);

                            if (rx.SeqNo == t.SeqNo)
                                mTxState.Error = TxState.eError.NoError;
                            else
                                mTxState.Error = TxState.eError.SeqNoError;
                            mTxState.mRetry = 0;
                            mTxState.State = TxState.eState.End;
                            toTx();
                        }
                    }
                }
                break;
        }
    }
}
