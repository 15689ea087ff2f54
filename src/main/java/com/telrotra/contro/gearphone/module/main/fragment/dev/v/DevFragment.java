/*
 * Shows the state of one Bluetooth audio device (battery levels, noise-control and spatial-sound
 * modes, key and feature settings) and turns each user change into an AT-style text command sent
 * through the shared BtSppManager. Most settings are mirrored in SPUtils preference keys such as
 * key_CE, key_CF and key_CO, and the screen is rebuilt from those keys on resume, on reconnect and
 * on disconnect. Connection callbacks (onConnect), device replies (onDateReceive) and presenter
 * callbacks (initConnect, onDevVersion, isSelfConnect) update the views. A Handler schedules
 * delayed command resends and reconnect attempts. RxBus "scan_ble" events, some posted by this
 * fragment itself, show or dismiss the device popup.
 */
package com.telrotra.contro.gearphone.module.main.fragment.dev.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.akexorcist.haiprosebluetotohspp.library.BluetoothState;

import com.ixreno.contro.haiproseblelibrary.tool.BluetoothUtils;
import com.google.android.material.tabs.TabLayout;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.SPUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BasePresenterFragment;
import com.telrotra.contro.gearphone.base.CommonDialog;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.event.ScanEvent;
import com.telrotra.contro.gearphone.module.main.bean.BtDevBean;
import com.telrotra.contro.gearphone.module.main.fragment.dev.p.DevFragmentPresenter;
import com.telrotra.contro.gearphone.module.main.v.DevListActivity;
import com.telrotra.contro.gearphone.module.main.v.EarKeyActivity;
import com.telrotra.contro.gearphone.module.main.v.SelectAncActivity;
import com.telrotra.contro.gearphone.module.main.v.SoundEffectActivity;
import com.telrotra.contro.gearphone.module.popwindow.dialog.WindowViewDialog;
import com.telrotra.contro.gearphone.utils.CheckPermission;
import com.telrotra.contro.gearphone.utils.NetUtil;
import com.telrotra.contro.gearphone.widget.OneSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as listener for SPP connection changes, incoming SPP data,
 * view clicks, switch toggles and its own Handler messages; the SPP listeners are added in
 * initData, and the SPP listeners, Handler and RxBus registration are all released in onDestroy.
 */
public class DevFragment extends BasePresenterFragment<DevFragmentPresenter, DevFragmentPresenter.IView> implements DevFragmentPresenter.IView, View.OnClickListener, BtSppManager.SppConnectListener, BtSppManager.SppDataReceiveListener, CompoundButton.OnCheckedChangeListener, Handler.Callback {

    private ImageView mImHomeAddDev, mImChangeName;
    private RelativeLayout mRlSelectEffect, mRlSelectANC, mRlSelectLeft, mRlSelectRight;
    /**
     * Rebuilt on each initTab call; although static, these lists are only read inside initTab's
     * tab-building loops.
     */
    private static List<String> tabTitles;
    private static List<Integer> tabResIds;

    private TabLayout mTabs;
    private TextView mTvDevName, mTvBaseInfo, mTvLeftInfo, mTvRightInfo;
    /**
     * Holds four identical entries; only index 0 is set as the header icon when connected, and the
     * list size is compared with key_CM in handleMessage.
     */
    private static final List<Integer> imagesList = new ArrayList<>();

    static {
        imagesList.add(R.mipmap.add_dev_default);
        imagesList.add(R.mipmap.add_dev_default);
        imagesList.add(R.mipmap.add_dev_default);
        imagesList.add(R.mipmap.add_dev_default);
    }

    private static List<String> spaceSoundTabTitles;
    private static List<Integer> spaceSoundTabResIds;
    private TabLayout mSpaceSoundTabs;

    /**
     * The auto-test and sleep-out switches send AT+CD and AT+CK directly, while the two increase
     * switches go through the presenter's setAT2CQ.
     */
    Switch mSwAutoTest, mSwSleepOut, mSw_volume_increase, mSw_sendWord_increase;
    private TextView tvSelectEffectValue, tvSelectANCValue, tvSelectLeftInfo, tvSelectRightInfo, tvSelectLeftInfo02, tvSelectRightInfo02;

    TextView tvSbNoiseValue;
    SeekBar sbNoiseValue;

    private TextView tvPressSpeed_value, tvPressTime_value;
    private TextView tv_moreDevice_value;
    private TextView tv_gameModel_value;

    LinearLayout ll_noise_control_parent;
    /**
     * Noise level in percent, set by user drags or loaded from key_CF or key_CG in
     * setSbNoticeEnable; it is sent only when the user releases the seek bar.
     */
    int mSbValuse;

    TextView tvToShowPops;
    WindowViewDialog mPopoDialog;

    /**
     * Uses this fragment as its callback, so delayed messages end up in handleMessage; it is set
     * to null in onDestroy after all pending messages are removed.
     */
    Handler mHandler;

    OneSelectDialog mOneSelectDialog;

