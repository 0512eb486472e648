/*
 * Runs a timed multiple-choice quiz screen: it reads a game id and related values from a deep link
 * or intent extras, fetches the questions with Retrofit, and decodes a Base64 JSON answer key so
 * each tap is graded on the device. Each question fills up to four option rows, and a tap records
 * a QuizResult, colors the tapped and correct rows and enables the next button. A CountDownTimer
 * runs once for the whole quiz or restarts per question depending on timerType, and its remaining
 * milliseconds become the time score. On the last question or on timeout, onSubmit saves the
 * answers, queues a WorkManager upload and, unless the qca message asks to unlock a scratch card,
 * opens the result screen. Game id, qca message and ref sit in static fields so the static
 * submitAnswer and later instances can read them.
 */
package velnenix.com.flyy.views.quiz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CornerFamily;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.FlyyAdapterSegmentedProgressBar;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.quiz.AnswerData;
import velnenix.com.flyy.model.quiz.FlyyAnswerData;
import velnenix.com.flyy.model.quiz.FlyyQuestionData;
import velnenix.com.flyy.model.quiz.FlyyQuestionListData;
import velnenix.com.flyy.model.quiz.FlyyQuestionOptionList;
import velnenix.com.flyy.model.quiz.FlyyQuizFinalScreenData;
import velnenix.com.flyy.model.quiz.QuizResult;
import velnenix.com.flyy.workers.FlyySubmitQuizScoreWorker;

/**
 * Single activity that owns the whole quiz flow; all state below lives only as long as the
 * instance, except the static fields, which outlive it.
 */
public class FlyyCustomQuizQuestionActivity extends AppCompatActivity {

    private LinearLayout llOptionA, llOptionB, llOptionC, llOptionD, btnNextQuestion, llCircleTimer, llQuestion, llTimer, llTimerMain, llAnimatedView;
    private ImageView gradientCircle, ivClose, ivBackButton, ivTimeUp, ivOptionA, ivOptionB, ivOptionC, ivOptionD, ivButtonArrow;
    private ProgressDialog mProgressDialog;
    private SharedPreferences app_preferences;
    private SharedPreferences.Editor editor;
    private Set<String> gameList;
    private Context context = this;
    /**
     * Questions from the server, indexed by position; questionCount mirrors its size for display
     * and scoring.
     */
    private List<FlyyQuestionData> questionData;
    private FlyyQuestionListData questionListData;
    List<FlyyQuizFinalScreenData> finalScreenData;
    /**
     * Id of the option row the user just tapped; changeColor draws a stroke only on the row whose
     * id equals this value.
     */
    int viewId;
    /**
     * currentTime holds the milliseconds left at the latest timer tick; pendingTime is what gets
     * converted to seconds as the time score.
     */
    long currentTime, pendingTime;

    /**
     * answerList is the decoded answer key; selectedAnswer is the key entry for the current
     * question, not the user's pick.
     */
    private AnswerData[] answerList;
    private AnswerData selectedAnswer;
    /**
     * Zero-based index of the question on screen.
     */
    private int position = 0;
    private int questionCount = 0;
    /**
     * 2 means a fresh countdown per question; any other value means one countdown for the whole
     * quiz. A server value of 0 is stored as 1.
     */
    private int timerType = 1;
    /**
     * Incremented once per correctly tapped question and multiplied by 1000 in the score sent to
     * the result screen.
     */
    private int rightQuestionCount = 0;
    FlexboxLayoutManager flexboxLayoutManager;
    /**
     * Tells the retry button whether to refetch the questions or to resubmit the answers.
     */
    boolean fetchQuestionsAPIFailed = false;
    /**
     * One QuizResult per answered question, pairing the answer-key entry's key with the tapped
     * option letter.
     */
    private List<QuizResult> selectedAnswerList;
    private String text;
    private Dialog dialog;
    private TextView tvQuestion, tvAOption, tvBOption, tvCOption, tvDOption, tvQuestionCount, tvQHour, tvQMinute, tvQSecond, tvButtonText;
    private View viewA, viewB, viewC, viewD;
    private CountDownTimer countDownTimer;
    private LinearLayout clNoData;
    private CardView clNoInternet;
    private TextView noDataMessage;
    private ImageView ivQuizBanner;

    /**
     * These four values are static, so they persist across activity instances; handleDeepLinking
     * resets three of them on the deep-link path.
     */
    private static int gameId;
    private static String quizBannerUrl;
    private static String qcaMessage;
    private static String ref;

