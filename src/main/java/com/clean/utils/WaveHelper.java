package com.clean.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

/**
 * Animates a WaveView: the wave keeps moving and the water rises to half.
 */
public class WaveHelper {
    private final WaveView waveView;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        ObjectAnimator level = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, 0.5f);
        level.setDuration(10000);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(shift, level);
        set.start();
    }
}
