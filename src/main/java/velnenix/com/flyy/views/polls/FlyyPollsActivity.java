/*
 * Shows a single poll question fetched from the server for the game id passed in the launching
 * intent. onCreate binds the views, applies optional custom colours and logo, then calls
 * fetchAllPollQuestions, which shows a progress dialog and enqueues a Retrofit request. The
 * callback either hands the first question's options to setAdapterPolls, which builds a grid
 * adapter, or routes to noDataMsg, which hides the poll card and shows a message instead. The
 * current screen is exposed through the public static activityInstance, which onDestroy clears
 * only if it still points at this instance.
 */
package velnenix.com.flyy.views.polls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.polls.FlyyAdapterPolls;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyPSQuestionsData;
import velnenix.com.flyy.model.FlyyUIEvent;

public class FlyyPollsActivity extends AppCompatActivity {
    /**
     * Refers to this activity; used as the Context for the progress dialog, the API client,
     * resources and the adapter.
     */
    private Context context = this;
    private LinearLayout llNoData, llPollBg;
    private TextView noDataMessage;
    private RecyclerView rvPolls;
    private FlyyAdapterPolls adapterPolls;
    ImageView ivClose;
    TextView tvQuestion;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * Read from the "game_id" intent extra, 0 when absent; sent with the fetch request and the
     * screen-visit event, and passed to the adapter.
     */
    private int gameId;
    /**
     * Set in onCreate; onDestroy resets it only when it still refers to this instance, so
     * destroying an older instance does not clear a newer one's reference.
     */
    public static Activity activityInstance;

