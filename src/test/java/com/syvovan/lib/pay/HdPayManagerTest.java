package com.syvovan.lib.pay;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syvovan.lib.pay.callback.OnPayResultListenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** WeChat pay from a page: without WeChat installed the payment is reported as not supported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HdPayManagerTest {

    @Test
    public void wechatPayWithoutWechatIsNotSupported() {
        List<String> events = new ArrayList<>();
        HdPayManager manager = HdPayManager.getInstance("wx-app", RuntimeEnvironment.getApplication());
        int result = manager.pay("{\"partnerid\":\"p\",\"prepayid\":\"x\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}",
                "wechat_zsj", new OnPayResultListenter() {
                    @Override
                    public void onPaySuccess(String data) {
                        events.add("success");
                    }

                    @Override
                    public void onPayFailure(String data, int errCode) {
                        events.add("failure");
                    }

                    @Override
                    public void onPayCancel(String data) {
                        events.add("cancel");
                    }

                    @Override
                    public void onPayWayNonSupport(String data) {
                        events.add("unsupported " + data);
                    }
                });
        assertEquals(-7, result);
        assertEquals("[unsupported wechat_zsj]", events.toString());
        assertEquals(4, manager.pay("{}", "alipay_zsj", null));
    }
}
