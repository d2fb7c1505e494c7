package com.renranex.video.player.views.patternlock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Converts a pattern (list of dots) to a string.
 */
public abstract class PatternCodec {
    /**
     * Converts a list of {@code PatternLockView.Dot} to a pattern string.
     *
     * @param view    view whose dot count is used to index the dots
     * @param pattern dots input to build the pattern string
     * @return {@code String} of the dot indices, without separator
     */
    @NonNull
    public static String toPatternCode(PatternLockView view, @Nullable List pattern) {

        // A null pattern and an empty list both give the empty string.
        if (pattern == null) {
            return "";
        }

        int patternSize = pattern.size();
        StringBuilder stringBuffer = new StringBuilder();
        for (int i = 0; i < patternSize; i++) {
            PatternLockView.Dot patternDot = (PatternLockView.Dot) pattern.get(i);
            // Row-major index: with 3 dots per side, row 1, column 2 gives 1 * 3 + 2 = 5. Digits
            // are appended with no separator.
            stringBuffer.append((patternDot.row * view.getDotCount()) + patternDot.column);
        }

        return stringBuffer.toString();

    }
}
