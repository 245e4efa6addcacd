package com.selrilin.moyou.res;

import com.selrilin.moyou.R;

/**
 * Attribute sets of the app's own views.
 */
public final class Styleables {

    /**
     * SpeedView: trackColor, progressColor, valueColor, unitColor, valueTextSize, unitTextSize,
     * value, unit, at indices 0 to 7.
     */
    public static final int[] SPEED_VIEW = R.styleable.SpeedView;
}
