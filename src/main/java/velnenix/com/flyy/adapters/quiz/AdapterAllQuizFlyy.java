/*
 * Shows each quiz from gameInfoDataList as a card with its name, prize, banner and a play button
 * that opens FlyyQuizLeaderBoardActivity. Binding a row parses the quiz's start and end strings
 * and runs a one-second CountDownTimer toward the end of a live quiz or the start of an upcoming
 * one. Each timer is stored both in its holder and in activeTimers. A timer is cancelled and
 * dropped when its holder is rebound or recycled, and all remaining timers are cancelled when the
 * adapter leaves its RecyclerView. When a live quiz's timer finishes, that quiz is removed from
 * the list, and an emptied list is reported to FlyyAllQuizActivity's static handler.
 */
package velnenix.com.flyy.adapters.quiz;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.quiz.FlyyGameListData;
import velnenix.com.flyy.views.quiz.FlyyAllQuizActivity;
import velnenix.com.flyy.views.quiz.FlyyQuizLeaderBoardActivity;

public class AdapterAllQuizFlyy extends RecyclerView.Adapter<AdapterAllQuizFlyy.Holder> {
    /**
     * Used for inflating rows, loading images, reading colours and starting the leaderboard
     * activity.
     */
    Context context;
    /**
     * Held by reference, not copied, so when onFinish removes ended live quizzes the caller's list
     * shrinks as well.
     */
    List<FlyyGameListData> gameInfoDataList;
    /**
     * Timers currently running for bound rows, kept so onDetachedFromRecyclerView can cancel them
     * all. Entries leave on rebind, on recycle and when a live quiz's timer finishes.
     */
    private List<CountDownTimer> activeTimers;
    public void cancelTimer() {

    }
    @Override
    public void onBindViewHolder(final Holder holder, int pos) {
        FlyyGameListData data = gameInfoDataList.get(pos);
        holder.tvGameName.setText(String.valueOf(data.getName()));
        holder.tvPrizeAmount.setText(String.format("%s",data.getPrize()));

        // With no banner URL, Glide is not called and the ImageView keeps whatever it already
        // shows.
        if (data.getBanner_url() != null && !data.getBanner_url().isEmpty()){
            FlyyUtility.setGlide(context, data.getBanner_url(), holder.ivBanner);
        }
        if (data.getCurrency_icon() != null && data.getCurrency_icon().length() > 0) {
            FlyyUtility.setGlide(context, data.getCurrency_icon(), holder.ivCurrencyIcon);
        }

        // Compact layout for quizzes without details: the play button is fixed at 150dp wide and
        // the time text is 12sp. Other quizzes get the layout's wrapped button and 14sp back.
        if (!data.isShowQuizDetails()){
            holder.llQuizDetail.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FlyyUtility.dpToPx(150), LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.llPlayQuiz.setLayoutParams(layoutParams);
            holder.tvTimeLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        } else {
            holder.llQuizDetail.setVisibility(View.VISIBLE);
            holder.llPlayQuiz.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.tvTimeLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }

        // Button text and icon are only touched when button_text is non-empty. The icon is then
        // shown only if button_icon is non-empty too.
        if (data.getButton_text() != null && data.getButton_text().length() > 0) {
            holder.tvButton.setText(data.getButton_text());

            if (data.getButton_icon() != null && data.getButton_icon().length() > 0) {
                holder.ivButton.setVisibility(View.VISIBLE);
                FlyyUtility.setGlide(context, data.getButton_icon(), holder.ivButton);

            } else {
                holder.ivButton.setVisibility(View.GONE);
            }

        }

        if (data.getShowRewards()){
            holder.llReward.setVisibility(View.VISIBLE);
        }else{
            holder.llReward.setVisibility(View.GONE);
        }
        // A rebound holder's earlier timer is stopped first, so it no longer writes into this row.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            activeTimers.remove(holder.countDownTimer);
        }
        // Sets the time colour and the disabled overlay, and if time remains, starts a fresh timer
        // recorded in holder.countDownTimer and activeTimers.
        startCountdown(data,holder);

