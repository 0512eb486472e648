/*
 * Static helper that holds the SDK's settings in one private SharedPreferences file, written by
 * Flyy's setters and read back here. Unset string keys fall back to the DEFAULTS table, so an
 * unset colour still parses. Those settings drive the theming helpers, which recolour views with
 * the theme colour or, only when dark mode reads "true", with a dark-theme colour key. Date
 * helpers parse UTC server timestamps through one shared formatter into countdowns, relative times
 * and ranges. checkin ties the API client, the step view, FlyyCheckinActivity and the reward popup
 * together, and show/hideProgressDialogCustom share one static progress dialog.
 */
package velnenix.com.flyy.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.customview.FlyyAdvancedCheckinData;
import velnenix.com.flyy.customview.FlyyAdvancedCheckinResp;
import velnenix.com.flyy.model.FlyyOfferMilestones;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyStepBean;
import velnenix.com.flyy.views.FlyyCheckinActivity;
import velnenix.com.flyy.model.quiz.FlyyAnswerData;
import velnenix.com.flyy.views.polls.FlyyPollsActivity;
import velnenix.com.flyy.views.survey.FlyySurveyActivity;
import velnenix.com.flyy.views.survey.FlyySurveyFinalScreenFirst;
import velnenix.com.flyy.views.survey.FlyySurveyFinalScreenSecond;

/**
 * The SDK's settings (written by Flyy), fonts, colours, dates and small view helpers.
 */
public class FlyyUtility {
    /**
     * Preference keys. The partner token, user id and user name are absent from DEFAULTS; their
     * getters pass an empty string as the fallback instead.
     */
    public static final String PARTNER_TOKEN = "_flyy_sp_partner_token";
    public static final String ENVIRONMENT = "_flyy_sp_environment";
    public static final String EXT_UID = "_flyy_sp_ext_uid";
    public static final String USER_NAME = "_flyy_sp_user_name";
    public static final String BASE_URL = "_flyy_sp_base_url";
    public static final String THEME_COLOR = "_flyy_sp_theme_color";
    /**
     * DARK_MODE, CUSTOM_PSTQ and HIDE_LOGO have no default, so they read null until set and their
     * boolean getters return false.
     */
    public static final String DARK_MODE = "_flyy_sp_dark_mode";
    public static final String CUSTOM_PSTQ = "_flyy_sp_custom_pstq";
    public static final String HIDE_LOGO = "_flyy_sp_hide_logo_pstq";
    /**
     * Holds the Gson JSON of the last quiz answers; see saveQuizAnswerData.
     */
    public static final String QUIZ_ANSWER_DATA = "_flyy_sp_quiz_answer_data";
    public static final String PRIMARY_TEXT_COLOR_PSTQ = "_flyy_sp_primary_text_color_pstq";
    public static final String BUTTON_BG_COLOR_PSTQ = "_flyy_sp_button_bg_color_pstq";
    public static final String BUTTON_BG_SECONDARY_COLOR_PSTQ = "_flyy_sp_button_bg_secondary_color_pstq";
    public static final String BUTTON_TEXT_COLOR_PSTQ = "_flyy_sp_button_text_color_pstq";
    public static final String SEEKBAR_COLOR_PSTQ = "_flyy_sp_seekbar_color_pstq";
    public static final String LOGO_URL_PSTQ = "_flyy_sp_logo_url_pstq";
    public static final String DESCRIPTION_COLOR_PSTQ = "_flyy_sp_description_color_pstq";
    public static final String THANK_YOU_TITLE_PSTQ = "_flyy_sp_thank_you_title_pstq";
    public static final String THANK_YOU_DESCRIPTION_PSTQ = "_flyy_sp_thank_you_description_pstq";

