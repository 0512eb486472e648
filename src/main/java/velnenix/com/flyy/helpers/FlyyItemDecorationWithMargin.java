/*
 * RecyclerView decoration that reserves the divider's intrinsic height below each item through
 * getItemOffsets and paints the divider into that gap in onDraw. The divider is inset by margin on
 * each side beyond the list's padding, so a 16 px margin on a list with 8 px padding starts the
 * divider 24 px in.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider drawable below each item, inset by the margin on both sides.
 */
public class FlyyItemDecorationWithMargin extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int margin;

    public FlyyItemDecorationWithMargin(Context context, @DrawableRes int dividerRes, int margin) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Item position is not checked, so the last item gets a gap too.
        outRect.bottom = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts below the child's bottom margin, where the reserved offset begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(parent.getPaddingLeft() + margin, top, parent.getWidth() - parent.getPaddingRight() - margin, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
