/*
 * Hosts the main screen: a pager that can't be swiped, holding DevFragment, OtaFragment and
 * ManualFragment, tied to a TabLayout whose tabs use custom icon-and-title views. initContentView
 * requests permissions and opens Bluetooth through BtSppManager. It then builds the titles, the
 * adapter, the fragment list and the pager, in that order. Fragment tags saved in
 * onSaveInstanceState are read back in onCreate and handed to the adapter. Tab selections and
 * reselections are forwarded to every fragment that implements OnTabSelectedListener. Each
 * onResume re-checks the overlay permission and shows a settings prompt while it is missing.
 */
package com.telrotra.contro.gearphone.module.main.v;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.RxBus;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BasePresenterActivity;
import com.telrotra.contro.gearphone.base.BleFragmentPagerAdapter;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.main.callback.OnTabSelectedListener;
import com.telrotra.contro.gearphone.module.main.fragment.dev.v.DevFragment;
import com.telrotra.contro.gearphone.module.main.fragment.manual.v.ManualFragment;
import com.telrotra.contro.gearphone.module.main.fragment.ota.v.OtaFragment;
import com.telrotra.contro.gearphone.module.main.p.MainPresenter;
import com.telrotra.contro.gearphone.module.popwindow.DialogPermission;
import com.syvovan.saas.common.utils.KLog;
import com.syvovan.earphone.platform.widget.EGViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BasePresenterActivity<MainPresenter, MainPresenter.IMainView>
        implements MainPresenter.IMainView {

    /**
     * Request code for the overlay settings screen, checked in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;
    private static final String UPDATE_TAG = "tag_update";
    private static final String UPDATE_LOADING_TAG = "tag_update_loading";
    private static final String TAG = "MainActivity";
    /**
     * Tab titles, rebuilt from string resources on each initContentView; their positions match
     * tabResIds.
     */
    private static List<String> tabTitles;
    /**
     * Tab icons in tab order, filled once by the static block; initViewPager reads it by the same
     * index as tabTitles, so it needs at least as many entries as there are titles.
     */
    private static final List<Integer> tabResIds = new ArrayList<>();
    private TabLayout tabs;
    private EGViewPager viewpager;
    private BleFragmentPagerAdapter pagerAdapter;
    private ArrayList<String> mFragmentTags;
    private DialogPermission dialogPermission;
    private boolean updateDialogShowing = false;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Position of the most recently selected tab, set in onTabSelected.
     */
    private int previousPosition = 0;
    private int targetPosition = 0;
    private long mExitTime;
    private int selectPosition = 0;
    /**
     * When true, the next onResume moves the pager and the tab to selectPosition and then clears
     * the flag.
     */
    private boolean onLoginPageBack = false;

    static {
        tabResIds.add(R.drawable.main_dev_icon_bt);
        tabResIds.add(R.drawable.main_ota_icon_bt);
        tabResIds.add(R.drawable.main_manual_icon_bt);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mPresenter.grantPermission(this);
        unImmerse();
        // Titles must exist before initTab, which passes this list to the adapter.
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.main_dev_title));
        tabTitles.add(getString(R.string.main_ota_title));
        tabTitles.add(getString(R.string.main_manual_title));

        viewpager = findViewById(R.id.viewPager);
        tabs = findViewById(R.id.tabs);
        BtSppManager.getInstance().openBT(this);
        // initTab runs before initFragmentList, so the adapter is built with the fragments list
        // before it is filled; initViewPager then supplies the filled list and any saved tags via
        // updateFragments.
        initTab();
        initFragmentList();
        initViewPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tags are read before super.onCreate, so mFragmentTags is already set for anything that
        // call triggers; on a fresh start it stays null.
        if (savedInstanceState != null) {
            mFragmentTags = savedInstanceState.getStringArrayList("fragmentTags");
        }
        super.onCreate(savedInstanceState);
    }

    public void initFragmentList() {
        // Clearing first keeps the list at exactly three fragments if this is called again.
        fragments.clear();
        fragments.add(new DevFragment());
        fragments.add(new OtaFragment());
        fragments.add(new ManualFragment());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null check skips saving tags when initTab has not created the adapter yet.
        if (null != pagerAdapter)
            outState.putStringArrayList("fragmentTags", pagerAdapter.getFragmentTags());
    }

    private void initTab() {
        pagerAdapter = new BleFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewpager.setAdapter(pagerAdapter);
        // Swiping is turned off, so pages change only through the tabs or switchToTab.
        viewpager.setCanSlide(false);
        tabs.setupWithViewPager(viewpager, true);
        // Removes the listener that setupWithViewPager installed, so only the listener below
        // reacts to tab events.
        tabs.clearOnTabSelectedListeners();
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewpager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                KLog.i(TAG, "onTabSelected  index=" + tab.getPosition());
                if (tab == null) {
                    return;
                }
                // The superclass call moves the pager to the tab's page; the fragments are told
                // afterwards.
                super.onTabSelected(tab);
                previousPosition = tab.getPosition();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof OnTabSelectedListener) {
                        ((OnTabSelectedListener) fragment).onTabSelected(tab.getPosition());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                KLog.i(TAG, "onTabUnselected  index=" + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                KLog.i(TAG, "onTabReselected  index=" + tab.getPosition());
                for (Fragment fragment : fragments) {
                    if (fragment instanceof OnTabSelectedListener) {
                        ((OnTabSelectedListener) fragment).onTabReselected(tab.getPosition());
                    }
                }
            }
        });
        // Posts the "GoBack" event with value true on RxBus once the tab listener is in place.
        RxBus.get().post("GoBack", true);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void switchToTab(int index) {
        // Out-of-range indices are ignored; with three tabs, index 3 or -1 does nothing.
        if (index >= 0 && index < tabs.getTabCount()) {
            tabs.getTabAt(index).select();
        }
    }

    private void initViewPager() {
        KLog.i(TAG, "initViewPager fragments size=" + fragments.size());
        pagerAdapter.updateFragments(fragments, mFragmentTags);
        // The limit equals the page count, 3 here, so all fragments stay alive while another tab
        // is shown.
        viewpager.setOffscreenPageLimit(fragments.size());
        // More than five pages switches to scrollable tabs; with three, the tabs are fixed and
        // share the width.
        if (fragments.size() > 5) {
            tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabs.setTabMode(TabLayout.MODE_FIXED);
        }
        int index = 0;
        for (String title : tabTitles) {
            // Titles and icons are paired by position: index 0 gets the first icon, index 1 the
            // second, and so on.
            int titleId = tabResIds.get(index);
            TabLayout.Tab tab = tabs.getTabAt(index);
            // getTabAt returns null for an index with no tab, in which case that title is skipped.
            if (tab != null) {
                tab.setCustomView(getTabView(title, titleId));
            }
            index++;
        }
    }

    private View getTabView(String title, int iconId) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tab_layout, null);
        // An icon id of 0 keeps the layout's default image, and a null title keeps the default
        // text.
        if (iconId != 0)
            ((ImageView) view.findViewById(R.id.iv_center_icon)).setImageResource(iconId);
        if (title != null)
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);

        return view;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e(TAG,"onActivityResult requestCode="+requestCode+",resultCode="+resultCode);
        // 检查是否返回了悬浮窗权限请求的结果
        if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CODE) {
            // 查询是否具有悬浮窗权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "授权失败！", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "授权成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.e(TAG,"onResume onResult="+ onLoginPageBack+",selectPosition="+selectPosition+",previousPosition="+previousPosition);
        // Restores the tab once and clears the flag, so later resumes keep the current tab.
        if (onLoginPageBack) {
            viewpager.setCurrentItem(selectPosition);
            switchToTab(selectPosition);
            onLoginPageBack = false;
        }
        // Runs on every resume, so returning from the settings screen without granting shows the
        // prompt again.
        checkFloatingWindowPermission();
    }

    @Override
    protected MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }


    @Override
    protected boolean showToolbar() {
        return false;
    }

    private void checkFloatingWindowPermission() {
        // 检查是否授权悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                if (dialogPermission == null) {
                    dialogPermission = new DialogPermission(this);
                }
                if (!dialogPermission.isShowing()) {
                    dialogPermission.show();
                }
                // Dialog texts and the button handler are reapplied on each check, after show.
                dialogPermission.setTit("提示")
                        .setMsg("请前往设置中心打开浮窗权限！")
                        .setBtnClick(v -> {
                            // 请求悬浮窗权限
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, REQUEST_CODE);
                            dialogPermission.dismiss();
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finishes only when called twice within two seconds.
     */
    public void exit() {
        // E.g. with mExitTime 10000, a call at 11500 gives 1500, not over 2000, so the activity
        // finishes; a call at 13000 gives 3000 and only records the new time.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void bleConnect() {

    }
}