        // In dark mode the play button is coloured from the given dark theme key; otherwise the
        // normal theme colour is applied.
        if (FlyyUtility.getDarkModeStatus(context)){
            FlyyUtility.changeBackgroundDarkThemeColor(holder.llPlayQuiz, "_flyy_sp_current_dark_theme_button_bg_color");
        } else {
            FlyyUtility.changeBackgroundThemeColor(holder.llPlayQuiz);
        }

        // The listener captures this bind's data, so a click opens the leaderboard for the quiz
        // last bound to this row. start_in and end_in carry the raw start and end strings, not
        // remaining times.
        holder.llPlayQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gameIntent = new Intent(context, FlyyQuizLeaderBoardActivity.class);
                gameIntent.putExtra("game_id", data.getId());
                gameIntent.putExtra("banner",data.getBanner_url());
                gameIntent.putExtra("is_live",data.isIs_live());
                gameIntent.putExtra("start_in",data.getStarts_at());
                gameIntent.putExtra("end_in",data.getEnds_at());
                context.startActivity(gameIntent);
            }
        });

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_quiz_flyy, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onViewRecycled(Holder holder) {
        super.onViewRecycled(holder);
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            activeTimers.remove(holder.countDownTimer);
        }
    }

    /**
     * gameInfoDataList may be null; getItemCount then reports 0 rows.
     */
    public AdapterAllQuizFlyy(Context context, List<FlyyGameListData> gameInfoDataList) {
        this.context = context;
        this.gameInfoDataList = gameInfoDataList;
        activeTimers = new ArrayList<>();
    }

    /**
     * Counts down to the end if now is strictly between start and end, otherwise to the start.
     * Example: start 10:00, end 10:30, now 10:05 counts 25 minutes to the end; now 09:50 counts 10
     * minutes to the start. If either string is null or fails to parse, isLive stays false, and,
     * as for a quiz that already ended, no timer is started.
     */
    private void startCountdown(final FlyyGameListData gameData ,final Holder holder) {
        long diffInMillis = 0;
        final String startTimeText = gameData.getStarts_at();
        final String endTimeText = gameData.getEnds_at();
        boolean isLive = false;
        try {
            Date startTime = startTimeText == null ? null : FlyyUtility.inputFormat.parse(startTimeText);
            Date endTime = endTimeText == null ? null : FlyyUtility.inputFormat.parse(endTimeText);
            Date currentTime = Calendar.getInstance().getTime();

            if (startTime != null && endTime != null) {
                // before and after are strict, so a quiz exactly at its start instant is not live.
                // Its start difference of 0 then starts no timer.
                isLive = startTime.before(currentTime) && endTime.after(currentTime);
                holder.tvTimeLeft.setVisibility(View.VISIBLE);
                // Live rows count toward the end in red, and the disabled overlay is hidden so the
                // row looks playable.
                if(isLive) {
                    Date date = new Date();
                    diffInMillis = FlyyUtility.inputFormat.parse(endTimeText).getTime() - date.getTime();
                    holder.tvTimeLeft.setTextColor(ContextCompat.getColor(context, R.color.end_time_red));
                    holder.viewDisabled.setVisibility(View.GONE);
                } else {
                    // This branch also takes a quiz whose end has passed. Its start is before now,
                    // so diffInMillis is negative, no timer starts, and the overlay stays visible.
                    Date date = new Date();
                    diffInMillis = FlyyUtility.inputFormat.parse(startTimeText).getTime() - date.getTime();
                    holder.tvTimeLeft.setTextColor(ContextCompat.getColor(context, R.color.start_time_green));
                    holder.viewDisabled.setVisibility(View.VISIBLE);
                }
            }
            } catch (ParseException e) {
            e.printStackTrace();
            }
        if (diffInMillis <= 0) {
            return;
        }
        // The anonymous timer can only capture effectively final locals, and isLive is reassigned
        // in the try, so it is copied here.
        final boolean isLiveTimer = isLive;
            // Ticks every 1000 ms, and each tick rewrites the time text from the remaining
            // milliseconds.
            holder.countDownTimer = new CountDownTimer(diffInMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String dateTimeDifference = FlyyUtility.getDateTimeDifference(millisUntilFinished);
                    if (isLiveTimer) {
                        // If it's live, show the end time
                        holder.tvTimeLeft.setText("Ends in: " + dateTimeDifference);
                    } else {
                        // If it's not live, show the start time
                        holder.tvTimeLeft.setText("Starts in: " + dateTimeDifference);
                    }
                }

                @Override
                public void onFinish() {
                    // A finished live quiz has ended, so it is dropped from the shared list and
                    // all rows are redrawn. An emptied list sends the message to the activity's
                    // handler if one is set.
                    if (isLiveTimer){
                        gameInfoDataList.remove(gameData);
                        activeTimers.remove(this);
                        notifyDataSetChanged();
                        if (gameInfoDataList.isEmpty()) {
                            Handler handler = FlyyAllQuizActivity.handler;
                            if (handler != null) {
                                handler.sendEmptyMessage(98979);
                            }
                        }
                        cancel();
                    }else {
                        cancel();
                        notifyDataSetChanged();
                    }

                }

            };
            holder.countDownTimer.start();
            activeTimers.add(holder.countDownTimer);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (gameInfoDataList != null)
            return gameInfoDataList.size();

        return 0;
    }
    public void startTimer(){

    }
    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id changes when a live quiz before it is removed.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Every position is its own view type, so a pooled holder is only reused at the same
        // index.
        return i;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancels every tracked timer when the list is detached, so none keep writing into views
        // that are no longer shown.
        for (CountDownTimer timer : activeTimers) {
            timer.cancel();
        }
        activeTimers.clear();
    }

    /**
     * Looks up the row's views once and applies fonts and dark-theme colours at creation; binding
     * only fills in data.
     */
    public class Holder extends RecyclerView.ViewHolder {
        CardView card_view;
        ImageView ivBanner,ivCurrencyIcon,ivButton;
        TextView tvTimeLeft, tvGameName, tvPrizeAmount, tvButton;
        LinearLayout llPlayQuiz;
        LinearLayout llQuizDetail;
        /**
         * Timer last started for this row. Bind and recycle cancel it before it can write into a
         * row now showing another quiz.
         */
        CountDownTimer countDownTimer;
        LinearLayout llReward;
        View viewDisabled;

        public Holder(View itemView) {
            super(itemView);
            viewDisabled = itemView.findViewById(R.id.view_disabled);
            card_view = itemView.findViewById(R.id.card_view);
            ivBanner = itemView.findViewById(R.id.ivBanner);
            ivCurrencyIcon = itemView.findViewById(R.id.ivCurrencyIcon);
            tvTimeLeft = itemView.findViewById(R.id.tvTimeLeft);
            tvGameName = itemView.findViewById(R.id.tvGameName);
            tvPrizeAmount = itemView.findViewById(R.id.tvPrizeAmount);
            llPlayQuiz = itemView.findViewById(R.id.llPlayQuiz);
            tvButton = itemView.findViewById(R.id.tv_button);
            ivButton = itemView.findViewById(R.id.iv_button);
            llQuizDetail = itemView.findViewById(R.id.ll_quiz_detail);
            llReward = itemView.findViewById(R.id.linear_layout);

            tvGameName.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvPrizeAmount.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvTimeLeft.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvButton.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            // Looked up only for styling; binding never changes it.
            TextView textTotalPrize = itemView.findViewById(R.id.text_total_prize);
            textTotalPrize.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

            FlyyUtility.setDarkThemeBgColor(card_view, "_flyy_sp_current_dark_theme_offers_card_bg_color");
            FlyyUtility.setDarkThemeTextColor(tvButton, "_flyy_sp_current_dark_theme_heading_text_color");
            FlyyUtility.setDarkThemeBgColor(ivButton, "_flyy_sp_current_dark_theme_heading_text_color");
            FlyyUtility.setDarkThemeTextColor(tvGameName, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyUtility.setDarkThemeTextColor(textTotalPrize, "_flyy_sp_current_dark_theme_sub_extra_text_color");
            FlyyUtility.setDarkThemeTextColor(tvPrizeAmount, "_flyy_sp_current_dark_theme_sub_extra_text_color");

        }
    }
}
