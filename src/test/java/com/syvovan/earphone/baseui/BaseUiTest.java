package com.syvovan.earphone.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovan.earphone.baseui.base.BasePresenterActivity;
import com.syvovan.earphone.baseui.base.CommonDialog;
import com.syvovan.earphone.baseui.base.mvp.BasePresenter;
import com.syvovan.earphone.baseui.base.mvp.IBaseView;
import com.syvovan.earphone.baseui.dialog.SingleInputDialog;
import com.syvovan.earphone.baseui.utils.RegexUtil;
import com.syvovan.earphone.baseui.utils.ToastMgr;
import com.syvovan.saas.common.utils.AppTrace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screen scaffold, its dialogs and toasts, as the platform's screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseUiTest {

    public static class Presenter extends BasePresenter<IBaseView> {
        IBaseView view() {
            return mView;
        }
    }

    public static class Screen extends BasePresenterActivity<Presenter, IBaseView> {
        Presenter attachedBeforeInit;

        @Override
        protected Presenter initPresenter() {
            return new Presenter();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_setting;
        }

        @Override
        protected void initData() {
            attachedBeforeInit = mPresenter;
        }
    }

    @Test
    public void screenWrapsItsLayoutUnderTheToolbarAndBackFinishes() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertTrue(screen.attachedBeforeInit.view() == screen);
        assertTrue(screen.findViewById(R.id.content_container).findViewById(R.id.tv_setting_text) != null);
        screen.getToolBar().setTitle("Title");
        assertEquals("Title", ((TextView) screen.findViewById(R.id.txt_main_title)).getText().toString());
        screen.findViewById(R.id.txt_left_title).performClick();
        assertTrue(screen.isFinishing());
        controller.destroy();
        assertEquals(null, screen.attachedBeforeInit.view());
    }

    @Test
    public void commonDialogButtonsAndInputDialogTrim() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        boolean[] clicked = new boolean[1];
        CommonDialog dialog = new CommonDialog(screen).setViewTitle("T").setViewContent("C")
                .setPositiveButton("OK", () -> clicked[0] = true).createDone();
        dialog.show();
        assertEquals("C", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(clicked[0]);

        SingleInputDialog input = new SingleInputDialog(screen);
        input.show();
        ((EditText) input.findViewById(R.id.edt_content)).setText("  new nick \n");
        assertEquals("new nick", input.edtContentTrimmed());
        input.findViewById(R.id.iv_close).performClick();
        assertFalse(input.isShowing());
    }

    @Test
    public void toastAndPhoneRule() {
        Application app = RuntimeEnvironment.getApplication();
        AppTrace.init(app);
        ToastMgr.init(app);
        ToastMgr.show("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(RegexUtil.isPhoneNum("13800138000"));
        assertFalse(RegexUtil.isPhoneNum("12800138000"));
    }
}
