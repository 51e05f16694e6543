package com.lanvelor.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a home (World Cup, VOD), in tab order.
 */
public class CupPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final FragmentManager fm;

    public CupPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fm = fm;
    }

    /** A tab can take the focus while the activity's destruction removes the pages: none turns primary then. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (!fm.isDestroyed()) {
            super.setPrimaryItem(container, position, object);
        }
    }

    /** The home's pages, in tab order. */
    public void setPages(List<? extends Fragment> pages) {
        fragments.clear();
        fragments.addAll(pages);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
