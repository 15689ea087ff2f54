/*
 * Keeps three stored ints, key_CI_L, key_CI_R and key_CI_K, and sends them to the earphone as one
 * "L,R,K" AT command. sendSoundData sends that string and saves it as key_CI. saveNoiseControl
 * writes only key_CI_K, so getNoiseControlValues and showNoiseControl, which read key_CI, see a
 * new setting only after sendSoundData runs.
 */
package com.telrotra.contro.gearphone.module.main.p;

import android.content.Context;

import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.base.mvp.BasePresenter;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *function:音调的 Presenter
 */
public class EarKeyPresenter extends BasePresenter<EarKeyPresenter.IMainView> {
    private String TAG = EarKeyPresenter.class.getSimpleName();
    private Context mContext;

    /**
     *发送音调
     */
    public void sendSoundData(){
        // With nothing stored, this builds "5,5,7" and sends "AT+CI=5,5,7".
        String ci = ((Integer) SPUtils.getInstance().get("key_CI_L", 5)).intValue() +","+ ((Integer) SPUtils.getInstance().get("key_CI_R", 5)).intValue() +","+ ((Integer) SPUtils.getInstance().get("key_CI_K", 7)).intValue();
        BtSppManager.getInstance().sendData("AT+CI="+ci, true);
        SPUtils.getInstance().put("key_CI",ci);
    }

    /**
     * 保存环噪控制开关
     */
    public boolean saveNoiseControl(boolean isBtnOn1,boolean isBtnOn2,boolean isBtnOn3){
        // Flags are joined with button 1 first, e.g. on, on, off gives "110", then converted with
        // base 2. Returns true only when all three are off; that state is refused and not stored.
        String bits = isBtnOn1 ? "1" : "0";
                bits += isBtnOn2 ? "1" : "0";
                bits += isBtnOn3 ? "1" : "0";
        boolean refuse = !isBtnOn1 && !isBtnOn2 && !isBtnOn3;
        if (!refuse)
            SPUtils.getInstance().put("key_CI_K",DataUtils.scale2Decimal(bits,2));

        return refuse;

    }

    /**
     * 获取键值
     */
    public List<Integer> getNoiseControlValues(){
        // Reads the last string sent. With none saved it defaults to "5,5,1", whose third field of
        // 1 gives [0,0,1].
        String ci = ((String) SPUtils.getInstance().get("key_CI", "5,5,1"));
        //二进制位
        int s = Integer.parseInt(ci.split(",")[2]);
        //转成二进制
        String b = DataUtils.decimal2Scale(s,2);
        List<Integer> list = new ArrayList<>();
        // For a base-2 string, shorter results are padded with leading zeros to three flags and
        // longer ones keep their first three digits: 6 gives "110" and [1,1,0], and 8 gives "1000"
        // and [1,0,0].
        if(b.length() ==0){
            list.add(0);
            list.add(0);
            list.add(0);
        }else if(b.length() ==1){
            list.add(0);
            list.add(0);
            list.add(Integer.parseInt(b.substring(0,1)));
        }else if(b.length() ==2){
            list.add(0);
            list.add(Integer.parseInt(b.substring(0,1)));
            list.add(Integer.parseInt(b.substring(1,2)));
        }else {
            list.add(Integer.parseInt(b.substring(0, 1)));
            list.add(Integer.parseInt(b.substring(1, 2)));
            list.add(Integer.parseInt(b.substring(2, 3)));
        }

        return list;
    }
    /**
     * 判断噪音展示项
     */
    public boolean showNoiseControl(boolean isL){
        // Parses the first two fields of key_CI. Returns true when the chosen side's value is 5,
        // which is also the default for both sides.
        String ci = ((String) SPUtils.getInstance().get("key_CI", "5,5,1"));
        int L = Integer.parseInt(ci.split(",")[0]);
        int R = Integer.parseInt(ci.split(",")[1]);
        if(isL){
            return L ==5;

        }else {
            return R ==5;
        }
    }

    /**
     * 获取环噪控制值
     */
    public int getNoiseValues(boolean isBtnOn1,boolean isBtnOn2,boolean isBtnOn3){
        // The weights differ from saveNoiseControl: button 3 counts 1, button 1 counts 2 and
        // button 2 counts 4, so buttons 1 and 2 on gives 6. Every remaining case, all on and all
        // off alike, returns 7.
        if(!isBtnOn1 && isBtnOn3 && !isBtnOn2){
            return 1;
        }else if(isBtnOn1 && !isBtnOn3 && !isBtnOn2){
            return 2;
        }else if(isBtnOn1 && isBtnOn3 && !isBtnOn2){
            return 3;
        }else if(!isBtnOn1 && !isBtnOn3 && isBtnOn2){
            return 4;
        }else if(!isBtnOn1 && isBtnOn3 && isBtnOn2){
            return 5;
        }else if(isBtnOn1 && !isBtnOn3 && isBtnOn2){
            return 6;
        }else {
            return 7;
        }
    }


    public interface IMainView extends IBaseView{

    }
}
