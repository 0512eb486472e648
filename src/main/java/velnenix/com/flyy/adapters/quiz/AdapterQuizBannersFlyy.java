/*
 * Shows each quiz banner image and opens its deeplink on tap. Binding loads the image with Glide
 * and stores the deeplink string in the ImageView's tag. The click listener is set once per holder
 * and reads the tag back, so it follows the banner last bound to that view.
 */
package velnenix.com.flyy.adapters.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.quiz.FlyyQuizBanner;

public class AdapterQuizBannersFlyy extends androidx.recyclerview.widget.RecyclerView.Adapter<AdapterQuizBannersFlyy.Holder> {
    Context context;
    List<FlyyQuizBanner> banners;



    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FlyyUtility.setGlide(context, banners.get(position).getImage_url(), holder.ivBanner);
        // The tag carries the deeplink to the listener, which was attached when the holder was
        // created, before any item was bound.
        holder.ivBanner.setTag(banners.get(position).getDeeplink());

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quiz_banners_flyy, viewGroup, false);
        return new Holder(view);
    }

    public AdapterQuizBannersFlyy(Context context, List<FlyyQuizBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getItemCount() {
        // banners must not be null; there is no empty fallback here.
        return banners.size();
    }

    /**
     * Static, so the listener uses the clicked view's own context rather than the adapter's.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        ImageView ivBanner;

        public Holder(View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.ivBanner);
            ivBanner.setOnClickListener(new FlyyDebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // The tag holds whatever deeplink was bound, possibly null, and it is passed
                    // on as is.
                    FlyyUtility.openDeeplinkWithWebView(view.getContext(), (String) view.getTag());
                }
            });
        }
    }
}
