/*
 * Supplies one PageFragment for each page string and uses that same string as the tab title.
 * setPages copies the given list, so later changes to the caller's list do not reach the pager
 * until setPages is called again.
 */
package com.solvenor.pastephoto.adapters;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvenor.pastephoto.fragments.PageFragment;

import java.util.ArrayList;
import java.util.List;

public class PagePagerAdapter extends FragmentPagerAdapter {
    private List<String> pages = new ArrayList<>();

    public PagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment kept for the position yet.
        return PageFragment.newInstance(pages.get(position));
    }

    public void setPages(List<String> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        this.notifyDataSetChanged();
    }
}
