/*
 * Presenter that talks to a Bluetooth SPP device through the BtSppManager singleton by sending
 * text "AT+XX=value" commands, and keeps the device's settings in SPUtils under "key_XX" keys.
 * Replies reach initDefault one at a time. It stores each value, appends the raw reply to
 * dValuesAll and passes the accumulated text to the view. The getters read those cached strings
 * back and turn them into integer lists, flags or localized titles from string arrays. The setters
 * send a command first and then write the same value to the cache, so later getters see it without
 * a new reply. recoverOtaData replays a saved RecoverBean to the device on a background thread
 * with fixed pauses between commands.
 */
package com.telrotra.contro.gearphone.module.main.fragment.dev.p;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.akexorcist.haiprosebluetotohspp.library.BluetoothSPP;

import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.RxSchedulerUtils;
import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.CommonInputDialog;
import com.telrotra.contro.gearphone.base.mvp.BasePresenter;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.main.bean.BtDevBean;
import com.telrotra.contro.gearphone.module.main.fragment.ota.bean.RecoverBean;
import com.telrotra.contro.gearphone.module.main.v.DevListActivity;
import com.telrotra.contro.gearphone.utils.BleEarUtil;
import com.telrotra.contro.gearphone.utils.CheckPermission;
import com.telrotra.contro.gearphone.utils.DataUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class DevFragmentPresenter extends BasePresenter<DevFragmentPresenter.IView> {
    private String TAG = DevFragmentPresenter.class.getSimpleName();
    /**
     * Set by initSPP; no other method here reads it.
     */
    Context mContext;
    /**
     * Holds every reply passed to initDefault, joined with no separator; clearInitConnect empties
     * it so a new connection starts from nothing.
     */
    StringBuffer dValuesAll = new StringBuffer();
    /**
     * Pause in milliseconds between commands in recoverOtaData; the first wait there is twice this
     * value, 800 ms.
     */
    int delayTime = 400;

    public void toShowDialogTest(FragmentActivity context) {
        Log.d(TAG, "toShowDialogTest: 延时执行");
        // Logs once after 20 seconds on the schedulers set by RxSchedulerUtils; the Disposable is
        // not kept, so nothing here cancels the timer.
        Observable.timer(20, TimeUnit.SECONDS).compose(RxSchedulerUtils.<Long>applyObservableScheduler())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.d(TAG, "toShowDialogTest: onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void initSPP(Context context) {
        mContext = context;
        // The result is not used, so this call only triggers whatever BtSppManager does on first
        // access.
        BtSppManager.getInstance();
    }

    public BluetoothSPP getSPP() {
        return BtSppManager.getInstance().getSPP();
    }

    public void connect(String btMac) {
        BtSppManager.getInstance().connect(btMac);
    }

    /**
     * 匹配连接
     */
    public void connect() {
        // Tries each bonded device the adapter reports as connected, in set order. isConnect is
        // checked again before each attempt, so once the manager reports a connection the rest are
        // skipped. An empty list makes no call.
        List<BtDevBean> connectBLE = getConnectBLE();
        for (BtDevBean devBean : connectBLE) {
            if (!BtSppManager.getInstance().isConnect()) {
                connect(devBean.getBtMac());
            }
        }
    }

    public void disconnect() {
        BtSppManager.getInstance().disconnect();
    }

    public void clearInitConnect() {
        // Empties the buffer in place, so the next run of initDefault calls starts a new
        // accumulated string.
        if (dValuesAll != null) dValuesAll.delete(0, dValuesAll.length());
    }

    public void sendData(byte[] bytes, boolean isWithLine) {
        // Both sendData overloads pass straight to the manager; isWithLine is forwarded unchanged.
        BtSppManager.getInstance().sendData(bytes, isWithLine);
    }

    public void sendData(String msg, boolean isWithLine) {
        BtSppManager.getInstance().sendData(msg, isWithLine);
    }

    /**
     * 修改名字
     *
     * @param context
     */
    public void changeBtName(Context context, String message) {
        // finalDialog is captured by the cancel listener so that button can dismiss it.
        CommonInputDialog finalDialog = new CommonInputDialog(context);
        finalDialog.setViewTitle(context.getString(R.string.change_dialog_title))
                .setViewContent(message)
                .setPositiveButton(AppTrace.getApp()
                        .getString(R.string.change_dialog_open),
                        new CommonInputDialog.OnClickListener() {
                            @Override
                            public void onClick(String ipString) {
                                // Empty input sends nothing, caches nothing and does not notify
                                // the view; otherwise the name goes to the device as
                                // "AT+CA=<name>" and is cached as key_CA.
                                if (!TextUtils.isEmpty(ipString)) {
                                    sendData("AT+CA=" + ipString, true);
                                    SPUtils.getInstance().put("key_CA", ipString);
                                    if (mView != null)
                                        mView.onChangeName(ipString);
                                }
                            }
                        })
                .setNegativeButton(AppTrace.getApp()
                                .getString(R.string.bt_dialog_cancel),
                        new CommonInputDialog.OnClickListener() {
                            @Override
                            public void onClick(String string) {
                                finalDialog.dismiss();
                            }
                        })
                .createDone()
                .show();
    }

    public void initDefault(String tag) {
        // Handles one reply of the form "XX=value". Branches test with contains and the first
        // match wins, so their order decides which key a reply is stored under. Numeric branches
        // use parseInt and throw NumberFormatException on a non-number.
        if (tag.contains("CB=")) {
            if (mView != null) {
                // The CB value is "version,flag". For example, "CB=1.2,1" calls isSelfConnect("1")
                // and onDevVersion("1.2") and caches "1.2,1" as key_CB. A value with no comma
                // throws ArrayIndexOutOfBoundsException.
                mView.isSelfConnect(tag.split("=")[1].split(",")[1]);
                mView.onDevVersion(tag.split("=")[1].split(",")[0]);
            }
            SPUtils.getInstance().put("key_CB", tag.split("=")[1]);
        } else if (tag.contains("CA=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CA", split[1]);
        } else if (tag.contains("CC=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CC", split[1]);
        } else if (tag.contains("CE=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CE", Integer.parseInt(split[1]));
        } else if (tag.contains("CD=")) {
            String[] split = tag.split("=");
            // Cached as a boolean that is true only when the value is exactly 1; CK below works
            // the same way.
            SPUtils.getInstance().put("key_CD", Integer.parseInt(split[1]) == 1);
        } else if (tag.contains("CF=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CF", Integer.parseInt(split[1]));
        } else if (tag.contains("CG=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CG", Integer.parseInt(split[1]));
        } else if (tag.contains("CH=")) {
            //1,2 -》 0 ,1
            int i = Integer.parseInt(tag.split("=")[1]) - 1;
            // Maps device values 1 and 2 to 0 and 1, and clamps anything lower to 0. For example,
            // "CH=2" gives 1, and both "CH=0" and "CH=1" give 0.
            i = i > 0 ? i : 0;
            SPUtils.getInstance().put("key_CH", i);
        } else if (tag.contains("CI=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CI", split[1]);
        } else if (tag.contains("CJ=")) {
            //调音
            String[] split = tag.split("=");
            String[] split1 = split[1].split(",");
            List<Integer> list = new ArrayList<>();
            // Each of the two values is stored as 100 minus itself. For example, "CJ=30,70" is
            // cached as "70,30"; getLeftRightInfo02 reads this inverted form.
            split[1] = (100 - Integer.parseInt(split1[0])) + "," + (100 - Integer.parseInt(split1[1]));
            SPUtils.getInstance().put("key_CJ", split[1]);
        } else if (tag.contains("CK=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CK", Integer.parseInt(split[1]) == 1);
        } else if (tag.contains("CL=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CL", Integer.parseInt(split[1]));
        } else if (tag.contains("CM=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CM", Integer.parseInt(split[1]));
        } else if (tag.contains("CN=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CN", Integer.parseInt(split[1]));
        } else if (tag.contains("VER=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_VER", split[1]);
        } else if (tag.contains("CP=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CP", split[1]);
        } else if (tag.contains("CQ=")) {      //降噪
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CQ", split[1]); //左右
        } else if (tag.contains("CR=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CR", Integer.parseInt(split[1]));
        } else if (tag.contains("CO=")) {
            String[] split = tag.split("=");
            SPUtils.getInstance().put("key_CO", Integer.parseInt(split[1]));
        }
        // Unmatched replies are still appended, and the view gets the whole concatenation. For
        // example, "CA=x" then "CL=2" gives "CA=xCL=2".
        dValuesAll.append(tag);
        mView.initConnect(new String(dValuesAll));

    }

    public List<Integer> getEle() {
        return BleEarUtil.getEle();
    }


    public List<Integer> getKeyPress() {
        // Defaults to three zeros. Any value of 128 or more has 128 removed, so "130,5,128" gives
        // [2, 5, 0].
        String values = (String) SPUtils.getInstance().get("key_CC", "0,0,0");
        String[] split = values.split(",");
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            int val = Integer.parseInt(split[i]);
            if (val >= 128) val = val - 128;
            list.add(val);
        }
        return list;
    }

    public List<Integer> getNoiseControlValues(int decimal) {
        // Turns the string from DataUtils.decimal2Scale into exactly three 0/1 entries. A shorter
        // string is padded with leading zeros, so "11" gives [0, 1, 1] and "" gives [0, 0, 0]. A
        // longer string keeps only its first three characters, so "1010" gives [1, 0, 1].
        String binaryString = DataUtils.decimal2Scale(decimal, 2);
        List<Integer> list = new ArrayList<>();
        if (binaryString.length() == 0) {
            list.add(0); //外面
            list.add(0); //中
            list.add(0); //耳
        } else if (binaryString.length() == 1) {
            list.add(0);
            list.add(0);
            list.add(Integer.parseInt(binaryString.substring(0, 1)));
        } else if (binaryString.length() == 2) {
            list.add(0);
            list.add(Integer.parseInt(binaryString.substring(0, 1)));
            list.add(Integer.parseInt(binaryString.substring(1, 2)));
        } else {
            list.add(Integer.parseInt(binaryString.substring(0, 1)));
            list.add(Integer.parseInt(binaryString.substring(1, 2)));
            list.add(Integer.parseInt(binaryString.substring(2, 3)));
        }
        return list;
    }

    public List<Integer> getLeftRightInfo02() {
        // Reads the already-inverted CJ pair and, as a side effect, caches each half under
        // key_CJ_L and key_CJ_R.
        String stringBeanIf = (String) SPUtils.getInstance().get("key_CJ", "0,0");
        String[] split = stringBeanIf.split(",");
        List<Integer> list = new ArrayList<>();
        list.add(Integer.parseInt(split[0]));
        list.add(Integer.parseInt(split[1]));
        SPUtils.getInstance().put("key_CJ_L", Integer.parseInt(split[0]));
        SPUtils.getInstance().put("key_CJ_R", Integer.parseInt(split[1]));
        return list;
    }

    public String getPressSpeed(boolean check) {
        String[] titles = AppTrace.getApp().getResources().getStringArray(R.array.AT_CP_TITLE);
        String[] title2 = AppTrace.getApp().getResources().getStringArray(R.array.AT_CP_TITLE_2);
        // The cached value is "left,right". Each side is clamped to 0..2, and check picks right
        // with title2 or left with titles. For example, "5,-1" gives l=2 and r=0.
        String values = (String) SPUtils.getInstance().get("key_CP", "0,0"); //左有,右
        int r = Integer.parseInt(values.split(",")[1]);
        int l = Integer.parseInt(values.split(",")[0]);
        if (r < 0) r = 0;
        if (r >= 2) r = 2;
        if (l < 0) l = 0;
        if (l >= 2) l = 2;
        return check ? title2[r] : titles[l];
    }

    public boolean getAT2CQ(boolean isLeft) {
        String values = (String) SPUtils.getInstance().get("key_CQ", "0,0"); //左右
        String[] split = values.split(",");
        // Each side is on only when its field is exactly 1.
        int leftVal = Integer.parseInt(split[0]);
        int rightVal = Integer.parseInt(values.split(",")[1]);
        return isLeft ? leftVal == 1 : rightVal == 1;
    }

    public String getAT2CR() {
        String[] array = AppTrace.getApp().getResources()
                .getStringArray(R.array.AT_CR_TITLE);
        // The cached index is used directly with no clamp, so it must lie inside AT_CR_TITLE or
        // this throws.
        int leftVal = (Integer) SPUtils.getInstance().get("key_CR", 0);
        return array[leftVal];
    }

    public String getAT2CLTitle() {
        String[] array = AppTrace.getApp().getResources()
                .getStringArray(R.array.AT_CL_TITLE);

        // Same unclamped lookup; the index comes from a CL reply or from setAT2CL.
        int leftVal = (Integer) SPUtils.getInstance().get("key_CL", 0);

        return array[leftVal];
    }

    public void setAT2CQ(boolean isOpen, boolean isLeft) {
        String values = (String) SPUtils.getInstance().get("key_CQ", "0,0"); //左右
        String sendVale = "";
        // Replaces one side and keeps the other from the cache. For example, cached "1,0" with
        // isOpen=true and isLeft=false sends and stores "1,1". The command is sent before the
        // cache is updated.
        if (isLeft) sendVale = (isOpen ? 1 : 0) + "," + values.split(",")[1];
        else sendVale = values.split(",")[0] + "," + (isOpen ? 1 : 0);
        BtSppManager.getInstance().sendData("AT+CQ=" + sendVale, true);
        SPUtils.getInstance().put("key_CQ", sendVale);

    }

    public void setAT2CP(int position, boolean isLeft) {
        String values = (String) SPUtils.getInstance().get("key_CP", "0,0"); //左右
        String sendValues = "";
        if (isLeft) {
            // Same pattern as setAT2CQ. For example, cached "0,2" with position 1 on the left
            // sends and stores "1,2".
            sendValues = position + "," + values.split(",")[1];
        } else {
            sendValues = values.split(",")[0] + "," + position;
        }
        BtSppManager.getInstance().sendData("AT+CP=" + sendValues, true);
        SPUtils.getInstance().put("key_CP", sendValues);
    }

    public void setAT2CL(int position) {
        // The position is sent and cached as-is, and getAT2CLTitle later uses it as an array
        // index.
        BtSppManager.getInstance().sendData("AT+CL=" + position, true);
        SPUtils.getInstance().put("key_CL", position);
    }

    public List<String> getLeftRightInfo() {
        String[] titles = AppTrace.getApp().getResources().getStringArray(R.array.noise_control_title_tips);
        // key_CI is "left,right,mode". A side whose field is "1" gets titles[0]. Any other value
        // gets titles[1] plus the mode description from the third field, which both sides share.
        // The default "5,5,1" gives two titles[1] entries, each with getNoiseControl("1").
        String stringBeanIf = (String) SPUtils.getInstance().get("key_CI", "5,5,1");
        String[] split = stringBeanIf.split(",");
        List<String> val = new ArrayList<>();
        if (split[0].equals("1")) {
            val.add(titles[0] + "");
        } else {
            val.add(titles[1] + ":" + getNoiseControl(split[2]));
        }
        if (split[1].equals("1")) {
            val.add(titles[0] + "");
        } else {
            val.add(titles[1] + ":" + getNoiseControl(split[2]));
        }
        return val;
    }

    public String getNoiseControl(String str) {
        // Adds the title for each of the three positions that is 1, in order, each followed by two
        // spaces; no set bits gives an empty string.
        int i = Integer.parseInt(str);
        List<Integer> noiseControlValues = getNoiseControlValues(i);
        StringBuffer buffer = new StringBuffer();
        String[] titles = AppTrace.getApp().getResources().getStringArray(R.array.noise_control_title);
        if (noiseControlValues.get(0) == 1) {
            buffer.append(titles[0] + "  ");
        }
        if (noiseControlValues.get(1) == 1) {
            buffer.append(titles[1] + "  ");
        }
        if (noiseControlValues.get(2) == 1) {
            buffer.append(titles[2] + "  ");
        }
        return buffer.toString();
    }

    public boolean goToSearch(Activity activity) {
        // Opens the device list with request code 384 only when the SPP service is not available,
        // and returns true so the caller knows a search started. The caller's activity result
        // handling must use the same code.
        if (!BtSppManager.getInstance().getSPP().isServiceAvailable()) {
            Intent it = new Intent(activity, DevListActivity.class);
            activity.startActivityForResult(it, 384);
            return true;
        }
        return false;
    }

    public String isSelfDev(String verions) {
        // Returns DataUtils.getMacEncryPt's result unchanged.
        String macEncryPt = DataUtils.getMacEncryPt(verions);
        return macEncryPt;
    }

    //读取已连接的设备
    public List<BtDevBean> getConnectBLE() {
        // Returns bonded devices that report themselves connected, each with MAC, name and device
        // class. A null adapter gives an empty list.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<BtDevBean> btList = new ArrayList<>();
        if (adapter != null) {
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            for (Iterator<BluetoothDevice> iterator = devices.iterator(); iterator.hasNext(); ) {
                BluetoothDevice device = iterator.next();
                boolean connected = false;
                try {
                    // isConnected is reached by reflection. If the lookup or call throws, the
                    // device is treated as not connected and skipped.
                    Method isConnectedMethod = BluetoothDevice.class.getMethod("isConnected");
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device);
                    connected = isConnected;
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    e.printStackTrace();
                }

                if (connected) {
                    BtDevBean bean = new BtDevBean();
                    bean.setBtMac(device.getAddress());
                    bean.setBtName(device.getName());
                    bean.setBtType(device.getBluetoothClass().getDeviceClass());
                    btList.add(bean);
                    LogUtil.d("markTest", "device2=" + device.getAddress());
                }
                LogUtil.d("markTest", "device1=" + device.getName());
            }
        }
        return btList;
    }


    //恢复ota 数据
    public void recoverOtaData(String mac) {
        // Acts only when a saved RecoverBean exists and its MAC matches ignoring case.
        RecoverBean bean = SPUtils.getInstance().get("key_save_ota", RecoverBean.class);
        if (bean == null) return;
        if (mac.equalsIgnoreCase(bean.getBtMac())) {
            // The background thread sends six commands: the first after 800 ms, then each after
            // 400 ms, caching each value as it goes. An interrupt stops the remaining commands.
            // AT+ICON and AT+EQE are cached under key_CM and key_CN.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(delayTime * 2);
                        sendData("AT+SNR=" + bean.getKeySNR(), true);
                        SPUtils.getInstance().put("key_SNR", bean.getKeySNR());

                        Thread.sleep(delayTime);
                        sendData("AT+SN=" + bean.getKeySN(), true);
                        SPUtils.getInstance().put("key_SN", bean.getKeySN());

                        Thread.sleep(delayTime);
                        sendData("AT+SNL=" + bean.getKeySNL(), true);
                        SPUtils.getInstance().put("key_SNL", bean.getKeySNL());

                        Thread.sleep(delayTime);
                        sendData("AT+CA=" + bean.getBtName(), true);
                        SPUtils.getInstance().put("key_CA", bean.getBtName());

                        Thread.sleep(delayTime);
                        sendData("AT+ICON=" + bean.getKeyCM(), true);
                        SPUtils.getInstance().put("key_CM", bean.getKeyCM());

                        Thread.sleep(delayTime);
                        sendData("AT+EQE=" + bean.getKeyCN(), true);
                        SPUtils.getInstance().put("key_CN", bean.getKeyCN());

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
            // The saved data is cleared right after the thread starts, not after the sends finish,
            // so each saved bean is replayed at most once.
            SPUtils.getInstance().put("key_save_ota", "");
        }
    }


    /**
     * 版本兼容
     */
    public void initPermission(Context mContext, CheckPermission.PermissionLinstener linstener) {

        String[] PERMISSIONS;
        // API 33 and 31 and above request the same five Bluetooth and location permissions. Older
        // versions request fine and coarse location plus BLUETOOTH. CheckPermission reports the
        // result through the listener.
        if (Build.VERSION.SDK_INT >= 33) {
            PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH
            };
        } else if (Build.VERSION.SDK_INT >= 31) {
            PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH
            };
        } else {
            PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH
            };
        }

        new CheckPermission(mContext).requestPermission(PERMISSIONS, linstener);
    }

    /**
     * initConnect gets the text accumulated by initDefault. isSelfConnect and onDevVersion get the
     * two fields of a CB reply. onChangeName gets a name that has just been sent to the device.
     */
    public interface IView extends IBaseView {

        void initConnect(String s);

        void isSelfConnect(String s);

        void onDevVersion(String version);

        void onChangeName(String name);
    }
}