    @Override
    protected DevFragmentPresenter initPresenter() {
        return new DevFragmentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dev;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Created before anything else because initTab, the connection callbacks and initData may
        // post delayed messages to it.
        mHandler = new Handler(this);
        mImHomeAddDev = view.findViewById(R.id.im_home_add_dev);
        mImHomeAddDev.setOnClickListener(this);
        mImChangeName = view.findViewById(R.id.im_change_name);
        mImChangeName.setOnClickListener(this);
        mTvDevName = view.findViewById(R.id.tv_dev_name);

        mRlSelectEffect = view.findViewById(R.id.rl_select_effect);
        mRlSelectEffect.setOnClickListener(this);
        mRlSelectANC = view.findViewById(R.id.rl_select_anc);
        mRlSelectANC.setOnClickListener(this);
        mRlSelectLeft = view.findViewById(R.id.rl_select_left);
        mRlSelectLeft.setOnClickListener(this);
        mRlSelectRight = view.findViewById(R.id.rl_select_right);
        mRlSelectRight.setOnClickListener(this);

        mTvBaseInfo = view.findViewById(R.id.tv_base_betty);
        mTvLeftInfo = view.findViewById(R.id.tv_left_betty);
        mTvRightInfo = view.findViewById(R.id.tv_right_betty);

        mSwAutoTest = view.findViewById(R.id.sw_autoTest);
        mSwAutoTest.setOnCheckedChangeListener(this);

        mSwSleepOut = view.findViewById(R.id.sw_sleepOut);
        mSwSleepOut.setOnCheckedChangeListener(this);

        mSw_volume_increase = view.findViewById(R.id.sw_volume_increase);
        mSw_volume_increase.setOnCheckedChangeListener(this);

        mSw_sendWord_increase = view.findViewById(R.id.sw_sendWord_increase);
        mSw_sendWord_increase.setOnCheckedChangeListener(this);


        tvSelectLeftInfo = view.findViewById(R.id.tv_select_left_info);
        tvSelectLeftInfo02 = view.findViewById(R.id.tv_select_left_info02);
        tvSelectRightInfo = view.findViewById(R.id.tv_select_right_info);
        tvSelectRightInfo02 = view.findViewById(R.id.tv_select_right_info02);
        tvSelectEffectValue = view.findViewById(R.id.tv_select_effect_value);
        tvSelectANCValue = view.findViewById(R.id.tv_select_anc_value);
        tvSbNoiseValue = view.findViewById(R.id.tv_sb_noise_value);
        sbNoiseValue = view.findViewById(R.id.sb_noise_value);
        ll_noise_control_parent = view.findViewById(R.id.ll_noise_control_parent);

        tvToShowPops = view.findViewById(R.id.tv_to_show_pops);
        // Created up front so the "scan_ble" subscriber can show or dismiss it at any time.
        mPopoDialog = new WindowViewDialog(getActivity());

        view.findViewById(R.id.rl_pressSpeed).setOnClickListener(this);
        view.findViewById(R.id.rl_pressTime).setOnClickListener(this);
        tvPressSpeed_value = view.findViewById(R.id.tv_pressSpeed_value);
        tvPressTime_value = view.findViewById(R.id.tv_pressTime_value);
        view.findViewById(R.id.rl_pressSpeed).setOnClickListener(this);
        view.findViewById(R.id.rl_pressTime).setOnClickListener(this);
        tv_moreDevice_value = view.findViewById(R.id.tv_moreDevice_value);
        view.findViewById(R.id.rl_moreDevice).setOnClickListener(this);
        tv_gameModel_value = view.findViewById(R.id.tv_gameModel_value);
        view.findViewById(R.id.rl_gameModel).setOnClickListener(this);
        view.findViewById(R.id.rl_recovery).setOnClickListener(this);


        // Reads key_CE into KEY_CE_V, which the seek bar listener below needs to pick the command.
        initTab(view);

        sbNoiseValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls from setSbNoticeEnable also arrive here; the
                // fromUser check keeps them from overwriting mSbValuse or the label.
                if (fromUser) {
                    mSbValuse = progress;
                    tvSbNoiseValue.setText(mSbValuse + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Mode 1 targets AT+CF and key_CF, mode 2 targets AT+CG and key_CG, and mode 0
                // sends nothing. Example: with KEY_CE_V 2 and the thumb released at 40, "AT+CG=40"
                // is sent and key_CG becomes 40.
                if (KEY_CE_V == 1) {
                    BtSppManager.getInstance().sendData("AT+CF=" + mSbValuse, true);
                    SPUtils.getInstance().put("key_CF", mSbValuse);
                } else if (KEY_CE_V == 2) {
                    BtSppManager.getInstance().sendData("AT+CG=" + mSbValuse, true);
                    SPUtils.getInstance().put("key_CG", mSbValuse);
                }
            }
        });

        String[] sound_effect_title = AppTrace.getApp().getResources().getStringArray(R.array.sound_EQ_title);
        // The stored index is clamped to 0..6 before indexing the title array, so a stored -1
        // shows entry 0 and a stored 9 shows entry 6.
        int position = (int) SPUtils.getInstance().get("key_CH", 0);
        position = position <= 0 ? 0 : position;
        position = position >= 6 ? 6 : position;
        tvSelectEffectValue.setText(sound_effect_title[position]);


        String[] sound_anc_title = AppTrace.getApp().getResources().getStringArray(R.array.sound_ANC_title);
        // The ANC index is clamped to 0..7 in the same way as the effect index above.
        int index = (int) SPUtils.getInstance().get("key_CS", 0);
        index = index <= 0 ? 0 : index;
        index = index >= 7 ? 7 : index;
        int gain_val = (int) SPUtils.getInstance().get("key_CS_Gain", 0);
        // The stored gain counts half-dB steps: a gain_val of 3 gives 0.5 * 3 = 1.5 and a label
        // like "Title: 1.5db".
        tvSelectANCValue.setText(sound_anc_title[index] + ": " + String.format("%.1f", 0.5 * gain_val) + "db");


