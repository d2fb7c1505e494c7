/*
 * Holds ViewPager pages in a public list and serves them by index in the order they were added, so
 * the page count is always the list size.
 */
package app.music.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class FragmentListPagerAdapter extends FragmentPagerAdapter {
    /**
     * Public and mutable, so pages can be added directly or through addFragment; a PagerAdapter
     * needs notifyDataSetChanged after it is attached before such changes show.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm, 0);
    }

    // page at the given position
    @Override
    public final Fragment getItem(int position) {
        // position must be between 0 and getCount() - 1.
        return this.fragments.get(position);
    }

    // number of pages
    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    public final void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }
}
