/*
 * Lists polls, surveys and other games as cards, each with a live countdown either to its start or
 * to its end. Every bind cancels the holder's previous timer and calls startCountdown, which
 * parses the item's start and end times, picks a mode, sets up the play button and starts a
 * one-second CountDownTimer. That timer is kept both on the holder and in activeTimers. When an
 * end countdown finishes, the item is removed from the shared list; when a start countdown
 * finishes, a full rebind moves the item into its running mode. Recycling and detaching cancel
 * timers so rows that are gone stop ticking.
 */
package velnenix.com.flyy.adapters.polls;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyPollsListData;
import velnenix.com.flyy.views.FlyyPSTListActivity;
import velnenix.com.flyy.views.FlyyTriviaActivity;
import velnenix.com.flyy.views.polls.FlyyPollsActivity;
import velnenix.com.flyy.views.survey.FlyySurveyActivity;

public class AdapterAllPollFlyy extends RecyclerView.Adapter<AdapterAllPollFlyy.Holder> {
    /**
     * Used for inflating rows, loading images, reading theme settings and launching the game
     * screens, so it must be a context that can start activities.
     */
    Context context;
    /**
     * Held by reference, so the caller's list is the one onFinish removes ended items from.
     */
    List<FlyyPollsListData> gameInfoDataList;

    CountDownTimer countDownTimer;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the adapter's context; the parent is passed only so layout params resolve,
        // and attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_quiz_flyy, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        super.onViewRecycled(holder);

