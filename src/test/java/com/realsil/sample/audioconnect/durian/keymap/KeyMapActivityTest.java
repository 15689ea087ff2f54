package com.realsil.sample.audioconnect.durian.keymap;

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

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.durian.noisecontrol.NoiseControlSettingsActivity;
import com.realsil.sdk.audioconnect.durian.DurianModelClient;
import com.realsil.sdk.audioconnect.durian.DurianDeviceInfo;

import org.robolectric.shadows.ShadowToast;

/** Durian key map: the left bud's long press and the noise-control cycle it steps through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyMapActivityTest {

    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void changesTheLongPressAndItsCycle() throws Exception {
        DurianRig.linkUp();
        KeyMapActivity keyMap = Robolectric.buildActivity(KeyMapActivity.class).setup().get();
        TextView left = keyMap.findViewById(R.id.tvLchLongClickMmi);
        DurianRig.await(() -> keyMap.findViewById(R.id.longClickKeyMapView).getVisibility() == View.VISIBLE
                && left.getText().length() > 0);
        assertEquals(View.GONE, keyMap.findViewById(R.id.doubleClickKeyMapView).getVisibility());

        keyMap.findViewById(R.id.itemNoiseControlLeft).performClick();
        NoiseControlSettingsActivity settings = DurianRig.follow(keyMap, NoiseControlSettingsActivity.class);
        RecyclerView cycle = settings.findViewById(R.id.noiseControlRecyclerView);
        RecyclerView actions = settings.findViewById(R.id.mmiRecyclerView);
        DurianRig.await(() -> cycle.getAdapter().getItemCount() == 3 && actions.getAdapter().getItemCount() == 2);
        DurianDeviceInfo info = DurianModelClient.getInstance().getDurianDeviceInfo();

        // the cycle starts as noise cancelling + transparency; transparency alone is no cycle: refused, nothing sent
        tap(cycle, 0);
        DurianRig.idle();
        assertEquals("at least select two items", ShadowToast.getTextOfLatestToast());
        assertEquals(6, DurianRig.stored().getNoiseControlCycleMode());
        // transparency + off is
        tap(cycle, 2);
        DurianRig.await(() -> DurianRig.stored().getNoiseControlCycleMode() == 5);
        assertEquals(5, info.getAncCycleMode());
        // unchecking both leaves no mode at all: refused too, nothing sent
        tap(cycle, 1);
        tap(cycle, 2);
        DurianRig.idle();
        assertEquals("at least select two items", ShadowToast.getTextOfLatestToast());
        assertEquals(5, DurianRig.stored().getNoiseControlCycleMode());
        assertEquals(5, info.getAncCycleMode());

        // long press on the left bud: Siri instead of noise control; the cycle no longer applies
        tap(actions, 0);
        DurianRig.await(() -> DurianRig.stored().getLchLongClickMmi() == 0);
        assertEquals(0, info.getLchLongPressMmi());
        assertEquals(1, info.getRchLongPressMmi());
        assertEquals(View.GONE, settings.findViewById(R.id.noiseControlCard).getVisibility());
    }
}
