/*
 * A demo page whose buttons all drive one WindowViewDialog, created in initContentView and
 * captured by every listener, so each button reopens or closes that same dialog. The main button
 * picks the dialog mode from the Bluetooth SPP connection state, and the other buttons show fixed
 * modes. The page is immersive and has no toolbar.
 */
package com.telrotra.contro.gearphone.module.main.v;

import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BaseUiActivity;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.popwindow.dialog.WindowViewDialog;

public class PopDemoActivity extends BaseUiActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pop_demo;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        immerse();
        // A local variable that is effectively final, so the anonymous listeners below can capture
        // it, and it stays alive as long as they do.
        WindowViewDialog mDialog = new WindowViewDialog(this);
        findViewById(R.id.open_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When connected, shows mode 5, the same as the open_pop_connected button.
                // Otherwise it first posts true on the RxBus "GoBack" tag and then shows mode 0.
                if (BtSppManager.getInstance().isConnect()){
                    mDialog.show(5,null);
                }else{
                    RxBus.get().post("GoBack", true);
                    mDialog.show(0,null);
                }

            }
        });
        findViewById(R.id.close_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the shared instance, whichever button opened it.
                mDialog.dismiss();
            }
        });
        findViewById(R.id.open_pop_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mDialog.show(3,null);

            }
        });

        findViewById(R.id.open_pop_3s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.show(2,null);

            }
        });
        findViewById(R.id.open_pop_connected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.show(5,null);
            }
        });
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void onClick(View view) {

    }
}
