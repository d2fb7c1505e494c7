package com.renranex.video.player.views.patternlock;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener for pattern lock events.
 */
public interface PatternListener {
    /**
     * Receives the dots drawn so far, each time a dot joins, as a raw List.
     */
    void onPatternDetected(List pattern);

    /**
     * Receives the finished pattern, when the finger lifts, as a raw ArrayList.
     */
    void onPatternChanged(ArrayList progressPattern);
}
