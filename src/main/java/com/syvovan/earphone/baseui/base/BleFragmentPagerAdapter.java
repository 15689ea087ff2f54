/*
 * Feeds a ViewPager from a list of fragments and titles, resuming only the current page. It
 * records the tag of every fragment it instantiates so updateFragments can remove those fragments
 * from the FragmentManager before swapping in a new list. getItemPosition always returns
 * POSITION_NONE, so notifyDataSetChanged makes the pager rebuild every page from the new list.
 */
package com.syvovan.earphone.baseui.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.syvovan.saas.common.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class BleFragmentPagerAdapter extends FragmentPagerAdapter {


    private FragmentManager mFragmentManager;
    private ArrayList<String> tags = new ArrayList<>();

    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Leaves fragments and titles null; updateFragments must supply a list before the pager calls
     * getCount or getItem.
     */
    public BleFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragmentManager = fm;
    }

    /**
     * @param fm        {@linkplain FragmentManager}
     * @param fragments 要展示的Fragment的集合
     * @param titles    Tab的标题
     */
    public BleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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

    //notifyDataSetChanged的时候改成传需要显示的fragments集合过来
    //注意，这里需要清空。
    public void updateFragments(List<Fragment> fragmentList, ArrayList<String> tags) {
        // The argument only decides whether removal runs; the fragments removed are those named in
        // the adapter's own recorded tags.
        if (DataUtils.isListNotEmpty(tags)) {
            FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < this.tags.size(); i++) {
                Fragment oldFragment = mFragmentManager.findFragmentByTag(this.tags.get(i));
                if (oldFragment != null) {
                    mCurTransaction.remove(oldFragment);
                }
            }
            mCurTransaction.commitAllowingStateLoss();
            // Applies the removal at once, so the following instantiateItem calls cannot find an
            // old fragment by its tag and reuse it.
            mFragmentManager.executePendingTransactions();//立即提交
            tags.clear();
        }

        //主界面重新绑定fragment。
        this.fragments = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = null;
        // Same name format the superclass uses for its tags, so this matches the tag it looks up;
        // with container id 100 and default item id 1 it gives "android:switcher:100:1".
        String fragmentTag = makeFragmentName(container.getId(), getItemId(position));
        // Appended on every instantiation, so the list can hold the same tag more than once.
        this.tags.add(fragmentTag);
        fragment = (Fragment) super.instantiateItem(container, position);
        // This is the current fragment for this position.
        mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments; with the one-argument
        // constructor it is null.
        return titles.get(position);
    }


    /**
     * Returns the adapter's own list, which instantiateItem keeps adding to.
     */
    public ArrayList<String> getFragmentTags() {
        return tags;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