    /** What each string setting reads until it is set. */
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        // A flat key, value, key, value array. An odd length would make pairs[i + 1] overrun on
        // the last key, and a dropped entry would shift every later pair.
        String[] pairs = {THEME_COLOR, "#3F51B5", BASE_URL, "http://localhost/", PRIMARY_TEXT_COLOR_PSTQ, "#212121",
                BUTTON_BG_COLOR_PSTQ, "#3F51B5", BUTTON_BG_SECONDARY_COLOR_PSTQ, "#FFFFFF", BUTTON_TEXT_COLOR_PSTQ, "#FFFFFF",
                SEEKBAR_COLOR_PSTQ, "#3F51B5", DESCRIPTION_COLOR_PSTQ, "#757575", LOGO_URL_PSTQ, "",
                THANK_YOU_TITLE_PSTQ, "Thank you!", THANK_YOU_DESCRIPTION_PSTQ, "Your response has been recorded.",
                "_flyy_sp_current_dark_theme_main_bg_color", "#121212", "_flyy_sp_current_dark_theme_offers_card_bg_color", "#1E1E1E",
                "_flyy_sp_current_dark_theme_labels_text_color", "#FFFFFF", "_flyy_sp_current_dark_theme_heading_text_color", "#FFFFFF",
                "_flyy_sp_current_dark_theme_sub_extra_text_color", "#B3B3B3", "_flyy_sp_current_dark_theme_button_bg_color", "#3F51B5"};
        for (int i = 0; i < pairs.length; i += 2)
            DEFAULTS.put(pairs[i], pairs[i + 1]);
    }

    public static final Typeface FLYY_TEXT_FONT_REGULAR = Typeface.create("sans-serif", Typeface.NORMAL);
    public static final Typeface FLYY_TEXT_FONT_MEDIUM = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    public static final Typeface FLYY_TEXT_FONT_BOLD = Typeface.create("sans-serif", Typeface.BOLD);
    /**
     * Computed once when the class loads, so a locale change later in the process is not picked
     * up.
     */
    public static boolean IS_RTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    /** Server dates, UTC, e.g. "2026-12-17T10:00:00.000Z" (text after the seconds is ignored). */
    public static final DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    /** The reward popups' confetti colours, set by FlyyColor.setColorList. */
    public static List<Integer> confettiColorsList = new ArrayList<>();
    /**
     * The one dialog showProgressDialogCustom opened; keeping it lets hideProgressDialogCustom
     * close it from any screen.
     */
    private static ProgressDialog progressDialog;

    static {
        // Server timestamps are read as UTC. SimpleDateFormat keeps parse state, so this shared
        // instance should be used by one thread at a time.
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static SharedPreferences getPrefs(Context context) {
        // Every setting lives in this one private "flyy_sdk_settings" file.
        return context.getSharedPreferences("flyy_sdk_settings", Context.MODE_PRIVATE);
    }

    public static String getSharedPrefData(Context context, String key) {
        // A stored value wins; otherwise the DEFAULTS entry, or null for a key with none.
        return getPrefs(context).getString(key, DEFAULTS.get(key));
    }

    public static String getDarkThemeColor(Context context, String key) {
        // Dark-theme keys share the normal lookup; "_flyy_sp_current_dark_theme_main_bg_color"
        // reads "#121212" until setStyle stores another value.
        return getSharedPrefData(context, key);
    }

    public static String getThemeColor(Context context) {
        return getSharedPrefData(context, THEME_COLOR);
    }

    public static String getBaseUrl(Context context) {
        return getSharedPrefData(context, BASE_URL);
    }

    public static boolean getCustomPSTQStatus(Context context) {
        // Only the exact string "true" enables this; "TRUE", "1" or an unset key read false.
        return "true".equals(getSharedPrefData(context, CUSTOM_PSTQ));
    }

    public static boolean getDarkModeStatus(Context context) {
        return "true".equals(getSharedPrefData(context, DARK_MODE));
    }

    public static boolean isLogoHide(Context context) {
        return "true".equals(getSharedPrefData(context, HIDE_LOGO));
    }

    public static int getCurrentEnvironment(Context context) {
        // Reads Flyy.STAGE until init stores an environment.
        return getPrefs(context).getInt(ENVIRONMENT, Flyy.STAGE);
    }

    public static String getPartnerToken(Context context) {
        // Empty until init runs, so earlier requests carry an empty partner-token header.
        return getPrefs(context).getString(PARTNER_TOKEN, "");
    }

    public static String getExtUid(Context context) {
        // Empty until setUser runs, giving an empty user-id header on requests.
        return getPrefs(context).getString(EXT_UID, "");
    }

    public static String getUserName(Context context) {
        return getPrefs(context).getString(USER_NAME, "");
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    public static int getAppIcon(Context context) {
        return context.getApplicationInfo().icon;
    }

    public static WorkManager getWorkManager(Context context) {
        return WorkManager.getInstance(context);
    }

    public static void setGlide(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void setGlideCustom(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /** Recolours a shaped (GradientDrawable) background, keeping its shape; else sets a flat colour. */
    public static void changeBackgroundColor(View view, String colorHex) {
        Drawable background = view.getBackground();
        // mutate() gives this view its own drawable state, so other views sharing the background
        // resource keep their colour; the shape and corners stay.
        if (background instanceof GradientDrawable)
            ((GradientDrawable) background.mutate()).setColor(Color.parseColor(colorHex));
        else
            view.setBackgroundColor(Color.parseColor(colorHex));
    }

    public static void changeBackgroundThemeColor(View view) {
        changeBackgroundColor(view, getThemeColor(view.getContext()));
    }

    public static void changeBackgroundDarkThemeColor(View view, String key) {
        // Outside dark mode this does nothing, leaving the view's own background.
        if (getDarkModeStatus(view.getContext()))
            changeBackgroundColor(view, getDarkThemeColor(view.getContext(), key));
    }

    public static void setThemeBgColor(View view) {
        // Unlike changeBackgroundThemeColor, this always sets a flat colour and drops any shaped
        // background.
        view.setBackgroundColor(Color.parseColor(getThemeColor(view.getContext())));
    }

    /** In dark mode: a card's background, an image's tint, else the view's background. */
    public static void setDarkThemeBgColor(View view, String key) {
        if (!getDarkModeStatus(view.getContext()))
            return;
        int color = Color.parseColor(getDarkThemeColor(view.getContext(), key));
        // A CardView is coloured through setCardBackgroundColor so its rounded card background
        // stays. An ImageView is tinted over its image rather than given a background.
        if (view instanceof CardView)
            ((CardView) view).setCardBackgroundColor(color);
        else if (view instanceof ImageView)
            ((ImageView) view).setColorFilter(color);
        else
            view.setBackgroundColor(color);
    }

    public static void setDarkThemeTextColor(TextView textView, String key) {
        if (getDarkModeStatus(textView.getContext()))
            textView.setTextColor(Color.parseColor(getDarkThemeColor(textView.getContext(), key)));
    }

    public static void setStatusbarColor(Window window) {
        window.setStatusBarColor(Color.parseColor(getThemeColor(window.getContext())));
    }

    /** Finishes the open poll and survey screens, which returns to the host app. */
    public static void finishAndNavigateToHome() {
        // Each screen's static activityInstance is finished if set, and null ones are skipped.
        for (Activity activity : new Activity[]{FlyyPollsActivity.activityInstance, FlyySurveyActivity.activityInstance,
                FlyySurveyFinalScreenFirst.activityInstance, FlyySurveyFinalScreenSecond.activityInstance})
            if (activity != null)
                activity.finish();
        // Cleared afterwards, so the next call does not reach already finished activities.
        FlyyPollsActivity.activityInstance = FlyySurveyActivity.activityInstance = null;
        FlyySurveyFinalScreenFirst.activityInstance = FlyySurveyFinalScreenSecond.activityInstance = null;
    }

    public static void showProgressDialogCustom(Context context, String message) {
        // Closes any earlier dialog first, so at most one is open and none is left showing without
        // a reference.
        hideProgressDialogCustom();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The user cannot dismiss it with back, so hideProgressDialogCustom must be called.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialogCustom() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Cleared even when not showing, so a later show starts fresh.
        progressDialog = null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not the context's. For example, 24 dp at density 2.75
        // is 66 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Countdown text, e.g. "2d 03h 04m 05s", or "03h 04m 05s" under a day. */
    public static String getDateTimeDifference(long millis) {
        // Whole seconds only. 183845000 ms gives 183845 s, which is 2 days, remainder 11045 s, so
        // 3 h, 4 m and 5 s: "2d 03h 04m 05s".
        long s = millis / 1000;
        if (s >= 86400)
            return String.format(Locale.US, "%dd %02dh %02dm %02ds", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
        // Under a day, hours are not wrapped, e.g. 3 h 4 m 5 s gives "03h 04m 05s".
        return String.format(Locale.US, "%02dh %02dm %02ds", s / 3600, s / 60 % 60, s % 60);
    }

    /** "h:m:s", or "d:h:m:s" from a day on, each part two digits. */
    public static String getDateTimeDifferenceWithoutText(long millis) {
        long s = millis / 1000;
        // The same split as getDateTimeDifference, so 183845000 ms gives "02:03:04:05".
        if (s >= 86400)
            return String.format(Locale.US, "%02d:%02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** e.g. "5 minutes ago" for a server date; "" if it does not parse. */
    public static String getTimeAgoString(String createdAt) {
        try {
            // Rounded to whole minutes against the current clock. Text shorter than the pattern
            // throws ParseException, handled below.
            return DateUtils.getRelativeTimeSpanString(inputFormat.parse(createdAt).getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return "";
        }
    }

    /** "17 Dec 2026, 10:00 AM - 18 Dec 2026, 10:00 AM" in local time; the raw texts if they do not parse. */
    public static String getFormattedDateTime(String startsAt, String endsAt) {
        // Output uses the device's default time zone, since only inputFormat is set to UTC.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
        try {
            return outputFormat.format(inputFormat.parse(startsAt)) + " - " + outputFormat.format(inputFormat.parse(endsAt));
        } catch (ParseException e) {
            // If either end fails to parse, both raw strings are returned joined by " - ".
            return startsAt + " - " + endsAt;
        }
    }

    public static CharSequence getHtmlString(String html) {
        // Html.fromHtml with a flags argument is available from API 24.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static void openDeeplinkWithWebView(Context context, String deeplink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        // NEW_TASK lets a non-activity context, such as the application context, start the viewer.
        // With no app to handle the URI, startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** One step per milestone, labelled with its day; a day with a reward carries rewardDrawable (else reward_flyy). */
    public static List<FlyyStepBean> getBeanList(Context context, FlyyOffers offers, Drawable rewardDrawable) {
        // Falls back to the bundled reward_flyy drawable when the caller passes none.
        Drawable reward = rewardDrawable != null ? rewardDrawable : ContextCompat.getDrawable(context, R.drawable.reward_flyy);
        List<FlyyStepBean> beans = new ArrayList<>();
        // Steps follow the milestone order, so step i of FlyyHorizontalStepView is milestone i. A
        // day without a reward gets null, and the step view then draws its default icon.
        for (FlyyOfferMilestones milestone : offers.getFlyyOfferMilestones())
            beans.add(new FlyyStepBean("Day " + milestone.getValue(), milestone.isHasReward() ? reward : null));
        return beans;
    }

    /** Shows a milestone's reward in a popup at the tapped point (x, y) of the view at location. */
    public static void popup(Context context, int x, int y, int[] location, FlyyOffers offers, FlyyOfferMilestones milestone) {
        TextView textView = new TextView(context);
        textView.setPadding(24, 16, 24, 16);
        textView.setBackgroundColor(Color.WHITE);
        // With a reward, Day 5 reads "Day 5: win up to " followed by its max price; without one,
        // "Day 5: no reward".
        textView.setText(milestone.isHasReward() ? String.format("Day %s: win up to %s", milestone.getValue(), milestone.getMaxPrice())
                : String.format("Day %s: no reward", milestone.getValue()));
        PopupWindow popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Casts context to Activity for its window, so any other context throws
        // ClassCastException. The popup sits at the view's screen location plus the tap offset.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.START, location[0] + x, location[1] + y);
    }

    /**
     * Records today's check-in of the offer. On success the offer takes the new streak, the button
     * reads "Checked In", the step view (or the check-in screen) redraws, and a reward won today
     * shows the reward popup. A refusal or failure is toasted.
     */
    public static void checkin(Context context, TextView textView, FlyyOffers offers, FlyyHorizontalStepView stepView, Drawable rewardDrawable, boolean showConfetti) {
        // FlyyAPIClient posts these callbacks to the main thread, so views are updated directly
        // below.
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).checkIn(offers.getId()).enqueue(new Callback<FlyyAdvancedCheckinResp>() {
            @Override
            public void onResponse(Call<FlyyAdvancedCheckinResp> call, Response<FlyyAdvancedCheckinResp> response) {
                FlyyAdvancedCheckinResp body = response.body();
                // A non-2xx reply has a null body, so the toast shows the HTTP status message; a
                // refused check-in toasts the server's message.
                if (body == null || !body.isSuccess() || body.getCheckinData() == null) {
                    showToast(context, body != null ? body.getMessage() : response.message());
                    return;
                }
                FlyyAdvancedCheckinData data = body.getCheckinData();
                // The offer is updated first so getBeanList and showMilestones below see the new
                // streak.
                offers.setStreak(data.getStreak());
                offers.setCheckedIn(true);
                textView.setText("Checked In");
                textView.setEnabled(false);
                // Optional step view. The completing position becomes the new streak, so streak 3
                // shows steps 0 to 2 complete and step 3 with the attention icon; setStepViewTexts
                // then relays out and redraws.
                if (stepView != null)
                    stepView.setCompletingPosition(data.getStreak()).setStepViewTexts(getBeanList(context, offers, rewardDrawable));
                // On the check-in screen the whole milestone display is refreshed instead, or as
                // well.
                if (context instanceof FlyyCheckinActivity)
                    ((FlyyCheckinActivity) context).showMilestones(offers);
                // A popup appears only for a positive reward, titled e.g. "You won 50", with the
                // server message as its description.
                if (data.getTodaysReward() > 0)
                    Flyy.showRewardWonPopup(context, "You won " + data.getTodaysReward(), body.getMessage(), data.getDeeplink(), "OK", showConfetti);
            }

            @Override
            public void onFailure(Call<FlyyAdvancedCheckinResp> call, Throwable t) {
                // Network or parse failure: the throwable's message is toasted, which may be null
                // text.
                showToast(context, t.getMessage());
            }
        });
    }

    /** Stores the last quiz's answers for FlyySubmitQuizScoreWorker, which reads them with getQuizAnswerData. */
    public static void saveQuizAnswerData(Context context, FlyyAnswerData answerData) {
        // Overwrites any earlier answers with the object's Gson JSON.
        getPrefs(context).edit().putString(QUIZ_ANSWER_DATA, new Gson().toJson(answerData)).apply();
    }

    /** The JSON of the answers saveQuizAnswerData stored, or null. */
    public static String getQuizAnswerData(Context context) {
        // Null when nothing was saved, letting the reader tell "no answers" from an empty object.
        return getPrefs(context).getString(QUIZ_ANSWER_DATA, null);
    }
}
