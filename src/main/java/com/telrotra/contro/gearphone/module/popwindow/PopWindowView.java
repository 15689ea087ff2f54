/*
 * Shows a bottom-anchored system overlay with the earbuds' connection status and per-bud battery
 * levels, through a lazily created singleton. show(int) inflates the connected view once and
 * refuses to reopen within one second of a close that armed the delay flag. Only window type 5
 * actually adds the view. Once shown, mRemoveRunable closes it after ten seconds, and setBettyInfo
 * redraws the battery text and restarts that timer when a level jumps. Closing goes through
 * dismiss(), which resets popType to -1000, the value isShow() reads as hidden.
 */
package com.telrotra.contro.gearphone.module.popwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.ObjectUtils;
import com.syvovan.saas.common.utils.ResourceUtils;
import com.syvovan.saas.common.utils.SPUtils;
import com.syvovan.saas.common.utils.TimeUtils;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.main.service.BleLiteService;
import com.telrotra.contro.gearphone.utils.BleEarUtil;

import java.util.ArrayList;
import java.util.List;

public class PopWindowView implements IWindowCallback {
    private static final String LOG_TAG = "WindowUtils";
    private static PopWindowView mPicker;
    /**
     * Static and set once in initView from the application context, so adding and removing the
     * overlay does not depend on any activity window.
     */
    private static WindowManager mWindowManager;
    WindowManager.LayoutParams mParams;
    /**
     * Window type last requested; -1000 means none and is written by dismiss and by the
     * suppression branch of show(int), then checked by isShow().
     */
    public int popType = -1000;
    public static final int showDelayTime = 10 * 1000;//10秒
    public static final int closeDelayTime = 30 * 1000;
    /**
     * Suppression span in milliseconds after a close that set isDelayShow: a show(int) at most
     * 1000 ms after isDelayTime is dropped.
     */
    public static final int buttoncloseDelayTime = 1 * 1000;//手动关闭后隔一秒才能显示
    /**
     * Static flag armed by the close icon, the view click, the auto-close runnable and
     * dismiss(boolean); show(int) clears it once the suppression span has passed.
     */
    private static boolean isDelayShow = false;
    private static View mFloatingView_comp;
    private static View mFloatingView_find_ear;
    /**
     * Battery list from the previous setBettyInfo call; while it is empty there is no baseline, so
     * the first refresh never restarts the timer.
     */
    List<Integer> mElect = new ArrayList<>();
    /**
     * Time in milliseconds of the last close that armed isDelayShow, compared against
     * buttoncloseDelayTime in show(int).
     */
    private long isDelayTime = 0;
    public static Boolean isShown = false;
    /**
     * Gate read by WindowPopManager.showBack; when false no popup of any type is requested.
     */
    public Boolean isPopWindow = true;

    private PopWindowView() {
        initView();
    }

    /**
     * Creates the single instance under a class lock, so concurrent first calls still run initView
     * only once.
     */
    public static PopWindowView getInstance() {
        synchronized (PopWindowView.class) {
            if (mPicker == null) {
                mPicker = new PopWindowView();
            }
        }
        return mPicker;
    }

    /**
     * Builds the shared layout parameters only; no view is inflated or attached here. The window
     * is not focusable, so keys and the keyboard stay with the app underneath, and it sits at the
     * bottom at full screen width and content height.
     */
    private void initView() {
        isShown = true;
        LogUtil.i(LOG_TAG, "showPopupWindow");
        mWindowManager = (WindowManager) AppTrace.getApp().getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        mParams.format = PixelFormat.RGBA_8888;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays, while older
        // releases use TYPE_PHONE; both need the draw-over-apps permission that WindowPopManager
        // asks for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        mParams.gravity = Gravity.BOTTOM;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.x = 0;
        mParams.y = 0;
        mParams.windowAnimations = R.style.PopupAnimation;
    }

