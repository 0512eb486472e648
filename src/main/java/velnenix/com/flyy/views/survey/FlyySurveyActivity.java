/*
 * Runs a question-by-question survey for the game id in the launching intent: it loads the
 * questions from the API, shows one at a time in a RecyclerView, records the user's answers and
 * submits them in one request. Answers arrive as values from SurveyViewModel's LiveData, and the
 * observer stores each in two parallel lists, saveSurveyQuestionsData for the request and
 * surveyViewDataModelArrayList for the seekbar pointer, kept in step with currentIndex. The
 * Previous and Next handlers move currentIndex and redraw the question through setAdapterPolls.
 * The submit button sends the stored answers and opens a final screen chosen by the server's score
 * screen value. Colors come from stored preferences when the custom flag is on, otherwise from a
 * fixed palette.
 */
package velnenix.com.flyy.views.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.survey.FlyyAdapterSurveyQuestions;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyPSQuestionsData;
import velnenix.com.flyy.model.FlyySavePSData;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.SavePSQuestionData;
import velnenix.com.flyy.viewmodel.SurveyViewDataModel;
import velnenix.com.flyy.viewmodel.SurveyViewModel;

public class FlyySurveyActivity extends AppCompatActivity {
    /**
     * Static handle to the running instance; onDestroy clears it only while it still points at
     * that instance, so destroying an older instance cannot wipe a newer one's reference.
     */
    public static Activity activityInstance;
    ImageView ivClose;
    private AppCompatSeekBar seekbar;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    private RecyclerView rvSurvey;
    /**
     * Empty until the fetch succeeds, then replaced by the server's list; the navigation handlers
     * and the observer index into it with currentIndex.
     */
    List<FlyyPSQuestionsData.PsQuestion> flyyPSQuestionsDataList;
    FlyyAdapterSurveyQuestions flyyAdapterSurveyQuestions;

    TextView tvQuestion;
    ImageView ivBtnPrev, ivBtnNext;
    private LinearLayout llBtnPreviousQuestion, llBtnNextQuestion;
    FlexboxLayoutManager flexboxLayoutManager;


    private LinearLayout llNoData;
    private LinearLayout llSurveyBg;
    TextView noDataMessage;
    /**
     * Zero-based position of the shown question; the progress bar always shows currentIndex + 1,
     * so the first question reads as 1 of N.
     */
    private int currentIndex = 0;
    /**
     * Read from the "game_id" extra, 0 when absent; passed to both API calls and to the visit
     * event.
     */
    private int gameId;
    private Context context = this;
    private LinearLayout llTwinButtons;
    private ProgressBar surveyProgress;
    private LinearLayout llSubmitButton;


