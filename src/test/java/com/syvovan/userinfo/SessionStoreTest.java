package com.syvovan.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.SPUtils;
import com.syvovan.userinfo.bean.AppUser;
import com.syvovan.userinfo.utils.TokenUtil;
import com.syvovan.userinfo.utils.UserInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local session: token and the signed-in user, and the typed store under them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionStoreTest {

    @Before
    public void setUp() {
        AppTrace.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tokenAndUserAreKeptUpdatedAndCleared() {
        assertEquals("", TokenUtil.INSTANCE.getToken());
        TokenUtil.INSTANCE.saveToken("t-1");
        assertEquals("t-1", TokenUtil.INSTANCE.getToken());

        AppUser user = new AppUser();
        user.setId(7);
        user.setNick("nick");
        UserInfoUtil.INSTANCE.saveUserInfo(user);
        UserInfoUtil.INSTANCE.upPassword("secret");
        assertEquals("secret", UserInfoUtil.INSTANCE.getUserInfoFromLocal().getPassword());
        assertEquals(Integer.valueOf(7), UserInfoUtil.INSTANCE.userInfoFromLocalProp().getId());

        UserInfoUtil.INSTANCE.saveUserInfo(null);
        assertNull(UserInfoUtil.INSTANCE.getUserInfoFromLocal());
    }

    @Test
    public void storeReturnsValuesTypedLikeTheDefault() {
        SPUtils sp = SPUtils.getInstance();
        sp.put("n", 3);
        sp.put("b", true);
        assertEquals(3, sp.get("n", 0));
        assertEquals(true, sp.get("b", false));
        assertEquals("dflt", sp.get("absent", "dflt"));
        assertEquals(5, sp.getInt("absent", 5));
        assertEquals("", sp.getString("absent"));
    }
}
