package com.telrotra.contro.gearphone.module.main.fragment.manual;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrotra.contro.gearphone.EarbudHost;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.module.main.v.MainActivity;
import com.telrotra.contro.gearphone.module.main.v.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManualFragmentTest {

    /** The manual lists its entries; the first opens the permission settings page. */
    @Test
    public void manualListsEntriesAndFirstOpensPermissions() throws Exception {
        EarbudHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        EarbudHost.settle();
        RecyclerView rv = main.findViewById(R.id.rv_manual_list);
        String[] titles = main.getResources().getStringArray(R.array.manual_title);
        assertEquals(titles.length, rv.getAdapter().getItemCount());
        assertEquals(titles[0], ((TextView) rv.getChildAt(0).findViewById(R.id.tv_manual_title)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.tv_manual_context).performClick();
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Each button of the permission page opens its system page. */
    @Test
    public void permissionPageOpensTheSystemPages() throws Exception {
        EarbudHost.start();
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        page.setMessagePermission(null);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        page.setAutoStartPermission(null);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        page.setBatteryPermission(null);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(page).getNextStartedActivity().getAction());
    }
}
