package com.syvovan.earphone.platform.module.main.v;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.syvovan.earphone.baseui.base.BasePresenterActivity;
import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.helper.PopHelper;
import com.syvovan.earphone.platform.helper.SpLegalInfoHelper;
import com.syvovan.earphone.platform.module.main.adapter.MainPagerAdapter;
import com.syvovan.earphone.platform.module.main.bean.AppItem;
import com.syvovan.earphone.platform.module.main.fragment.v.AllAppsFragment;
import com.syvovan.earphone.platform.module.main.fragment.v.IMFragment;
import com.syvovan.earphone.platform.module.main.fragment.v.MineFragment;
import com.syvovan.earphone.platform.module.main.fragment.v.SquareFragment;
import com.syvovan.earphone.platform.module.main.p.HomePresenter;
import com.syvovan.earphone.platform.module.ota.UpdateAppDialog;
import com.syvovan.earphone.platform.widget.EGViewPager;
import com.syvovan.saas.common.utils.AppUtils;
import com.syvovan.userinfo.utils.TokenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home shell: the app store, square, chat and profile tabs in one pager. On first show it asks
 * for the privacy agreement (until agreed) and checks for an app update.
 */
public class HomeActivity extends BasePresenterActivity<HomePresenter, HomePresenter.IHomeView>
        implements HomePresenter.IHomeView {

    private AllAppsFragment appsFragment;

    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    protected void initContentView() {
        appsFragment = AllAppsFragment.Companion.newInstance();
        List<Fragment> fragments = Arrays.asList(appsFragment, new SquareFragment(), new IMFragment(),
                MineFragment.Companion.newInstance());
        List<String> titles = new ArrayList<>(Arrays.asList(getString(R.string.home_tab_apps),
                getString(R.string.home_tab_square), getString(R.string.home_tab_chat), getString(R.string.home_tab_mine)));
        EGViewPager pager = findViewById(R.id.home_view_pager);
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments, titles));
        pager.setOffscreenPageLimit(fragments.size());
        TabLayout tabs = findViewById(R.id.home_tabs);
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < titles.size(); i++) {
            tabs.getTabAt(i).setText(titles.get(i));
        }
    }

    @Override
    protected void initData() {
        if (SpLegalInfoHelper.INSTANCE.getShowState() == 0) {
            findViewById(R.id.home_tabs).post(() ->
                    PopHelper.getInstance().setContext(this).show(0, findViewById(R.id.home_tabs)));
        }
        mPresenter.toUpdateApp(TokenUtil.INSTANCE.getToken());
    }

    public AllAppsFragment getAppsFragment() {
        return appsFragment;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void getAppUpdateInfo(AppItem item) {
        new UpdateAppDialog(this, item, new UpdateAppDialog.UpdateOnListent() {
            @Override
            public void onUpdate(int code, File appFile) {
                if (code == 0) {
                    AppUtils.installApp(appFile);
                }
            }
        }).show();
    }
}
