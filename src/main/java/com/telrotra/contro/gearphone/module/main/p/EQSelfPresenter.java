/*
 * Sends equalizer settings and queries to the headset over the shared SPP manager. Gains are
 * turned into a double array and encoded by Jarlibrary.EQ together with the fixed EQConstant.fr
 * values. Only the first byte block of the result is sent.
 */
package com.telrotra.contro.gearphone.module.main.p;

import android.content.Context;

import com.example.QWZNlibrary.Jarlibrary;
import com.telrotra.contro.gearphone.base.mvp.BasePresenter;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.constant.EQConstant;
import com.telrotra.contro.gearphone.module.main.bean.EQBean;

import java.util.ArrayList;
import java.util.List;

public class EQSelfPresenter extends BasePresenter<EQSelfPresenter.IMainView> {

    private String TAG = EQSelfPresenter.class.getSimpleName();
    private Context mContext;

  // 可选取的 8 band 均衡器
      final int SAMPLE_RATE = 44100;// 采样率
      final int SELECT_INDEX = 7;// 选择的均衡器索引
      final int categoryID = 101;
    private int mBandTotals = 8;
    List<EQBean> mEqBeanList = new ArrayList<>();

    /**
     * 设置EQ
     */
    public void setSelfEq(List<EQBean> eqBeanList) {
        // Gains are taken in list order; for example, three beans with gains 1.0, 0.0 and -2.0
        // give {1.0, 0.0, -2.0}.
        byte[] b = Jarlibrary.EQ(EQConstant.fr, getListEQean(eqBeanList)).getData_byte().get(0);
        BtSppManager.getInstance().sendData(b, false);

    }


    /**
     * 设置默认EQ
     */
    public void setDefaultEq(){
        // Uses the same encoding as setSelfEq, but reads the stored default gain list instead of
        // user values.
        byte[] b = Jarlibrary.EQ(EQConstant.fr, getListDouble(EQConstant.sbDefaultList02)).getData_byte().get(0);
        BtSppManager.getInstance().sendData(b, false);
    }

    private double[] getListDouble(List<Double> datas) {
        double[] values = new double[datas.size()];
        for (int i=0; i<datas.size(); i++) {
            // Unboxes each Double, so a null element throws NullPointerException.
            values[i] = datas.get(i);
        }
        return values;
    }

    private double[] getListEQean(List<EQBean> datas) {
        double[] values = new double[datas.size()];
        for (int i=0; i<datas.size(); i++) {
            values[i] = datas.get(i).getGainValues();
        }
        return values;
    }



    /**
     * 获取默认EQ
     */
    public void getDefaultEq(){
        // Sets the OTA flag on the shared manager before the query block is sent.
        BtSppManager.getInstance().setOtaStatus(true);
        byte[] b = Jarlibrary.EQQuery().getData_byte().get(0);
        BtSppManager.getInstance().sendData(b, false);
    }


    public void resetEQ(){
    }



    public interface IMainView extends IBaseView{
        void showDefaultEq(List<EQBean> beans);
    }
}
