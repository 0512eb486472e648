/*
 * Feeds a RecyclerView one plain View per item, totalCount in all, each a 24 by 4 dp flexbox cell
 * with 2 dp side margins. Binding fills positions at or below currentPosition with the theme
 * colour from FlyyUtility and the rest with light grey. With totalCount 5 and currentPosition 1,
 * the first two bars are filled. Both counts are fixed at construction, so showing new progress
 * takes a new adapter.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import velnenix.com.flyy.helpers.FlyyUtility;

/**
 * One bar per question; the bars up to the current question are filled in the theme colour.
 */
public class FlyyAdapterSegmentedProgressBar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int totalCount;
    private final int currentPosition;

    public FlyyAdapterSegmentedProgressBar(Context context, int totalCount, int currentPosition) {
        this.context = context;
        this.totalCount = totalCount;
        this.currentPosition = currentPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(context);
        FlexboxLayoutManager.LayoutParams params = new FlexboxLayoutManager.LayoutParams(FlyyUtility.dpToPx(24), FlyyUtility.dpToPx(4));
        params.setMargins(FlyyUtility.dpToPx(2), 0, FlyyUtility.dpToPx(2), 0);
        view.setLayoutParams(params);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; binding only
        // touches itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The theme colour string is parsed on every bind, and a stored value that is not a colour
        // makes Color.parseColor throw.
        holder.itemView.setBackgroundColor(position <= currentPosition ? Color.parseColor(FlyyUtility.getThemeColor(context)) : Color.LTGRAY);
    }

    @Override
    public int getItemCount() {
        return totalCount;
    }
}
