/*
 * A custom equaliser screen that shows one slider per band in a horizontal list backed by
 * mGainList and exchanges band values with the device through the BtSppManager singleton and
 * EQSelfPresenter. Setup fills mGainList with defaults from EQConstant, turns BtSppManager's OTA
 * status on and registers this activity as an EQ listener. 600 ms after initData, the presenter is
 * asked for the current EQ. Replies reach showDefaultEq or onDateReceive, and both update
 * mGainList and refresh the adapter on the UI thread. Slider moves edit mGainList in place, OK
 * sends it, and onDestroy undoes the manager registration.
 */
package com.telrotra.contro.gearphone.module.main.v;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.QWZNlibrary.bean.Result_data;
import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BasePresenterActivity;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.constant.EQConstant;
import com.telrotra.contro.gearphone.module.main.adapter.EqSelfListAdapter;
import com.telrotra.contro.gearphone.module.main.bean.EQBean;
import com.telrotra.contro.gearphone.module.main.p.EQSelfPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义EQ设置
 */
public class EQSelfActivity extends BasePresenterActivity<EQSelfPresenter, EQSelfPresenter.IMainView>
        implements EQSelfPresenter.IMainView, View.OnClickListener, BtSppManager.OnDataReceivedEQListener {

    RecyclerView mRecyclerView;
    EqSelfListAdapter<EQBean> mAdapter;

    /**
     * One EQBean per band, holding both a gain and a slider value that is the gain plus 15.
     */
    List<EQBean> mGainList = new ArrayList<>();


    @Override
    protected EQSelfPresenter initPresenter() {
        return new EQSelfPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eq_self;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        unImmerse();
        mToolBar.setBgColor(R.color.all_bg);
        mToolBar.setTitle("EQ设置");
        mAdapter = new EqSelfListAdapter<EQBean>(mGainList, this);
        mRecyclerView = findViewById(R.id.rv_eq_list);
        // The slider listener is attached after the adapter is created and before it is set on the
        // view.
        changeEqValues();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.tv_eq_reset).setOnClickListener(this);
        findViewById(R.id.tv_eq_set_ok).setOnClickListener(this);
        // Must run after mAdapter exists, since it calls setDate on it.
        setDefaultSb();
        //开启发送读的数据
        BtSppManager.getInstance().setOtaStatus(true);
        // Both calls are reversed in onDestroy; without removal the manager would keep calling
        // back into a destroyed activity.
        BtSppManager.getInstance().addEQDataReceiveListener(this);
    }

    /**
     * Rebuilds mGainList from the EQConstant tables. The loop count comes from freqListXQ, so
     * sbDefaultList, gainListXQ and freqListStXQ need at least that many entries. The gain is
     * passed twice to the constructor.
     */
    public void setDefaultSb() {
        mGainList.clear();
        for (int i = 0; i < EQConstant.freqListXQ.size(); i++) {
            EQBean bean = new EQBean(EQConstant.sbDefaultList.get(i).doubleValue(), EQConstant.gainListXQ.get(i).floatValue(), EQConstant.freqListXQ.get(i).doubleValue(), EQConstant.freqListStXQ.get(i), EQConstant.gainListXQ.get(i).floatValue());
            mGainList.add(bean);
        }
        mAdapter.setDate(mGainList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        //读取默认EQ
        Handler handler = new Handler(getMainLooper());
        // The read runs 600 ms later on the main thread. It turns the OTA status on again first
        // and skips the request if mPresenter is null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BtSppManager.getInstance().setOtaStatus(true);
                if (mPresenter != null) {
                    mPresenter.getDefaultEq();
                }
            }
        }, 600);
    }

    @Override
    public void showDefaultEq(List<EQBean> list) {
        // An empty reply keeps the current values. Otherwise the list is updated in place, so the
        // adapter keeps the same list object.
        if (list.isEmpty()) return;
        runOnUiThread(() -> {
            mGainList.clear();
            mGainList.addAll(list);
            mAdapter.setDate(mGainList);
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_eq_set_ok) {
            //发送音效数据
            mPresenter.setSelfEq(mGainList);
            // Both buttons store 6 under "key_CH" after their EQ command.
            SPUtils.getInstance().put("key_CH", 6);

        } else if (id == R.id.tv_eq_reset) {
            //恢复默认
            mPresenter.setDefaultEq();
            // Resets the local table and sliders to match the default that was just requested.
            setDefaultSb();
            SPUtils.getInstance().put("key_CH", 6);
        }
    }

    private void changeEqValues() {
        mAdapter.setOnSeekBarListener(new EqSelfListAdapter.OnSeekBarListener() {
            @Override
            public void onRangeChanged(float leftValue, float rightValue, boolean isFromUser, int position) {
                // 滑块值 = 增益 + 15
                mGainList.get(position).setGainValues((double) leftValue - 15.0);
                mGainList.get(position).setSbValues((double) leftValue);
            }

            @Override
            public void onStartTrackingTouch(boolean isLeft, int position) {

            }

            @Override
            public void onStopTrackingTouch(boolean isLeft, int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Turns the OTA status off and detaches the listener before the base teardown.
        BtSppManager.getInstance().setOtaStatus(false);
        BtSppManager.getInstance().removeEQDataReceiveListener(this);
        super.onDestroy();
    }


    @Override
    public void onDateReceive(Result_data result_data, int cmd) {
        // Command 8 carries gains for the first ten bands in data[0..9], so mGainList must hold at
        // least ten beans. A gain of -3 becomes slider value 12.0. Other commands only cause the
        // refresh below.
        if (cmd == 8) {
            for (int i = 0; i < 10; i++) {
                mGainList.get(i).setGainValues(result_data.data[i]);
                mGainList.get(i).setSbValues(result_data.data[i] + 15.0);
                LogUtil.d("onDataReceived，this is " + result_data.data[i]);
                LogUtil.d("++++" + mGainList.get(i).toString());
            }
        }
        // The adapter refresh is posted to the UI thread, so this callback works whatever thread
        // delivers it.
        runOnUiThread(() -> {
            mAdapter.setDate(mGainList);
            mAdapter.notifyDataSetChanged();
        });

    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected boolean showToolbar() {
        return true;
    }
}
