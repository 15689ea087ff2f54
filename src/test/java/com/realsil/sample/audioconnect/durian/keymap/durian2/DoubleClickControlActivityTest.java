package com.realsil.sample.audioconnect.durian.keymap.durian2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.realsil.sample.audioconnect.durian.DurianRig;
import com.realsil.sample.audioconnect.durian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.audioconnect.durian.DurianModelClient;

/** Double tap: the right bud's double tap is set to "next track" on the earbuds; the left keeps its own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoubleClickControlActivityTest {

    @Test
    public void setsTheRightBudsDoubleTap() throws Exception {
        BluetoothDevice device = DurianRig.linkUp();
        Intent intent = new Intent(DurianRig.app(), DoubleClickControlActivity.class)
                .putExtra(DoubleClickControlSettingsFragment.EXTRA_DEVICE, device)
                .putExtra(DoubleClickControlSettingsFragment.EXTRA_BUD_SIDE, 1);
        DoubleClickControlActivity activity = Robolectric.buildActivity(DoubleClickControlActivity.class, intent).setup().get();
        RecyclerView actions = activity.findViewById(R.id.mmiRecyclerView);
        DurianRig.await(() -> actions.getAdapter().getItemCount() == 5 && DurianRig.stored() != null);
        byte left = DurianRig.stored().getLchDoubleClickMmi();

        actions.measure(0, 0);
        actions.layout(0, 0, 1000, 2000);
        actions.findViewHolderForAdapterPosition(3).itemView.performClick();
        DurianRig.await(() -> DurianRig.stored().getRchDoubleClickMmi() == 3);
        assertEquals(3, DurianModelClient.getInstance().getDurianDeviceInfo().getRchDoubleClickMmi());
        assertEquals(left, DurianModelClient.getInstance().getDurianDeviceInfo().getLchDoubleClickMmi());
        assertEquals(left, DurianRig.stored().getLchDoubleClickMmi());
    }
}
