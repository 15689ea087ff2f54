package com.syvovan.earphone.platform.module.main.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvovan.earphone.baseui.dialog.SingleInputDialog;
import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.helper.SpLegalInfoHelper;
import com.syvovan.earphone.platform.utils.TokenHelper;
import com.syvovan.standin.Accounts;
import com.syvovan.userinfo.bean.AppUser;
import com.syvovan.userinfo.utils.TokenUtil;
import com.syvovan.userinfo.utils.UserInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/** Profile, password, account cancelling, log-out and the forced log-out, signed in at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest extends AccountTestBase {
    private static final AtomicInteger NEXT = new AtomicInteger(10);
    private Accounts.User user;
    private String token;

    @Before
    public void signIn() {
        user = server.accounts.create("139000000" + NEXT.incrementAndGet(), "pw-old");
        token = server.accounts.login(user);
        TokenHelper.INSTANCE.saveToken(token);
        AppUser local = new Gson().fromJson(new Gson().toJson(user), AppUser.class);
        local.setPassword("pw-old");
        UserInfoUtil.INSTANCE.saveUserInfo(local);
    }

    private static UserInformationActivity profile() {
        return Robolectric.buildActivity(UserInformationActivity.class).setup().get();
    }

    private static String row(Activity activity, int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.tv_setting_value_text)).getText().toString();
    }

    @Test
    public void nicknameSexAndBirthdayAreSaved() throws Exception {
        UserInformationActivity activity = profile();
        click(activity, R.id.siv_name);
        Dialog input = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof SingleInputDialog) input = d;
        ((EditText) input.findViewById(R.id.edt_content)).setText("Alice");
        input.findViewById(R.id.tv_dialog_confirm).performClick();
        await(() -> "Alice".equals(row(activity, R.id.siv_name)));
        assertEquals("Alice", user.nick);

        click(activity, R.id.siv_sex);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> "女".equals(row(activity, R.id.siv_sex)));

        click(activity, R.id.sin_birthday);
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker wheel = findDatePicker(dates.getWindow().getDecorView());
        wheel.updateDate(1990, 4, 6);
        dates.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "1990-05-06".equals(row(activity, R.id.sin_birthday)));
        assertEquals("1990-05-06", user.birthday);
    }

    private static DatePicker findDatePicker(View view) {
        if (view instanceof DatePicker) return (DatePicker) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DatePicker found = findDatePicker(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void avatarIsPickedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        File png = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInformationActivity activity = profile();
        click(activity, R.id.icon_user);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> user.portrait != null);
        await(() -> UserInfoUtil.INSTANCE.getUserInfoFromLocal().getPortrait() != null);
        // the chat server's copy comes next; the screen redraws once both are done
        await(() -> !loading.isShowing());
    }

    @Test
    public void passwordChangeChecksTheOldOne() throws Exception {
        UserInformationActivity activity = profile();
        click(activity, R.id.siv_to_set_password);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        type(change, R.id.edt_old_password, "nope");
        type(change, R.id.edt_password, "pw-new");
        type(change, R.id.edt_password_re, "pw-new");
        change.getNav().getRightText().performClick();
        awaitToast("原密码错误");

        type(change, R.id.edt_old_password, "pw-old");
        change.getNav().getRightText().performClick();
        awaitToast("密码重置成功");
        assertTrue(change.isFinishing());
        assertEquals("pw-new", user.password);
        assertEquals("pw-new", UserInfoUtil.INSTANCE.getUserInfoFromLocal().getPassword());
    }

    @Test
    public void cancelAccountDeletesItAndSignsOut() throws Exception {
        SpLegalInfoHelper.INSTANCE.saveShowState(1);
        UserInformationActivity activity = profile();
        click(activity, R.id.siv_account_cancel);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_yes).performClick();
        await(() -> TokenUtil.INSTANCE.getToken().isEmpty());
        assertNull(server.accounts.find(user.mobilephone));
        assertNull(UserInfoUtil.INSTANCE.getUserInfoFromLocal());
        assertEquals(0, SpLegalInfoHelper.INSTANCE.getShowState());
        assertEquals(LoginWithPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutTellsTheChatServerAndClearsTheSession() throws Exception {
        UserInformationActivity activity = profile();
        click(activity, R.id.btn_logout);
        await(() -> askUserInfo().contains("-404"));
        assertTrue(TokenUtil.INSTANCE.getToken().isEmpty());
        assertNull(UserInfoUtil.INSTANCE.getUserInfoFromLocal());
        assertEquals(LoginWithPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the stand-in answers the test's token now. */
    private String askUserInfo() {
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.baseUrl() + "api/user/info?token=" + token)
                .post(okhttp3.RequestBody.create(new byte[0])).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            return e.toString();
        }
    }

    @Test
    public void invalidTokenForcesLoginScreen() throws Exception {
        TokenHelper.INSTANCE.saveToken("expired");
        Application app = RuntimeEnvironment.getApplication();
        UserInformationActivity activity = profile();
        click(activity, R.id.siv_sex);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent[] forced = new Intent[1];
        await(() -> (forced[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(forced[0].getBooleanExtra("isLogOut", false));
        assertEquals(LoginWithPasswordActivity.class.getName(),
                app.getPackageManager().resolveActivity(forced[0], 0).activityInfo.name);
        assertTrue(TokenUtil.INSTANCE.getToken().isEmpty());
    }
}
