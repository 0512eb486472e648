/*
 * Adds space above every item and bottomPadding below only the last one: space 10 and bottom 40 on
 * three items gives 10 above each and 40 under the third.
 */
package velnenix.com.flyy.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int bottomPadding;

    public SpaceItemDecoration(int space, int bottom) {
        this.space = space;
        this.bottomPadding = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The state's item count gives the index of the last item to compare with this view's
        // adapter position.
        int items = state.getItemCount() ;
        int pos = parent.getChildAdapterPosition(view);

        outRect.top = space;
        // Other items get no bottom offset, and left and right offsets are never set.
        if(pos == items -1){

            outRect.bottom = bottomPadding;
        }



    }
}