    /**
     * Runs asynchronously; the progress dialog opened here is closed in both callbacks, and also
     * in onDestroy if the screen is destroyed first.
     */
    private void fetchAllPollQuestions() {
        FlyyUtility.showProgressDialogCustom(context, context.getString(R.string.please_wait_flyy));
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        apiInterface.fetchPSQuestions(gameId).enqueue(new Callback<FlyyPSQuestionsData>() {
            @Override
            public void onResponse(Call<FlyyPSQuestionsData> call, Response<FlyyPSQuestionsData> response) {
                FlyyUtility.hideProgressDialogCustom();
                // Hide the no-data panel before deciding; each branch that cannot show a poll
                // makes it visible again through noDataMsg.
                llNoData.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // A true success flag means the poll is still playable: only the first
                    // question is shown, and no earlier answer is passed to the adapter.
                    if (response.body().getSuccess()) {
                        if (!response.body().getPsQuestions().isEmpty()) {
                            FlyyPSQuestionsData.PsQuestion pollQuestion = response.body().getPsQuestions().get(0);
                            tvQuestion.setText(pollQuestion.getTitle());
                            setAdapterPolls(pollQuestion.getOptions(), pollQuestion.getOptionType(), response.body().getAlreadyPlayed(), null);
                        } else {
                            noDataMsg(getResources().getString(R.string.no_data_found_flyy));
                        }
                    } else {
                        // A false success flag may still carry the poll when the user has already
                        // played; that case shows the first question together with the first
                        // stored response, otherwise the server message is shown.
                        if (response.body().getPsQuestions() != null) {
                            if (!response.body().getPsQuestions().isEmpty()) {
                                FlyyPSQuestionsData.PsQuestion pollQuestion = response.body().getPsQuestions().get(0);
                                // All conditions must hold, e.g. alreadyPlayed true with an empty
                                // responses list falls through to the message branch.
                                if (response.body().getAlreadyPlayed() && pollQuestion != null && !response.body().getResponses().isEmpty()) {
                                    tvQuestion.setText(pollQuestion.getTitle());
                                    setAdapterPolls(pollQuestion.getOptions(), pollQuestion.getOptionType(), response.body().getAlreadyPlayed(), response.body().getResponses().get(0));
                                } else {
                                    // With a null message nothing is shown in this branch and the
                                    // no-data panel stays hidden.
                                    if (response.body().getMessage() != null)
                                        noDataMsg(response.body().getMessage());
                                }
                            } else {
                                if (response.body().getMessage() != null)
                                    noDataMsg(response.body().getMessage());
                                else
                                    noDataMsg(getResources().getString(R.string.no_data_found_flyy));
                            }
                        } else {
                            if (response.body().getMessage() != null)
                                noDataMsg(response.body().getMessage());
                            else
                                noDataMsg(getResources().getString(R.string.no_data_found_flyy));
                        }
                    }
                } else {
                    // Non-2xx HTTP status: the generic no-data text is shown without reading the
                    // body.
                    noDataMsg(getResources().getString(R.string.no_data_found_flyy));
                }
            }

            @Override
            public void onFailure(Call<FlyyPSQuestionsData> call, Throwable t) {
                // Network or conversion failure: the dialog is closed and a retry message is shown
                // instead of the no-data text.
                t.printStackTrace();
                FlyyUtility.hideProgressDialogCustom();
                noDataMsg(getResources().getString(R.string.something_went_wrong_try_again_flyy));
            }
        });
    }

    /**
     * Hides the poll card and shows the given text in the no-data panel.
     */
    private void noDataMsg(String message) {
        llPollBg.setVisibility(View.GONE);
        noDataMessage.setText(message);
        llNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh layout manager and adapter on each call; response is null for a playable poll
     * and holds the earlier answer when alreadyPlayed is true.
     */
    private void setAdapterPolls(List<FlyyPSQuestionsData.PSOption> data, String optionType, Boolean alreadyPlayed, FlyyPSQuestionsData.Response response) {
        // Two columns by default; optionType "text" (any case) gives one option per row, every
        // other value keeps two.
        int span = 2;
        if (optionType.equalsIgnoreCase("text")) {
            span = 1;
        }
        gridLayoutManager = new GridLayoutManager(context, span);
        rvPolls.setLayoutManager(gridLayoutManager);
        adapterPolls = new FlyyAdapterPolls(context, data, optionType, gameId, alreadyPlayed, response);
        rvPolls.setAdapter(adapterPolls);
    }

    /**
     * tvQuestion must already be bound, so this runs after the findViewById calls in onCreate.
     */
    private void setFontFamily() {
        ((TextView) findViewById(R.id.tv_title)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvQuestion.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_polls);
        activityInstance = this;
        FlyyUtility.setStatusbarColor(getWindow());
        llNoData = findViewById(R.id.ll_no_data);
        noDataMessage = findViewById(R.id.no_data_message);
        llPollBg = findViewById(R.id.ll_poll_bg);
        rvPolls = findViewById(R.id.rv_polls);
        ivClose = findViewById(R.id.iv_close);
        tvQuestion = findViewById(R.id.tv_question);
        gameId = getIntent().getIntExtra("game_id", 0);
        // With the custom setting on, both titles take the stored colour string, which
        // Color.parseColor must understand or it throws IllegalArgumentException; the logo is then
        // either hidden or loaded from the stored URL.
        if (FlyyUtility.getCustomPSTQStatus(context)) {
            ((TextView) findViewById(R.id.tv_title)).setTextColor(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ)));
            tvQuestion.setTextColor(Color.parseColor(FlyyUtility.getSharedPrefData(context, FlyyUtility.PRIMARY_TEXT_COLOR_PSTQ)));
            if (FlyyUtility.isLogoHide(context)) {
                // INVISIBLE rather than GONE keeps the logo's space in the layout.
                findViewById(R.id.iv_logo).setVisibility(View.INVISIBLE);
            } else {
                FlyyUtility.setGlide(context, FlyyUtility.getSharedPrefData(context, FlyyUtility.LOGO_URL_PSTQ), findViewById(R.id.iv_logo));
            }
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlyyUtility.finishAndNavigateToHome();
            }
        });
        // Fonts and colours are set before the fetch starts, and the screen-visit event is sent at
        // once, whatever the fetch result.
        setFontFamily();
        fetchAllPollQuestions();
        new FlyyUIEvent(gameId, "poll_screen_visited").sendCallback();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still open from a request that has not answered yet.
        FlyyUtility.hideProgressDialogCustom();
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }
}
