package app.music.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.p0_2;
import androidx.fragment.app.w0_2;

import java.util.ArrayList;

/**
 * Pages appear in the order fragments were added.
 */
public final class FragmentListPagerAdapter extends w0_2 {
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(p0_2 fm) {
        super(fm, 0);
    }

    // page at the given position
    @Override
    public final Fragment j(int position) {
        // position must be between 0 and c() - 1.
        return this.fragments.get(position);
    }

    // number of pages
    @Override
    public final int c() {
        return this.fragments.size();
    }

    /**
     * Add pages before the pager first asks for them.
     */
    public final void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }
}
