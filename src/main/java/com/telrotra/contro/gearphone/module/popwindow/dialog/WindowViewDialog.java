/*
 * Shows a bottom-anchored popup that swaps one of several earbud views into a single container,
 * shared through static fields and a singleton instance. Each show(type, event) call inflates the
 * view for that type, restarts a 30-second auto-dismiss timer, and opens the dialog unless a
 * recent close set the isDelayShow flag. A close from the found-earbud view or the timeout sets
 * that flag and a timestamp, so show calls in the next 5 seconds change the content without
 * opening the dialog. The no-argument show() registers the dialog with RxBus and as an SPP connect
 * listener; only dismiss(boolean) removes both. The found-earbud view's Next button starts A2DP,
 * the server and a delayed SPP connect, and onConnect restores that button when a connection
 * reports a status other than 1.
 */
package com.telrotra.contro.gearphone.module.popwindow.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.ObjectUtils;
import com.syvovan.saas.common.utils.ResourceUtils;
import com.syvovan.saas.common.utils.SPUtils;
import com.syvovan.saas.common.utils.TimeUtils;
import com.hwangjr.rxbus.RxBus;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.event.ScanEvent;
import com.telrotra.contro.gearphone.module.main.service.BleLiteService;
import com.telrotra.contro.gearphone.module.main.v.MainActivity;
import com.telrotra.contro.gearphone.module.popwindow.BleEleBean;
import com.telrotra.contro.gearphone.utils.BleEarUtil;

import java.util.List;

public class WindowViewDialog extends Dialog implements BtSppManager.SppConnectListener {

    /**
     * Single shared instance, created by getInstance on its first call.
     */
    static WindowViewDialog mPicker;
    /**
     * Container that holds whichever popup view is current. It is set by initView and must exist
     * before show(int, ScanEvent) adds a view to it.
     */
    private static FrameLayout mFlContent;
    private static View mFloatingView;
    private static final String LOG_TAG = "WindowUtils";
    /**
     * Static, so the suppression flag is shared by every instance. isDelayTime, below, is per
     * instance and holds the moment the flag was last set.
     */
    private static boolean isDelayShow;
    private long isDelayTime=0;
    private TextView tvBettyLeft, tvBettyRight, tvBettyBox, tvTit;
    private LinearLayout img_ear_layout;
    private ImageView img_close;
    private Button btn_next;
    private LinearLayout ll_next_tip_parent;

    public WindowViewDialog(Context context) {
        super(context, R.style.dialog);
        initView();
    }

    /**
     * Creates the dialog under a class lock on the first call and keeps that first context; later
     * calls return the same dialog and ignore their context argument.
     */
    public static WindowViewDialog getInstance(Context context) {
        synchronized (WindowViewDialog.class) {
            if (mPicker == null) {
                mPicker = new WindowViewDialog(context);
            }
        }
        return mPicker;
    }

    private ScanEvent mDevBean;

    private void initView() {
        // Back presses and outside touches do not close the popup; only the close buttons, a view
        // tap or the timeout do.
        setCancelable(false);
        setContentView(R.layout.dialog_base_layout);
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().gravity= Gravity.BOTTOM;
        //设置透明度0-1 0全透  1全暗
        getWindow().getAttributes().dimAmount=0.5f  ;
        //设置进入退出动画效果
        getWindow().setWindowAnimations(R.style.PopupAnimation);
        mFlContent = findViewById(R.id.fl_content_container);

    }


    @Override
    public void show() {
        // Registration runs on every call, so each show() adds the listener and the RxBus
        // registration again.
        super.show();
        BtSppManager.getInstance().addConnectListener(this);
        RxBus.get().register(this);

    }

