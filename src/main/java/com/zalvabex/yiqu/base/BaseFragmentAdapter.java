/*
 * Serves fragments by index from a list supplied through setList. setList returns the adapter so
 * calls can be chained.
 */
package com.zalvabex.yiqu.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseFragmentAdapter setList(List<Fragment> list) {
        // The caller's list is kept by reference, not copied. A null list becomes an empty one, so
        // getCount returns 0.
        fragments = list != null ? list : new ArrayList<Fragment>();
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a page it has not yet created. Replacing the
        // list therefore does not swap pages that already exist.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
