/*
 * Seek bar carrying a public slot for a progress animator and two duration constants; getValue
 * just returns the current progress.
 */
package fi.pridarel.player2.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class AnimatedSeekBar extends AppCompatSeekBar {

    public static final Long FAST_ANIMATION = 150L;
    public static final Long NORMAL_ANIMATION = 1000L;

    public ObjectAnimator progressBarAnimator;

    public AnimatedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getValue() {
        return getProgress();
    }

}
