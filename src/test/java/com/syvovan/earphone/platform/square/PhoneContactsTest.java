package com.syvovan.earphone.platform.square;

import static com.syvovan.earphone.platform.square.SquareFeedTest.child;
import static com.syvovan.earphone.platform.square.SquareTestSupport.await;
import static com.syvovan.earphone.platform.square.SquareTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.bean.ContactsInfo;
import com.syvovan.earphone.platform.module.main.v.PhoneContactsActivity;
import com.syvovan.standin.Accounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

/**
 * The phone book, which of its numbers are registered, and an SMS invitation for the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneContactsTest {
    @After
    public void tearDown() {
        SquareTestSupport.stop();
    }


    @Test
    public void marksRegisteredNumbersAndInvitesTheRestBySms() throws Exception {
        SquareTestSupport.start();
        Accounts.User friend = signIn();
        signIn();
        String spaced = friend.mobilephone.substring(0, 3) + " " + friend.mobilephone.substring(3);
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ListProvider(
                new String[]{"display_name", "data1"},
                new Object[]{"Friend", "+86 " + spaced},
                new Object[]{"Stranger", "139 0000 1111"}));

        PhoneContactsActivity activity = Robolectric.buildActivity(PhoneContactsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_contacts);
        await(() -> contacts(list).size() == 2 && contacts(list).get(0).isRegister());
        List<ContactsInfo> contacts = contacts(list);

        assertEquals(friend.mobilephone, contacts.get(0).getNumber());
        assertEquals(View.INVISIBLE, child(list, 0, R.id.btn_invite).getVisibility());
        assertEquals(View.VISIBLE, child(list, 1, R.id.btn_invite).getVisibility());

        child(list, 1, R.id.btn_invite).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900001111", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("https://"));
    }

    @SuppressWarnings("unchecked")
    private static List<ContactsInfo> contacts(RecyclerView list) {
        return (List<ContactsInfo>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
