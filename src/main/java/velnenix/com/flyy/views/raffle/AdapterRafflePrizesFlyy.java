/*
 * Lists raffle prizes as rows of rank text and prize text. onCreateViewHolder inflates the row
 * layout, the Holder applies the regular font and the dark-theme label colour to its three text
 * views once per row, and onBindViewHolder fills the rank and prize from the list entry at that
 * position.
 */
package velnenix.com.flyy.views.raffle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.raffle.FlyyRafflePrize;

public class AdapterRafflePrizesFlyy extends RecyclerView.Adapter<AdapterRafflePrizesFlyy.Holder> {
    Context context;
    /**
     * Must not be null, since getItemCount calls size() on it directly.
     */
    List<FlyyRafflePrize> prizesList;

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // Only rank and prize are set per bind; the styling comes from the Holder.
        FlyyRafflePrize rafflePrize = prizesList.get(position);
        holder.tvRank.setText(String.valueOf(rafflePrize.getRankText()));
        holder.tvPrize.setText(String.valueOf(rafflePrize.getPrize()));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_raffle_prizes, parent, false);
        return new Holder(view);
    }

    /**
     * Keeps the given list itself, so the rows reflect that list's contents.
     */
    public AdapterRafflePrizesFlyy(Context context, List<FlyyRafflePrize> prizesList) {
        this.context = context;
        this.prizesList = prizesList;
    }

    @Override
    public int getItemCount() {
        return prizesList.size();
    }

    /**
     * Static nested class: it holds no reference to the adapter and only caches and styles the row
     * views.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        /**
         * tvPrizeType is only styled here; onBindViewHolder sets no text on it.
         */
        TextView tvRank, tvPrize, tvPrizeType;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvPrize = itemView.findViewById(R.id.tv_prize);
            tvPrizeType = itemView.findViewById(R.id.tv_prize_type);

            tvRank.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvPrize.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvPrizeType.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);

            // All three text views use the same dark-theme label colour key.
            FlyyUtility.setDarkThemeTextColor(tvRank, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyUtility.setDarkThemeTextColor(tvPrize, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyUtility.setDarkThemeTextColor(tvPrizeType, "_flyy_sp_current_dark_theme_labels_text_color");

        }
    }
}
