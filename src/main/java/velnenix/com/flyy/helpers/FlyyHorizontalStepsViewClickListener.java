package velnenix.com.flyy.helpers;

import android.graphics.Rect;

/**
 * Hears a tap on a step of FlyyHorizontalStepView, with the tapped icon's bounds in the view.
 */
public interface FlyyHorizontalStepsViewClickListener {
    void onStepClick(int position, Rect rippleRect);
}