    /**
     * Type 0 shows the scan view, 1 the found-earbud view for the given event, and 2 the
     * long-press view. Any other type keeps whichever view mFloatingView last held.
     */
    public void show(int type, ScanEvent _mDevBean) {
        this.mDevBean = _mDevBean;
        switch (type) {
            case 0:
                mFloatingView = scanView();
                break;
            case 1:
                mFloatingView = findEarView(_mDevBean);
                break;
            case 2:
                mFloatingView = longKey3sView();
                break;
        }
        // Clears the previous popup so the container holds exactly one view.
        mFlContent.removeAllViews();
        mFlContent.addView(mFloatingView);
        // Cancels any pending timeout before posting a new one, so each call restarts the
        // 30-second countdown instead of stacking timers. The timer is posted even when the dialog
        // stays hidden.
        AppTrace.removeOnUiThread(mRemoveRunable);
        AppTrace.runOnUiThreadDelayed(mRemoveRunable, 30000);

        // Suppression check. Example: a close at 100000 ms sets isDelayTime; a call at 103000 ms
        // gives 3000, which is not over 5000, so the content changes but the dialog stays closed.
        // A call at 106000 ms gives 6000, which clears the flag and shows the dialog. A difference
        // of exactly 5000 still stays hidden.
        if (isDelayShow == false){
            show();
        }else {
            if ((TimeUtils.getNowMills() - isDelayTime) > (5000)){
                isDelayShow = false;
                show();
            }
        }

    }

