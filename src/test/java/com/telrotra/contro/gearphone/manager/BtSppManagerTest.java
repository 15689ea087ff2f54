package com.telrotra.contro.gearphone.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.example.QWZNlibrary.Jarlibrary;
import com.telrotra.contro.gearphone.EarbudHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.earbud.SppEarbud;

@RunWith(RobolectricTestRunner.class)
public class BtSppManagerTest {

    /** Text commands come back as one reply per line; binary EQ frames go to the EQ listeners. */
    @Test
    public void textRepliesAreLinesAndEqFramesReachTheEqListener() throws Exception {
        SppEarbud earbud = EarbudHost.start();
        EarbudHost.connect();
        BtSppManager spp = BtSppManager.getInstance();
        List<String> lines = new ArrayList<>();
        spp.addDataReceiveListener((data, message) -> lines.add(message));
        spp.sendData("AT+SNL", true);
        spp.sendData("AT+XY=1", true);
        EarbudHost.until(() -> lines.size() == 3, 3000);
        assertEquals("[SNL=SNL000000001, OK, ERROR]", lines.toString());

        earbud.eqGain[4] = -7.5;
        List<Integer> eqStates = new ArrayList<>();
        double[] read = new double[10];
        spp.addEQDataReceiveListener((result, state) -> {
            eqStates.add(state);
            if (state == 8) System.arraycopy(result.data, 0, read, 0, 10);
        });
        spp.setOtaStatus(true);
        spp.sendData(Jarlibrary.EQQuery().getData_byte().get(0), false);
        EarbudHost.until(() -> eqStates.contains(8), 3000);
        assertArrayEquals(earbud.eqGain, read, 1e-9);

        double[] freq = {31, 63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
        double[] gain = {1, 2, 3, 4, 5, -1, -2, -3, -4, -5};
        spp.sendData(Jarlibrary.EQ(freq, gain).getData_byte().get(0), false);
        EarbudHost.until(() -> eqStates.contains(6), 3000);
        assertArrayEquals(gain, earbud.eqGain, 1e-9);
        assertEquals(0, lines.size() - 3);
    }

    /** Disconnecting reports the link cut to the connect listeners. */
    @Test
    public void disconnectIsReported() throws Exception {
        EarbudHost.start();
        EarbudHost.connect();
        List<Integer> states = new ArrayList<>();
        BtSppManager.getInstance().addConnectListener((state, name, address) -> states.add(state));
        BtSppManager.getInstance().disconnect();
        EarbudHost.until(() -> states.contains(BtSppManager.CONNECT_CUT), 3000);
        assertEquals(false, BtSppManager.getInstance().isConnect());
    }
}
