/*
 * Lists quiz history entries with a title, day, month and year from created_at, a start-to-end
 * time range in 12-hour form, and either a live badge or an arrow. Tapping a row reads the entry
 * back from its tag. A live entry only shows its message as a toast, while a finished one opens
 * FlyyHistroyDetailActivity with its id and title. The date helpers read created_at with a UTC
 * default and format in the device's default time zone. FlyyUtility.IS_RTL picks between English
 * and default-locale formatters, and each call builds new formatter objects.
 */
package velnenix.com.flyy.adapters.quiz;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.quiz.FlyyHistoryListData;
import velnenix.com.flyy.views.quiz.FlyyHistroyDetailActivity;

public class AdapterQuizHistoryFlyy extends RecyclerView.Adapter<AdapterQuizHistoryFlyy.Holder> {
    Context context;
    List<FlyyHistoryListData.TournamentData> gameInfoDataList;

    @Override
    public void onBindViewHolder(final Holder holder, int pos) {
        FlyyHistoryListData.TournamentData data = gameInfoDataList.get(pos);
        // String.valueOf shows a null title as the text "null".
        holder.tvTitle.setText(String.valueOf(data.getTitle()));
        try {
            // If created_at fails to parse, the exception skips both lines, and both views are
            // emptied instead of keeping an earlier item's date.
            holder.tvMonth.setText(convertToMonthYear(data.getCreated_at()));
            holder.tvDate.setText(convertToDay(data.getCreated_at()));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tvMonth.setText("");
            holder.tvDate.setText("");
        }

        // A live entry shows the badge instead of the arrow, matching the click handler, which
        // opens no detail screen for it.
        if (data.isLive()) {
            holder.llLive.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);

        } else {
            holder.llLive.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
        }

        // The entry rides in the tag, and the listener casts it back, so a click always acts on
        // the entry this row was last bound to.
        holder.llHistory.setTag(data);
        holder.llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyHistoryListData.TournamentData historyData = (FlyyHistoryListData.TournamentData) v.getTag();
                if (historyData.isLive()) {
                   FlyyUtility.showToast(context, historyData.getMessage());
                } else {
                    Intent gameIntent = new Intent(context, FlyyHistroyDetailActivity.class);
                    gameIntent.putExtra("game_id", historyData.getId());
                    gameIntent.putExtra("game_title", historyData.getTitle());
                    context.startActivity(gameIntent);
                }
            }
        });
        // Each end is converted on its own, and one that fails to parse becomes empty. For
        // example, start "09:00" and end "x" give "09:00 AM - ".
        String timeRange = String.format(Locale.ENGLISH,"%s - %s",convertTimeToAMPM(data.getStartTime()),convertTimeToAMPM(data.getEndTime()));
        holder.tvDateTime.setText(timeRange);
    }



    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_flyy_history_list, viewGroup, false);
        return new Holder(view);
    }

    public AdapterQuizHistoryFlyy(Context context, List<FlyyHistoryListData.TournamentData> gameInfoDataList) {
        this.context = context;
        this.gameInfoDataList = gameInfoDataList;
    }

    /**
     * Converts a 24-hour "HH:mm" string to "hh:mm a"; with the English formatters "14:05" becomes
     * "02:05 PM". Both formats use the default time zone, so the hour is not shifted. A parse
     * error returns an empty string instead of throwing.
     */
    public String convertTimeToAMPM(String time) {
        try {
            // Parse the input time using the first format
            SimpleDateFormat sdf = !FlyyUtility.IS_RTL ? new SimpleDateFormat("HH:mm",Locale.ENGLISH) : new SimpleDateFormat("HH:mm");
            Date parsedTime = sdf.parse(time);

            // Format the parsed time to "hh:mm a"
            SimpleDateFormat sdfAMPM = !FlyyUtility.IS_RTL ?  new SimpleDateFormat("hh:mm a", Locale.ENGLISH) : new SimpleDateFormat("hh:mm a");
            return sdfAMPM.format(parsedTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Expects milliseconds and a numeric zone offset after the seconds, such as +0000. The output
     * day is in the device zone and can differ from the UTC day: 23:30 at +0000 shown at +0530 is
     * 05:00 on the following day. Parse errors go to the caller.
     */
    public String convertToDay(String inputDateTime) throws ParseException {
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        DateFormat outputFormat = !FlyyUtility.IS_RTL ? new SimpleDateFormat("dd",Locale.ENGLISH) : new SimpleDateFormat("dd", Locale.getDefault());
        // UTC is only the parser's fallback, because a zone offset present in the string takes
        // effect when the string is parsed.
        inputFormat.setTimeZone(utcTimeZone);

        Date date = inputFormat.parse(inputDateTime);
        return outputFormat.format(date);
    }

    /**
     * Returns the short month name and year, e.g. "Jan" plus the year, from the same input format
     * as convertToDay. Parse errors go to the caller.
     */
    public String convertToMonthYear(String inputDateTime) throws ParseException {
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        DateFormat outputFormat = !FlyyUtility.IS_RTL ? new SimpleDateFormat("MMM yyyy", Locale.ENGLISH): new SimpleDateFormat("MMM yyyy", Locale.getDefault());
        inputFormat.setTimeZone(utcTimeZone);

        // The same instant as in convertToDay is formatted in the device zone, so the month and
        // year can also roll over near a boundary.
        Date date = inputFormat.parse(inputDateTime);
        return outputFormat.format(date);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (gameInfoDataList != null)
            return gameInfoDataList.size();

        return 0;
    }

    /**
     * Finds the row's views once and styles them at creation. llInnerHistory and divider are only
     * styled and never changed by binding.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDate, tvMonth,tvDateTime;
        LinearLayout llHistory,llInnerHistory,llLive;
        View divider;
        ImageView arrow;

        public Holder(View itemView) {
            super(itemView);
            llHistory = itemView.findViewById(R.id.llHistory);
            tvMonth = itemView.findViewById(R.id.tvMonth);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            divider = itemView.findViewById(R.id.divider);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            llLive = itemView.findViewById(R.id.ll_live);
            arrow = itemView.findViewById(R.id.arrow);
            llInnerHistory = itemView.findViewById(R.id.llInnerHistory);

            tvMonth.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvDate.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvDateTime.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            // The live label is looked up only for its font and colour; binding changes only the
            // visibility of llLive around it.
            TextView tvLiveLabel = itemView.findViewById(R.id.tv_live_label);
            tvLiveLabel.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            FlyyUtility.setDarkThemeTextColor(tvLiveLabel, "_flyy_sp_current_dark_theme_labels_text_color");

            FlyyUtility.changeBackgroundThemeColor(tvMonth);
            FlyyUtility.setDarkThemeBgColor(llHistory, "_flyy_sp_current_dark_theme_offers_card_bg_color");
            FlyyUtility.setDarkThemeBgColor(llInnerHistory, "_flyy_sp_current_dark_theme_offers_card_bg_color");
            FlyyUtility.setDarkThemeBgColor(divider, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyUtility.setDarkThemeTextColor(tvMonth, "_flyy_sp_current_dark_theme_heading_text_color");
            FlyyUtility.setDarkThemeTextColor(tvTitle, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyUtility.setDarkThemeTextColor(tvDateTime, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyUtility.setDarkThemeBgColor(arrow, "_flyy_sp_current_dark_theme_labels_text_color");
        }
    }
}