    /**
     * Shows the battery level as text with an icon matching its range.
     */
    private void setTextView(TextView view, BleEleBean e) {
        // Text turns the low color at 20 or below. The icon ranges are <20, 20–40, 41–50, 51–60,
        // 61–80, 81–90 and >90, and isChange picks the charging icon. For example, 20 gets the low
        // color but the 30 icon. Together the ranges cover every int, so drawable is always set
        // before setBounds.
        if (e.eleInt > 20) {
            view.setTextColor(AppTrace.getApp().getResources().getColor(R.color.color_ota_textview));
        } else {
            view.setTextColor(AppTrace.getApp().getResources().getColor(R.color.color_ota_low));
        }
        Drawable drawable = null;
        if (e.eleInt < 20) {
            if (e.isChange) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_20);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_20);
            }
        } else if (20 <= e.eleInt && e.eleInt <= 40) {
            if (e.isChange) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_30);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_30);
            }
        } else if (40 < e.eleInt && e.eleInt <= 50) {
            if (e.isChange) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_50);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_50);
            }
        } else if (50 < e.eleInt && e.eleInt <= 60) {
            if (e.isChange) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_60);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_60);
            }
        } else if (60 < e.eleInt && e.eleInt <= 80) {
            if (e.isChange) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_80);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_80);
            }
        } else if (80 < e.eleInt && e.eleInt <= 90) {
            if (e.isChange) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_90);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_90);
            }
        } else if (e.eleInt > 90) {
            if (e.isChange) {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_charging_100);
            } else {
                drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_full);
            }
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set first.
        // Halving them turns a 48×48 minimum size into 24×24.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
        view.setCompoundDrawables(null, drawable, null, null);
        view.setText(e.eleInt + "%");
    }

    /**
     * Same colors and ranges as the BleEleBean overload, but always with the non-charging icons.
     */
    private void setTextView(TextView view, int _type) {
        if (_type > 20) {
            view.setTextColor(AppTrace.getApp().getResources().getColor(R.color.color_ota_textview));
        } else {
            view.setTextColor(AppTrace.getApp().getResources().getColor(R.color.color_ota_low));
        }
        Drawable drawable = null;
        if (_type < 20) {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_20);
        } else if (20 <= _type && _type <= 40) {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_30);
        } else if (40 < _type && _type <= 50) {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_50);
        } else if (50 < _type && _type <= 60) {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_60);
        } else if (60 < _type && _type <= 80) {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_80);
        } else if (80 < _type && _type <= 90) {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_90);
        } else if (_type > 90) {
            drawable = ResourceUtils.getDrawable(R.mipmap.ic_battery_full);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
        view.setCompoundDrawables(null, drawable, null, null);
        view.setText(_type + "%");
    }

    /**
     * Inflates the connecting layout; its close icon calls the inherited dismiss().
     */
    private View connectingView() {
        mFloatingView = LayoutInflater.from(AppTrace.getApp()).inflate(R.layout.wm_ble_connecting, null);
        ImageView img_close = (ImageView) mFloatingView.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return mFloatingView;
    }

    private View findEarView(ScanEvent __DeviceInfo) {
        // Registers again even though show() also registers, so this view's buttons get connection
        // results.
        BtSppManager.getInstance().addConnectListener(this);

        mFloatingView = LayoutInflater.from(AppTrace.getApp()).inflate(R.layout.wm_ble_found_ear, null);
        tvTit = (TextView) mFloatingView.findViewById(R.id.tv_tit);
        btn_next = (Button) mFloatingView.findViewById(R.id.btn_next);
        img_close = (ImageView) mFloatingView.findViewById(R.id.img_close);
        ll_next_tip_parent = (LinearLayout) mFloatingView.findViewById(R.id.ll_next_tip_parent);
        // Each inflation starts with Next visible and the tip hidden.
        btn_next.setVisibility(View.VISIBLE);
        ll_next_tip_parent.setVisibility(View.GONE);
        img_ear_layout = (LinearLayout) mFloatingView.findViewById(R.id.img_ear_layout);
        if (BleLiteService.device_id != null) {

            // Swaps the earbud image when the last byte of BleLiteService.device_id is 0x02.
            if (BleLiteService.device_id[BleLiteService.device_id.length - 1] == 0x02) {
                mFloatingView.findViewById(R.id.img_ear).setBackgroundResource(R.mipmap.rws_a1);
            }
        }
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the suppression flag and timestamp, and cancels the timeout, so show calls
                // in the next 5 seconds do not reopen the popup.
                isDelayShow= true;
                isDelayTime= TimeUtils.getNowMills() ;
                AppTrace.removeOnUiThread(mRemoveRunable);
                dismiss();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mDevBean when tapped, not when inflated, so the title and addresses come
                // from the most recent show(int, ScanEvent) call.
                tvTit.setText(mDevBean.name);
                btn_next.setVisibility(View.GONE);
                ll_next_tip_parent.setVisibility(View.VISIBLE);
                SPUtils.getInstance().getString("kay_MAC");
                // With an empty address nothing connects, but the title and tip still change.
                if (!TextUtils.isEmpty(mDevBean.address)){
                    if (!BtSppManager.getInstance().isA2dpConnected()){
                        BtSppManager.getInstance().connectA2Dp(mDevBean.address);
                    }
                    BtSppManager.getInstance().startServer();
                    // After 5 seconds on the main looper, this retries A2DP if it is still
                    // disconnected and then starts the SPP connect. mDevBean is read again when
                    // the task runs, so a show call in between changes the target address.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!BtSppManager.getInstance().isA2dpConnected()){
                                BtSppManager.getInstance().connectA2Dp(mDevBean.address);
                            }
                            BtSppManager.getInstance().connect(mDevBean.address);
                        }
                    }, 5000);


                }
            }
        });


        return mFloatingView;
    }

    /**
     * Fills left, right and box battery labels from BleEarUtil.getElePop and sets the title from
     * the "key_CA" preference.
     */
    private View completeView() {
        mFloatingView = LayoutInflater.from(AppTrace.getApp()).inflate(R.layout.wm_ble_complete, null);
        ImageView btnClose = (ImageView) mFloatingView.findViewById(R.id.img_close);
        tvTit = (TextView) mFloatingView.findViewById(R.id.tv_tit);
        tvBettyLeft = (TextView) mFloatingView.findViewById(R.id.tv_betty_left);
        tvBettyRight = (TextView) mFloatingView.findViewById(R.id.tv_betty_right);
        tvBettyBox = (TextView) mFloatingView.findViewById(R.id.tv_betty_box);
        Button btnComplete = (Button) mFloatingView.findViewById(R.id.btn_complete);
        btnClose.setOnClickListener(view -> dismiss());

        List<Integer> intList = BleEarUtil.getElePop();
        if (ObjectUtils.isNotEmpty(intList)) {
            // At least three entries are needed, in the order left, right, box. With fewer, the
            // labels keep their layout text.
            if (intList.size() > 2 && !ObjectUtils.isEmpty(intList)) {
                setTextView(tvBettyLeft, intList.get(0));
                setTextView(tvBettyRight, intList.get(1));
                setTextView(tvBettyBox, intList.get(2));
            }
        }
        tvTit.setText(SPUtils.getInstance().getString("key_CA"));
        return mFloatingView;
    }

    private View connectedView() {
        mFloatingView = LayoutInflater.from(AppTrace.getApp()).inflate(R.layout.wm_ble_connected, null);
        ImageView btnClose = (ImageView) mFloatingView.findViewById(R.id.img_close);
        tvTit = (TextView) mFloatingView.findViewById(R.id.tv_tit);
        tvBettyLeft = (TextView) mFloatingView.findViewById(R.id.tv_betty_left);
        tvBettyRight = (TextView) mFloatingView.findViewById(R.id.tv_betty_right);
        tvBettyBox = (TextView) mFloatingView.findViewById(R.id.tv_betty_box);
        // A tap anywhere on the view opens MainActivity and then closes the popup.
        mFloatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(AppTrace.getApp(), MainActivity.class));
                // The start uses the application context, which is not an Activity, so Android
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppTrace.getApp().startActivity(intent);
                dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Same battery fill as completeView: at least three entries are needed, in the order left,
        // right, box.
        List<Integer> intList = BleEarUtil.getElePop();
        if (ObjectUtils.isNotEmpty(intList)) {
            if (intList.size() > 2 && !ObjectUtils.isEmpty(intList)) {
                setTextView(tvBettyLeft, intList.get(0));
                setTextView(tvBettyRight, intList.get(1));
                setTextView(tvBettyBox, intList.get(2));
            }
        }
        tvTit.setText(SPUtils.getInstance().getString("key_CA"));
        return mFloatingView;
    }

    /**
     * Long-press hint view; its close icon calls the inherited dismiss().
     */
    private View longKey3sView() {
        mFloatingView = LayoutInflater.from(AppTrace.getApp()).inflate(R.layout.wm_ble_longkey_3s, null);
        ImageView img_close = (ImageView) mFloatingView.findViewById(R.id.img_close);

        img_close.setOnClickListener(view -> dismiss());
        return mFloatingView;
    }

    /**
     * Not-connected view with only a close icon.
     */
    private View setUnConnectView() {
        mFloatingView = LayoutInflater.from(AppTrace.getApp()).inflate(R.layout.wm_ble_un_connected, null);
        ImageView img_close = (ImageView) mFloatingView.findViewById(R.id.img_close);
        img_close.setOnClickListener(view -> dismiss());
        return mFloatingView;
    }

    /**
     * Scan view shown for type 0; its close icon calls the inherited dismiss().
     */
    private View scanView() {
        mFloatingView = LayoutInflater.from(AppTrace.getApp()).inflate(R.layout.wm_ble_scan, null);
        ImageView img_close = (ImageView) mFloatingView.findViewById(R.id.img_close);
        img_close.setOnClickListener(view -> dismiss());
        return mFloatingView;
    }

    /**
     * Bound to the main looper, so the delayed connect in findEarView runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // Auto-hides the popup and delays showing it again
    private Runnable mRemoveRunable = new Runnable() {
        @Override
        public void run() {
            // Marks the close as a timeout so show calls in the next 5 seconds only swap content.
            isDelayShow = true;
            isDelayTime= TimeUtils.getNowMills();
            dismiss();
        }
    };

    /**
     * Unlike the inherited dismiss() used by the close buttons and timeout, this removes the RxBus
     * registration and the connect listener. isDelayTime is not updated here, so passing true
     * suppresses shows only until 5 seconds after the last stored timestamp.
     */
    public void dismiss(boolean isDelay) {
        super.dismiss();
        isDelayShow = isDelay;
        RxBus.get().unregister(this);
        BtSppManager.getInstance().removeConnectListener(this);
    }

    @Override
    public void onConnect(int status, String name, String address) {
        // Status 1 leaves the tip visible. Any other status brings back Next and hides the tip so
        // the user can tap again. The null checks cover calls that come before findEarView has set
        // these views.
        if (status != 1) {
            if (btn_next != null) {
                btn_next.setVisibility(View.VISIBLE);
            }
            if (ll_next_tip_parent != null) {
                ll_next_tip_parent.setVisibility(View.GONE);
            }

        }
    }
}
