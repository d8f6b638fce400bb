/*
 * Feeds a ViewPager2 one sort fragment per page, keeping the caller's list so its order and size
 * decide the pages.
 */
package com.valsaria.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.valsaria.list.sort;

import java.util.List;

public class sortadapter extends FragmentStateAdapter {

    private List<sort> sortList;

    public sortadapter(@NonNull FragmentActivity fragmentActivity, List<sort> sortList) {
        super(fragmentActivity);
        this.sortList = sortList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored fragment instance itself, not a new one.
        return sortList.get(position);
    }

    @Override
    public int getItemCount() {
        return sortList.size();
    }
}
