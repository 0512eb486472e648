/*
 * Binds past raffle entries into a list of cards showing the title, the day and month-year of the
 * draw date, and either a live badge or an arrow. Tapping a card reads the entry back from the
 * view's tag: a live raffle only shows a toast, an ended one opens FlyyRaffleHistoryDetailActivity
 * with the raffle id, title and the currency label given to the constructor. The Holder applies
 * fonts and dark-theme colours once per inflated row, while onBindViewHolder sets the per-item
 * content.
 */
package velnenix.com.flyy.views.raffle;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;

public class AdapterRaffleHistoryFlyy extends RecyclerView.Adapter<AdapterRaffleHistoryFlyy.Holder> {
    Context context;
    /**
     * Passed unchanged to the detail screen as the "currency_label" extra.
     */
    String currencyLabel;
    /**
     * May be null; getItemCount then reports no rows.
     */
    List<FlyyRaffleHistoryListData.HistoryData> historyDataList;

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        FlyyRaffleHistoryListData.HistoryData historyData = historyDataList.get(position);
        holder.tvTitle.setText(String.valueOf(historyData.getTitle()));
        // A ParseException is only logged; the month conversion throws before its setText, so
        // neither date view is set for that item.
        try {
            holder.tvMonth.setText(convertToMonthYear(historyData.getLdDate()));
            holder.tvDate.setText(convertToDay(historyData.getLdDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both branches set both views because rows are recycled and may carry the other state.
        if (historyData.isLive()) {
            holder.llLive.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.llLive.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
        }
        // The click handler reads the entry from the tag rather than from the bound position.
        holder.llHistory.setTag(historyData);
        holder.llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlyyRaffleHistoryListData.HistoryData history = (FlyyRaffleHistoryListData.HistoryData) view.getTag();
                if (history.isLive()) {
                    FlyyUtility.showToast(context, "Result yet to be announced");
                } else {
                    Intent intent = new Intent(context, FlyyRaffleHistoryDetailActivity.class);
                    // The detail screen receives the id and title under "raffle_id" and
                    // "raffle_title".
                    intent.putExtra("raffle_id", history.getId());
                    intent.putExtra("raffle_title", history.getTitle());
                    intent.putExtra("currency_label", currencyLabel);
                    context.startActivity(intent);
                }
            }
        });

        // The date-time line is hidden for every row in this list.
        holder.tvDateTime.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.content_flyy_history_list, parent, false);
        return new Holder(view);
    }

    public AdapterRaffleHistoryFlyy(Context context, List<FlyyRaffleHistoryListData.HistoryData> historyDataList, String currencyLabel) {
        this.context = context;
        this.historyDataList = historyDataList;
        this.currencyLabel = currencyLabel;
    }


    /**
     * Looks up the row views and styles them once when the row is inflated, not on every bind.
     */
    public class Holder extends RecyclerView.ViewHolder {

        LinearLayout llHistory, llLive;
        TextView tvMonth, tvDate, tvTitle, tvDateTime;
        View divider;
        ImageView arrow;

        public Holder(@NonNull View itemView) {
            super(itemView);
            llHistory = itemView.findViewById(R.id.llHistory);
            tvMonth = itemView.findViewById(R.id.tvMonth);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            divider = itemView.findViewById(R.id.divider);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            llLive = itemView.findViewById(R.id.ll_live);
            arrow = itemView.findViewById(R.id.arrow);

            tvMonth.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvDate.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvDateTime.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
             ((TextView) itemView.findViewById(R.id.tv_live_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            // Each dark-theme call pairs a view with the key of the colour it should take.
            FlyyUtility.changeBackgroundThemeColor(tvMonth);
            FlyyUtility.setDarkThemeBgColor(llHistory, "_flyy_sp_current_dark_theme_offers_card_bg_color");
            FlyyUtility.setDarkThemeTextColor(tvTitle, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyUtility.setDarkThemeTextColor(itemView.findViewById(R.id.tv_live_label), "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyUtility.setDarkThemeBgColor(arrow, "_flyy_sp_current_dark_theme_labels_text_color");
        }
    }

    /**
     * Input must start with "yyyy-MM-dd", read and shown as UTC. Trailing text such as a time part
     * is ignored by parse, and a non-matching start throws ParseException.
     */
    public String convertToDay(String dateTime) throws ParseException {
        // Locale.ENGLISH fixes the digits and month names regardless of the device locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        // Both formats use UTC so the parsed midnight is not shifted into a neighbouring day by
        // the device time zone.
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return outputFormat.format(inputFormat.parse(dateTime));
    }

    /**
     * Same input rule as convertToDay, but the output is the abbreviated English month name
     * followed by the four-digit year.
     */
    public String convertToMonthYear(String dateTime) throws ParseException {
        // Same UTC and locale handling as convertToDay, with new formatter objects on every call.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return outputFormat.format(inputFormat.parse(dateTime));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return historyDataList != null ? historyDataList.size() : 0;
    }
}
