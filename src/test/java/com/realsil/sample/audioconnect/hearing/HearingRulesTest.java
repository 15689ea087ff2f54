package com.realsil.sample.audioconnect.hearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.realsil.sample.audioconnect.hearing.anc.AncHelper;
import com.realsil.sample.audioconnect.hearing.apt.AptHelper;
import com.realsil.sample.audioconnect.hearing.apt.ScenarioGroupAdapter1;
import com.realsil.sample.audioconnect.hearing.scenario.GroupScenario;
import com.realsil.sample.audioconnect.hearing.scenario.ScenarioGroupAdapter;
import com.realsil.sdk.audioconnect.support.sync.BaseSyncManager;
import com.realsil.sdk.support.ui.ChoiceEntity;
import com.realsil.sdk.support.ui.ChoiceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the scenario-group screens and the sync managers rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HearingRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scenarioBitmasksCountChosenAndPairedGroups() {
        // ANC: a bit per selected group, by its index on each side.
        ArrayList<GroupScenario> anc = AncHelper.INSTANCE.wrapperGroupScenarios(context, new byte[]{0x01, 0x02, 0x03});
        anc.get(0).selected = true;
        anc.get(2).selected = true;
        ScenarioGroupAdapter ancAdapter = new ScenarioGroupAdapter(context, null);
        ancAdapter.setData(anc);
        assertEquals(0b101, ancAdapter.getLchIndicator());
        assertEquals(0b101, ancAdapter.getRchIndicator());

        // LL-APT: a bit per paired group; the right side counts the scenario it is paired with.
        ArrayList<GroupScenario> llapt = AptHelper.INSTANCE.wrapperGroupScenarios(context, new byte[]{0x01, 0x02, 0x03});
        llapt.get(1).rchIndex = 0xFF;
        llapt.get(1).rchScenario = -1;
        llapt.get(2).rchIndex = 1;
        ScenarioGroupAdapter1 llaptAdapter = new ScenarioGroupAdapter1(context, null);
        llaptAdapter.setData(llapt);
        assertEquals(0b101, llaptAdapter.getLchIndicator());
        assertEquals(0b011, llaptAdapter.getRchIndicator());
    }

    @Test
    public void rightChannelChoicesLieBetweenTheNeighboursPairings() {
        Map<Integer, Integer> pairs = new HashMap<>();
        pairs.put(0, 0);
        pairs.put(1, 0xFF);
        pairs.put(2, 3);
        List<ChoiceItem> choices = AptHelper.INSTANCE.wrapperGroupScenarios(context, new byte[]{0x01, 0x02, 0x03, 0x04}, pairs, 1);
        assertEquals(2, choices.size());
        assertEquals(1, ((ChoiceEntity) choices.get(0)).index);
        assertEquals(2, ((ChoiceEntity) choices.get(1)).index);
        // No room between the neighbours: nothing to offer.
        pairs.put(2, 1);
        assertTrue(AptHelper.INSTANCE.wrapperGroupScenarios(context, new byte[]{0x01, 0x02, 0x03, 0x04}, pairs, 1).isEmpty());
    }

    /** A sync step whose answer never comes (or came before the step began to wait). */
    private static final class Step extends BaseSyncManager {
        private final boolean answeredEarly;

        Step(boolean answeredEarly) {
            this.answeredEarly = answeredEarly;
        }

        @Override
        public boolean processSyncProcedure() {
            isNeedSyncLock = true;
            if (answeredEarly) notifySyncAck();
            waitSyncAck();
            return true;
        }
    }

    @Test
    public void aStepWaitsForItsAnswerAtMostFiveSeconds() {
        long start = System.currentTimeMillis();
        Step silent = new Step(false);
        silent.sync();
        long waited = System.currentTimeMillis() - start;
        assertTrue(waited >= 4900 && waited < 9000);
        assertEquals(BaseSyncManager.STATE_SYNC_COMPLETED, silent.getState());

        start = System.currentTimeMillis();
        new Step(true).sync();
        assertTrue(System.currentTimeMillis() - start < 1000);
    }
}