    /**
     * Posts the refresh to the UI thread because setBettyInfo touches views, so callers on other
     * threads use this instead of calling it directly.
     */
    public void updateBettyInfo() {
        AppTrace.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBettyInfo();
            }
        });
    }

    @Override
    public void show(int type) {
        // The same type is already requested and the view exists, so only the numbers are
        // refreshed instead of adding the view a second time.
        if (this.popType == type && mFloatingView_comp != null) {
            LogUtil.d("this is show again=windowType===" + type);
            setBettyInfo();
            return;
        }
        // The connected view is inflated once and reused by later shows.
        if (mFloatingView_comp == null) {
            mFloatingView_comp = setConnectedView();
        }
        LogUtil.d("this is show again====" + type);
        this.popType = type;
        if (!isDelayShow) {
            show();
        } else {
            // Example: closed at 10,000 ms and asked again at 10,800 ms gives 800 ≤ 1000, so the
            // request is dropped and popType goes back to hidden; at 11,500 ms the flag is cleared
            // and the window shows.
            if (TimeUtils.getNowMills() - isDelayTime <= buttoncloseDelayTime) {
                //距离手动关闭的时间太近不再显示
                this.popType = -1000;
                return;
            } else {
                isDelayShow = false;
                show();
            }
        }
    }

    /**
     * Only type 5 adds a view; every other type is recorded in popType by show(int) but puts
     * nothing on screen.
     */
    private void show() {
        switch (this.popType) {    //判断默认窗口类型
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                if (mFloatingView_comp != null) {
                    try {
                        // Cancels any pending auto-close first, so an older timer cannot remove
                        // this new showing early.
                        AppTrace.removeOnUiThread(mRemoveRunable);
                        mWindowManager.addView(mFloatingView_comp, mParams);//根据设置的参数，把视图添加到window中
                        AppTrace.runOnUiThreadDelayed(mRemoveRunable, showDelayTime);//设置正常显示10秒后移除窗口
                        setBettyInfo();
                    } catch (Exception ex) {
                        LogUtil.d("show===addView failed");
                        dismiss();
                    }
                }
                break;
            case 6:

                break;

        }
    }

    //配对完成页面
    private View setCompleteView() {
        // Builds the completion layout into mFloatingView_comp, so dismiss removes it like the
        // connected view. The complete button asks WindowPopManager for type 5 again.
        mFloatingView_comp = LayoutInflater.from(AppTrace.getApp()).inflate(R.layout.wm_ble_complete, null);//inflate窗口对应的layout
        ImageView img_close = (ImageView) mFloatingView_comp.findViewById(R.id.img_close);
        tvTit = (TextView) mFloatingView_comp.findViewById(R.id.tv_tit);
        tvBettyLeft = (TextView) mFloatingView_comp.findViewById(R.id.tv_betty_right);
        tvBettyRight = (TextView) mFloatingView_comp.findViewById(R.id.tv_betty_left);
        tvBettyBox = (TextView) mFloatingView_comp.findViewById(R.id.tv_betty_box);
        img_ear_layout = (LinearLayout) mFloatingView_comp.findViewById(R.id.img_ear_layout);
        Button btn_complete = (Button) mFloatingView_comp.findViewById(R.id.btn_complete);

        img_close.setOnClickListener((view -> dismiss()));
        btn_complete.setOnClickListener((view -> {
            WindowPopManager.getInstance().showBack(5);
        }));
        List<Integer> eles = BleEarUtil.getElePop();
        // Battery text is filled only when the list has at least three entries, read as left,
        // right and case.
        if (ObjectUtils.isNotEmpty(eles) && eles.size() > 2) {
            if (!ObjectUtils.isEmpty(eles)) {
                setChangTextView(tvBettyLeft, eles.get(0), "Ⓛ");
                setChangTextView(tvBettyRight, eles.get(1), "Ⓡ");
                setChangTextView(tvBettyBox, eles.get(2), "Ⓒ");
            }
        }
        // The title comes from the stored preference key_CA; when that is empty the layout's own
        // text stays.
        String string = SPUtils.getInstance().getString("key_CA");
        if (!TextUtils.isEmpty(string)) {
            tvTit.setText(string);
        }

        return mFloatingView_comp;
    }

    //连接成功 显示视图
    private View setConnectedView() {
        // Inflates the connected layout and rebinds the shared view fields to it, so later
        // setBettyInfo calls write into this view.
        mFloatingView_comp = LayoutInflater.from(AppTrace.getApp()).inflate(R.layout.wm_ble_connected, null);//inflate窗口对应的layout
        ImageView img_close = (ImageView) mFloatingView_comp.findViewById(R.id.img_close);
        tvTit = (TextView) mFloatingView_comp.findViewById(R.id.tv_tit);
        tvBettyLeft = (TextView) mFloatingView_comp.findViewById(R.id.tv_betty_left);
        tvBettyRight = (TextView) mFloatingView_comp.findViewById(R.id.tv_betty_right);
        tvBettyBox = (TextView) mFloatingView_comp.findViewById(R.id.tv_betty_box);
        img_ear_layout = (LinearLayout) mFloatingView_comp.findViewById(R.id.img_ear_layout);

        // The last byte of device_id picks the variant: value 2 drops the second ear image and
        // sets a single-ear picture, while other values keep the layout as inflated.
        if (BleLiteService.device_id != null) {
            if (BleLiteService.device_id[BleLiteService.device_id.length - 1] == 2) {
                img_ear_layout.removeViewAt(1);
                mFloatingView_comp.findViewById(R.id.img_ear).setBackgroundResource(R.mipmap.rws_a1);
            }

            if (BleLiteService.device_id[BleLiteService.device_id.length - 1] == 2) {
                //OWS
            }
        }

        // A tap opens the in-app web page for the device variant: OWS for last byte 2, and TWS for
        // 1 or when no device id is known. Other values open no page. It then closes with the
        // one-second suppression armed.
        mFloatingView_comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BleLiteService.device_id != null) {
                    if (BleLiteService.device_id[BleLiteService.device_id.length - 1] == 2) {
                        ARouter.getInstance().build("/h5/WebViewActivity")
                                .withString("title", "OWS").withString("url", "http://203.0.113.1/ows/")
                                .navigation();
                    }
                    if (BleLiteService.device_id[BleLiteService.device_id.length - 1] == 1) {
                        ARouter.getInstance().build("/h5/WebViewActivity")
                                .withString("title", "TWS").withString("url", "http://203.0.113.1/tws/")
                                .navigation();
                    }
                } else {
                    ARouter.getInstance().build("/h5/WebViewActivity")
                            .withString("title", "TWS").withString("url", "http://203.0.113.1/tws/")
                            .navigation();
                }

                isDelayShow = true;//延时显示标志
                isDelayTime = TimeUtils.getNowMills();//记录这一刻时间
                dismiss();
            }
        });
        // The close icon arms the same suppression, so the popup cannot reappear within a second.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDelayShow = true;//延时显示标志
                isDelayTime = TimeUtils.getNowMills();//记录这一刻时间
                dismiss();
            }
        });
        // Fills the battery text right away, so the first showing replaces the layout's default
        // text.
        setBettyInfo();

        return mFloatingView_comp;
    }

    private ImageView img_close;
    private TextView tvTit;
    private LinearLayout img_ear_layout;

    private TextView tvBettyLeft;
    private TextView tvBettyRight;
    private TextView tvBettyBox;

    /**
     * Auto-close after showDelayTime. It arms the suppression like a manual close, so a show
     * request arriving within a second of the timeout is ignored.
     */
    private Runnable mRemoveRunable = new Runnable() {
        @Override
        public void run() {
            isDelayShow = true;//延时显示标志
            isDelayTime = TimeUtils.getNowMills();//记录这一刻时间
            dismiss();
        }
    };

    /**
     * Reads the current levels and restarts the ten-second auto-close when left or right moved by
     * more than 50 from the stored baseline. It then redraws the three texts and the title.
     * Example: left was 60 and now reads 188 (the charging flag 128 plus 60); the difference of
     * 128 exceeds 50, so the popup stays up another ten seconds.
     */
    private void setBettyInfo() {
        List<Integer> eles = BleEarUtil.getElePop();
        if (!mElect.isEmpty() && (Math.abs(mElect.get(0) - eles.get(0)) > 50 || Math.abs(mElect.get(1) - eles.get(1)) > 50)) {
            mElect = eles;
            AppTrace.removeOnUiThread(mRemoveRunable);//移除计时关闭窗口服务
            AppTrace.runOnUiThreadDelayed(mRemoveRunable, showDelayTime);//50个电量误差就会刷新
        } else {
            mElect = eles;
        }

        if (ObjectUtils.isNotEmpty(eles) && eles.size() > 2) {
            if (!ObjectUtils.isEmpty(eles)) {
                setChangTextView(tvBettyLeft, eles.get(0), "Ⓛ");
                setChangTextView(tvBettyRight, eles.get(1), "Ⓡ");
                setChangTextView(tvBettyBox, eles.get(2), "Ⓒ");
            }
        }
        String string = SPUtils.getInstance().getString("key_CA");
        // tvTit is still null when no layout has been inflated yet, so the title is only written
        // once a view exists.
        if (!TextUtils.isEmpty(string) && this.tvTit != null) {
            tvTit.setText(string);
        }
    }

    /**
     * Values above 100 (0x64) carry a charging flag worth 128, which is removed before the level
     * is used. Example: 188 means charging at 60, which picks the charging 60 icon and shows the
     * tag followed by 60%.
     */
    private void setChangTextView(TextView view, int eles, String tag) {
        if (view == null) {
            return;
        }
        boolean is_Ble_Charging = eles > 0x64;//电池是否充电
        if (is_Ble_Charging) {
            eles -= 128;
        }
        // Levels of 20 and below use the low colour.
        if (eles > 20) {
            view.setTextColor(AppTrace.getApp().getResources().getColor(R.color.color_ota_textview));
        } else {
            view.setTextColor(AppTrace.getApp().getResources().getColor(R.color.color_ota_low));
        }
        Drawable drawable = null;
        // The ranges cover every integer, so exactly one branch picks the icon. Levels 21 to 40
        // use the 30 icon.
        if (eles <= 20) {
            if (is_Ble_Charging) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_20);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_20);
            }
        } else if (20 < eles && eles <= 40) {
            if (is_Ble_Charging) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_30);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_30);
            }
        } else if (40 < eles && eles <= 50) {
            if (is_Ble_Charging) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_50);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_50);
            }
        } else if (50 < eles && eles <= 60) {
            if (is_Ble_Charging) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_60);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_60);
            }
        } else if (60 < eles && eles <= 80) {
            if (is_Ble_Charging) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_80);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_80);
            }
        } else if (80 < eles && eles <= 90) {
            if (is_Ble_Charging) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_90);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_90);
            }
        } else if (eles > 90) {
            if (is_Ble_Charging) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_100);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_full);
            }
        }
        // Halves the drawable's minimum size. setCompoundDrawables needs bounds already set, so
        // setBounds must come before it.
        int h = drawable.getMinimumHeight() / 2;
        int w = drawable.getMinimumWidth() / 2;
        //设置位置大小
        drawable.setBounds(0, 0, w, h);
        //左上右下
        view.setCompoundDrawables(null, drawable, null, null);
        view.setText(tag + eles + "%");
    }

    //寻找耳机
    private View setFindEarView() {
        // Builds the find-earbuds layout into its own field. The next button hides itself and
        // shows the tip. When a MAC is stored under kay_MAC, it connects A2DP if that is not yet
        // connected and then requests bonding.
        mFloatingView_find_ear = LayoutInflater.from(AppTrace.getApp()).inflate(R.layout.wm_ble_found_ear, null);//inflate窗口对应的layout
        tvTit = (TextView) mFloatingView_find_ear.findViewById(R.id.tv_tit);
        btn_next = (Button) mFloatingView_find_ear.findViewById(R.id.btn_next);
        img_close = (ImageView) mFloatingView_find_ear.findViewById(R.id.img_close);
        tv_next_tip = (TextView) mFloatingView_find_ear.findViewById(R.id.tv_next_tip);
        img_ear_layout = (LinearLayout) mFloatingView_comp.findViewById(R.id.img_ear_layout);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        img_ear_layout.removeViewAt(1);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String string = SPUtils.getInstance().getString("key_CA");
                if (!TextUtils.isEmpty(string)) {
                    tvTit.setText(string);
                }
                btn_next.setVisibility(View.GONE);
                tv_next_tip.setVisibility(View.VISIBLE);
                String string1 = SPUtils.getInstance().getString("kay_MAC");
                if (!TextUtils.isEmpty(string1)) {
                    // The A2DP connect is skipped when already connected, but bonding is requested
                    // either way.
                    if (!BtSppManager.getInstance().isA2dpConnected()) {
                        BtSppManager.getInstance().connectA2Dp(string1);
                    }
                    BtSppManager.getInstance().createBond(string1);
                }
            }
        });
        return mFloatingView_find_ear;
    }

    private Button btn_next;
    private TextView tv_next_tip;

    /**
     * 隐藏弹窗
     */
    @Override
    public void dismiss() {
        // Cancels the pending auto-close first, so it cannot fire later against a future showing.
        AppTrace.removeOnUiThread(mRemoveRunable);
        LogUtil.i(LOG_TAG, "this is dismiss====" + popType);
        popType = -1000;
        try {
            // removeView throws when the view is not attached, either never shown or already
            // removed, so the exception is caught and only logged.
            mWindowManager.removeView(mFloatingView_comp);//移除显示的视图
        } catch (Exception ex) {
            LogUtil.d("dismiss===mFloatingView_comp");
        }

    }

    /**
     * 隐藏弹窗
     *
     * @param isDelayvisible 是否有隐藏时间
     */
    public void dismiss(boolean isDelayvisible) {
        // isDelayTime is recorded here, so the suppression window counts from this close.
        PopWindowView.isDelayShow = isDelayvisible;//是否要延时显示
        isDelayTime = TimeUtils.getNowMills();

        dismiss();
    }

    @Override
    public boolean isShow() {
        // Reports the last requested type, not whether the view is attached: a type other than 5
        // counts as shown until dismiss runs.
        return popType != -1000;
    }
}
