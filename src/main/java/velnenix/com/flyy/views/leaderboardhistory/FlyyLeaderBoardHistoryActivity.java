/*
 * Screen that lists the user's past leaderboards and loads them page by page. onCreate sets up the
 * views, takes the title from an intent extra or a deep-link query, and requests page 1. A scroll
 * listener on the NestedScrollView increments page and requests again once the bottom is reached.
 * getLeaderBoardHistory enqueues a Retrofit call whose callback either builds a new adapter (page
 * 1) or appends to the list the adapter already holds. The scroll listener and the callbacks share
 * page, responseSuccess and mCall, and responseSuccess turning false stops further paging from
 * scrolling.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyLeaderBoardHistoryActivity extends FlyyBaseActivity {

    Context context = FlyyLeaderBoardHistoryActivity.this;
    LinearLayout llLeaderBoardHistory, llNoData;
    RecyclerView rvLeaderBoardHistory;
    FlyyLeaderBoardHistoryAdapter leaderBoardHistoryAdapter;
    List<FlyyLeaderBoardHistoryData> leaderBoardHistoryDataList;
    /**
     * Replaced on every request. The scroll listener pages only while it is non-null and enqueued,
     * and onDestroy cancels the pending one.
     */
    Call<FlyyLeaderBoardHistory> mCall;
    /**
     * Starts true so the first scroll to the bottom can page. It turns false when the server
     * reports failure or sends no body, after which only the retry buttons request again.
     */
    boolean responseSuccess = true;
    /**
     * One-based page number sent with each request. It is incremented before a scroll-triggered
     * request and decremented when that later page fails.
     */
    int page = 1;
    /**
     * Used only for the title. The intent extra sets it first, and a deep-link "prizeType" query
     * overrides it.
     */
    String prizeType;
    private ProgressDialog mProgressDialog;
    NestedScrollView nestedScrollView;
    CardView cvLeaderBoardHistory, clNoInternet;

    /**
     * Looks up the empty-state and offline views that the callbacks toggle, and applies the theme
     * colour and fonts to them. onCreate calls it before the first request, so llNoData and
     * clNoInternet are set before any callback uses them.
     */
    @SuppressLint("SetTextI18n")
    private void findOtherViews() {
        llNoData = findViewById(R.id.ll_no_data_flyy);

        clNoInternet = findViewById(R.id.cl_no_internet_flyy);

        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.no_data_button));

        ((TextView) findViewById(R.id.no_data_message)).setText("You haven't Done any Activity yet!");
        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_msg)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_retry)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_settings)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.title)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
    }

    /**
     * The retry buttons request the current page again without changing it. The settings button
     * opens the system settings screen with request code 121.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            getLeaderBoardHistory();
        } else if (id == R.id.ll_settings_flyy) {
            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            startActivityForResult(settingsIntent, 121);
        }
    }

    /**
     * Every request shows the dialog, and both callbacks dismiss it. A non-2xx response only
     * dismisses the dialog and sets a later page back; it leaves responseSuccess and all views
     * unchanged.
     */
    private void getLeaderBoardHistory() {
        showProgressDialog();
        // A new client and Call are built for each request and stored in mCall, so onDestroy
        // always cancels the latest one.
        mCall = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).getLeaderBoardHistory(page);
        //Network Call
        mCall.enqueue(new Callback<FlyyLeaderBoardHistory>() {
            @Override
            public void onResponse(Call<FlyyLeaderBoardHistory> call, Response<FlyyLeaderBoardHistory> response) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // Any 2xx response hides the offline card. A successful retry from that card
                    // therefore clears it.
                    clNoInternet.setVisibility(View.GONE);
                    FlyyLeaderBoardHistory flyyLeaderBoardHistory = response.body();
                    if (flyyLeaderBoardHistory != null) {
                        responseSuccess = flyyLeaderBoardHistory.isSuccess();
                        if (flyyLeaderBoardHistory.isSuccess()) {
                            // Page 1 replaces the list and builds a new adapter around it. Later
                            // pages add into that same list object, so notifyDataSetChanged makes
                            // the adapter show the new rows. For example, 10 rows from page 1 plus
                            // 10 from page 2 leave 20 rows in the list.
                            if (page == 1) {
                                llLeaderBoardHistory.setVisibility(View.VISIBLE);
                                leaderBoardHistoryDataList = flyyLeaderBoardHistory.getFlyyLeaderBoardHistoryData();
                                leaderBoardHistoryAdapter = new FlyyLeaderBoardHistoryAdapter(context, leaderBoardHistoryDataList);
                                rvLeaderBoardHistory.setAdapter(leaderBoardHistoryAdapter);
                            } else {
                                leaderBoardHistoryDataList.addAll(flyyLeaderBoardHistory.getFlyyLeaderBoardHistoryData());
                                leaderBoardHistoryAdapter.notifyDataSetChanged();
                            }

                        } else {
                            responseSuccess = false;
                            // The empty state appears only when nothing has loaded yet. A later
                            // page that reports failure keeps the rows already shown.
                            if (page == 1) {
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A 2xx response without a body is handled like a server-reported failure.
                        responseSuccess = false;
                        if (page == 1) {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFailure(Call<FlyyLeaderBoardHistory> call, Throwable t) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // The no-internet card appears only for page 1. A failed later page sets page back,
                // so the next scroll to the bottom asks for it again.
                if (page == 1) {
                    clNoInternet.setVisibility(View.VISIBLE);
                } else {
                    page--;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_leader_board_history);
        // Runs after setContentView because the title and the themed views below are looked up in
        // that layout.
        prizeType = getIntent().getStringExtra("flyy_prize_type");
        llLeaderBoardHistory = findViewById(R.id.ll_leaderboard_history);
        rvLeaderBoardHistory = findViewById(R.id.rv_leaderboard_history);
        FlyyUtility.setDarkThemeBgColor(findViewById(R.id.flyy_screen_bg), "_flyy_sp_current_dark_theme_main_bg_color");
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_rounded_appbar));
        FlyyUtility.changeBackgroundDarkThemeColor(findViewById(R.id.above_rounded_appbar), "_flyy_sp_current_dark_theme_main_bg_color");
        // A deep link of the form ...?prizeType=Gold replaces the extra, giving the title "Gold
        // LeaderBoard History".
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("prizeType")) {
                prizeType = uri.getQueryParameter("prizeType");
            }
        }

        // A null or empty prize type falls back to the plain title.
        if (prizeType != null && prizeType.length() > 0)
            ((TextView) findViewById(R.id.title)).setText(prizeType + " LeaderBoard History");
        else
            ((TextView) findViewById(R.id.title)).setText("LeaderBoard History");
        findViewById(R.id.back).setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
        // Sends the UI event "leaderboard_history_list_screen_visited" each time onCreate runs,
        // including when the activity is recreated.
        new FlyyUIEvent("leaderboard_history_list_screen_visited").sendCallback();

        findOtherViews();
        // The first request goes out before the scroll listener is attached, so mCall is already
        // set and enqueued when the listener first checks it.
        getLeaderBoardHistory();
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        // With nested scrolling off, the RecyclerView lays out inside the NestedScrollView and the
        // outer view does the scrolling. That is why the bottom check measures the scroll view and
        // not the list.
        rvLeaderBoardHistory.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(final NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // load the next page once the bottom of the content is reached
                int diff = (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom()
                        - (nestedScrollView.getHeight() + nestedScrollView
                        .getScrollY()));

                // diff is the bottom of the last child minus the bottom of the visible area. With
                // a child bottom of 2400, a height of 800 and a scrollY of 1600, diff is 0 and the
                // next page is requested. Only an exact 0 triggers a request.
                if (diff == 0) {
                    if (responseSuccess && mCall != null && mCall.isExecuted()) {
                        // page is raised before the request. The callbacks lower it again if this
                        // page fails, so the next scroll asks for the same page.
                        page++;
                        getLeaderBoardHistory();
                    }
                }
            }
        });

        rvLeaderBoardHistory.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View v, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, v, parent, state);
                // Every row gets 5dp below it, and the first row also gets 7dp above it.
                int space = FlyyUtility.dpToPx(5);
                int spaceTopForFirst = FlyyUtility.dpToPx(7);
                if (parent.getChildAdapterPosition(v) == 0) {
                    outRect.top = spaceTopForFirst;
                }
                outRect.bottom = space;
            }
        });
        FlyyUtility.setDarkThemeTextColor(findViewById(R.id.no_data_message), "_flyy_sp_current_dark_theme_labels_text_color");
    }

    /**
     * Cancels the pending request and dismisses the dialog so neither outlives the activity's
     * window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCall != null)
            mCall.cancel();
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /**
     * The dialog is created once and reused for every request. It cannot be cancelled by the user,
     * so only the callbacks or onDestroy close it.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please Wait..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }
}
