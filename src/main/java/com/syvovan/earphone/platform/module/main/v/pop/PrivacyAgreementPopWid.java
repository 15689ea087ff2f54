/*
 * Full-screen popup that asks the user to accept the service agreement and privacy policy. The
 * body is rendered from HTML. Two links open LegalInformationActivity with a type extra. No
 * callback is offered: declining ends the process, and accepting stores state 1 through
 * SpLegalInfoHelper.
 */
package com.syvovan.earphone.platform.module.main.v.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.helper.SpLegalInfoHelper;
import com.syvovan.earphone.platform.module.constant.AgreementMsg;
import com.syvovan.earphone.platform.module.main.v.LegalInformationActivity;

/**
 * @功能:隐私协议弹窗
 */
public class PrivacyAgreementPopWid extends PopupWindow {
    /**
     * Kept to launch the legal page. The intent carries no task flags, so this should be an
     * Activity context.
     */
    private Context mContext;
    private TextView tvPopPriAgr;
    private LinearLayout lyRoot;
    private ImageView imgClose;
    private TextView tvServiceAgreement;
    private TextView tvPrivacyPolicy;
    private Button btnNo;
    private Button btnYes;

    public PrivacyAgreementPopWid(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Needs the layout to contain every id looked up below; a missing one fails on first use.
        View view = inflater.inflate(R.layout.popwid_privacy_agreement, null);
        setOutsideTouchable(true);
        setContentView(view);
        // 设置弹出窗体的宽和高
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background is required for outside touches to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x10000000));
        lyRoot = (LinearLayout) view.findViewById(R.id.layout_contain);
        tvPopPriAgr = (TextView) view.findViewById(R.id.tv_pop_pri_agr);
        // Parsed as HTML so its markup appears as styled text rather than raw tags.
        tvPopPriAgr.setText(Html.fromHtml(AgreementMsg.html_tit_home_msg));
        btnNo = (Button) view.findViewById(R.id.btn_no);
        btnYes = (Button) view.findViewById(R.id.btn_yes);
        tvServiceAgreement = (TextView) view.findViewById(R.id.tv_service_agreement);
        tvPrivacyPolicy = (TextView) view.findViewById(R.id.tv_privacy_policy);
        tvServiceAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the page for the service agreement link.
                toShowAgreement(0);
            }
        });
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the page for the privacy policy link, for example a tap here sends
                // extra "type"=1.
                toShowAgreement(1);
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Terminates the whole process right after dismissing, so declining leaves no way
                // to keep using the app.
                System.exit(0);
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Stores state 1 only on acceptance; declining exits without storing anything.
                SpLegalInfoHelper.INSTANCE.saveShowState(1);
            }
        });
    }

    /**
     * Starts a new LegalInformationActivity on each tap, passing position as the "type" extra read
     * by that screen.
     */
    private void toShowAgreement(int position) {
        Intent intent = new Intent(mContext, LegalInformationActivity.class);
        intent.putExtra("type", position);
        mContext.startActivity(intent);
    }
}
