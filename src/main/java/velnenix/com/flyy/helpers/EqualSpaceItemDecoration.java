/*
 * Gives every RecyclerView item the same offset on all four sides, so neighbours end up twice that
 * far apart: with 8, two items sit 16 apart and 8 from the list edges.
 */
package velnenix.com.flyy.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EqualSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpaceHeight;

    public EqualSpaceItemDecoration(int spaceHeight) {
        mSpaceHeight = spaceHeight;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.bottom = mSpaceHeight;
        outRect.top = mSpaceHeight;
        outRect.left = mSpaceHeight;
        outRect.right = mSpaceHeight;

    }
}