        // Cancel the timer associated with the holder being recycled
        if (holder.countDownTimer != null) {
            // Stops the timer from writing into a view that is now free for another bind, and
            // drops it from activeTimers so that list holds only live timers.
            holder.countDownTimer.cancel();
            activeTimers.remove(holder.countDownTimer);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        FlyyPollsListData data = gameInfoDataList.get(position);
        holder.tvGameName.setText(String.valueOf(data.getName()));

        // With %s a null reward prints as the text "null" rather than throwing.
        holder.tvPrizeAmount.setText(String.format("%s", data.getMaxReward()));
		
        // An image is loaded only for a non-empty URL; otherwise the view is left as it was.
        if (data.getBannerUrl() != null && data.getBannerUrl().length() > 0) {
            FlyyUtility.setGlide(context, data.getBannerUrl(), holder.ivBanner);
        }

        if (data.getCurrencyIconUrl() != null && data.getCurrencyIconUrl().length() > 0) {
            FlyyUtility.setGlide(context, data.getCurrencyIconUrl(), holder.ivCurrencyIcon);
        }

        // Shows or hides the whole reward row; the prize text above is set either way.
        if (data.getShowRewards()) {
            holder.llReward.setVisibility(View.VISIBLE);
        } else {
            holder.llReward.setVisibility(View.GONE);
        }
		
        // Runs on every bind, so each rebind (including those from notifyDataSetChanged) builds a
        // new timer for this holder, after stopping the one it had.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            activeTimers.remove(holder.countDownTimer);
        }
        startCountdown(data, holder);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return gameInfoDataList != null ? gameInfoDataList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the position it was created for.
        return position;
    }

    public AdapterAllPollFlyy(Context context, List<FlyyPollsListData> gameInfoDataList) {
        this.context = context;
        this.gameInfoDataList = gameInfoDataList;
        // activeTimers is created here, before any bind can add to it.
        activeTimers = new ArrayList<>();
    }

    /**
     * Timers started by startCountdown that are not yet cancelled through a rebind, onViewRecycled
     * or onDetachedFromRecyclerView; timers counting to an end also remove themselves when they
     * finish.
     */
    private List<CountDownTimer> activeTimers;

    /**
     * Within the start/end window, the item counts down to its end and the play button is enabled.
     * Outside it, the item counts down to its start with the disabled overlay shown. If a date is
     * null or fails to parse, diffInMillis stays 0 and isRunning stays false. An item with nothing
     * left to count down (diffInMillis 0 or less) gets no timer.
     */
    private void startCountdown(FlyyPollsListData data, Holder holder) {
        boolean isRunning = false;
        String startDateTime = data.getStartsAt();
        String endDateTime = data.getEndsAt();
        long diffInMillis = 0;
        try {
            // Parse start and end times
            Date startTime = startDateTime == null ? null : FlyyUtility.inputFormat.parse(startDateTime);
            Date endTime = endDateTime == null ? null : FlyyUtility.inputFormat.parse(endDateTime);

            Date currentUTCTime = Calendar.getInstance().getTime();
            // Check if the current time is within the start and end time range

            if (startTime != null && endTime != null) {
                // Both comparisons are strict, so a current time exactly equal to the start or the
                // end counts as not running.
                if (startTime.before(currentUTCTime) && endTime.after(currentUTCTime)) {
                    isRunning = true;
                    holder.tvTimeLeft.setVisibility(View.VISIBLE);
                    // If running, calculate time difference between end time and current time
                    Date currentTime = new Date();
                    // Example: start 10:00, end 12:00, now 11:00 gives 3,600,000 ms, so the timer
                    // shows "Ends in:" and runs for one hour.
                    diffInMillis = FlyyUtility.inputFormat.parse(endDateTime).getTime() - currentTime.getTime();

                    holder.tvTimeLeft.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.end_time_red));

                    holder.viewDisabled.setVisibility(View.GONE);

					// The play button background follows either the stored dark-theme colour or
					// the normal theme.
					if (FlyyUtility.getDarkModeStatus(context)) {
                        FlyyUtility.changeBackgroundDarkThemeColor(holder.llPlayQuiz,"_flyy_sp_current_dark_theme_button_bg_color");
                    } else {
                        FlyyUtility.changeBackgroundThemeColor(holder.llPlayQuiz);
                    }
                    
                    // The listener closes over this item's data, so it is replaced on every bind.
                    holder.llPlayQuiz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent;
                            // "poll" and "survey" match ignoring case; any other type opens the
                            // trivia screen, which alone also gets title, subtitle and
                            // description. All three screens get game_id.
                            if (data.getPollSurveyType().equalsIgnoreCase("poll")) {
                                intent = new Intent(context, FlyyPollsActivity.class);
                            } else if (data.getPollSurveyType().equalsIgnoreCase("survey")) {
                                intent = new Intent(context, FlyySurveyActivity.class);
                            } else {
                                intent = new Intent(context, FlyyTriviaActivity.class);
                                intent.putExtra("title", data.getName());
                                intent.putExtra("sub_title", data.getSubTitle());
                                intent.putExtra("description", data.getDescription());
                            }
                            intent.putExtra("game_id", data.getId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // Covers both not started yet and already ended. Before the start, e.g. start
                    // 10:00 and now 09:30, diff is 1,800,000 ms and counts down as "Starts in:";
                    // after the end the start is in the past, diff is negative, no timer starts
                    // and the item stays disabled.
                    holder.tvTimeLeft.setVisibility(View.VISIBLE);
                    Date currentTime = new Date();
                    diffInMillis = FlyyUtility.inputFormat.parse(startDateTime).getTime() - currentTime.getTime();

                    holder.tvTimeLeft.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.start_time_green));

                    holder.viewDisabled.setVisibility(View.VISIBLE);
                    // Clearing the listener matters because the holder may still hold one from an
                    // earlier running bind.
                    holder.llPlayQuiz.setOnClickListener(null);
                    FlyyUtility.changeBackgroundColor(holder.llPlayQuiz, "#EBEBE4");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (diffInMillis <= 0) {
            return;
        }

        // Copies the mode into a final local so the anonymous timer can read it.
        final boolean isRunningForTimer = isRunning;
        // Ticks every 1000 ms; each tick formats the remaining time through
        // FlyyUtility.getDateTimeDifference.
        holder.countDownTimer = new CountDownTimer(diffInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = FlyyUtility.getDateTimeDifference(millisUntilFinished);

                if (isRunningForTimer) {
                    holder.tvTimeLeft.setText("Ends in: " + time);
                } else {
                    holder.tvTimeLeft.setText("Starts in: " + time);
                }
            }

            @Override
            public void onFinish() {
                if (isRunningForTimer) {
                    // Removing the ended item and rebinding all rows gives every remaining row a
                    // fresh timer from its bind, since each bind replaces its holder's timer.
                    gameInfoDataList.remove(data);
                    activeTimers.remove(this);
                    notifyDataSetChanged();
                    // FlyyPSTListActivity's static handler is told once the last item has ended,
                    // and only if that handler is set.
                    if (gameInfoDataList.isEmpty() && FlyyPSTListActivity.handler != null) {
                        FlyyPSTListActivity.handler.sendEmptyMessage(98980);
                    }
                    cancel();
                } else {
                    // The rebind reruns startCountdown; now past its start, the item binds as
                    // running and begins counting to its end.
                    cancel();
                    // Reinitialize and restart the timer
                    notifyDataSetChanged();
                }
            }
        }.start();
        // Tracked so onDetachedFromRecyclerView can cancel it.
        activeTimers.add(holder.countDownTimer);
    }

    public void cancelTimer() {

    }

    public void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Holds the row's views and the single timer currently driving its countdown text.
     */
    public class Holder extends RecyclerView.ViewHolder {
        ImageView ivBanner, ivCurrencyIcon, ivButton;
        TextView tvTimeLeft, tvGameName, tvPrizeAmount, tvButton, totalPrize;
        View viewDisabled;
        CardView card_view;
        LinearLayout llPlayQuiz, llQuizDetail, llReward;
        /**
         * The timer last started for this row, or null if it had nothing to count down; cancelled
         * on each rebind and on recycle.
         */
        CountDownTimer countDownTimer;

        public Holder(@NonNull View itemView) {
            super(itemView);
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
            viewDisabled = itemView.findViewById(R.id.view_disabled);
            totalPrize = itemView.findViewById(R.id.text_total_prize);
            llReward = itemView.findViewById(R.id.linear_layout);

            // The label, fonts and dark-theme colours are applied once here, when the holder is
            // created, not on each bind.
            totalPrize.setText("Win up to:");

            //Set Default Fonts
            tvGameName.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvPrizeAmount.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvTimeLeft.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvButton.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            totalPrize.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

            // Dark-theme colours are looked up by these preference key strings.
            FlyyUtility.setDarkThemeBgColor(card_view, "_flyy_sp_current_dark_theme_offers_card_bg_color");
            FlyyUtility.setDarkThemeTextColor(tvButton, "_flyy_sp_current_dark_theme_heading_text_color");
            FlyyUtility.setDarkThemeBgColor(ivButton, "_flyy_sp_current_dark_theme_heading_text_color");
            FlyyUtility.setDarkThemeTextColor(tvGameName, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyUtility.setDarkThemeTextColor(totalPrize, "_flyy_sp_current_dark_theme_sub_extra_text_color");
            FlyyUtility.setDarkThemeTextColor(tvPrizeAmount, "_flyy_sp_current_dark_theme_sub_extra_text_color");
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Cancel and clear all active timers when the RecyclerView is detached
        for (CountDownTimer timer : activeTimers) {
            // Cancelling every tracked timer stops ticks against views that are leaving the
            // screen; the list is then cleared so nothing stale is cancelled twice.
            timer.cancel();
        }
        activeTimers.clear();
    }
}