    private LinearLayout llHour, llHourColon, llMinute, llMinuteColon;

    int totalWidthToSubtract;
    RecyclerView rvSegmentedProgressBar;
    FlyyAdapterSegmentedProgressBar flyyAdapterSegmentedProgressBar;
    LinearLayoutManager linearLayoutManager;
    /**
     * Public and static so other screens can post messages here; onDestroy sets it to null, so
     * senders must check for null first.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_custom_quiz_question);
        llOptionA = findViewById(R.id.llOptionA);
        llOptionB = findViewById(R.id.llOptionB);
        llOptionC = findViewById(R.id.llOptionC);
        llOptionD = findViewById(R.id.llOptionD);
        ivOptionA = findViewById(R.id.ivOptionA);
        llTimer = findViewById(R.id.ll_timer_flyy);
        ivClose = findViewById(R.id.iv_close);
        // Empty set used as the default when the stored game-id set does not exist yet.
        gameList = new HashSet<>();
        rvSegmentedProgressBar = findViewById(R.id.rv_segmented_progress_bar);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setFlexWrap(FlexWrap.NOWRAP);
        // Flexbox in a single non-wrapping row stretches the progress segments across the
        // available width.
        rvSegmentedProgressBar.setLayoutManager(flexboxLayoutManager);

        FlyyUtility.changeBackgroundColor(llOptionA, "#F1F3F6");
        FlyyUtility.changeBackgroundColor(llOptionB, "#F1F3F6");
        FlyyUtility.changeBackgroundColor(llOptionC, "#F1F3F6");
        FlyyUtility.changeBackgroundColor(llOptionD, "#F1F3F6");

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        // Must run before initializeUiElements, because the banner load, the fetch and the UI
        // event all read gameId, quizBannerUrl and qcaMessage.
        handleDeepLinking();
        setupHandler();

        app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Copied into a new HashSet because the set returned by getStringSet must not be modified
        // in place.
        gameList = new HashSet<>(app_preferences.getStringSet("game_ids", gameList));
        editor = app_preferences.edit();
        initializeUiElements();

        // Reports the screen visit for the current game id.
        new FlyyUIEvent(gameId, "quiz_questions_custom_screen_visited").sendCallback();
    }

    @Override
    protected void onDestroy() {
        // Records this game id in the stored set each time the screen is destroyed; commit writes
        // synchronously.
        gameList.add(String.valueOf(gameId));
        editor.putStringSet("game_ids", gameList);
        editor.commit();
        // Cancelling stops onFinish from firing and submitting after the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        hideProgressDialog();
        // Cleared so that messages can no longer target a destroyed activity through the static
        // field.
        handler = null;
        super.onDestroy();
    }


    private void setupHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // Only message code 126 is handled: the activity returns ref and msg.arg1 to
                    // its caller as RESULT_OK and closes.
                    if (msg.what == 126) {
                        Intent intent = new Intent();
                        intent.putExtra("rewards_sc_ref", ref);
                        intent.putExtra("refresh_sc_list", msg.arg1);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void handleDeepLinking() {
        // A VIEW intent means a deep link whose query parameters carry the values; any other
        // launch reads intent extras.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri data = getIntent().getData();
            // Reset because the fields are static and may still hold values from an earlier
            // launch; the banner URL is never set on this path.
            quizBannerUrl = null;
            qcaMessage = null;
            ref = null;
            if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("id") && data.getQueryParameter("id") != null) {
                // Without an id parameter, gameId keeps whatever the static field held before.
                gameId = Integer.parseInt(data.getQueryParameter("id"));
            }
            if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("qca") && data.getQueryParameter("qca") != null) {
                qcaMessage = data.getQueryParameter("qca");
            }
            if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("ref") && data.getQueryParameter("ref") != null) {
                ref = data.getQueryParameter("ref");
            }
        } else {
            // Falls back to 0 when no game_id extra is present.
            gameId = getIntent().getIntExtra("game_id", 0);
            quizBannerUrl = getIntent().getStringExtra("quiz_banner_url");
            qcaMessage = getIntent().getStringExtra("qca_message");
            ref = getIntent().getStringExtra("rewards_sc_ref");
        }
    }

    private void initializeUiElements() {
        // A new list on each load, so answers never carry over from an earlier instance.
        selectedAnswerList = new ArrayList<>();
        llCircleTimer = findViewById(R.id.llCircleTimer);
        llHour = findViewById(R.id.llHour);
        llHourColon = findViewById(R.id.llHourColon);
        llMinute = findViewById(R.id.llMinute);
        llMinuteColon = findViewById(R.id.llMinuteColon);
        btnNextQuestion = findViewById(R.id.btnNextQuestion);
        tvQuestionCount = findViewById(R.id.tv_attempted_quiz_count);
        tvQuestion = findViewById(R.id.tvQuestion);
        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);
        ivQuizBanner = findViewById(R.id.iv_quiz_banner);
        tvButtonText = findViewById(R.id.tv_flyy_button_text);
        ivButtonArrow = findViewById(R.id.iv_button_arrow_flyy);


        tvAOption = findViewById(R.id.tvAOption);

        tvBOption = findViewById(R.id.tvBOption);

        tvCOption = findViewById(R.id.tvCOption);

        tvDOption = findViewById(R.id.tvDOption);

        ivOptionA = findViewById(R.id.ivOptionA);

        ivOptionB = findViewById(R.id.ivOptionB);

        ivOptionC = findViewById(R.id.ivOptionC);

        ivOptionD = findViewById(R.id.ivOptionD);

        tvQMinute = findViewById(R.id.tvQMinute);

        tvQSecond = findViewById(R.id.tvQSecond);

        tvQHour = findViewById(R.id.tvQHour);
        // quizBannerUrl is null on the deep-link path.
        FlyyUtility.setGlideCustom(context, quizBannerUrl, ivQuizBanner);
        tvQuestionCount.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvQuestion.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvAOption.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvBOption.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvCOption.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvDOption.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvQHour.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvQMinute.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvQSecond.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvButtonText.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        TextView title = findViewById(R.id.tv_title);
        title.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        TextView noDataMessage = findViewById(R.id.no_data_message);
        noDataMessage.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        TextView no_data_button = findViewById(R.id.no_data_button);
        no_data_button.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        TextView no_internet_msg = findViewById(R.id.no_internet_msg);
        no_internet_msg.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        TextView no_internet_retry = findViewById(R.id.no_internet_retry);
        no_internet_retry.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        TextView no_internet_settings = findViewById(R.id.no_internet_settings);
        no_internet_settings.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        // Advances without a timeout flag; the button starts disabled by resetAllData and is
        // enabled only after an option is tapped.
        btnNextQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageNextQuestion(false);
            }
        });
        // Colors are applied first, then the network fetch starts, and its callback fills the
        // question views.
        setColors();
        fetchQuestionList();
    }

    private void setColors() {
        // Custom colors and the logo are applied only when the PSTQ status is on; otherwise the
        // layout's own colors stay.
        if (FlyyUtility.getCustomPSTQStatus(context)) {
            TextView title = findViewById(R.id.tv_title);
            title.setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));
            TextView option_a = findViewById(R.id.tvAOption);
            option_a.setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));
            TextView option_b = findViewById(R.id.tvBOption);
            option_b.setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));
            TextView option_c = findViewById(R.id.tvCOption);
            option_c.setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));
            TextView option_d = findViewById(R.id.tvDOption);
            option_d.setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));
            TextView question = findViewById(R.id.tvQuestion);
            question.setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));
            TextView question_count = findViewById(R.id.tv_attempted_quiz_count);
            question_count.setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));

            if (FlyyUtility.isLogoHide(context)) {
                findViewById(R.id.iv_logo).setVisibility(View.INVISIBLE);
            } else {
                FlyyUtility.setGlide(context, FlyyUtility.getSharedPrefData(context, FlyyUtility.LOGO_URL_PSTQ), findViewById(R.id.iv_logo));
            }
        }
    }

    /**
     * Looks the key up as a dark-theme color and parses it; Color.parseColor throws
     * IllegalArgumentException on a malformed color string.
     */
    private int getColor(String color) {
        return Color.parseColor(FlyyUtility.getDarkThemeColor(context, color));
    }

