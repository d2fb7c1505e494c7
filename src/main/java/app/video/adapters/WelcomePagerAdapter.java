/*
 * Creates a new onboarding page for each requested index. The FragmentManager calls getItem only
 * when it holds no page for that index yet, and the page reads its index back from its arguments.
 */
package app.video.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renranex.video.player.fragments.OnBoardingFragmentNew;

/**
 * The intro pager: three OnBoardingFragmentNew pages, each told its index by the "position"
 * argument. IntroActivity passes behavior 1 (BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT).
 */
public final class WelcomePagerAdapter extends FragmentPagerAdapter {
    public static final int PAGE_COUNT = 3;

    public WelcomePagerAdapter(@NonNull FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        OnBoardingFragmentNew fragment = new OnBoardingFragmentNew();
        Bundle args = new Bundle();
        // Arguments survive the fragment being recreated, unlike a constructor parameter.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
