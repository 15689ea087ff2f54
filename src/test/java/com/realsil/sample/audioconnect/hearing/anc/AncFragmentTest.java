package com.realsil.sample.audioconnect.hearing.anc;

import static com.realsil.sample.audioconnect.hearing.EarbudsRig.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.realsil.sample.audioconnect.hearing.EarbudsRig;
import com.realsil.sample.audioconnect.hearing.R;
import com.realsil.sample.audioconnect.hearing.listeningmode.ListeningModeActivity;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.support.ui.SingleChoiceDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J7a: the ANC panel picks another ANC scenario, against the stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AncFragmentTest {

    @Test
    public void picksAnotherAncScenario() throws Exception {
        BeeProManager manager = EarbudsRig.connect();
        ListeningModeActivity activity = Robolectric.setupActivity(ListeningModeActivity.class);
        activity.findViewById(R.id.btnListeningModeAnc).performClick();
        Fragment anc = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AncFragment).findFirst().get();
        await(() -> !anc.isHidden());
        TextView current = activity.findViewById(R.id.itemAncScenario);
        assertEquals(activity.getString(R.string.anc_name_undefined, 1), current.getText().toString());

        activity.findViewById(R.id.ancScenarioView).performClick();
        await(() -> anc.getChildFragmentManager().findFragmentByTag("SingleChoiceDialogFragment") != null);
        SingleChoiceDialogFragment choices = (SingleChoiceDialogFragment) anc.getChildFragmentManager()
                .findFragmentByTag("SingleChoiceDialogFragment");
        await(() -> choices.getDialog() != null);
        ListView list = ((AlertDialog) choices.getDialog()).getListView();
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(2), 2, 2);

        await(() -> manager.getDeviceInfo().getAncGroup().getActiveGroupIndex() == 2
                && current.getText().toString().equals(activity.getString(R.string.anc_name_undefined, 3)));
    }
}