        tvToShowPops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a device is connected, the device list will not open; a toast asks the
                // user to disconnect first.
                if (BtSppManager.getInstance().isConnect()) {
                    Toast.makeText(getActivity(), "当前已经连接成功，请断开连接，再选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), DevListActivity.class);
                // Request code 384 is the one onActivityResult checks to read the chosen device.
                startActivityForResult(intent, 384);
            }
        });

        initRxBus();

        // Starts the SPP server and tries the no-argument connect as soon as the view exists,
        // before any permission check in initData.
        BtSppManager.getInstance().startServer();
        mPresenter.initSPP(getActivity());
        mPresenter.connect();
    }

    private void initRxBus() {
        RxBus.get().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.initSPP(getActivity());
        // Permissions are requested only when Bluetooth is on. Both the granted and denied paths
        // still start the server and connect and warn when location is off; the denied path also
        // warns about Bluetooth permission, and onNotApply does nothing.
        if (BtSppManager.getInstance().getSPP().isBluetoothEnabled()) {
            mPresenter.initPermission(getActivity(), new CheckPermission.PermissionLinstener() {
                @Override
                public void onSuccess(Context context, List<String> list) {
                    BtSppManager.getInstance().startServer();
                    mPresenter.connect();
                    if (!isGPSEnable(context))
                        Toast.makeText(context, "定位权限未打开，请检查", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailed(Context context, List<String> list) {
                    BtSppManager.getInstance().startServer();
                    mPresenter.connect();
                    if (!isGPSEnable(context))
                        Toast.makeText(context, "定位权限未打开，请检查", Toast.LENGTH_SHORT).show();
                    Toast.makeText(getContext(), "蓝牙权限未打开，请检查", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNotApply(Context context, List<String> list) {

                }

            });

        }

        // Both listeners stay registered until onDestroy removes them.
        BtSppManager.getInstance().addConnectListener(this);
        BtSppManager.getInstance().addDataReceiveListener(this);
        // If no link exists yet, one reconnect attempt runs after 2 seconds through
        // MSG_CONNECT_AU.
        if (!BtSppManager.getInstance().isConnect()) {
            mHandler.sendEmptyMessageDelayed(MSG_CONNECT_AU, 2000);
        }
    }

    /**
     * Returns true when either the GPS or the network location provider is enabled; it is only
     * used to decide whether to warn the user after the permission request.
     */
    public boolean isGPSEnable(Context context) {
        //获取手机位置信息
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGpsProvider || isNetWorkProvider;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Labels are reread from presenter and preferences on every resume, so values changed in
        // the key, effect or ANC screens appear when the user comes back.
        tvSelectLeftInfo.setText(mPresenter.getLeftRightInfo().get(0));
        tvSelectRightInfo.setText(mPresenter.getLeftRightInfo().get(1));
        // key_CJ_L and key_CJ_R are inserted as integers into the noise_press_key_values format
        // string.
        tvSelectLeftInfo02.setText(getString(R.string.noise_press_key_values, (int) SPUtils.getInstance().get("key_CJ_L", 0)));
        tvSelectRightInfo02.setText(getString(R.string.noise_press_key_values, (int) SPUtils.getInstance().get("key_CJ_R", 0)));

        String[] sound_effect_title = AppTrace.getApp().getResources().getStringArray(R.array.sound_EQ_title);
        int position = (int) SPUtils.getInstance().get("key_CH", 0);
        position = position <= 0 ? 0 : position;
        position = position >= 6 ? 6 : position;
        tvSelectEffectValue.setText(sound_effect_title[position]);

        String[] sound_anc_title = AppTrace.getApp().getResources().getStringArray(R.array.sound_ANC_title);
        int index = (int) SPUtils.getInstance().get("key_CS", 0);
        index = index <= 0 ? 0 : index;
        index = index >= 7 ? 7 : index;
        int gain_val = (int) SPUtils.getInstance().get("key_CS_Gain", 0);
        tvSelectANCValue.setText(sound_anc_title[index] + ": " + String.format("%.1f", 0.5 * gain_val) + "db");
        // When disconnected, another reconnect is scheduled after 1.5 seconds; when connected, the
        // header shows the SPP device name and the connected icon.
        if (!BtSppManager.getInstance().isConnect()) {
            mHandler.sendEmptyMessageDelayed(MSG_CONNECT_AU, 1500);
        } else {
            mTvDevName.setText("" + BtSppManager.getInstance().getSPP().getConnectedDeviceName());
            mImHomeAddDev.setImageResource(imagesList.get(0));
        }
    }

    @Override
    public void showLoadingView() {

    }

    /**
     * Noise-control mode 0..2, equal to the noise tab position and the value sent with AT+CE; it
     * also selects which command and key the seek bar writes.
     */
    int KEY_CE_V = 1;
    /**
     * Spatial-sound mode, equal to the space-sound tab position and the value sent with AT+CO.
     */
    int KEY_CO_V = 1;

    /**
     * Builds two rows of three tabs each, with tab position equal to the mode number. The
     * selection listeners are added only after all tabs exist, so the automatic selection of the
     * first added tab sends no command.
     */
    private void initTab(View view) {
        KEY_CE_V = (int) SPUtils.getInstance().get("key_CE", 1);
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.noise_close_title));
        tabTitles.add(getString(R.string.noise_down_title));
        tabTitles.add(getString(R.string.noise_full_title));

        tabResIds = new ArrayList<>();
        tabResIds.add(R.drawable.noise_close_bt);
        tabResIds.add(R.drawable.noise_down_bt);
        tabResIds.add(R.drawable.noise_well_bt);

        mTabs = (TabLayout) view.findViewById(R.id.tl_noise_tabs);
        mTabs.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabTitles.size(); i++) {
            View tabView = getTabView(tabTitles.get(i), tabResIds.get(i));
            mTabs.addTab(mTabs.newTab().setCustomView(tabView), i);
        }
        mTabs.addOnTabSelectedListener(mTabSelectListener);

        KEY_CO_V = (int) SPUtils.getInstance().get("key_CO", 1);
        spaceSoundTabTitles = new ArrayList<>();
        spaceSoundTabTitles.add(getString(R.string.space_close_title));
        spaceSoundTabTitles.add(getString(R.string.space_hold_title));
        spaceSoundTabTitles.add(getString(R.string.space_head_title));

        spaceSoundTabResIds = new ArrayList<>();
        spaceSoundTabResIds.add(R.drawable.head_close_bt);
        spaceSoundTabResIds.add(R.drawable.head_hold_bt);
        spaceSoundTabResIds.add(R.drawable.head_doing_bt);
        mSpaceSoundTabs = (TabLayout) view.findViewById(R.id.tl_space_sound_tabs);
        mSpaceSoundTabs.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < spaceSoundTabTitles.size(); i++) {
            View tabView = getTabView(spaceSoundTabTitles.get(i), spaceSoundTabResIds.get(i));
            mSpaceSoundTabs.addTab(mSpaceSoundTabs.newTab().setCustomView(tabView), i);
        }
        mSpaceSoundTabs.addOnTabSelectedListener(mSpaceTabSelectListener);

    }

    private View getTabView(String title, int resId) {
        // Inflated without a parent from the application context; TabLayout attaches it as the
        // custom view of the tab.
        View view = LayoutInflater.from(AppTrace.getApp()).inflate(R.layout.item_bottom_tab, null);
        view.setTag(title);
        ImageView mIcon = (ImageView) view.findViewById(R.id.tab_icon);
        TextView mTvTitle = (TextView) view.findViewById(R.id.tab_text);
        // An empty title or a zero resource id keeps whatever the item_bottom_tab layout shows by
        // default.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (resId != 0) {
            mIcon.setImageResource(resId);
        }
        return view;
    }

    TabLayout.OnTabSelectedListener mTabSelectListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            LogUtil.d(tab.getTag() + "++++");
            // User taps pass false, so switchToTab sends AT+CE for the new position.
            switchToTab(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            LogUtil.d("this is ontable=====");

        }
    };
    TabLayout.OnTabSelectedListener mSpaceTabSelectListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // User taps pass false, so switchToSpaceTab sends AT+CO for the new position.
            switchToSpaceTab(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * With b false, the mode is sent to the device as AT+CE=i; with b true, the state came from
     * the device or from storage, so nothing is sent. In both cases the mode is stored in key_CE
     * and the seek bar is set for it.
     */
    public void switchToTab(final int i, boolean b) {
        KEY_CE_V = i;
        // Position 0 turns the level bar off, 1 loads key_CF, and any other value loads key_CG.
        if (i == 0) {
            setSbNoticeEnable(0);
        } else if (i == 1) {
            setSbNoticeEnable(1);
        } else {
            setSbNoticeEnable(2);
        }
        SPUtils.getInstance().put("key_CE", KEY_CE_V);
        LogUtil.d("this is switchToTab++++" + b);

        if (!b)
            BtSppManager.getInstance().sendData("AT+CE=" + i, true);
        // The range check keeps getTabAt from returning null for positions outside the three tabs.
        if (i >= 0 && i < mTabs.getTabCount()) {
            if (b) {
                // The listener is removed while selecting so this programmatic change does not
                // call back into switchToTab and send AT+CE again.
                mTabs.removeOnTabSelectedListener(mTabSelectListener);
                TabLayout.Tab tabAt = mTabs.getTabAt(i);
                tabAt.select();
                mTabs.addOnTabSelectedListener(mTabSelectListener);
            } else {
                // When reached from a user tap, the tab is already selected, so this call only
                // triggers onTabReselected, which just logs.
                TabLayout.Tab tabAt = mTabs.getTabAt(i);
                tabAt.select();
            }
        }
    }


    /**
     * Same scheme as switchToTab for the spatial-sound row: stores key_CO, sends AT+CO=i only when
     * b is false, and detaches the listener while selecting when b is true.
     */
    public void switchToSpaceTab(final int i, boolean b) {
        KEY_CO_V = i;
        SPUtils.getInstance().put("key_CO", KEY_CO_V);
        LogUtil.d("this is switchToSpaceTab++++" + b);
        if (!b)
            BtSppManager.getInstance().sendData("AT+CO=" + i, true);
        if (i >= 0 && i < mSpaceSoundTabs.getTabCount()) {
            if (b) {
                mSpaceSoundTabs.removeOnTabSelectedListener(mSpaceTabSelectListener);
                TabLayout.Tab tabAt = mSpaceSoundTabs.getTabAt(i);
                tabAt.select();
                mSpaceSoundTabs.addOnTabSelectedListener(mSpaceTabSelectListener);
            } else {
                TabLayout.Tab tabAt = mSpaceSoundTabs.getTabAt(i);
                tabAt.select();
            }
        }
    }

    /**
     * Also overwrites KEY_CE_V. Mode 0 shows 0% and disables and hides the level controls; modes 1
     * and 2 restore the stored level from key_CF or key_CG; any other value leaves the progress
     * unchanged with the bar enabled.
     */
    private void setSbNoticeEnable(int i) {
        KEY_CE_V = i;
        boolean isOpen = true;
        if (i == 1) {
            isOpen = true;
            mSbValuse = (int) SPUtils.getInstance().get("key_CF", 0);
            sbNoiseValue.setProgress((int) SPUtils.getInstance().get("key_CF", 0));
            tvSbNoiseValue.setText(mSbValuse + "%");
        } else if (i == 0) {
            isOpen = false;
            sbNoiseValue.setProgress(0);
            tvSbNoiseValue.setText("0%");
        } else if (i == 2) {
            isOpen = true;
            mSbValuse = (int) SPUtils.getInstance().get("key_CG", 0);
            sbNoiseValue.setProgress(mSbValuse);
            tvSbNoiseValue.setText(mSbValuse + "%");
        }

        sbNoiseValue.setClickable(isOpen);
        sbNoiseValue.setEnabled(isOpen);
        sbNoiseValue.setSelected(isOpen);
        sbNoiseValue.setFocusable(isOpen);
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when the
        // mode changes.
        ll_noise_control_parent.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click handled here is dropped while Bluetooth is off; the user is only asked to
        // turn it on. The pop-up trigger text view has its own listener and is not covered by this
        // check.
        if (!BtSppManager.getInstance().isBtOpen()) {
            BtSppManager.getInstance().openBT(getActivity());
            return;
        }
        if (id == R.id.im_home_add_dev) {
            // The add-device icon does nothing while connected.
            if (BtSppManager.getInstance().isConnect()) {
                return;
            }
            Intent intent = new Intent(getActivity(), DevListActivity.class);
            startActivityForResult(intent, 384);
        } else if (id == R.id.im_change_name) {
            if (BtSppManager.getInstance().getSPP().isServiceAvailable()) {
                // The stored key_CA name is passed to the presenter's rename flow.
                mPresenter.changeBtName(getActivity(), (String) SPUtils.getInstance().get("key_CA", ""));
            } else
                Toast.makeText(getActivity(), "蓝牙未连接，请确认", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.rl_select_effect) {
            // The sound-effect and ANC screens are blocked during a phone call.
            if (NetUtil.isTelephonyCalling()) {
                Toast.makeText(getActivity(), R.string.calling_no_open, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getActivity(), SoundEffectActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_select_left) {
            Intent intent = new Intent(getActivity(), EarKeyActivity.class);
            // The extra tells EarKeyActivity which earbud to edit: 0 for left, 1 for right.
            intent.putExtra("earKey", 0);
            startActivity(intent);
        } else if (id == R.id.rl_select_right) {
            Intent intent = new Intent(getActivity(), EarKeyActivity.class);
            intent.putExtra("earKey", 1);
            startActivity(intent);
        } else if (id == R.id.rl_pressSpeed) {
            // The dialog starts from the current press-speed label. Speed reads
            // getPressSpeed(false) but writes setAT2CP(i, true), while press time below uses the
            // opposite booleans; keep these pairs together when editing.
            mOneSelectDialog = new OneSelectDialog(getContext(), R.array.AT_CP_TITLE, mPresenter.getPressSpeed(false));
            mOneSelectDialog.setAreaSelectListener(new OneSelectDialog.AreaSelectListener() {
                @Override
                public void onConfirm(int indext) {
                    mPresenter.setAT2CP(indext, true);
                    tvPressSpeed_value.setText(mPresenter.getPressSpeed(false));
                }

                @Override
                public void onCancel() {

                }
            });
            mOneSelectDialog.setTitle(R.string.dialog_press_speed_title01, R.string.dialog_press_speed_title02);
            mOneSelectDialog.show();
        } else if (id == R.id.rl_pressTime) {
            mOneSelectDialog = new OneSelectDialog(getContext(), R.array.AT_CP_TITLE_2, mPresenter.getPressSpeed(true));
            mOneSelectDialog.setAreaSelectListener(new OneSelectDialog.AreaSelectListener() {
                @Override
                public void onConfirm(int indext) {
                    mPresenter.setAT2CP(indext, false);
                    tvPressTime_value.setText(mPresenter.getPressSpeed(true));
                }

                @Override
                public void onCancel() {

                }
            });
            mOneSelectDialog.setTitle(R.string.dialog_press_time_title01, R.string.dialog_press_time_title02);
            mOneSelectDialog.show();
        } else if (id == R.id.rl_moreDevice) {
            mOneSelectDialog = new OneSelectDialog(getContext(), R.array.AT_CR_TITLE, mPresenter.getAT2CR());
            mOneSelectDialog.setAreaSelectListener(new OneSelectDialog.AreaSelectListener() {
                @Override
                public void onConfirm(int index) {
                    // Sends AT+CR directly and stores key_CR; the label is then reread through the
                    // presenter rather than taken from the dialog.
                    BtSppManager.getInstance().sendData("AT+CR=" + index, true);
                    SPUtils.getInstance().put("key_CR", index);
                    tv_moreDevice_value.setText(mPresenter.getAT2CR());
                }

                @Override
                public void onCancel() {

                }
            });
            mOneSelectDialog.setTitle(R.string.dialog_more_device_title01, R.string.dialog_more_device_title02);
            mOneSelectDialog.show();
        } else if (id == R.id.rl_gameModel) {
            mOneSelectDialog = new OneSelectDialog(getContext(), R.array.AT_CL_TITLE, mPresenter.getAT2CLTitle());
            mOneSelectDialog.setAreaSelectListener(new OneSelectDialog.AreaSelectListener() {
                @Override
                public void onConfirm(int index) {
                    // Game mode is stored and sent by the presenter; the label is then reread from
                    // it.
                    mPresenter.setAT2CL(index);
                    tv_gameModel_value.setText(mPresenter.getAT2CLTitle());
                }

                @Override
                public void onCancel() {

                }
            });
            mOneSelectDialog.setTitle(R.string.dialog_game_model_title01, R.string.dialog_game_model_title02);
            mOneSelectDialog.show();
        } else if (id == R.id.rl_recovery) {
            CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setViewTitle(getString(R.string.dialog_recovery_title)).setTitleImage(R.mipmap.warning_icon)
                    .setViewContent(getString(R.string.dialog_recovery_context))
                    .setPositiveButton(getString(R.string.change_dialog_open), new CommonDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            // AT+CZ is sent only after confirmation. No local preference is reset
                            // here, so the views change only when the device replies or the link
                            // changes.
                            BtSppManager.getInstance().sendData("AT+CZ", true);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(getString(R.string.change_dialog_cancel), new CommonDialog.OnClickListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            }).createDone().show();
        } else if (id == R.id.rl_select_anc) {
            if (NetUtil.isTelephonyCalling()) {
                Toast.makeText(getActivity(), R.string.calling_no_open, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getActivity(), SelectAncActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the device chosen in DevListActivity; the BtDevBean is read from the result
        // extras under BluetoothState.EXTRA_DEVICE_ADDRESS.
        if (requestCode == 384) {
            if (resultCode == Activity.RESULT_OK) {
                BtDevBean deviceBundleExtra = data.getExtras().getParcelable(BluetoothState.EXTRA_DEVICE_ADDRESS);
                if (deviceBundleExtra != null) {
                    LogUtil.d("this is result+++++" + deviceBundleExtra.getBtMac());
                    // Falls back to the last known devAddress when no dev_address is stored. If
                    // the chosen MAC matches the stored one, ignoring case, and the SPP service
                    // state is 3, nothing is reconnected.
                    String mac = (String) SPUtils.getInstance().get("dev_address", devAddress);
                    if (mac != null) {
                        if (mac.equalsIgnoreCase(deviceBundleExtra.getBtMac())) {
                            if (mPresenter.getSPP().getServiceState() == 3)
                                return;
                        }
                    }
                    // The connect starts first; name and address are saved next, and the header
                    // shows the connecting text until onConnect reports a result.
                    mPresenter.connect(deviceBundleExtra.getBtMac());
                    SPUtils.getInstance().put("key_CA", deviceBundleExtra.getBtName());
                    SPUtils.getInstance().put("dev_address", deviceBundleExtra.getBtMac());
                    devName = deviceBundleExtra.getBtName();
                    devAddress = deviceBundleExtra.getBtMac();
                    mTvDevName.setText(R.string.connect_doing);
                } else {
                    mTvDevName.setText(R.string.connect_tips);
                }
            } else if (requestCode == 385) {
                if (resultCode != Activity.RESULT_OK) {
                    Toast.makeText(AppTrace.getApp(), "Bluetooth was not enabled.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private String devName, devAddress;
    /**
     * Handler message codes; MSG_DISCONNECT_RUN is declared further down next to initDefault.
     */
    private static final int MSG_CB_RUN = 1;
    private static final int MSG_CONNECT_AU = 3;
    private static final int MSG_CONNECT_INIT_CONNECT = 4;

    @Override
    public void onDestroy() {
        super.onDestroy();
        BtSppManager.getInstance().removeConnectListener(this);
        BtSppManager.getInstance().removeDataReceiveListener(this);
        if (mHandler != null) {
            // Removing every pending message keeps a delayed reconnect or AT+CB from running after
            // the fragment is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mPresenter.disconnect();
        RxBus.get().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Calls from setChecked in initConnect and initDefault also arrive here when the state
        // really changes, so restoring switch states can resend AT+CD, AT+CK or the AT+CQ
        // settings. Whenever the presenter's goToSearch returns true, nothing is sent or stored.
        int id = buttonView.getId();
        if (id == R.id.sw_autoTest) {
            if (mPresenter.goToSearch(getActivity()))
                return;
            BtSppManager.getInstance().sendData("AT+CD=" + (isChecked ? "1" : "0"), true);
            SPUtils.getInstance().put("key_CD", isChecked);
        } else if (id == R.id.sw_sleepOut) {
            if (mPresenter.goToSearch(getActivity()))
                return;
            BtSppManager.getInstance().sendData("AT+CK=" + (isChecked ? "1" : "0"), true);
            SPUtils.getInstance().put("key_CK", isChecked);
        } else if (id == R.id.sw_volume_increase) {
            if (mPresenter.goToSearch(getActivity()))
                return;
            mPresenter.setAT2CQ(isChecked, true);
        } else if (id == R.id.sw_sendWord_increase) {
            if (mPresenter.goToSearch(getActivity()))
                return;
            mPresenter.setAT2CQ(isChecked, false);
        }


    }

    /**
     * Status 1 means connected, 2 means the attempt failed, and any other value is handled as a
     * disconnect.
     */
    @Override
    public void onConnect(int connectstatus, String devName, String address) {
        LogUtil.d("this is connectstatus====" + connectstatus);
        if (connectstatus == 1) {
            this.devName = devName;
            this.devAddress = address;
            // The address is stored right away so onActivityResult can compare a later selection
            // with it.
            SPUtils.getInstance().put("dev_address", this.devAddress);
            mTvDevName.setText(getString(R.string.connect_doing));
            mImHomeAddDev.setImageResource(imagesList.get(0));
            // AT+CB is sent at once and again 500 ms later through MSG_CB_RUN.
            BtSppManager.getInstance().sendData("AT+CB", true);
            mHandler.sendEmptyMessageDelayed(MSG_CB_RUN, 500);
            // dev_bean is stored as "name,address", the same format isSelfConnect writes.
            SPUtils.getInstance().put("dev_bean", devName + "," + address);
            if (!BtSppManager.getInstance().isA2dpConnected())
                BtSppManager.getInstance().connectA2Dp(address);
            ScanEvent scanEvent = new ScanEvent(devAddress, this.devName, 0);
            // Type 0 reaches this fragment's own goBack subscriber, which dismisses the pop-up
            // because the link is now up.
            RxBus.get().post("scan_ble", scanEvent);
        } else if (connectstatus == 2) {
            mTvDevName.setText(R.string.connect_fail);
            mImHomeAddDev.setImageResource(R.mipmap.transparent);
            LogUtil.d("蓝牙连接失败，请重试");
            // initDefault resets the tabs and battery labels to their unconnected state before
            // every tab is made clickable again.
            initDefault();
            for (int i = 0; i < mTabs.getTabCount(); i++) {
                TabLayout.Tab tab = mTabs.getTabAt(i);
                tab.view.setClickable(true);
            }
            ScanEvent scanEvent = new ScanEvent(devAddress, this.devName, 2);
            RxBus.get().post("scan_ble", scanEvent);
            // While the audio profile is still connected, one SPP retry runs after 1.5 seconds;
            // removing the pending MSG_CONNECT_AU first avoids stacking retries.
            if (BtSppManager.getInstance().isA2dpConnected()) {
                mHandler.removeMessages(MSG_CONNECT_AU);
                LogUtil.d("this is isA2dpConnected===================");
                mHandler.sendEmptyMessageDelayed(MSG_CONNECT_AU, 1500);
            }
        } else {
            // Setting this to null makes the next MSG_CONNECT_INIT_CONNECT reset key_CM, key_CN
            // and key_VER.
            initConnectStr = null;
            mTvDevName.setText(R.string.connect_cut);
            mImHomeAddDev.setImageResource(R.mipmap.transparent);
            LogUtil.d("蓝牙已经断开");
            BluetoothUtils.isshow = true;
            BtSppManager.getInstance().disconnect();
            mPresenter.clearInitConnect();
            initDefault();
            for (int i = 0; i < mTabs.getTabCount(); i++) {
                TabLayout.Tab tab = mTabs.getTabAt(i);
                tab.view.setClickable(true);
            }
        }
    }

    /**
     * Replies containing OK, CC=, CE= or CL= are parsed here and all others go to the presenter's
     * initDefault. A CO= reply is handled only when the same message also contains OK, because the
     * outer test does not check for CO=.
     */
    @Override
    public void onDateReceive(byte[] datas, String message) {

        LogUtil.d("recervice+++++++" + message + "****" + new String(datas));
        if (message.contains("OK") || message.contains("CC=") || message.contains("CE=") || message.contains("CL=")) {
            if (message.contains("CC=")) {
                // Only the text after the first "=" is kept: "CC=80" gives "80". CC is stored as a
                // string, while CE, CL and CO go through Integer.parseInt, which throws on
                // non-numeric text.
                String[] split = message.split("=");
                SPUtils.getInstance().put("key_CC", split[1]);
                initEle();
                // Other screens subscribed to "updateBetty" refresh their battery display.
                RxBus.get().post("updateBetty", true);
            } else if (message.contains("CE=")) {
                String[] split = message.split("=");
                SPUtils.getInstance().put("key_CE", Integer.parseInt(split[1]));
                KEY_CE_V = (int) SPUtils.getInstance().get("key_CE", 1);
                // The listener is detached so the mode reported by the device is not sent straight
                // back as AT+CE. The reported value must be 0..2, because getTabAt returns null
                // outside that range.
                mTabs.removeOnTabSelectedListener(mTabSelectListener);
                TabLayout.Tab tabAt = mTabs.getTabAt(KEY_CE_V);
                tabAt.select();
                mTabs.addOnTabSelectedListener(mTabSelectListener);
                // Updates the seek bar and row visibility for the reported mode, since the
                // detached listener did not call switchToTab.
                setSbNoticeEnable(KEY_CE_V);
            } else if (message.contains("CL=")) {
                String[] split = message.split("=");
                SPUtils.getInstance().put("key_CL", Integer.parseInt(split[1]));
            } else if (message.contains("CO=")) {
                String[] split = message.split("=");
                SPUtils.getInstance().put("key_CO", Integer.parseInt(split[1]));
                KEY_CO_V = (int) SPUtils.getInstance().get("key_CO", 1);
                // The spatial-sound tab is selected silently in the same way as the noise tab
                // above.
                mSpaceSoundTabs.removeOnTabSelectedListener(mSpaceTabSelectListener);
                TabLayout.Tab tabAt = mSpaceSoundTabs.getTabAt(KEY_CO_V);
                tabAt.select();
                mSpaceSoundTabs.addOnTabSelectedListener(mSpaceTabSelectListener);
            }
        } else
            mPresenter.initDefault(message);

    }

    /**
     * Holds the string last passed to initConnect; it starts empty and becomes null after a
     * disconnect.
     */
    String initConnectStr = "";

    @Override
    public void onChangeName(String name) {
        mTvDevName.setText(name);
    }

    @Override
    public void isSelfConnect(String str) {
        // A one-character result is padded with a leading zero, so "5" becomes "05"; the value is
        // only logged.
        String isSelfDev = mPresenter.isSelfDev(devAddress);
        isSelfDev = isSelfDev.length() == 1 ? "0" + isSelfDev : isSelfDev;
        LogUtil.d(str + "++isSelfConnect++++" + mPresenter.isSelfDev(devAddress) + "++++" + isSelfDev);
        String devBean = devName + "," + devAddress;

        // After the OTA data is restored and dev_bean is saved, any pending disconnect message is
        // cancelled.
        mPresenter.recoverOtaData(devAddress);
        SPUtils.getInstance().put("dev_bean", devBean);
        mTvDevName.setText("" + devName);
        mHandler.removeMessages(MSG_DISCONNECT_RUN);
    }

    /**
     * Refreshes every setting control from the presenter and the stored keys once the device has
     * sent its initial state. It selects the stored spatial-sound tab without sending, and then
     * schedules the missing-key check, with only the latest call's message kept.
     */
    @Override
    public void initConnect(String str) {
        initEle();
        mSwAutoTest.setChecked((boolean) SPUtils.getInstance().get("key_CD", false));
        mSwSleepOut.setChecked((boolean) SPUtils.getInstance().get("key_CK", false));
        tvSelectLeftInfo02.setText(getString(R.string.noise_press_key_values, mPresenter.getLeftRightInfo02().get(0)));
        tvSelectRightInfo02.setText(getString(R.string.noise_press_key_values, mPresenter.getLeftRightInfo02().get(1)));
        tvSelectLeftInfo.setText(mPresenter.getLeftRightInfo().get(0));
        tvSelectRightInfo.setText(mPresenter.getLeftRightInfo().get(1));

        tvPressTime_value.setText(mPresenter.getPressSpeed(true));
        tvPressSpeed_value.setText(mPresenter.getPressSpeed(false));
        mSw_volume_increase.setChecked(mPresenter.getAT2CQ(true));
        mSw_sendWord_increase.setChecked(mPresenter.getAT2CQ(false));
        tv_moreDevice_value.setText(mPresenter.getAT2CR());
        tv_gameModel_value.setText(mPresenter.getAT2CLTitle());
        initConnectStr = str;
        KEY_CO_V = (int) SPUtils.getInstance().get("key_CO", 1);
        switchToSpaceTab(KEY_CO_V, true);
        LogUtil.v(initConnectStr + "====this is connnect ");
        mHandler.removeMessages(MSG_CONNECT_INIT_CONNECT);
        mHandler.sendEmptyMessageDelayed(MSG_CONNECT_INIT_CONNECT, 1500);

    }

    /**
     * Reapplies the stored noise mode without sending AT+CE and makes the tabs clickable again.
     */
    @Override
    public void onDevVersion(String version) {
        switchToTab(KEY_CE_V, true);
        for (int i = 0; i < mTabs.getTabCount(); i++) {
            TabLayout.Tab tab = mTabs.getTabAt(i);
            tab.view.setClickable(true);
        }
    }

    /**
     * The presenter's battery list is read as index 0 left, 1 right and 2 base.
     */
    private void initEle() {
        mTvBaseInfo.setText(mPresenter.getEle().get(2) + "%");
        mTvLeftInfo.setText(mPresenter.getEle().get(0) + "%");
        mTvRightInfo.setText(mPresenter.getEle().get(1) + "%");
    }

    /**
     * The selection listeners stay attached during the tab.select() calls below, so if the noise
     * tab was not already at 1, the call runs switchToTab(1, false) and sends AT+CE=1; a changed
     * spatial tab likewise sends AT+CO. Setting switches to false can trigger onCheckedChanged.
     */
    public void initDefault() {
        KEY_CE_V = 1;
        mTabs.getTabAt(1).select();
        setSbNoticeEnable(KEY_CE_V);
        mSpaceSoundTabs.getTabAt(KEY_CO_V).select();
        setSbNoticeEnable(KEY_CE_V);
        mTvBaseInfo.setText("0%");
        mTvLeftInfo.setText("0%");
        mTvRightInfo.setText("0%");
        mSwAutoTest.setChecked(false);
        mSwSleepOut.setChecked(false);
        tv_gameModel_value.setText(mPresenter.getAT2CLTitle());
        String[] sound_effect_title = AppTrace.getApp().getResources().getStringArray(R.array.sound_EQ_title);
        int position = (int) SPUtils.getInstance().get("key_CH", 0);
        position = position <= 0 ? 0 : position;
        position = position >= 6 ? 6 : position;
        tvSelectEffectValue.setText(sound_effect_title[position]);

        tvPressTime_value.setText(mPresenter.getPressSpeed(true));
        tvPressSpeed_value.setText(mPresenter.getPressSpeed(false));
        mSw_volume_increase.setChecked(mPresenter.getAT2CQ(true));
        mSw_sendWord_increase.setChecked(mPresenter.getAT2CQ(false));
        tv_moreDevice_value.setText(mPresenter.getAT2CR());
    }


    /**
     * 断开连接
     */
    private static final int MSG_DISCONNECT_RUN = 2;

    @Override
    public boolean handleMessage(Message msg) {
        // Every case returns false, so the message is not marked as handled.
        switch (msg.what) {
            case MSG_CB_RUN:
                LogUtil.d("this is ++++MSG_CB_RUN===");
                // This second AT+CB comes 500 ms after the one sent directly in onConnect.
                BtSppManager.getInstance().sendData("AT+CB", true);
                break;
            case MSG_DISCONNECT_RUN:
                LogUtil.d("this is ++++MSG_DISCONNECT_RUN===");
                mPresenter.disconnect();
                break;
            case MSG_CONNECT_AU:
                // Each reconnect attempt uses the presenter's no-argument connect.
                mPresenter.connect();
                break;
            case MSG_CONNECT_INIT_CONNECT:
                // After a disconnect (null), key_CM, key_CN and key_VER all get their defaults;
                // otherwise only the keys whose "CM=", "CN=" or "VER=" token is missing from the
                // init string are reset to defaults, and the default for key_VER is a fixed
                // version string.
                if (initConnectStr == null) {
                    SPUtils.getInstance().put("key_CM", 0);
                    SPUtils.getInstance().put("key_CN", 0);
                    SPUtils.getInstance().put("key_VER", "1_1_1_1_1_0_20220905_L");
                } else {
                    if (!initConnectStr.contains("CM=")) {
                        SPUtils.getInstance().put("key_CM", 0);
                    }
                    if (!initConnectStr.contains("CN=")) {
                        SPUtils.getInstance().put("key_CN", 0);
                    }
                    if (!initConnectStr.contains("VER=")) {
                        SPUtils.getInstance().put("key_VER", "1_1_1_1_1_0_20220905_L");
                    }
                }
                // The effect label is reread here because it may have changed since the
                // connection's initial data arrived.
                String[] sound_effect_title = AppTrace.getApp().getResources().getStringArray(R.array.sound_EQ_title);
                int position = (int) SPUtils.getInstance().get("key_CH", 0);
                position = position <= 0 ? 0 : position;
                position = position >= 6 ? 6 : position;
                tvSelectEffectValue.setText(sound_effect_title[position]);

                // The stored key_CM value is compared with the image list size, but neither branch
                // changes the views.
                int noise = (int) SPUtils.getInstance().get("key_CM", 0);
                if (noise < imagesList.size()) {

                } else {
                    int size = imagesList.size();
                }
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * Receives every "scan_ble" post, including this fragment's own from onConnect. While
     * connected, it closes the pop-up and shows the device name. Otherwise bonded devices are
     * ignored, type 0 dismisses the pop-up, type 1 shows it if hidden, and other types such as 2
     * do nothing.
     */
    @Subscribe(tags = {@Tag("scan_ble")})
    public void goBack(Object str) {
        LogUtil.d("this is scan_ble====" + str);
        if (BtSppManager.getInstance().isConnect()) {
            if (mPopoDialog != null && mPopoDialog.isShowing())
                mPopoDialog.dismiss(true);
            mTvDevName.setText("" + BtSppManager.getInstance().getSPP().getConnectedDeviceName());
        } else {
            if (str != null) {
                // The payload is cast to ScanEvent, so any other object type posted on this tag
                // would throw ClassCastException.
                ScanEvent scanEvent = (ScanEvent) str;
                if (BluetoothUtils.isBondedDevices(scanEvent.address)) {
                    return;
                }
                if (scanEvent.type == 0) {
                    if (mPopoDialog != null)
                        mPopoDialog.dismiss(false);
                } else if (scanEvent.type == 1) {
                    if (mPopoDialog != null && !mPopoDialog.isShowing()) {
                        mPopoDialog.show(1, scanEvent);
                    }
                }
            }

        }
    }
}
