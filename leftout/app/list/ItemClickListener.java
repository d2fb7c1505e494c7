// Third-party internals cut from src/main/java/app/list/ItemClickListener.java (first commit); not built.

// Original lines 16-18
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

// Original lines 23-23
import pager.ViewPagerController;

// Original lines 62-96
            case 2:
                /**
                 * Clicks are ignored unless the dots are clickable. The position must be below the
                 * pager's count, and a null pager counts as zero so no position passes. With a
                 * count of 3, position 2 is selected and position 3 is ignored.
                 */
                DotsIndicator dotsIndicator = (DotsIndicator) target;
                if (dotsIndicator.getDotsClickable()) {
                    ViewPagerController pager = dotsIndicator.getPager();
                    if (position < (pager != null ? pager.getCount() : 0)) {
                        ViewPagerController clickedPager = dotsIndicator.getPager();
                        // The pager is fetched again here; the bound check above already showed it
                        // was non-null.
                        clickedPager.setCurrentItem(position);
                    }
                }
                break;

            case 3:
                /**
                 * Same rule as case 2, applied to the spring variant.
                 */
                SpringDotsIndicator springDotsIndicator = (SpringDotsIndicator) target;
                if (springDotsIndicator.getDotsClickable()) {
                    ViewPagerController pager2 = springDotsIndicator.getPager();
                    if (position < (pager2 != null ? pager2.getCount() : 0)) {
                        ViewPagerController clickedPager2 = springDotsIndicator.getPager();
                        clickedPager2.setCurrentItem(position);
                    }
                }
                break;

            case 4:
                /**
                 * Same rule as case 2, applied to the worm variant.
                 */
                WormDotsIndicator wormDotsIndicator = (WormDotsIndicator) target;
                if (wormDotsIndicator.getDotsClickable()) {
                    ViewPagerController pager3 = wormDotsIndicator.getPager();
                    if (position < (pager3 != null ? pager3.getCount() : 0)) {
                        ViewPagerController clickedPager3 = wormDotsIndicator.getPager();
                        clickedPager3.setCurrentItem(position);
                    }
                }
                break;
