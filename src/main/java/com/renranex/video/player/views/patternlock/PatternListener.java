package com.renranex.video.player.views.patternlock;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener for pattern lock events.
 */
public interface PatternListener {
    /**
     * Receives the pattern as a raw List of dots.
     */
    void onPatternDetected(List pattern);

    /**
     * Receives the dots drawn so far as a raw ArrayList.
     */
    void onPatternChanged(ArrayList progressPattern);
}
