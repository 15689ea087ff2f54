package com.syvovan.earphone.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norrinor.contro.http.HttpManager;
import com.syvovan.earphone.baseui.utils.ToastMgr;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.Utils;
import com.telrotra.contro.gearphone.base.BaseApplication;
import com.telrotra.contro.gearphone.module.main.service.BleLiteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The one Application starts every part the program needs. */
@RunWith(RobolectricTestRunner.class)
public class LiteAppTest {

    @Test
    public void startUpRunsEveryStep() {
        LiteApp app = (LiteApp) RuntimeEnvironment.getApplication();
        assertSame(app, AppTrace.getApp());
        assertSame(app, Utils.getApp());
        // the module T set-up ran on a second instance, but the attached application stays the instance
        assertSame(app, BaseApplication.getInstance());
        assertEquals("https://api.vendor.example/", HttpManager.getInstance().getBaseUrl());
        ToastMgr.show("ready");
        assertEquals("ready", ShadowToast.getTextOfLatestToast());
        assertTrue(ARouter.getInstance() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BleLiteService.class.getName(), service.getComponent().getClassName());
    }
}
