/*
 * Shows a paged list of raffle history entries in a RecyclerView inside a NestedScrollView,
 * loading page 1 on create and further pages as the user scrolls to the bottom. fetchRaffleHistory
 * shows the shared progress dialog and enqueues a Retrofit call. Its callback either builds a new
 * adapter (page 1), appends to historyDataList (later pages), or shows the no-data or no-internet
 * panel. The scroll listener and the callback share currPage and apiResponseSuccess: the listener
 * asks for no more pages once a response reports success false, and failed later pages step
 * currPage back. The retry views and a return from system settings request currPage again.
 */
package velnenix.com.flyy.views.raffle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyItemDecorationWithMargin;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyRaffleHistoryListActivity extends FlyyBaseActivity {

    private Context context = this;
    private ProgressDialog mProgressDialog;
    private RecyclerView rvHistory;
    /**
     * Written only by the scroll listener, which reads them straight back to decide whether to
     * fetch the next page.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * One-based page index. A response for page 1 replaces the list and adapter, and a response
     * for any higher page appends to them.
     */
    int currPage = 1;
    LinearLayoutManager linearLayoutManager;
    private ImageView ivBackButton;
    LinearLayout clNoData;
    private TextView screenTitle, noDataMessage;
    private AdapterRaffleHistoryFlyy adapterRaffleHistoryFlyy;
    private NestedScrollView nestedScrollView;
    private CardView clNoInternet;
    /**
     * Holds only the most recent request, because each fetch overwrites it, so onDestroy cancels
     * that one alone.
     */
    private Call<FlyyRaffleHistoryListData> call;
    /**
     * Starts true so that the first scroll to the bottom can load page 2. It is then set from each
     * successful HTTP response's success flag, and while it is false the scroll listener requests
     * nothing.
     */
    boolean apiResponseSuccess = true;
    private String currencyLabel;
    /**
     * On page 1 this same list instance is handed to the adapter, so addAll on later pages
     * followed by notifyDataSetChanged shows the new rows.
     */
    List<FlyyRaffleHistoryListData.HistoryData> historyDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_history_list);

        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);
        nestedScrollView = findViewById(R.id.ns_flyy_offers);

        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_msg)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_retry)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_settings)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        FlyyUIEvent flyyUIEvent = new FlyyUIEvent("raffle_history_list_screen_visited");
        flyyUIEvent.sendCallback();

        rvHistory = findViewById(R.id.rvHistory);
        // With nested scrolling off, the outer NestedScrollView does the scrolling, and its
        // listener, not the RecyclerView, drives paging.
        rvHistory.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvHistory.setLayoutManager(linearLayoutManager);
        rvHistory.addItemDecoration(new FlyyItemDecorationWithMargin(context, R.drawable.flyy_divider, 10));

        FlyyUtility.setThemeBgColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_flyy_bg_above));
        FlyyUtility.setDarkThemeBgColor(findViewById(R.id.flyy_screen_bg), "_flyy_sp_current_dark_theme_main_bg_color");
        FlyyUtility.setDarkThemeBgColor(findViewById(R.id.flyy_offer_card_bg), "_flyy_sp_current_dark_theme_offers_card_bg_color");
        FlyyUtility.setDarkThemeTextColor(noDataMessage, "_flyy_sp_current_dark_theme_labels_text_color");

        // Passed unchanged to each adapter built on page 1, and null if the caller sent no such
        // extra.
        currencyLabel = getIntent().getStringExtra("currency_label");

        screenTitle = findViewById(R.id.title);
        screenTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);

        ivBackButton = findViewById(R.id.back);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        screenTitle.setText("History");

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is the scrolled content, and diff is the farthest scrollY it can
                // reach. For example, 3000 px of content in an 1800 px view gives diff 1200, so
                // the check passes only at the bottom.
                View view = v.getChildAt(v.getChildCount() - 1);

                // Load the next page when scrolling down near the end of the list
                if (view != null) {
                    int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());
                    if (scrollY >= diff) {
                        // Only downward movement counts, so bouncing at the bottom or scrolling
                        // back up fetches nothing.
                        if (scrollY > oldScrollY) {
                            visibleItemCount = linearLayoutManager.getChildCount();
                            totalItemCount = linearLayoutManager.getItemCount();
                            pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                            if (apiResponseSuccess) {
                                // Fetches when the first visible position plus the visible count
                                // reaches ten short of the item count. For example, 20 items,
                                // first visible 5 and 8 visible gives 13 >= 10, so the next page
                                // is requested.
                                if (visibleItemCount + pastVisiblesItems >= (totalItemCount - 10)) {
                                    // The page number advances before the request is sent, so
                                    // retry and the return from settings fetch this newer page. A
                                    // later page that fails sets it back for the next scroll.
                                    currPage = currPage + 1;
                                    fetchRaffleHistory(currPage);
                                }
                            }
                        }
                    }
                }
            }
        });

        // Initial load with currPage still 1.
        fetchRaffleHistory(currPage);

    }

    /**
     * page is captured as final so the callback acts on the page it asked for, even if currPage
     * has moved since.
     */
    private void fetchRaffleHistory(final int page) {
        showProgressDialog();
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        call = apiInterface.fetchRaffleHistory(page);

        call.enqueue(new Callback<FlyyRaffleHistoryListData>() {
            @Override
            public void onResponse(Call<FlyyRaffleHistoryListData> call, Response<FlyyRaffleHistoryListData> response) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // Both panels are hidden first, so a successful retry clears a no-internet card
                // left by an earlier failure.
                clNoInternet.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    // Stored for the scroll listener, which stops paging while the server reports
                    // false.
                    apiResponseSuccess = response.body().getSuccess();
                    if (response.body().getSuccess()) {
                        // A null list on a successful response leaves the screen as it was, with
                        // no panel shown.
                        if (response.body().getHistoryDataList() != null) {
                            if (page == 1) {
                                // Page 1 replaces the list and the adapter, so a retry or a return
                                // from settings while currPage is 1 rebuilds the rows instead of
                                // duplicating them.
                                historyDataList = response.body().getHistoryDataList();
                                adapterRaffleHistoryFlyy = new AdapterRaffleHistoryFlyy(context, historyDataList, currencyLabel);
                                rvHistory.setAdapter(adapterRaffleHistoryFlyy);
                            } else {
                                // Relies on the adapter created by an earlier page-1 response, and
                                // appends rows in the order they arrive.
                                historyDataList.addAll(response.body().getHistoryDataList());
                                adapterRaffleHistoryFlyy.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // On later pages a success-false body shows nothing, and paging simply
                        // stops through apiResponseSuccess.
                        if (page == 1) {
                            if (response.body().getMessage() != null) {
                                noDataMessage.setText(response.body().getMessage());
                            }
                            clNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // HTTP error: page 1 shows a fixed message in the no-data panel, and a later
                    // page steps currPage back.
                    if (page == 1) {
                        noDataMessage.setText("No History List Found!!");
                        clNoData.setVisibility(View.VISIBLE);
                    } else {
                        // For example, page 3 returns an HTTP error, currPage becomes 2, and the
                        // next qualifying scroll adds one and asks for page 3 again.
                        currPage = page - 1;
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyRaffleHistoryListData> call, Throwable t) {
                // Retrofit also reports a cancelled call here, so this can run after onDestroy
                // cancels the request.
                t.printStackTrace();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Failures on later pages only dismiss the dialog and set the page back, so the
                // next scroll asks for the failed page again.
                if (page == 1) {
                    clNoData.setVisibility(View.GONE);
                    clNoInternet.setVisibility(View.VISIBLE);
                } else {
                    currPage = page - 1;
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 121 is the request code onClicked uses when opening system settings, so coming back from
        // settings re-requests currPage whatever the result code.
        if (requestCode == 121) {
            fetchRaffleHistory(currPage);
        }
    }

    /**
     * Both retry ids re-request currPage. The settings id opens the system settings screen with
     * request code 121, which onActivityResult answers with the same request.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            fetchRaffleHistory(currPage);
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 121);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last enqueued request, and dismisses the dialog so it does not outlive the
        // activity's window.
        if (call != null)
            call.cancel();
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /**
     * The dialog is created once and reused. It is not cancelable, so it stays up until the
     * response, failure or onDestroy dismisses it.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please Wait..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        // Shown on every fetch, even when it is already up, and hidden again only by the callback
        // or onDestroy.
        mProgressDialog.show();
    }
}
