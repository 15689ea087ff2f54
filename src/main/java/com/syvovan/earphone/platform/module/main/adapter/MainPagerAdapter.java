/*
 * Feeds a ViewPager from a fragment list and a parallel title list, both held by reference. Each
 * instantiateItem call records the tag that FragmentPagerAdapter gives the page's fragment, then
 * shows that fragment. updateFragments uses those tags to remove the old fragments before it swaps
 * in a new list. getItemPosition always returns POSITION_NONE, so notifyDataSetChanged rebuilds
 * every page. Only the current page's fragment is resumed.
 */
package com.syvovan.earphone.platform.module.main.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.syvovan.saas.common.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    /**
     * Gains one entry for every instantiateItem call, so revisiting a page adds a duplicate tag.
     * It is only emptied through the list returned by getFragmentTags.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private List<String> titles;


    /**
     * Leaves fragments and titles null, so getCount and getItem fail until updateFragments
     * supplies a list.
     */
    public MainPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragmentManager = fm;
    }

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The loop walks this adapter's own tags, while tagList only decides whether removal runs and
     * is cleared afterwards. Passing getFragmentTags() therefore also clears the recorded tags.
     */
    public void updateFragments(List<Fragment> fragments, ArrayList<String> tagList) {
        if (DataUtils.isListNotEmpty(tagList)) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (int i = 0; i < tags.size(); i++) {
                Fragment fragment = mFragmentManager.findFragmentByTag(tags.get(i));
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commitAllowingStateLoss();
            // Runs the removal at once, so the rebuild after notifyDataSetChanged cannot reattach
            // old fragments still registered under the same tags.
            mFragmentManager.executePendingTransactions();
            tagList.clear();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records the tag before super creates or reattaches the fragment. With the default
        // getItemId, container id 7 and position 2 give "android:switcher:7:2".
        tags.add(makeFragmentName(container.getId(), getItemId(position)));
        Fragment f = (Fragment) super.instantiateItem(container, position);
        // Shows the fragment in its own transaction, so a fragment hidden by an earlier
        // transaction becomes visible again.
        mFragmentManager.beginTransaction().show(f).commitAllowingStateLoss();
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public ArrayList<String> getFragmentTags() {
        return tags;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;//通知pagerAdapter的数据已经改变，用pagerAdapter.notifyDataSetChanged()
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
