/*
 * Feeds a ViewPager from a replaceable list of fragments and titles, and only the visible page is
 * resumed. Every page reports POSITION_NONE, so notifyDataSetChanged makes the pager rebuild all
 * pages. The base adapter reuses any fragment already registered under a page's tag, so
 * updateFragments first removes the fragments behind the recorded tags and then swaps in the new
 * list. instantiateItem records each page's tag in tags, and callers read that list back through
 * getFragmentTags.
 */
package com.telrotra.contro.gearphone.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.telrotra.contro.gearphone.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class BleFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentManager mFragmentManager;
    /**
     * Gains one entry per instantiateItem call, duplicates included, and nothing in this class
     * removes entries.
     */
    private ArrayList<String> tags = new ArrayList<>();

    /**
     * Leaves fragments and titles null, so updateFragments must supply a list before the pager
     * asks for a count, and getPageTitle cannot work.
     */
    public BleFragmentPagerAdapter(FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragmentManager = fm;
    }

    public BleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int arg0) {
        return fragments.get(arg0);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Removal runs only when oldTags is non-empty, and it uses this adapter's own tags.
     * executePendingTransactions finishes it before notifyDataSetChanged rebuilds the pages. If
     * the caller passes getFragmentTags(), clearing oldTags empties tags as well.
     */
    public void updateFragments(List<Fragment> fragments, ArrayList<String> oldTags) {
        if (DataUtils.isListNotEmpty(oldTags)) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (int i = 0; i < tags.size(); i++) {
                Fragment fragment = mFragmentManager.findFragmentByTag(tags.get(i));
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            oldTags.clear();
        }
        this.fragments = fragments;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // getItemId defaults to the position, so page 2 in a container with id 7 gets the tag
        // "android:switcher:7:2", the same tag the base adapter looks up.
        tags.add(makeFragmentName(container.getId(), getItemId(position)));
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // A separate show transaction makes a reused fragment visible even if it was hidden
        // before.
        mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public ArrayList<String> getFragmentTags() {
        return tags;
    }

    /**
     * 模仿源码生成Fragment的tag名
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

}
