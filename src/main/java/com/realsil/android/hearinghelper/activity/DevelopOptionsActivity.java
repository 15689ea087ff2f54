/*
 * Entry point for developer tools: a password form guards a list whose rows open five developer
 * screens. Entering the matching password hides the form and shows the list. That unlocked state
 * is saved in the instance state bundle so it survives recreation such as rotation. The list
 * labels come from the developer_options array, whose positions 0 to 4 match the switch in
 * optionClickListener.
 */
package com.realsil.android.hearinghelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.base.BaseActivity;

public class DevelopOptionsActivity extends BaseActivity {
    public final static String LOG_TAG2 = "SettingsActivity";
    public final static String DEVELOPER_PASSWORD = "6431";
    public TextView finishView;
    public ListView optionList;
    public LinearLayout pwdContainer;
    public EditText pwdInput;
    public Button confirmButton;

    public final AdapterView.OnItemClickListener optionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Positions follow the order of the developer_options array in the list, and positions
            // past 4 do nothing. The target screens reuse indices 3 and 4 of the same array as
            // their titles.
            switch (position) {
                case 0:
                    startActivity(new Intent(getApplicationContext(), DevelopSendParamToDspActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getApplicationContext(), DevelopSendSppCommandActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(getApplicationContext(), DevelopConfigFogRtgActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getApplicationContext(), DevelopMcuOptionsActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(getApplicationContext(), DevelopAppVersionSwitchActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void init() {
        finishView = findViewById(R.id.tv_finish);
        optionList = findViewById(R.id.lv_developer_options);
        pwdContainer = findViewById(R.id.ll_pwd_container);
        pwdInput = findViewById(R.id.et_pwd);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_develop_options);
    }

    @Override
    public void setupListeners() {
        finishView.setOnClickListener(this);
        optionList.setOnItemClickListener(optionClickListener);
        confirmButton.setOnClickListener(this);
    }

    public final void verifyPassword(){
        String inputPwd = pwdInput.getText().toString();
        // The input text is compared exactly, so an empty field or extra spaces do not match.
        if(TextUtils.equals(inputPwd, DEVELOPER_PASSWORD)){
            optionList.setVisibility(View.VISIBLE);
            // Only the visibility changes, which is what onSaveInstanceState reads back to know
            // the list was unlocked.
            pwdContainer.setVisibility(View.GONE);
        }else {
            // 显示错误提示
            pwdInput.setError("Password Error");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_finish) {
            finish();
        } else if (viewId == R.id.btn_confirm) {
            verifyPassword();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each row inflates list_item_developer_option and places its string into
        // tv_developer_option_name.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.list_item_developer_option, R.id.tv_developer_option_name,
                getResources().getStringArray(R.array.developer_options));
        optionList.setAdapter(adapter);

        // Without saved state no code here changes visibility, so the layout's own values apply. A
        // restored bundle sets both views from the saved flag and treats a missing flag as locked.
        if (savedInstanceState!=null){
            boolean isOpenDevelopOptions = savedInstanceState.getBoolean("isOpenDevelopOptions",
                    false);
            if (isOpenDevelopOptions){
                optionList.setVisibility(View.VISIBLE);
                pwdContainer.setVisibility(View.GONE);
            }else {
                optionList.setVisibility(View.GONE);
                pwdContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag comes from optionList's visibility, so it is true only after a correct password
        // or after restoring a state that was already unlocked.
        outState.putBoolean("isOpenDevelopOptions",optionList.getVisibility() == View.VISIBLE);

    }
}
