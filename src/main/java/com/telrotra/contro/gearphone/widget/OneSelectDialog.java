package com.telrotra.contro.gearphone.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.module.main.adapter.OneSelectAdapter;
import com.telrotra.contro.gearphone.module.main.bean.OneSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing the items of a string array with the current one ticked; confirm hands back
 * the ticked index.
 */
public class OneSelectDialog extends Dialog {

    public interface AreaSelectListener {
        void onConfirm(int index);

        void onCancel();
    }

    private final OneSelectAdapter<OneSelectBean> mAdapter;
    private AreaSelectListener mListener;
    private int mIndex;

    public OneSelectDialog(Context context, @ArrayRes int items, String currentTitle) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_one_select);
        List<OneSelectBean> list = new ArrayList<>();
        String[] titles = context.getResources().getStringArray(items);
        for (int i = 0; i < titles.length; i++) {
            boolean select = titles[i].equals(currentTitle);
            if (select) {
                mIndex = i;
            }
            list.add(new OneSelectBean(titles[i], i, select));
        }
        mAdapter = new OneSelectAdapter<>(list, context);
        mAdapter.setOnItemClickListener(pos -> mIndex = pos);
        RecyclerView recyclerView = findViewById(R.id.rv_one_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.tv_one_confirm).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onConfirm(mIndex);
            }
        });
        findViewById(R.id.tv_one_cancel).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
    }

    public void setAreaSelectListener(AreaSelectListener listener) {
        mListener = listener;
    }

    public void setTitle(@StringRes int title, @StringRes int subTitle) {
        ((TextView) findViewById(R.id.tv_one_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_one_dialog_sub_title)).setText(subTitle);
    }
}
