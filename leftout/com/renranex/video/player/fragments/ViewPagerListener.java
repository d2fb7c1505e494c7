// Third-party internals cut from src/main/java/com/renranex/video/player/fragments/ViewPagerListener.java (first commit); not built.

// Original lines 12-12
import pager.PageScrollHandler;

// Original lines 74-76
            default:
                ((PageScrollHandler) this.target).onPageScrolled(positionOffset, position);
                return;
