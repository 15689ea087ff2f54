/*
 * Brings the held headset to the connected state and announces it by setting popup type 4 and
 * posting the headset as JSON on the "bleHeadset" RxBus tag.
 */
package com.telrotra.contro.gearphone.module.popwindow;

import com.telrotra.contro.gearphone.utils.GsonUtils;
import com.syvovan.saas.common.utils.RxSchedulerUtils;
import com.hwangjr.rxbus.RxBus;
import com.telrotra.contro.gearphone.helper.BleComparHepler;
import com.telrotra.contro.gearphone.helper.BleConnectHelper;
import com.telrotra.contro.gearphone.helper.BleHeadsetHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PopWindowUtil {
    /**
     * 连接蓝牙
     */
    public static void goConnect() {
        // connect is unboxed in the if, so isConnect must return a non-null Boolean.
        Boolean connect = BleComparHepler.isConnect(BleHeadsetHelper.getInstance().getHoldBleHeadset().getMacAddress());
        if (connect) {
            BleHeadsetHelper.getInstance().getHoldBleHeadset().setHoldPopType(4);
            RxBus.get().post("bleHeadset", GsonUtils.toJson(BleHeadsetHelper.getInstance().getHoldBleHeadset()));
            return;
        }
        //没有连接
        //正在连接
        if (BleComparHepler.isConnectIng(BleHeadsetHelper.getInstance()
                .getHoldBleHeadset().getMacAddress())) {
            // A connection already in progress is left alone, so repeated calls do not start a
            // second ConnectTask.
            return;
        }
        // The task runs on the schedulers from RxSchedulerUtils; each onNext sets type 4 and
        // posts, whatever Boolean it carries, while errors and completion change nothing.
        BleConnectHelper.ConnectTask(BleHeadsetHelper.getInstance()
                .getHoldBleHeadset().getMacAddress())
                .compose(RxSchedulerUtils.<Boolean>applyObservableScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        //链接成功型号
                        BleHeadsetHelper.getInstance().getHoldBleHeadset().setHoldPopType(4);
                        RxBus.get().post("bleHeadset", GsonUtils.toJson(BleHeadsetHelper.getInstance().getHoldBleHeadset()));

                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