    /**
     * Answers sent on submit, one entry per answered question; while questions are answered in
     * order, entry i belongs to question i.
     */
    List<SavePSQuestionData> saveSurveyQuestionsData = new ArrayList<>();
    /**
     * Parallel to saveSurveyQuestionsData with the same indexes, keeping the emitted view model so
     * Previous can put a rating pointer back where it was.
     */
    List<SurveyViewDataModel> surveyViewDataModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_survey);

        activityInstance = FlyySurveyActivity.this;
        flyyPSQuestionsDataList = new ArrayList<>();

        SurveyViewModel viewModel = new ViewModelProvider(this).get(SurveyViewModel.class);

        llNoData = findViewById(R.id.ll_no_data);
        llSurveyBg = findViewById(R.id.ll_survey_bg);
        noDataMessage = findViewById(R.id.no_data_message);
        seekbar = findViewById(R.id.seekbar_custom_flyy);
        ivClose = findViewById(R.id.iv_close);
        rvSurvey = findViewById(R.id.rv_polls);
        tvQuestion = findViewById(R.id.tv_question);
        ivBtnPrev = findViewById(R.id.iv_btn_prev);
        ivBtnNext = findViewById(R.id.iv_btn_next);
        llBtnPreviousQuestion = findViewById(R.id.btnPreviousQuestion);
        llBtnNextQuestion = findViewById(R.id.btnNextQuestion);
        surveyProgress = findViewById(R.id.survey_progress_flyy);
        llSubmitButton = findViewById(R.id.ll_done_btn);
        llTwinButtons = findViewById(R.id.ll_twin_buttons);
        // The survey area stays hidden until the fetch returns a non-empty question list.
        llSurveyBg.setVisibility(View.GONE);

        Intent intent = getIntent();
        gameId = intent.getIntExtra("game_id", 0);

        rvSurvey.setNestedScrollingEnabled(false);

        // Both navigation buttons start greyed; Next lights up only after the observer records an
        // answer.
        activatePrevButton(false);
        activateNextButton(false);

        // With the custom flag on, logo, text, submit button, seekbar and progress colors are read
        // from stored preferences; Color.parseColor throws IllegalArgumentException if a stored
        // value is not a color string.
        if (isCustomPSTQ()) {
            if (FlyyUtility.isLogoHide(context)) {
                findViewById(R.id.iv_logo).setVisibility(View.INVISIBLE);
            } else
                FlyyUtility.setGlide(context, FlyyUtility.getSharedPrefData(context, FlyyUtility.LOGO_URL_PSTQ), findViewById(R.id.iv_logo));

            ((TextView) findViewById(R.id.tv_title)).setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));
            tvQuestion.setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));
            noDataMessage.setTextColor(getColor(FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ));

            FlyyUtility.changeBackgroundColor(llSubmitButton, getBtnColor());
            ((TextView) findViewById(R.id.tv_submit_btn)).setTextColor(getColor(FlyyUtility.BUTTON_TEXT_COLOR_PSTQ));

            // LIGHTEN keeps whichever of the drawable's pixel and the stored color is lighter, per
            // channel, so the tint only raises dark parts of the seekbar.
            seekbar.getProgressDrawable().setColorFilter(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.SEEKBAR_COLOR_PSTQ)), PorterDuff.Mode.LIGHTEN);
            seekbar.getThumb().setColorFilter(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.SEEKBAR_COLOR_PSTQ)), PorterDuff.Mode.LIGHTEN);

            surveyProgress.setProgressTintList(ColorStateList.valueOf(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ))));
        } else {
            FlyyUtility.changeBackgroundColor(llSubmitButton, "#FFE7E5");
        }

        // resetSeekbar disables the seekbar, so it serves only as a pointer under rating options
        // and never takes input.
        resetSeekbar();
        surveyProgress.setProgress(0);
        // Posting to the view's queue runs the navigation after the current click dispatch has
        // returned.
        ivClose.setOnClickListener(view -> view.post(new Runnable() {
            @Override
            public void run() {
                FlyyUtility.finishAndNavigateToHome();
            }
        }));
        // Each emitted answer is stored for the current question; the store rule is the same in
        // both branches below, and only the redraw differs.
        viewModel.getUserLiveData().observe(FlyySurveyActivity.this, (surveyViewDataModel) -> {
            // Option types other than text and image take the rating path, which also redraws the
            // options with the selection marked and moves the seekbar pointer.
            if (!surveyViewDataModel.getPsType().equalsIgnoreCase("text") &&
                    !surveyViewDataModel.getPsType().equalsIgnoreCase("image")) {


                    // Store rule: append when nothing is stored, replace when currentIndex is the
                    // last stored slot, otherwise append. Example: at index 0 with one answer,
                    // picking again replaces slot 0; after Next, index 1 with size 1 appends,
                    // making size 2.
                    if (saveSurveyQuestionsData.isEmpty()) {
                        saveSurveyQuestionsData.add(
                                new SavePSQuestionData(surveyViewDataModel.getPsOption().getPsQuestionId(),
                                        surveyViewDataModel.getPsOption().getId(),
                                        surveyViewDataModel.getPsOption().getScore()));
                        surveyViewDataModelArrayList.add(surveyViewDataModel);
                    } else {
                        if (currentIndex == saveSurveyQuestionsData.size() - 1) {
                            saveSurveyQuestionsData.set(currentIndex, new SavePSQuestionData(surveyViewDataModel.getPsOption().getPsQuestionId(),
                                    surveyViewDataModel.getPsOption().getId(),
                                    surveyViewDataModel.getPsOption().getScore()));
                            surveyViewDataModelArrayList.set(currentIndex, surveyViewDataModel);
                        } else {
                            saveSurveyQuestionsData.add(
                                    new SavePSQuestionData(surveyViewDataModel.getPsOption().getPsQuestionId(),
                                            surveyViewDataModel.getPsOption().getId(),
                                            surveyViewDataModel.getPsOption().getScore()));
                            surveyViewDataModelArrayList.add(surveyViewDataModel);
                        }
                    }

                // Rebuilding the adapter with the stored selection is what shows the chosen option
                // as selected.
                setAdapterPolls(flyyPSQuestionsDataList.get(currentIndex), saveSurveyQuestionsData.get(currentIndex).getSelectedOption());
                activateNextButton(true);
                // Centres the disabled seekbar's thumb under the chosen option, using the position
                // and width carried by the emitted model.
                setRatingProgressData(surveyViewDataModel);
            } else {
                // Text and image answers are stored by the same rule but the list is not redrawn,
                // since the adapter already shows the tap.
                if (saveSurveyQuestionsData.isEmpty()) {
                    saveSurveyQuestionsData.add(
                            new SavePSQuestionData(surveyViewDataModel.getPsOption().getPsQuestionId(),
                                    surveyViewDataModel.getPsOption().getId(),
                                    surveyViewDataModel.getPsOption().getScore()));
                    surveyViewDataModelArrayList.add(surveyViewDataModel);
                } else {
                    if (currentIndex == saveSurveyQuestionsData.size() - 1) {
                        saveSurveyQuestionsData.set(currentIndex, new SavePSQuestionData(surveyViewDataModel.getPsOption().getPsQuestionId(),
                                surveyViewDataModel.getPsOption().getId(),
                                surveyViewDataModel.getPsOption().getScore()));
                        surveyViewDataModelArrayList.set(currentIndex, surveyViewDataModel);
                    } else {
                        saveSurveyQuestionsData.add(
                                new SavePSQuestionData(surveyViewDataModel.getPsOption().getPsQuestionId(),
                                        surveyViewDataModel.getPsOption().getId(),
                                        surveyViewDataModel.getPsOption().getScore()));
                        surveyViewDataModelArrayList.add(surveyViewDataModel);
                    }
                }
                activateNextButton(true);
            }
            // On the last question any answer swaps the Previous/Next pair for the submit button;
            // for example with 4 questions this fires at currentIndex 3.
            if ((currentIndex + 1) == flyyPSQuestionsDataList.size()) {
                showSubmitBtn();
                if (isCustomPSTQ()) {
                    FlyyUtility.changeBackgroundColor(llSubmitButton, getBtnColor());
                } else {
                    FlyyUtility.changeBackgroundColor(llSubmitButton, "#C7222A");
                }
            }
        });
        // The fetch is asynchronous, so the observer and the handlers below are wired before any
        // question exists.
        fetchAllSurveyQuestions();
        setFontFamily();

        // Previous drops the answer stored for the current slot, steps back one question and
        // redraws it with its stored selection. Example: at index 2 with three answers, slot 2 is
        // removed, index becomes 1, and question 1 shows its saved choice.
        llBtnPreviousQuestion.setOnClickListener(v -> {
            if (currentIndex > 0) {
                activatePrevButton(true);
                if (currentIndex < saveSurveyQuestionsData.size()) {
                    // Both lists are removed from at the same index so they stay parallel.
                    saveSurveyQuestionsData.remove(currentIndex);
                    surveyViewDataModelArrayList.remove(currentIndex);
                }
                // The index moves back only while answers remain; otherwise the current question
                // is redrawn with nothing selected.
                if (!saveSurveyQuestionsData.isEmpty()) {
                    currentIndex--;
                    if (currentIndex < saveSurveyQuestionsData.size()) {
                        setAdapterPolls(flyyPSQuestionsDataList.get(currentIndex), saveSurveyQuestionsData.get(currentIndex).getSelectedOption());
                    } else {
                        setAdapterPolls(flyyPSQuestionsDataList.get(currentIndex), -1);
                    }
                } else {
                    setAdapterPolls(flyyPSQuestionsDataList.get(currentIndex), -1);

                }
            }
            // At the first question Previous is greyed again.
            if (currentIndex == 0) {
                activatePrevButton(false);
            }
            // Next lights up when answers exist, because after stepping back the shown question
            // already has a stored answer.
            if (currentIndex < flyyPSQuestionsDataList.size() && saveSurveyQuestionsData.size() > 0) {
                activateNextButton(true);
            }
            // For a rating question that has an answer at the new index, the pointer is restored
            // from the stored view model.
            if (flyyPSQuestionsDataList.get(currentIndex).getQuestionType().equalsIgnoreCase("rating") && currentIndex < surveyViewDataModelArrayList.size()) {
                setRatingProgressData(surveyViewDataModelArrayList.get(currentIndex));
            }
            // Keeps the progress bar on the 1-based position after stepping back.
            surveyProgress.setProgress(currentIndex + 1);
        });
        // Next advances only when not on the last question, at least one answer is stored and the
        // shown question has a stored slot (size greater than currentIndex). Example: index 1 with
        // two answers moves to index 2 with nothing selected.
        llBtnNextQuestion.setOnClickListener(v -> {
            if (currentIndex != (flyyPSQuestionsDataList.size() - 1) && !saveSurveyQuestionsData.isEmpty()) {
                if (saveSurveyQuestionsData.size() > currentIndex) {
                    setAdapterPolls(flyyPSQuestionsDataList.get(++currentIndex), -1);
                }
            }
            // Next is greyed after every tap, moved or not, and lights up again only when the
            // observer stores an answer for the new question.
            activateNextButton(false);
            activatePrevButton(currentIndex > 0);
            surveyProgress.setProgress(currentIndex + 1);
        });
        // Submitting with no stored answers does nothing.
        llSubmitButton.setOnClickListener(v -> {
            if (saveSurveyQuestionsData.size() > 0)
                savePSQuestion();
        });
        // Reports the screen visit for this game id once per onCreate.
        new FlyyUIEvent(gameId,"survey_screen_visited").sendCallback();

    }

    /**
     * Active state uses the main button color with the button text color on the icon; inactive
     * uses the secondary background with the main button color on the icon, or the fixed red and
     * pink pair when the custom flag is off.
     */
    private void activatePrevButton(boolean isActivate) {
        if (isCustomPSTQ()) {
            FlyyUtility.changeBackgroundColor(llBtnPreviousQuestion, isActivate ? getBtnColor() : getBtnSecColor());
            ivBtnPrev.setColorFilter(Color.parseColor(isActivate ? getBtnTextColor() : getBtnColor()));
        } else {
            FlyyUtility.changeBackgroundColor(llBtnPreviousQuestion, isActivate ? "#C7222A" : "#FFE7E5");
            ivBtnPrev.setColorFilter(Color.parseColor(isActivate ? "#ffffff" : "#C7222A"));
        }
    }

    /**
     * Same color scheme as activatePrevButton, applied to the Next button and its icon.
     */
    private void activateNextButton(boolean isActivate) {
        if (isCustomPSTQ()) {
            FlyyUtility.changeBackgroundColor(llBtnNextQuestion, isActivate ? getBtnColor() : getBtnSecColor());
            ivBtnNext.setColorFilter(Color.parseColor(isActivate ? getBtnTextColor() : getBtnColor()));
        } else {
            FlyyUtility.changeBackgroundColor(llBtnNextQuestion, isActivate ? "#C7222A" : "#FFE7E5");
            ivBtnNext.setColorFilter(Color.parseColor(isActivate ? "#ffffff" : "#C7222A"));
        }
    }

    /**
     * Redraws the question title and options; selectedIndex marks an option as chosen, and the
     * callers pass -1 when the question has no stored answer.
     */
    private void setAdapterPolls(FlyyPSQuestionsData.PsQuestion psQuestion, int selectedIndex) {
        if (psQuestion.getQuestionType().equalsIgnoreCase("multi_choice")) {
            seekbar.setVisibility(View.GONE);
            tvQuestion.setText(psQuestion.getTitle());
            // Text options get one column and every other option type gets two.
            gridLayoutManager = new GridLayoutManager(context, psQuestion.getOptionType().equalsIgnoreCase("text") ? 1 : 2);
            rvSurvey.setLayoutManager(gridLayoutManager);
            flyyAdapterSurveyQuestions = new FlyyAdapterSurveyQuestions(FlyySurveyActivity.this, psQuestion.getOptionType(), psQuestion.getOptions(),
                    selectedIndex);
            rvSurvey.setAdapter(flyyAdapterSurveyQuestions);
        } else {
            // Every type other than multi_choice is drawn as a single no-wrap flexbox row with the
            // adapter in "rating" mode, and the seekbar is shown with its thumb reset to 50dp.
            seekbar.setVisibility(View.VISIBLE);
            seekbar.setMin(FlyyUtility.dpToPx(35));
            seekbar.setProgress(FlyyUtility.dpToPx(50));

            tvQuestion.setText(psQuestion.getTitle());
            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            flexboxLayoutManager = new FlexboxLayoutManager(this);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            flexboxLayoutManager.setFlexWrap(FlexWrap.NOWRAP);
            rvSurvey.setLayoutManager(flexboxLayoutManager);
            flyyAdapterSurveyQuestions = new FlyyAdapterSurveyQuestions(FlyySurveyActivity.this, "rating",
                    psQuestion.getOptions(), selectedIndex);
            rvSurvey.setAdapter(flyyAdapterSurveyQuestions);
        }
    }

    /**
     * Loads the questions under a progress dialog that both callbacks hide. A successful request
     * with a non-empty list shows the survey. An already-played result opens a final screen. Every
     * other outcome shows a message in the no-data view.
     */
    private void fetchAllSurveyQuestions() {
        FlyyUtility.showProgressDialogCustom(context, context.getString(R.string.please_wait_flyy));
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class)
                .fetchPSQuestions(gameId).enqueue(new Callback<FlyyPSQuestionsData>() {
            @Override
            public void onResponse(Call<FlyyPSQuestionsData> call, retrofit2.Response<FlyyPSQuestionsData> response) {
                FlyyUtility.hideProgressDialogCustom();
                llNoData.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // A request that succeeds at HTTP level can still report failure in its body;
                    // that case is handled in the else branch below.
                    if (response.body().getSuccess()) {
                        if (response.body().getPsQuestions() != null) {
                            llSurveyBg.setVisibility(View.VISIBLE);
                            if (!response.body().getPsQuestions().isEmpty()) {
                                flyyPSQuestionsDataList = response.body().getPsQuestions();
                                // With a single question the submit button replaces the navigation
                                // pair at once, since Next would have nowhere to go.
                                if (flyyPSQuestionsDataList.size() == 1) {
                                    showSubmitBtn();
                                }
                                // Progress max is the question count, matching the 1-based
                                // position the handlers set.
                                surveyProgress.setMax(flyyPSQuestionsDataList.size());
                                surveyProgress.setProgress(1);
                                setAdapterPolls(response.body().getPsQuestions().get(0), -1);
                            } else {
                                noDataMsg(getResources().getString(R.string.no_data_found_flyy));
                            }
                        } else {
                            noDataMsg(getResources().getString(R.string.no_data_found_flyy));
                        }
                    } else {
                        // Already-played games skip the survey: "thank_you" opens the first final
                        // screen, any other score screen opens the second with the server's extra
                        // and user data.
                        if (response.body().getAlreadyPlayed()) {
                            if (response.body().getScoreScreen() != null) {
                                if (response.body().getScoreScreen().equalsIgnoreCase("thank_you")) {
                                    startActivity(new Intent(FlyySurveyActivity.this, FlyySurveyFinalScreenFirst.class));
                                } else {
                                    Bundle bundle = new Bundle();
                                    // The extra data is cast to Serializable to fit the bundle;
                                    // the second screen reads it under the "additional_data_flyy"
                                    // key.
                                    bundle.putSerializable("additional_data_flyy", (Serializable) response.body().getAdditionalData());
                                    bundle.putSerializable("user_data_flyy", response.body().getUserData());

                                    Intent intent = new Intent(FlyySurveyActivity.this, FlyySurveyFinalScreenSecond.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            } else if (response.body().getMessage() != null) {
                                // Prefers the server's message and falls back to the generic
                                // no-data string.
                                noDataMsg(response.body().getMessage());
                            } else {
                                noDataMsg(getResources().getString(R.string.no_data_found_flyy));
                            }
                        } else {
                            if (response.body().getMessage() != null) {
                                noDataMsg(response.body().getMessage());
                            } else {
                                noDataMsg(getResources().getString(R.string.no_data_found_flyy));
                            }
                        }
                    }

                } else {
                    noDataMsg(getResources().getString(R.string.no_data_found_flyy));
                }
            }

            // Network or parse failures show the retry message instead of the survey.
            @Override
            public void onFailure(Call<FlyyPSQuestionsData> call, Throwable t) {
                t.printStackTrace();
                FlyyUtility.hideProgressDialogCustom();
                noDataMsg(getResources().getString(R.string.something_went_wrong_try_again_flyy));
            }
        });
    }

    private void setFontFamily() {
        ((TextView) findViewById(R.id.tv_title)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.tv_submit_btn)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvQuestion.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
    }

    /**
     * Hides the survey area and shows the no-data panel with the given text.
     */
    private void noDataMsg(String message) {
        llSurveyBg.setVisibility(View.GONE);
        noDataMessage.setText(message);
        llNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Sends every stored answer in one request. On success with a score screen it opens the same
     * final screens as an already-played fetch; on failure it shows a toast and the user stays on
     * the survey.
     */
    private void savePSQuestion() {
        FlyyUtility.showProgressDialogCustom(context, context.getString(R.string.please_wait_flyy));
        FlyySavePSData flySavePSData = new FlyySavePSData(saveSurveyQuestionsData);
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class)
                .savePSQuestion(gameId, flySavePSData).enqueue(new Callback<FlyyPSQuestionsData>() {
            @Override
            public void onResponse(Call<FlyyPSQuestionsData> call, retrofit2.Response<FlyyPSQuestionsData> response) {
                FlyyUtility.hideProgressDialogCustom();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        // A successful save whose body has no score screen only hides the dialog
                        // and keeps this screen open.
                        if (response.body().getScoreScreen() != null) {
                            if (response.body().getScoreScreen().equalsIgnoreCase("thank_you")) {
                                startActivity(new Intent(FlyySurveyActivity.this, FlyySurveyFinalScreenFirst.class));
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("additional_data_flyy", (Serializable) response.body().getAdditionalData());
                                bundle.putSerializable("user_data_flyy", response.body().getUserData());

                                Intent intent = new Intent(FlyySurveyActivity.this, FlyySurveyFinalScreenSecond.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Prefers the server's message and falls back to the generic no-data
                        // string.
                        if (response.body().getMessage() != null) {
                            FlyyUtility.showToast(context, response.body().getMessage());
                        } else {
                            FlyyUtility.showToast(context, context.getResources().getString(R.string.no_data_found_flyy));
                        }
                    }
                } else {
                    FlyyUtility.showToast(context, context.getResources().getString(R.string.something_went_wrong_try_again_flyy));
                }
            }

            @Override
            public void onFailure(Call<FlyyPSQuestionsData> call, Throwable t) {
                t.printStackTrace();
                FlyyUtility.hideProgressDialogCustom();
                FlyyUtility.showToast(context, context.getResources().getString(R.string.something_went_wrong_try_again_flyy));
            }
        });
    }

    /**
     * Reads a themed color string for the given key from FlyyUtility.getDarkThemeColor and parses
     * it to an ARGB int.
     */
    private int getColor(String key) {
        return Color.parseColor(FlyyUtility.getDarkThemeColor(context, key));
    }

    /**
     * Main button color string from stored preferences, used for active buttons and the submit
     * button.
     */
    private String getBtnColor() {
        return FlyyUtility.getSharedPrefData(context, FlyyUtility.BUTTON_BG_COLOR_PSTQ);
    }

    private String getBtnSecColor() {
        return FlyyUtility.getSharedPrefData(context, FlyyUtility.BUTTON_BG_SECONDARY_COLOR_PSTQ);
    }

    /**
     * Swaps the Previous/Next pair for the submit button; nothing in this class switches them back
     * once shown.
     */
    private void showSubmitBtn() {
        llTwinButtons.setVisibility(View.GONE);
        llSubmitButton.setVisibility(View.VISIBLE);
    }

    private void hideSubmitBtn() {
        llTwinButtons.setVisibility(View.VISIBLE);
        llSubmitButton.setVisibility(View.GONE);
    }

    private String getBtnTextColor() {
        return FlyyUtility.getSharedPrefData(context, FlyyUtility.BUTTON_TEXT_COLOR_PSTQ);
    }

    private Boolean isCustomPSTQ() {
        return FlyyUtility.getCustomPSTQStatus(context);
    }

    /**
     * Maps an option's on-screen position to seekbar progress over a range of 35dp up to the
     * screen width minus 35dp. Example: xPosition 300 and width 120 give progress 360, the
     * option's centre.
     */
    private void setRatingProgressData(SurveyViewDataModel surveyViewDataModel) {
        int halfWidth = surveyViewDataModel.getWidth() / 2;
        seekbar.setMin(FlyyUtility.dpToPx(35));
        seekbar.setMax(getMaxX() - FlyyUtility.dpToPx(35));

        seekbar.setProgress(surveyViewDataModel.getxPosition() + halfWidth);
    }

    /**
     * Sets the same upper bound as setRatingProgressData, removes padding so progress lines up
     * with pixel positions, and disables touch.
     */
    private void resetSeekbar() {
        seekbar.setMax(getMaxX() - FlyyUtility.dpToPx(35));
        seekbar.setPadding(0, 0, 0, 0);
        seekbar.setProgress(FlyyUtility.dpToPx(50));
        seekbar.setEnabled(false);
    }

    /**
     * Screen width in pixels from the default display, used as the seekbar's upper bound minus the
     * 35dp margin.
     */
    private int getMaxX() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    @Override
    protected void onDestroy() {
        // Hides any dialog left by an unfinished request before the activity goes away.
        FlyyUtility.hideProgressDialogCustom();
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }
}
