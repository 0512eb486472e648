/*
 * Custom view that draws a horizontal row of steps from a FlyyStepBean list, giving each step an
 * equal-width column. Each column holds the icon centred at the top, a 2 px line to the next icon,
 * and the step's name below. completingPosition splits the row: earlier steps take the complete
 * icon and completed colours, the step at it takes the attention icon, and later ones take their
 * own reward icon or the default icon. Setters return this for chaining, as FlyyUtility.checkin
 * does. Only the completing-position, step-list and attention-icon setters invalidate, so colours
 * and other icons show on the next redraw. A tap reports the column under it to the listener.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.model.FlyyStepBean;

/**
 * Draws one step per FlyyStepBean in equal columns: an icon, a line to the next step and the
 * label below. Steps before the completing position are complete, the one at it needs attention,
 * later ones show their reward icon or the default icon. A tap reports the step under it.
 */
public class FlyyHorizontalStepView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int iconSize = FlyyUtility.dpToPx(24);
    /**
     * Replaced, not copied, by setStepViewTexts; its size decides the column count.
     */
    private List<FlyyStepBean> steps = new ArrayList<>();
    /**
     * 0 until set, so the first step shows the attention icon. A value of steps.size() or more
     * marks every step complete.
     */
    private int completingPosition;
    private int completedLineColor, unCompletedLineColor, completedTextColor, unCompletedTextColor;
    private Drawable completeIcon, defaultIcon, attentionIcon;
    private FlyyHorizontalStepsViewClickListener listener;

    public FlyyHorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public FlyyHorizontalStepView setOnStepsViewClickListener(FlyyHorizontalStepsViewClickListener listener) {
        this.listener = listener;
        return this;
    }

    public FlyyHorizontalStepView setCompletingPosition(int completingPosition) {
        this.completingPosition = completingPosition;
        invalidate();
        return this;
    }

    public FlyyHorizontalStepView setStepViewTexts(List<FlyyStepBean> steps) {
        this.steps = steps;
        requestLayout();
        invalidate();
        return this;
    }

    public FlyyHorizontalStepView setTextSize(int sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return this;
    }

    public FlyyHorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        return this;
    }

    public FlyyHorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        return this;
    }

    public FlyyHorizontalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        return this;
    }

    public FlyyHorizontalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        return this;
    }

    public FlyyHorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        return this;
    }

    public FlyyHorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        return this;
    }

    public FlyyHorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        invalidate();
        return this;
    }

    /** The bounds of step i's icon in this view. */
    private Rect iconRect(int i) {
        // Column centre is width*(2i+1)/(2n); width 300 with 3 steps gives centres 50, 150 and
        // 250. Multiplying before dividing keeps a single integer rounding.
        int center = getWidth() * (2 * i + 1) / (2 * steps.size());
        return new Rect(center - iconSize / 2, 0, center + iconSize / 2, iconSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < steps.size(); i++) {
            Rect rect = iconRect(i);
            if (i < steps.size() - 1) {
                paint.setColor(i < completingPosition ? completedLineColor : unCompletedLineColor);
                // A 2 px bar at the icon's vertical centre, spanning from this icon's right edge
                // to the next icon's left edge.
                canvas.drawRect(rect.right, rect.centerY() - 1, iconRect(i + 1).left, rect.centerY() + 1, paint);
            }
            // A null drawable for the chosen case is skipped, so the step then shows only its line
            // and label.
            Drawable icon = i < completingPosition ? completeIcon : i == completingPosition ? attentionIcon
                    : steps.get(i).rewardIcon != null ? steps.get(i).rewardIcon : defaultIcon;
            if (icon != null) {
                icon.setBounds(rect);
                icon.draw(canvas);
            }
            // The test is <=, so the attention step's label takes the completed text colour while
            // its icon differs.
            paint.setColor(i <= completingPosition ? completedTextColor : unCompletedTextColor);
            // The baseline sits one text size plus 8 px under the icon. The view does not size
            // itself to this, so its layout height must leave room for the label.
            canvas.drawText(steps.get(i).name, rect.centerX(), rect.bottom + paint.getTextSize() + 8, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or steps, touches get default View handling.
        if (listener == null || steps.isEmpty())
            return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Column index is x*n/width clamped to 0..n-1; width 300, 3 steps and a tap at x 160
            // give 480/300 = 1.
            int position = Math.min(steps.size() - 1, Math.max(0, (int) (event.getX() * steps.size() / getWidth())));
            listener.onStepClick(position, iconRect(position));
            // Keeps View click handling and accessibility click events in step with the reported
            // tap.
            performClick();
        }
        // Returning true for every event, including the DOWN, is what lets the later UP reach this
        // view.
        return true;
    }
}