    public void showDialog() {
        // Creates a new dialog on each call and overwrites the field, so onDestroy can dismiss
        // only the most recent one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only the dialog's own buttons close it.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.alert_dialog_exit_flyy);
        LinearLayout flyyShadowLlBg = dialog.findViewById(R.id.flyy_shadow_ll_bg);
        ImageView btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView btnExit = dialog.findViewById(R.id.btnExit);
        TextView btnContinueQuiz = dialog.findViewById(R.id.btnContinueQuiz);
        TextView title = dialog.findViewById(R.id.exit_dialog_title);

        btnExit.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        btnContinueQuiz.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        title.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) dialog.findViewById(R.id.exit_dialog_desc)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        // The close icon is tinted with the dark-theme label color in dark mode and with the theme
        // color otherwise.
        if (FlyyUtility.getDarkModeStatus(context)) {
            btnCancel.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(FlyyUtility.getDarkThemeColor(context, "_flyy_sp_current_dark_theme_labels_text_color"))));
        } else {
            btnCancel.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(FlyyUtility.getThemeColor(context))));
        }

        FlyyUtility.changeBackgroundThemeColor(btnExit);
        FlyyUtility.changeBackgroundThemeColor(btnContinueQuiz);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifies the leaderboard screen with code 121232 if it is alive, then leaves
                // without submitting any answers.
                if (FlyyQuizLeaderBoardActivity.handler != null) {
                    FlyyQuizLeaderBoardActivity.handler.sendEmptyMessage(121232);
                }
                finish();
            }
        });

        btnContinueQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showProgressDialog() {
        // Created lazily once and reused by later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please Wait..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void fetchQuestionList() {
        showProgressDialog();
        Call<FlyyQuestionListData> call;
        // A qca message containing "unlock_scratch_card" selects the fetchQuizQuestions endpoint;
        // every other case uses fetchQuestion.
        if (qcaMessage != null && !qcaMessage.isEmpty() && qcaMessage.contains("unlock_scratch_card")) {
            FlyyAPIInterface apiService = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
            call = apiService.fetchQuizQuestions(gameId);
        } else {
            FlyyAPIInterface apiService = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
            call = apiService.fetchQuestion(gameId);
        }
        call.enqueue(new Callback<FlyyQuestionListData>() {
            @Override
            public void onResponse(Call<FlyyQuestionListData> call, Response<FlyyQuestionListData> response) {
                // Both error panels are hidden before the response is handled, so a successful
                // retry clears an earlier error.
                hideProgressDialog();
                clNoInternet.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        if (response.body().getQuestions() != null) {
                            questionData = response.body().getQuestions();
                            questionCount = questionData.size();

                            // For example, a server timer type of 0 becomes 1 (whole-quiz timer),
                            // and 2 stays 2.
                            timerType = response.body().getTimer_type() == 0 ? 1 : response.body().getTimer_type();
                            // The key is decoded before setQuestionData, because grading each tap
                            // depends on selectedAnswer found in answerList.
                            setAnswerData(response.body().getKey());
                            setQuestionData();
                            questionListData = response.body();
                            // manageTimer starts the countdown only after the first question is on
                            // screen.
                            manageTimer(questionListData);
                            refreshProgressBar(questionCount, 0);
                        }
                        // Kept even when the question list is null; it is passed to the result
                        // screen later.
                        finalScreenData = response.body().getFinalScreenData();
                    } else {
                        if (response.body().getMessage() != null) {
                            FlyyUtility.showToast(context, response.body().getMessage());
                        } else {
                            FlyyUtility.showToast(context, "Quiz already played");
                        }
                        // A response with success set to false shows the server's message, or a
                        // default text, and closes the quiz.
                        finish();
                    }
                } else {
                    // A non-2xx response shows the no-data panel and leaves the activity open.
                    noDataMessage.setText("No Question Data Found!!");
                    clNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FlyyQuestionListData> call, Throwable t) {
                t.printStackTrace();
                hideProgressDialog();
                // Set so that the retry button refetches instead of submitting.
                fetchQuestionsAPIFailed = true;
                clNoInternet.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setAnswerData(String encode) {
        // Base64 decoding, then UTF-8 text, then Gson into an AnswerData array; Base64.decode
        // throws IllegalArgumentException on bad input, which this catch does not handle.
        byte[] data = Base64.decode(encode, Base64.DEFAULT);
        try {
            text = new String(data, "UTF-8");
            Gson gson = new Gson();
            answerList = gson.fromJson(text, AnswerData[].class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setQuestionData() {
        // One-based number for display; for example, position 0 of 5 questions shows "1/5".
        int qCount = (position + 1);

        // Guards against an index past the list; manageNextQuestion submits before position can
        // reach the size.
        if (position < questionData.size()) {

            resetAllData();

            tvQuestionCount.setText(String.format(Locale.ENGLISH, "%d/%d", qCount, questionCount));

            tvQuestion.setText(questionData.get(position).getQuestion());

            List<FlyyQuestionOptionList> optionLists = questionData.get(position).getOptions();

            // Linear search for the key entry whose key equals the question id; if none matches,
            // selectedAnswer keeps the previous question's entry.
            if (answerList.length > 0) {
                for (int i = 0; i < answerList.length; i++) {
                    if (answerList[i].getKey() == questionData.get(position).getId()) {
                        selectedAnswer = answerList[i];
                        break;
                    }
                }
            }
            // All four rows are hidden first, then only the letters present in the options are
            // shown; keys other than A to D are ignored.
            llOptionA.setVisibility(View.GONE);
            llOptionB.setVisibility(View.GONE);
            llOptionC.setVisibility(View.GONE);
            llOptionD.setVisibility(View.GONE);

            for (int i = 0; i < optionLists.size(); i++) {
                switch (optionLists.get(i).getKey()) {
                    case "A":
                        setOption(optionLists.get(i).getValue(), "A", llOptionA, tvAOption, ivOptionA, viewA);
                        break;
                    case "B":
                        setOption(optionLists.get(i).getValue(), "B", llOptionB, tvBOption, ivOptionB, viewB);
                        break;
                    case "C":
                        setOption(optionLists.get(i).getValue(), "C", llOptionC, tvCOption, ivOptionC, viewC);
                        break;
                    case "D":
                        setOption(optionLists.get(i).getValue(), "D", llOptionD, tvDOption, ivOptionD, viewD);
                        break;
                }
            }
            if (position > 0) {
                AnimationUtils.loadAnimation(context, R.anim.flyy_slide_in_right);
            }
        }
    }

    private void setRadiusCard(MaterialCardView materialCardView) {
        float size = getResources().getDimension(R.dimen.card_corner_radius);
        materialCardView.getShapeAppearanceModel().toBuilder().setBottomLeftCorner(CornerFamily.ROUNDED, size).setTopLeftCorner(CornerFamily.ROUNDED, size).setTopRightCorner(CornerFamily.ROUNDED, size).setBottomRightCorner(CornerFamily.ROUNDED, size).build();
        materialCardView.setStrokeWidth(0);
    }

    /**
     * The text parameter shadows the field of the same name; only the option label is used here.
     */
    private void setOption(String text, String key, LinearLayout linearLayout, TextView textView, ImageView imageView, View view) {
        linearLayout.setVisibility(View.VISIBLE);

        textView.setText(text);
        // The listener captures this row's key, layout and icon, so every option row grades only
        // its own letter.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before any changeColor call, so only the tapped row gets a colored stroke.
                viewId = view.getId();
                enableNextBtn();
                // Recorded before grading, so each tap adds exactly one entry; changeColor then
                // removes all listeners, which allows one answer per question.
                selectedAnswerList.add(new QuizResult(selectedAnswer.getKey(), key));
                // A correct tap counts a point and marks only the tapped row; the early return
                // leaves viewId on that row's id.
                if (selectedAnswer.getValue().equals(key)) {
                    rightQuestionCount++;
                    changeColor(true, linearLayout, imageView);
                    return;
                } else {
                    // For example, if the key is "B" and the user taps D, row D gets the wrong
                    // stroke and icon, and row B gets the right icon with no stroke because its id
                    // differs from viewId.
                    switch (selectedAnswer.getValue()) {
                        case "A":
                            changeColor(false, linearLayout, imageView);
                            changeColor(true, llOptionA, ivOptionA);
                            break;
                        case "B":
                            changeColor(false, linearLayout, imageView);
                            changeColor(true, llOptionB, ivOptionB);
                            break;
                        case "C":
                            changeColor(false, linearLayout, imageView);
                            changeColor(true, llOptionC, ivOptionC);
                            break;
                        case "D":
                            changeColor(false, linearLayout, imageView);
                            changeColor(true, llOptionD, ivOptionD);
                            break;
                    }
                }
                // Cleared after a wrong answer so later calls draw no stroke until the next tap.
                viewId = -1;
            }
        });
    }

    private void changeColor(boolean green, LinearLayout linearLayout, ImageView imageView) {
        // The row background must be a GradientDrawable; any other drawable makes this cast throw
        // ClassCastException.
        GradientDrawable drawable = (GradientDrawable) linearLayout.getBackground();
        // The stroke marks the tapped row only; the icon below is shown on every row passed in.
        if (linearLayout.getId() == viewId) {
            drawable.setStroke(4, green ? Color.parseColor("#70B865") : Color.parseColor("#8A0B1C"));
        }
        imageView.setBackground(green ? ContextCompat.getDrawable(context, R.drawable.ic_rite_flyy) : ContextCompat.getDrawable(context, R.drawable.ic_wrong_flyy_custom_quiz));
        imageView.setVisibility(View.VISIBLE);
        // Removes the listeners from all four rows, so a question cannot be answered twice;
        // setOption restores them for the next question.
        llOptionA.setOnClickListener(null);
        llOptionB.setOnClickListener(null);
        llOptionC.setOnClickListener(null);
        llOptionD.setOnClickListener(null);
    }

    private void resetAllData() {
        // Runs before each question is filled: the next button is locked and all icons and strokes
        // from the previous question are cleared.
        disableNextBtn();
        ivOptionA.setVisibility(View.GONE);
        ivOptionB.setVisibility(View.GONE);
        ivOptionC.setVisibility(View.GONE);
        ivOptionD.setVisibility(View.GONE);
        resetOption(llOptionA);
        resetOption(llOptionB);
        resetOption(llOptionC);
        resetOption(llOptionD);
    }

    private void resetOption(LinearLayout linearLayout) {
        GradientDrawable drawable = (GradientDrawable) linearLayout.getBackground();
        // Overwrites any result stroke with a white stroke of the same width of 4.
        drawable.setStroke(4, Color.parseColor("#ffffff"));

    }

    /**
     * Used on a per-question timeout to reveal the correct option; it also removes the listeners,
     * and a stroke appears only if that row's id equals viewId.
     */
    private void setAnswerView() {
        switch (selectedAnswer.getValue()) {
            case "A":
                changeColor(true, llOptionA, ivOptionA);
                break;
            case "B":
                changeColor(true, llOptionB, ivOptionB);
                break;
            case "C":
                changeColor(true, llOptionC, ivOptionC);
                break;
            case "D":
                changeColor(true, llOptionD, ivOptionD);
                break;
        }

    }

    private void disableNextBtn() {
        btnNextQuestion.setEnabled(false);
        // Greys the button by recoloring its GradientDrawable background; the button is also
        // disabled so taps are ignored.
        GradientDrawable drawable = (GradientDrawable) btnNextQuestion.getBackground();
        drawable.setColor(ContextCompat.getColor(context, R.color.color_deactivated));
    }

    private void enableNextBtn() {
        btnNextQuestion.setEnabled(true);
        // PSTQ mode colors the background, text and arrow from stored values; otherwise the shared
        // theme color is applied.
        if (FlyyUtility.getCustomPSTQStatus(context)) {
            GradientDrawable drawable = (GradientDrawable) btnNextQuestion.getBackground();
            drawable.setColor(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.BUTTON_BG_COLOR_PSTQ)));
            tvButtonText.setTextColor(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.BUTTON_TEXT_COLOR_PSTQ)));
            ivButtonArrow.setColorFilter(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.BUTTON_TEXT_COLOR_PSTQ)));

        } else {
            FlyyUtility.changeBackgroundThemeColor(btnNextQuestion);
        }
    }

    private void setTimer(final long millis) {
        llCircleTimer.setVisibility(View.VISIBLE);
        // Ticks every 1000 ms; each tick records the time left and redraws the hour, minute and
        // second boxes.
        countDownTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long millisUntilFinished) {
                currentTime = millisUntilFinished;
                String dateTimeDiffString = FlyyUtility.getDateTimeDifferenceWithoutText(millisUntilFinished);
                String[] timeSplit = dateTimeDiffString.split(":");
                if (timeSplit.length > 0) {
                    // Four parts are read as days, hours, minutes and seconds, with days folded
                    // into hours; for example, "1:02:30:15" becomes 26 hours, 30 minutes and 15
                    // seconds.
                    if (timeSplit.length > 3) {
                        try {
                            timeSplit[0] = String.valueOf((Integer.parseInt(timeSplit[0]) * 24) + Integer.parseInt(timeSplit[1]));
                        } catch (Exception e) {
                            // If either number fails to parse, the hour part is used alone.
                            timeSplit[0] = timeSplit[1];
                        }
                        timeSplit[1] = timeSplit[2];
                        timeSplit[2] = timeSplit[3];
                    }

                    boolean showHour = false;
                    boolean showMinute = false;

                    // The hour box appears only for a non-zero hour count.
                    if (Integer.parseInt(timeSplit[0]) > 0) {
                        showHour = true;
                        llHour.setVisibility(View.VISIBLE);
                        llHourColon.setVisibility(View.VISIBLE);
                        tvQHour.setText(String.format(Locale.US, "%sh", timeSplit[0]));
                    } else {
                        llHour.setVisibility(View.GONE);
                        llHourColon.setVisibility(View.GONE);
                    }

                    // Minutes also appear whenever hours appear, so one hour and zero minutes
                    // still shows "0m".
                    if (Integer.parseInt(timeSplit[1]) > 0 || showHour) {
                        showMinute = true;
                        llMinute.setVisibility(View.VISIBLE);
                        llMinuteColon.setVisibility(View.VISIBLE);
                        tvQMinute.setText(String.format(Locale.US, "%sm", timeSplit[1]));
                    } else {
                        llMinute.setVisibility(View.GONE);
                        llMinuteColon.setVisibility(View.GONE);
                    }


                    // Without an hour, the seconds and, when shown, the minutes switch to text
                    // size 14.
                    if (showHour) {
                        tvQSecond.setText(String.format(Locale.US, "%ss", timeSplit[2]));
                    } else if (showMinute) {
                        tvQSecond.setText(String.format(Locale.US, "%ss", timeSplit[2]));
                        tvQSecond.setTextSize(14);
                        tvQMinute.setTextSize(14);
                    } else {
                        tvQSecond.setText(String.format(Locale.US, "%ss", timeSplit[2]));
                        tvQSecond.setTextSize(14);
                    }
                }
            }

            public void onFinish() {
                countDownTimer.cancel();
                // Zeroed so the remaining time added or stored next counts nothing for this
                // expired countdown.
                currentTime = 0;

                // On a per-question timeout, the question locks, the answer is revealed and the
                // timer hides; after 2000 ms the quiz advances with the timeout flag set.
                if (timerType == 2) {
                    disableNextBtn();
                    llOptionA.setOnClickListener(null);
                    llOptionB.setOnClickListener(null);
                    llOptionC.setOnClickListener(null);
                    llOptionD.setOnClickListener(null);
                    setAnswerView();
                    llCircleTimer.setVisibility(View.GONE);
                    // The Handler is created on the main thread, so the delayed advance runs there
                    // with the views.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            manageNextQuestion(true);
                        }
                    }, 2000);
                } else {
                    // On a whole-quiz timeout, currentTime was just zeroed, so the submission
                    // records 0 seconds of time score.
                    pendingTime = currentTime;
                    onSubmit(true, TimeUnit.MILLISECONDS.toSeconds(pendingTime));
                }
            }
        };
        countDownTimer.start();
    }


    private void manageNextQuestion(boolean timerFinished) {
        // One-based number of the question just finished.
        int count = position + 1;
        // Per-question mode sums the milliseconds left on each question; for example, 4000, 2500
        // and 0 add up to 6500, which toSeconds truncates to 6. Whole-quiz mode keeps only the
        // latest remainder.
        if (timerType == 2) {
            pendingTime += currentTime;
        } else {
            pendingTime = currentTime;
        }
        // Finishing the last question submits instead of advancing.
        if (count == questionData.size()) {
            onSubmit(timerFinished, TimeUnit.MILLISECONDS.toSeconds(pendingTime));
        } else {
            position++;
            setQuestionData();
            // Only the per-question mode restarts the countdown; the whole-quiz countdown keeps
            // running across questions.
            if (timerType == 2) {
                if (countDownTimer != null)
                    countDownTimer.cancel();
                manageTimer(questionListData);
            }
        }
        // After the second-to-last question, the button shows "Submit"; for example, with 5
        // questions this happens when count is 4.
        if (count == questionData.size() - 1) {
            ivButtonArrow.setVisibility(View.GONE);
            tvButtonText.setVisibility(View.VISIBLE);
            tvButtonText.setText("Submit");
        }
        // Rebuilds the segmented bar with count as the number of finished questions.
        refreshProgressBar(questionCount, count);
    }

    private void onSubmit(boolean showResultFromTimer, long timeSpentLong) {
        // Narrowed to int for the answer data and the score extras.
        int timeSpentInt = (int) timeSpentLong;
        FlyyAnswerData answerData = new FlyyAnswerData(selectedAnswerList, timeSpentInt, ref);
        // The answers are stored through FlyyUtility before the upload work is queued.
        FlyyUtility.saveQuizAnswerData(context, answerData);
        submitAnswer(context);
        moveToNextPage(showResultFromTimer, timeSpentInt);
        // Detaching the listener makes later taps on the next button do nothing after a
        // submission.
        btnNextQuestion.setOnClickListener(null);
    }

    private void refreshProgressBar(int totalCount, int currentPosition) {
        // A new adapter is built on each call instead of updating the old one.
        flyyAdapterSegmentedProgressBar = new FlyyAdapterSegmentedProgressBar(FlyyCustomQuizQuestionActivity.this, totalCount, currentPosition);
        rvSegmentedProgressBar.setAdapter(flyyAdapterSegmentedProgressBar);

    }

    /**
     * Static so it needs only a Context; it reads the static gameId and qcaMessage as they are
     * when it is called.
     */
    public static void submitAnswer(Context context) {
        Data inputData = new Data.Builder()
                .putInt("game_id", gameId)
                .putString("qca_message", qcaMessage).build();
        // The work runs only while a network connection is available.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // Tagged with the game id; failed attempts retry with a linear backoff starting at one
        // minute.
        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(FlyySubmitQuizScoreWorker.class).setConstraints(constraints).addTag(String.valueOf(gameId)).setInputData(inputData).setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES).build();
        // The unique name is the game id, and REPLACE makes a newer submission for the same game
        // replace a pending one.
        FlyyUtility.getWorkManager(context).beginUniqueWork(String.valueOf(gameId), ExistingWorkPolicy.REPLACE, myWorkRequest).enqueue();
    }

    private void moveToNextPage(boolean isCancel, int timeSpent) {
        // In scratch-card mode, no result screen is opened and the activity is not finished here.
        if (qcaMessage != null && !qcaMessage.isEmpty() && qcaMessage.contains("unlock_scratch_card")) {
        } else {
            Intent intent = new Intent(context, FlyyQuizCongratsActivity.class);
            intent.putExtra("time_score", String.valueOf(timeSpent));
            intent.putExtra("is_cancel", isCancel);
            // Each correct answer is worth 1000 points plus the seconds left; for example, 3
            // correct answers with 12 seconds left give 3000 and a total of 3012.
            intent.putExtra("question_score", String.valueOf(rightQuestionCount * 1000));
            intent.putExtra("total_score", String.valueOf((rightQuestionCount * 1000) + timeSpent));
            intent.putExtra("correct_answers", rightQuestionCount);
            intent.putExtra("total_questions", questionCount);
            // finalScreenData may be null if the fetch returned no final-screen data.
            intent.putParcelableArrayListExtra("screen_data", (ArrayList<? extends Parcelable>) finalScreenData);
            startActivity(intent);
            finish();
        }
    }

    public void manageTimer(FlyyQuestionListData quizListData) {
        // With no data or no end time, the timer area is hidden and no countdown starts.
        if (quizListData == null) {
            llTimer.setVisibility(View.INVISIBLE);
        } else if (quizListData.getEndsAt() == null) {
            llTimer.setVisibility(View.INVISIBLE);
        } else {
            llTimer.setVisibility(View.VISIBLE);
            try {
                // The countdown uses the smaller of the time until endsAt and quiz_timer seconds;
                // for example, with quiz_timer 60 and 45000 ms to the end, it runs for 45000 ms.
                Date date = FlyyUtility.inputFormat.parse(quizListData.getEndsAt());
                Date currentTime = new Date();
                long millisUntilEnd = date.getTime() - currentTime.getTime();
                if (millisUntilEnd < quizListData.getQuiz_timer() * 1000L) {
                    setTimer(millisUntilEnd);
                } else {
                    setTimer(quizListData.getQuiz_timer() * 1000);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // If endsAt cannot be parsed, the full quiz_timer is used.
                setTimer(quizListData.getQuiz_timer() * 1000);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of closing the quiz directly.
        showDialog();
    }

    public void onClicked(View v) {
        int i = v.getId();
        if (i == R.id.ll_retry_flyy || i == R.id.ll_retry_call_flyy) {
            // After a fetch failure, retry refetches the questions; otherwise it resubmits, adding
            // the time left in the same way manageNextQuestion does, with the timeout flag off.
            if(fetchQuestionsAPIFailed){
                fetchQuestionList();
            }else {
                if (timerType == 2) {
                    pendingTime += currentTime;
                } else {
                    pendingTime = currentTime;
                }
                onSubmit(false, TimeUnit.MILLISECONDS.toSeconds(pendingTime));
            }


        } else if (i == R.id.ll_settings_flyy) {
            // Opens the system settings screen with request code 121.
            Intent viewIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            startActivityForResult(viewIntent, 121);
        }
    }

}
