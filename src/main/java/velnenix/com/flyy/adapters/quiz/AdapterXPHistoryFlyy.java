/*
 * Lists XP score history rows, each showing an event title, a reference number, the score with a
 * leading plus sign and a relative time from FlyyUtility.getTimeAgoString. Holders look up and
 * style their four text views once, and binding only sets text. A null list shows no rows.
 */
package velnenix.com.flyy.adapters.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaScoreHistory;

public class AdapterXPHistoryFlyy extends RecyclerView.Adapter<AdapterXPHistoryFlyy.Holder> {
    Context context;
    List<FlyyBonanzaScoreHistory> historyList;

    public AdapterXPHistoryFlyy(Context context, List<FlyyBonanzaScoreHistory> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @Override
    public long getItemId(int i) {
        // Ids are simply positions.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Every position is its own view type, so a pooled holder is only reused at the same
        // index.
        return i;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xp_history_flyy, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FlyyBonanzaScoreHistory data = historyList.get(position);
        // String.valueOf turns a null title or reference number into the text "null".
        holder.tvType.setText(String.valueOf(data.getEventTitle()));
        holder.tvRank.setText(String.valueOf(data.getRefNum()));
        // A score of 25 shows "+25", and a null score shows "+null".
        holder.tvNumberXP.setText(String.format(Locale.US,"+%s", data.getScore()));
        holder.tvTime.setText(FlyyUtility.getTimeAgoString(data.getCreatedAt()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (historyList != null)
            return historyList.size();

        return 0;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView tvType, tvRank, tvNumberXP, tvTime;

        public Holder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            tvRank = itemView.findViewById(R.id.tvRank);
            tvNumberXP = itemView.findViewById(R.id.tvNumberXP);
            tvTime = itemView.findViewById(R.id.tvTime);

            // Only the title, reference and time get the dark-theme text colour; tvNumberXP keeps
            // its layout colour.
            FlyyUtility.setDarkThemeTextColor(tvType, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyUtility.setDarkThemeTextColor(tvRank, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyUtility.setDarkThemeTextColor(tvTime, "_flyy_sp_current_dark_theme_labels_text_color");
            tvType.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvRank.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvNumberXP.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvTime.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        }
    }
}
