/*
 * Fragment that shows the stored firmware version and opens OtaUpgradeActivity with a request
 * code. When that activity returns RESULT_OK, it reads a BtDevBean from the result extras, asks
 * OtaFragmentPresenter to connect with its name and MAC, and saves both in SPUtils. The auto-check
 * switch only calls NetUtil with the activity. Of the presenter's view callbacks, showLoadingView
 * shows the base loading dialog, and connectStatus ignores every status.
 */
package com.telrotra.contro.gearphone.module.main.fragment.ota.v;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.akexorcist.haiprosebluetotohspp.library.BluetoothState;

import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BasePresenterFragment;
import com.telrotra.contro.gearphone.module.main.bean.BtDevBean;
import com.telrotra.contro.gearphone.module.main.fragment.ota.p.OtaFragmentPresenter;
import com.telrotra.contro.gearphone.utils.NetUtil;

public class OtaFragment extends BasePresenterFragment<OtaFragmentPresenter, OtaFragmentPresenter.IView>
        implements OtaFragmentPresenter.IView, View.OnClickListener {

    TextView tv_select_left_info;
    Switch sw_app_auto_check;

    @Override
    protected OtaFragmentPresenter initPresenter() {
        return new OtaFragmentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ota;
    }

    @Override
    protected void initView(View mRootView) {
        super.initView(mRootView);
        // "key_VER" holds an underscore-separated version string. The literal is used only when
        // nothing is stored.
        String version = (String) SPUtils.getInstance().get("key_VER", "1_1_1_1_1_0_20220905_L");
        mRootView.findViewById(R.id.rl_select_left).setOnClickListener(this);
        tv_select_left_info = mRootView.findViewById(R.id.tv_select_left_info);
        // Field index 5 becomes the shown version. For example, "a_b_c_d_e_7_x" displays "V7". The
        // stored value must have at least six fields, or the [5] index throws
        // ArrayIndexOutOfBoundsException.
        tv_select_left_info.setText("V" + version.split("_")[5]);

        sw_app_auto_check = mRootView.findViewById(R.id.sw_app_auto_check);
        sw_app_auto_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any toggle, on or off, triggers the same NetUtil call. The checked state is
                // neither read nor saved.
                NetUtil.getNetWorkStart(getActivity());
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.rl_select_left) {
            Intent intent = new Intent(getActivity(), OtaUpgradeActivity.class);
            // 0x180 is the request code that onActivityResult matches.
            startActivityForResult(intent, 0x180);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with RESULT_OK is handled. In that case, data must be non-null
        // and carry a BtDevBean parcelable under BluetoothState.EXTRA_DEVICE_ADDRESS.
        if (requestCode == 0x180 && resultCode == Activity.RESULT_OK) {
            BtDevBean btDevBean = (BtDevBean) data.getExtras().getParcelable(BluetoothState.EXTRA_DEVICE_ADDRESS);
            LogUtil.d("this is result+++++" + btDevBean.getBtMac());
            // The connect call is issued before the name and MAC are persisted under "key_CA" and
            // "dev_address".
            mPresenter.connect(btDevBean.getBtName(), btDevBean.getBtMac());
            SPUtils.getInstance().put("key_CA", btDevBean.getBtName());
            SPUtils.getInstance().put("dev_address", btDevBean.getBtMac());
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showLoadingView() {
        showLoadingDialog();
    }

    @Override
    public void connectStatus(int status) {

    }
}
