/*
 * Binds each past leaderboard to a card that shows its title, date range, the user's rank, score
 * and prize, and a LIVE or Ended badge. The adapter holds the activity's list by reference, so
 * rows the activity appends appear after notifyDataSetChanged. Each bind stores its entry as the
 * item view's tag. The click listener, set once per ViewHolder, reads that tag to open the detail
 * screen for the row currently shown.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;

public class FlyyLeaderBoardHistoryAdapter extends RecyclerView.Adapter<FlyyLeaderBoardHistoryAdapter.ViewHolder> {

    /**
     * Used to inflate rows, to read the theme colour and to start the detail activity.
     */
    Context context;
    /**
     * The same list instance the activity appends to. The constructor stores it without copying.
     */
    List<FlyyLeaderBoardHistoryData> leaderBoardHistoryDataList;

    public FlyyLeaderBoardHistoryAdapter(Context context, List<FlyyLeaderBoardHistoryData> dataList) {
        this.context = context;
        this.leaderBoardHistoryDataList = dataList;
    }

    /**
     * attachToRoot is false because the RecyclerView adds the inflated view to the parent itself.
     */
    @Override
    public FlyyLeaderBoardHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.item_leaderboard_history_flyy, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Lookups, theming, fonts and the click listener run once per holder. Per-row data reaches the
     * listener only through the item view's tag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tv_rank, tv_score, tv_prize, tvWon, tvDateTime, tvLabelRank, tvLabelScore, tvLabelPrize;
        LinearLayout llRank;
        CardView cvLeaderboardItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            tv_rank = itemView.findViewById(R.id.tv_flh_rank);
            tv_score = itemView.findViewById(R.id.tv_flh_score);
            tv_prize = itemView.findViewById(R.id.tv_flh_prize);
            tvWon = itemView.findViewById(R.id.tv_won);
            llRank = itemView.findViewById(R.id.ll_rank);

            tvLabelRank = itemView.findViewById(R.id.tv_label_rank);
            tvLabelScore = itemView.findViewById(R.id.tv_label_score);
            tvLabelPrize = itemView.findViewById(R.id.tv_label_prize);
            cvLeaderboardItem = itemView.findViewById(R.id.cv_offer_card_bg);

            FlyyUtility.setDarkThemeBgColor(cvLeaderboardItem, "_flyy_sp_current_dark_theme_offers_card_bg_color");

            setTextColor(tvTitle);
            setTextColor(tvDateTime);
            setTextColor(tv_rank);
            setTextColor(tv_score);
            setTextColor(tvLabelRank);
            setTextColor(tvLabelPrize);
            setTextColor(tvLabelScore);
            setTextColor(tvWon);

            tvTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvWon.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvDateTime.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tv_rank.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tv_score.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tv_prize.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            ((TextView)itemView.findViewById(R.id.tv_label_rank)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            ((TextView)itemView.findViewById(R.id.tv_label_score)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            ((TextView)itemView.findViewById(R.id.tv_label_prize)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);

            // Because the listener reads the tag at click time and not at creation time, a
            // recycled view opens the entry it was last bound to. The entry's id and title travel
            // as the extras "game_id" and "game_title".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FlyyLeaderBoardHistoryData data = (FlyyLeaderBoardHistoryData) v.getTag();
                    Intent leaderBoardHistoryDetailIntent = new Intent(context, FlyyLeaderboardHistoryDetailActivity.class);
                    leaderBoardHistoryDetailIntent.putExtra("game_id", data.getId());
                    leaderBoardHistoryDetailIntent.putExtra("game_title", data.getTitle());
                    context.startActivity(leaderBoardHistoryDetailIntent);
                }
            });
        }
    }

    /**
     * All labels share the same dark-theme text colour key.
     */
    private void setTextColor(TextView textView) {
        FlyyUtility.setDarkThemeTextColor(textView, "_flyy_sp_current_dark_theme_labels_text_color");
    }

    /**
     * Requires userScoreData to be present for every entry, since rank, score and prize are read
     * from it without a check.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // set the data in items
        FlyyLeaderBoardHistoryData data = leaderBoardHistoryDataList.get(position);
        holder.tvTitle.setText(data.getTitle());
        holder.tv_rank.setText(String.valueOf(data.getUserScoreData().getRank()));
        holder.tv_score.setText(String.valueOf(data.getUserScoreData().getScore()));
        holder.tv_prize.setText(String.valueOf(data.getUserScoreData().getPrize()));
        holder.tvDateTime.setText(String.format(Locale.ENGLISH, FlyyUtility.getFormattedDateTime(data.getStartsAt(), data.getEndsAt())));
        holder.llRank.setTag(data);
        // Live rows get white text on the theme colour. Color.parseColor throws
        // IllegalArgumentException if the theme string is not a colour it can parse.
        if (data.isLive()) {
            holder.tvWon.setText("LIVE");
            holder.tvWon.setTextColor(Color.WHITE);
            holder.tvWon.setBackgroundColor(Color.parseColor(FlyyUtility.getThemeColor(context)));
        } else {
            // A recycled view may have shown a live row. tvLabelRank keeps the colour that tvWon
            // started with.
            holder.tvWon.setText("Ended");
            holder.tvWon.setTextColor(holder.tvLabelRank.getTextColors());
            holder.tvWon.setBackground(null);
        }
        // Set on every bind so the click listener gets the entry for this position after
        // recycling.
        holder.itemView.setTag(data);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Grows as the activity appends later pages to the shared list.
        return leaderBoardHistoryDataList.size();
    }

}
