package com.syvovan.earphone.platform.module.main.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.webkit.WebView;

import com.syvovan.earphone.baseui.dialog.ReqisterSucessDialog;
import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.widget.dialog.SuccessDialog;
import com.syvovan.earphone.platform.helper.PopHelper;
import com.syvovan.earphone.platform.helper.SpLegalInfoHelper;
import com.syvovan.userinfo.utils.TokenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/** The login, register, password and legal screens against the platform API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends AccountTestBase {

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Dialog shown(Class<? extends Dialog> type) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    private void agree(Activity activity) {
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
    }

    /** Asks the stand-in for a code through the screen and types what it "sent". */
    private void getCode(Activity activity, String mobile) throws InterruptedException {
        type(activity, R.id.edt_phone_num, mobile);
        click(activity, R.id.btn_get_code);
        awaitToast("验证码已发送");
        type(activity, R.id.edt_auth_code, server.accounts.lastCode(mobile));
    }

    @Test
    public void oneTapUnavailableFallsBackToPasswordLogin() throws Exception {
        server.accounts.create("13800000001", "secret1");
        LoginWithPasswordActivity login = open(LoginWithPasswordActivity.class);
        assertNull(login.getSupportActionBar());
        type(login, R.id.edt_phone_num, "13800000001");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        awaitToast("请阅读并同意用户协议和隐私政策");

        agree(login);
        click(login, R.id.btn_login);
        await(() -> !TokenUtil.INSTANCE.getToken().isEmpty());
        awaitToast("登录成功");
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLoginErrors() throws Exception {
        LoginWithPasswordActivity login = open(LoginWithPasswordActivity.class);
        agree(login);
        click(login, R.id.btn_login);
        awaitToast("请输入手机号");

        server.accounts.create("13800000002", "secret2");
        type(login, R.id.edt_phone_num, "13800000002");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        awaitToast("手机号或密码错误");
        assertTrue(TokenUtil.INSTANCE.getToken().isEmpty());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        LoginWithPasswordActivity login = open(LoginWithPasswordActivity.class);
        click(login, R.id.tv_to_code_login);
        Intent toCode = next(login);
        assertEquals(LoginWithCodeActivity.class.getName(), toCode.getComponent().getClassName());

        LoginWithCodeActivity code = open(toCode, LoginWithCodeActivity.class);
        click(code, R.id.btn_get_code);
        awaitToast("请输入手机号");

        agree(code);
        getCode(code, "13800000003");
        String sent = server.accounts.lastCode("13800000003");
        type(code, R.id.edt_auth_code, sent.equals("000000") ? "111111" : "000000");
        click(code, R.id.btn_login);
        awaitToast("验证码错误");
        assertTrue(TokenUtil.INSTANCE.getToken().isEmpty());

        type(code, R.id.edt_auth_code, sent);
        click(code, R.id.btn_login);
        await(() -> !TokenUtil.INSTANCE.getToken().isEmpty());
        assertEquals(HomeActivity.class.getName(), next(code).getComponent().getClassName());
    }

    @Test
    public void registerThenSignInFromTheDialog() throws Exception {
        LoginWithPasswordActivity login = open(LoginWithPasswordActivity.class);
        click(login, R.id.tv_to_register);
        RegisterActivity register = open(next(login), RegisterActivity.class);
        getCode(register, "13800000004");
        type(register, R.id.et_password, "pw-4");
        type(register, R.id.et_re_password, "pw-5");
        agree(register);
        click(register, R.id.btn_register);
        awaitToast("两次输入不一致，请检查");

        type(register, R.id.et_re_password, "pw-4");
        click(register, R.id.btn_register);
        shown(ReqisterSucessDialog.class).findViewById(R.id.dialog_two_button_right_btn).performClick();
        assertEquals(LoginWithPasswordActivity.class.getName(), next(register).getComponent().getClassName());
        assertEquals("pw-4", server.accounts.find("13800000004").password);
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        server.accounts.create("13800000005", "old");
        LoginWithPasswordActivity login = open(LoginWithPasswordActivity.class);
        click(login, R.id.tv_forget_password);
        ForgetPasswordWithCodeActivity forget = open(next(login), ForgetPasswordWithCodeActivity.class);
        getCode(forget, "13800000005");
        click(forget, R.id.btn_next);
        Intent toRetrieve = next(forget);
        assertEquals("13800000005", toRetrieve.getStringExtra("phoneNum"));

        RetrievePasswordActivity retrieve = open(toRetrieve, RetrievePasswordActivity.class);
        type(retrieve, R.id.et_password, "new-pw");
        type(retrieve, R.id.et_re_password, "new-pw");
        click(retrieve, R.id.btn_confirm);
        shown(SuccessDialog.class).findViewById(R.id.tv_sign_bottom).performClick();
        assertEquals(LoginWithPasswordActivity.class.getName(), next(retrieve).getComponent().getClassName());
        assertEquals("new-pw", server.accounts.find("13800000005").password);
    }

    @Test
    public void legalPagesOpenByType() {
        LoginWithPasswordActivity login = open(LoginWithPasswordActivity.class);
        click(login, R.id.tv_privacy_policy);
        LegalInformationActivity legal = open(next(login), LegalInformationActivity.class);
        WebView web = legal.findViewById(R.id.wv_show_msg);
        assertEquals("https://api.vendor.example/app/xy/ysxy", shadowOf(web).getLastLoadedUrl());
        assertEquals("《隐私政策》", legal.getNav().getTvTitle().getText().toString());
    }

    @Test
    public void privacyPopupAgreeIsRemembered() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpLegalInfoHelper.INSTANCE.saveShowState(0);
        PopHelper.getInstance().setContext(host).show(0, host.getWindow().getDecorView());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.btn_yes).performClick();
        assertEquals(1, SpLegalInfoHelper.INSTANCE.getShowState());
        assertTrue(!pop.isShowing());
    }

    @Test
    public void privacyPopupIsShownOnTheNewScreen() {
        SpLegalInfoHelper.INSTANCE.saveShowState(0);
        org.robolectric.android.controller.ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        PopHelper.getInstance().setContext(first.get()).show(0, first.get().getWindow().getDecorView());
        first.pause().stop().destroy();
        Activity second = open(Activity.class);
        PopHelper.getInstance().setContext(second).show(0, second.getWindow().getDecorView());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertSame(second, pop.getContentView().getContext());
    }
}
