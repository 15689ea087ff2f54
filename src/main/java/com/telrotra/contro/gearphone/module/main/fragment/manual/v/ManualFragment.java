/*
 * Shows the built-in manual as a vertical list inside a presenter-backed fragment. It builds one
 * ManualBean per entry from three parallel string-array resources and hands the list to
 * ManualListAdapter. Tapping the first entry opens the permission screen. The loading callbacks
 * from the presenter's view interface go to the base fragment's dialog.
 */
package com.telrotra.contro.gearphone.module.main.fragment.manual.v;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BasePresenterFragment;
import com.telrotra.contro.gearphone.module.main.adapter.FullyLinearLayout;
import com.telrotra.contro.gearphone.module.main.adapter.ManualListAdapter;
import com.telrotra.contro.gearphone.module.main.bean.ManualBean;
import com.telrotra.contro.gearphone.module.main.fragment.manual.p.ManualFragmentPresenter;
import com.telrotra.contro.gearphone.module.main.v.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

public class ManualFragment extends BasePresenterFragment<ManualFragmentPresenter, ManualFragmentPresenter.IView> implements
        ManualFragmentPresenter.IView, View.OnClickListener {

    List<ManualBean> mList = new ArrayList<>();
    RecyclerView mRecyclerView;
    ManualListAdapter<ManualBean> mAdapter;

    @Override
    protected ManualFragmentPresenter initPresenter() {
        return new ManualFragmentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manual;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The three arrays are matched by index and the loop runs over num.length. So title and
        // content must each have at least as many entries as num, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] num = getResources().getStringArray(R.array.manual_num);
        String[] title = getResources().getStringArray(R.array.manual_title);
        String[] content = getResources().getStringArray(R.array.manual_context);
        for (int i = 0; i < num.length; i++) {
            ManualBean item = new ManualBean(num[i], title[i], content[i]);
            // mList is a field, so entries are appended to whatever it already holds when initView
            // runs.
            mList.add(item);
        }

        // The adapter gets the same list instance that was just filled.
        mAdapter = new ManualListAdapter<>(mList, getActivity());
        mRecyclerView = rootView.findViewById(R.id.rv_manual_list);
        FullyLinearLayout linearLayout = new FullyLinearLayout(getActivity());
        mRecyclerView.setLayoutManager(linearLayout);
        // Only position 0 reacts to a tap; taps on every other entry do nothing.
        mAdapter.setOnItemClickListener(new ManualListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    PermissionActivity.startPermissionActivity(getActivity());
                }
            }
        });

        // The adapter is attached last, after the layout manager and click listener are set up.
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Implements the presenter's view callback by showing the base fragment's loading dialog.
     */
    @Override
    public void showLoadingView() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadingDialog() {
        // Overridden only to satisfy the presenter view interface; it delegates straight to the
        // base implementation.
        super.hideLoadingDialog();
    }

    @Override
    public void onClick(View v) {

    }
}
