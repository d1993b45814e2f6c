/*
 * Serves the save screen's pages to a ViewPager2 from a list the caller builds, and position n
 * shows the n-th element of that list as a Fragment.
 */
package com.module.zjz;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/** The pages of the ID-photo save screen. */
public class PicManagerAdapter extends FragmentStateAdapter {
    private final ArrayList fragments;

    public PicManagerAdapter(FragmentManager manager, Lifecycle lifecycle, ArrayList fragments) {
        super(manager, lifecycle);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // Every element must be a Fragment, or this cast throws ClassCastException.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
